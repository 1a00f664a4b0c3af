/*
 * Shows the people the logged-in user follows and lets a tap either pick one or start a message to
 * one. onCreate reads the title and avatar URL from the launching intent, binds the views,
 * attaches the back and item-click listeners, and then starts FetchCarePersonsTask. That task
 * posts the user's uid and token to the following-user endpoint off the main thread. Its result
 * reaches onFetched, which creates CarePersonAdapter on the first load and swaps its list on later
 * loads. title, meHeadUrl and adapter are package-visible because CarePersonItemClickListener
 * reads them.
 */
package com.ximalaya.ting.android.activity.comments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.model.comment.CarePersonModel;
import com.ximalaya.ting.android.model.comment.CarePersonModelList;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.view.RoundedImageView;
import com.ximalaya.ting.android.view.bounceview.BounceListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CarePersonListAct extends BaseActivity
{
	private BounceListView listView;
	private List<CarePersonModel> userList;
	String title;
	String meHeadUrl;
	CarePersonAdapter adapter;

	private void findViews()
	{
		initCommon();
		listView = (BounceListView) findViewById(R.id.carePersonList);
		topTextView = (TextView) findViewById(R.id.top_tv);
	}

	private void initDatas()
	{
		title = getIntent().getStringExtra("title");
		meHeadUrl = getIntent().getStringExtra("meHeadUrl");
	}

	private void initViews()
	{
		topTextView.setText(title);
		retButton.setOnClickListener(new CarePersonBackListener(this));
		listView.setOnItemClickListener(new CarePersonItemClickListener(this));
		// The fetch starts last, after both listeners are attached; the list gets an adapter only
		// once data arrives.
		new FetchCarePersonsTask().myexec(new String[0]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.care_person_list);
		// initDatas and findViews must both run before initViews, which writes title into
		// topTextView and attaches listeners to listView and retButton.
		initDatas();
		findViews();
		initViews();
	}

	/**
	 * A null list reads as empty here, so getCount gives 0 and getModel gives null instead of
	 * indexing into it.
	 */
	class CarePersonAdapter extends BaseAdapter
	{
		List<CarePersonModel> models;

		public Object getItem(int position)
		{
			return getModel(position);
		}

		CarePersonAdapter(List<CarePersonModel> models)
		{
			this.models = models;
		}

		@Override
		public int getCount()
		{
			return models == null ? 0 : models.size();
		}

		public CarePersonModel getModel(int position)
		{
			return models == null ? null : models.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A row is inflated only when no recycled view is passed in. Its child views are
			// cached in a CarePersonViewHolder stored as the view's tag, so reused rows skip
			// findViewById.
			CarePersonViewHolder vh = null;
			if (convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.care_person_item, null);
				vh = new CarePersonViewHolder();
				vh.avatarView = (RoundedImageView) convertView.findViewById(R.id.img_care_person_head);
				vh.vipView = (ImageView) convertView.findViewById(R.id.img_care_vip);
				vh.nicknameView = (TextView) convertView.findViewById(R.id.txt_care_nickname);
				vh.progressLayout = (View) convertView.findViewById(R.id.ll_progress_false);
				vh.contentLayout = (View) convertView.findViewById(R.id.ll_trueContent);
				convertView.setTag(vh);
			} else
			{
				vh = (CarePersonViewHolder) convertView.getTag();
			}
			CarePersonModel model = models.get(position);
			if (model != null)
			{
				// When flag is false the row shows its progress placeholder instead of its
				// content. When flag is true it shows the avatar (with the default album drawable
				// passed to ImageManager2), the nickname and the verified badge.
				if (model.flag)
				{
					vh.progressLayout.setVisibility(View.GONE);
					vh.contentLayout.setVisibility(View.VISIBLE);
					ImageManager2.from(CarePersonListAct.this).displayImage(vh.avatarView, model.smallLogo, R.drawable.image_default_album_s);
					if (model.isVerified)
					{
						vh.vipView.setVisibility(View.VISIBLE);
					} else
					{
						vh.vipView.setVisibility(View.GONE);
					}
					vh.nicknameView.setText(model.nickname);
				} else
				{
					vh.progressLayout.setVisibility(View.VISIBLE);
					vh.contentLayout.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		/**
		 * Only the list reference is replaced; getCount and getView read the new list the next
		 * time they are called.
		 */
		public void setModels(List<CarePersonModel> models)
		{
			this.models = models;
		}
	}

	class CarePersonViewHolder
	{
		RoundedImageView avatarView;
		ImageView vipView;
		TextView nicknameView;
		View progressLayout;
		View contentLayout;
	}

	/**
	 * Loads the followed users in the background. The params are copied into a String array, but
	 * fetchCarePersons never reads them.
	 */
	class FetchCarePersonsTask extends MyAsyncTask
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			return fetchCarePersons(java.util.Arrays.copyOf(params, params.length, String[].class));
		}

		@Override
		protected void onPostExecute(Object result)
		{
			onFetched((CarePersonModelList) result);
		}

		protected CarePersonModelList fetchCarePersons(String... params)
		{
			CarePersonModelList carePersonModelList = null;
			String url = ApiUtil.getApiHost() + "mobile/following/user";
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// uid and token come from the loginInfoModel that the activity holds; the endpoint
			// receives them as POST form fields.
			list.add(new BasicNameValuePair("uid", "" + loginInfoModel.uid));
			list.add(new BasicNameValuePair("token", loginInfoModel.token));
			HttpUtil mHttpUtil =  new HttpUtil(getApplicationContext());
			String json = mHttpUtil.executePost(url, list);
			if (json != null)
			{
				try
				{
					// The body is parsed once only to read ret and again into CarePersonModelList.
					// Any ret other than 0 gives null, and a malformed body throws, which the
					// catch turns into null as well.
					carePersonModelList = JSON.parseObject(json).getIntValue("ret") == 0 ? JSON.parseObject(json, CarePersonModelList.class)
							: null;
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			return carePersonModelList;
		}

		protected void onFetched(CarePersonModelList carePersonModelList)
		{
			// A null result, caused by no response, a nonzero ret or a parse error, leaves
			// whatever list is already shown.
			if (CarePersonListAct.this == null || CarePersonListAct.this.isFinishing() || carePersonModelList == null)
				return;
			userList = carePersonModelList.list;
			// The first successful load creates the adapter and attaches it to the list. Later
			// loads reuse that adapter and hand it the new list.
			if (adapter == null)
			{
				adapter = new CarePersonAdapter(userList);
				listView.setAdapter(adapter);
			}else
			{
				adapter.setModels(userList);
			}
		}
	}
}

/*
 * Shows the logged-in user's feed in a pull-to-refresh list with an empty-state footer. When login
 * info exists, onActivityCreated finds the views and wires the listeners, and each onResume calls
 * onRefresh, which puts the list into its refreshing state. getNewThings runs at most one
 * FeedListLoadTask at a time; the task fetches a page for the current type_newThings and
 * timeLine_newThings and reduces the outcome to a code, 1 for no parsed response, 2 for no login
 * or a nonzero ret, 3 for success. showResult then creates the adapter, replaces its data on
 * refresh or appends it on load-more. getNewThingItems builds a row's menu labels with a matching
 * id list, and FeedActionTask posts an action on one feed item.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.NewThingsAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.feed.BaseFeedModel;
import com.ximalaya.ting.android.model.feed.MsgFeedCollection;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class NewThingFragment extends BaseActivityLikeFragment  {
	

	List<String> new_thingIdList;
	LoginInfoModel loginInfoModel;
	PullToRefreshListView new_somthing;

	/**
	 * 请求新鲜事的数量
	 * 
	 * */
	int msg_list_request_count = 37;


	/**
	 * showResult handles 0 as a refresh from the start and -1 as a load-more; the value is also
	 * sent as the type parameter.
	 */
	int type_newThings = 0;// 区分请求的类型

	private LinearLayout ll_progress;
	private View networkError;
	private View txt_aginRequest;
	/**
	 * 新的事情的请求
	 * */
	FeedListLoadTask mGetNewThings;
	/**
	 * Sent as timeLine only when type_newThings is not 0.
	 */
	long timeLine_newThings;
	private LinearLayout mEmptyView;
	NewThingsAdapter nta;// 新鲜事的adapter

	public NewThingFragment(){
		super();
	}

	private ProgressBar progressBar;

	/**
	 * 发送评论的请求码
	 * */
	private final int GO_SEND_COMMENT = 175;

	private void initData() {
	}

	/**
	 * Must run after onCreateView; the empty view is added as a list footer, so it scrolls with
	 * the list and showEmptyView toggles it.
	 */
	private void findViews(){
		networkError = findViewById(R.id.ll_networkError);
		txt_aginRequest = findViewById(R.id.txt_aginRequest);
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		new_somthing = (PullToRefreshListView) findViewById(R.id.new_somthing);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		
		mEmptyView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.empty_view_layout,new_somthing,false);
		((TextView)(mEmptyView.findViewById(R.id.empty_view_title))).setText("亲~ 你还没有关注的人哦");
		((TextView)(mEmptyView.findViewById(R.id.empty_view_message))).setText("想了解大家都在喜马拉雅玩什么？");
		Button button = ((Button)(mEmptyView.findViewById(R.id.empty_view_btn)));
		button.setText("去关注感兴趣的人");
		button.setOnClickListener(new FollowButtonClickListener(this));
		new_somthing.addFooterView(mEmptyView);
	}
	
	/**
	 * Reached only while no adapter exists: progress, list and empty view are hidden, and the
	 * network error view with its retry text is shown.
	 */
	private void firstRequestFail(){
		ll_progress.setVisibility(View.GONE);
		networkError.setVisibility(View.VISIBLE);
		new_somthing.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
	}
	
	private void showDataRight() {
		ll_progress.setVisibility(View.GONE);
		networkError.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
	}

	private void initViews() {
		txt_aginRequest.setOnClickListener(new RetryClickListener(this));

		new_somthing.setOnRefreshListener(new RefreshListener(this));
		new_somthing.setMyScrollListener2(new ListScrollListener(this));
		new_somthing.setOnItemClickListener(new ListItemClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.act_new_thing, null);
		return fragmentBaseContainerView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loginInfoModel= UserInfoMannage.getInstance().getUser();
		// Without login info no views are found or wired up, so new_somthing stays null and
		// onRefresh skips the list.
		if(loginInfoModel==null){
			Toast.makeText(mCon, "没有查到登陆信息~", Toast.LENGTH_SHORT).show();
		}else{
			setTitleText("新鲜事");
			initData();
			findViews();
			initViews();
		}
	}

	/**
	 * 显示数据为空界面
	 * @param showEmptyViewContent 是否显示界面内容
	 */
	private void showEmptyView(boolean showEmptyViewContent){
		if(showEmptyViewContent){
			mEmptyView.findViewById(R.id.empty_view_title).setVisibility(View.VISIBLE);
			mEmptyView.findViewById(R.id.empty_view_message).setVisibility(View.VISIBLE);
			mEmptyView.findViewById(R.id.empty_view_btn).setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.VISIBLE);
		}else{
			mEmptyView.findViewById(R.id.empty_view_title).setVisibility(View.GONE);
			mEmptyView.findViewById(R.id.empty_view_message).setVisibility(View.GONE);
			mEmptyView.findViewById(R.id.empty_view_btn).setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);
		}
		
	}

	class FeedListLoadTask extends MyAsyncTask {
		final NewThingFragment fragment = NewThingFragment.this;
		/**
		 * Kept as a field so showResult on the UI thread can read what the background fetch
		 * parsed.
		 */
		MsgFeedCollection feedCollection = null;
		@Override
		protected Object doInBackground(Object[] prams) {
			// Copies the Object[] into a String[]; getNewThings passes an empty array, and
			// fetchFeeds does not read it.
			return fetchFeeds(java.util.Arrays.copyOf(prams, prams.length, String[].class));
		}
		@Override
		protected void onPostExecute(Object object) {
			showResult((Integer)object);
		}
		protected Integer fetchFeeds(String... prams){
			// 用户没有登陆
			if (null == loginInfoModel) {
				return 2;
			}
			// 封装参数
			final HashMap<String, String> map = new HashMap<String, String>();
			map.put("uid", "" + loginInfoModel.uid);
			map.put("token", loginInfoModel.token);
			map.put("pageSize", "" + msg_list_request_count);
			// Example: type 0 sends timeLine "0", while type -1 with timeLine_newThings 12345
			// sends "12345".
			if (type_newThings != 0) {
				map.put("timeLine", "" + timeLine_newThings);
			} else {
				map.put("timeLine", "" + (int) 0);
			}
			map.put("type", "" + type_newThings);

			final String jsonStr = new HttpUtil(mCon).executeGet(
					com.ximalaya.ting.android.storage.ApiUrls.FEED_LIST, map);
			// A parse failure is logged and leaves feedCollection null, which yields code 1 below.
			try {
				feedCollection = JSON.parseObject(jsonStr,
						MsgFeedCollection.class);
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常：" + e.getMessage()
						+ Logger.getLineInfo());
			}
			// 传递失败
			if (null == feedCollection) {
				return 1;
			}
			
			if(((MsgFeedCollection)feedCollection).ret != 0 ){
				return 2;
			}
			return 3;
		}
		
		protected void showResult(Integer integer){
			// When canGoon returns false nothing is touched, not even the refresh indicator.
			if(!canGoon()){
				return;
			}
			new_somthing.onRefreshComplete();
			// 访问成功
			if (integer == 3) {
				// A non-empty feed list hides the empty view; a null or empty one shows it.
				if(feedCollection!=null&&feedCollection.getBaseFeedList()!=null&&feedCollection.getBaseFeedList().size()>0){
					showEmptyView(false);
					showDataRight();
				}else{
					showDataRight();
					showEmptyView(true);
				}
				
				new_somthing.setVisibility(View.VISIBLE);
				if (feedCollection == null) {
					return;
				}
				// First success: the adapter is created and the progress view hidden, and
				// attaching the adapter is deferred 300 ms through DelayedShowRunnable.
				if (null == nta) {
					nta = new NewThingsAdapter(progressBar,getActivity(), feedCollection, loginInfoModel.uid,
							loginInfoModel.token);
					ll_progress.setVisibility(View.GONE);
					// 对新鲜事进行postDelayed
					int time = 300;
					if(time<0)
						time = 0;
					new_somthing.postDelayed(new DelayedShowRunnable(this), time);
				} else if (null != nta && type_newThings == 0) {
					nta.setMfc(feedCollection);
					new_somthing.onRefreshComplete();
					nta.clearShowList();
					nta.notifyDataSetChanged();
				} else if (null != nta && type_newThings == -1) {
					// Load-more drops the adapter's last item and appends the new page; with 10
					// items, index 9 is removed first. It returns early when getCount() - 1 is not
					// a valid index in the stored list.
					int position = nta.getCount() - 1;
					// 对于加载更多时处理更多
					if (nta.getMfc() != null
							&& nta.getMfc().getBaseFeedList() != null
							&& feedCollection.getBaseFeedList() != null) {
						if (position >= nta.getMfc().getBaseFeedList().size()) {
							return;
						}
						nta.getMfc().getBaseFeedList().remove(position);
						nta.getMfc().getBaseFeedList()
								.addAll(feedCollection.getBaseFeedList());

						nta.notifyDataSetChanged();
					}
				}
			} else if (integer == 1) {
				// Code 1 shows the error screen when no adapter exists; a refresh ends with a
				// toast, and a load-more drops the last item and shows a toast.
				if (nta == null) {
					// 首次请求失败，显示网络错误界面
					firstRequestFail();
				} else if (null != nta && type_newThings == 0) {
					new_somthing.onRefreshComplete();
					makeToast(getString(R.string.request_error));
				} else if (null != nta && type_newThings == -1) {
					nta.getMfc().getBaseFeedList().remove(nta.getCount() - 1);
					nta.notifyDataSetChanged();
					makeToast(getString(R.string.request_error));
				}
			} else if (integer == 2) {
				if (null != nta && type_newThings == 0) {
					new_somthing.onRefreshComplete();
				} else if (null != nta && type_newThings == -1) {
					nta.getMfc().getBaseFeedList().remove(nta.getCount() - 1);
					nta.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * A new task starts only when none exists or the last one has finished, so a call during a
	 * running fetch is ignored.
	 */
	final void getNewThings() {
		// 得到是否有新鲜事 或更多
		if (mGetNewThings == null
				|| mGetNewThings.getStatus() == AsyncTask.Status.FINISHED) {
			mGetNewThings = new FeedListLoadTask();
			mGetNewThings.myexec(new String[0]);
		}
	}

	private void saveSomthing() {
	}

	private void makeToast(String content) {
		Toast.makeText(mCon, content, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == GO_SEND_COMMENT) {
			System.out
					.println("onActivityResultonActivityResultonActivityResultonActivityResult");
			if (resultCode == 1) {
				Toast.makeText(getActivity(), "回复成功", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Also records the tapped row and position in curClickView and curClickPos_byNewThing; label i
	 * pairs with new_thingIdList entry i, where -1, -2, -5 and -3 mark expand, collapse, reply and
	 * delete and other entries are user ids.
	 */
	final String[] getNewThingItems(View convertView, int position) {
		BaseFeedModel bfm = nta.getItem(position);
		curClickPos_byNewThing = position;
		curClickView = convertView;
		// 根据子列表是否展开决定第一项
		int ll_image = convertView.findViewById(R.id.ll_childs).getVisibility();
		List<String> titleList = new ArrayList<String>();
		new_thingIdList = new ArrayList<String>();
		if (ll_image == View.GONE) {
			titleList.add("展开");
			new_thingIdList.add("" + -1);
		} else {
			titleList.add("收起");
			new_thingIdList.add("" + -2);
		}
		if (bfm != null) {
			// For type "fc" the first child feed's target user is read. Example: owner A with
			// target B gives 展开, 查看A, 查看B, 回复, 删除 with ids -1, A's uid, B's uid, -5, -3; if both
			// nicknames match, only one profile entry is added.
			if (bfm.getType().equals("fc")) {
				String ownNickName = bfm.getNickName();
				long owenId = bfm.getUid();
				String touserNickName = bfm.getChildFeedList().get(0)
						.getToNickName();
				if(ownNickName.equals(touserNickName)){
					titleList.add("查看" + ownNickName + "的资料");
					new_thingIdList.add("" + bfm.getUid());
				}else{
					titleList.add("查看" + ownNickName + "的资料");
					new_thingIdList.add("" + owenId);
					titleList.add("查看" + touserNickName + "的资料");
					new_thingIdList.add((""+ bfm.getChildFeedList().get(0).toUid));
				}
				titleList.add("回复");
				new_thingIdList.add("" + -5);
			} else {
				String ownNickName = bfm.getNickName();
				String uid = "" + bfm.getUid();
				titleList.add("查看" + ownNickName + "的资料");
				new_thingIdList.add(uid);
			}
			
		}
		titleList.add("删除");
		new_thingIdList.add("" + -3);
		
		
		String[] ary = new String[titleList.size()];
		for (int i = 0; i < titleList.size(); i++) {
			ary[i] = titleList.get(i);
		}
		return ary;
		
	}
	
	private boolean canSaveData = true;
	View curClickView;
	int curClickPos_byNewThing;

	@Override
	public void onPause() {
		super.onPause();
		if (canSaveData) {
			saveSomthing();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume puts the list back into its refreshing state.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		// The list is null when onActivityCreated found no login info.
		if (new_somthing != null) {
			new_somthing.toRefreshing();
		}
	}

	/**
	 * prams[0] is sent as the item id and prams[1] as feedType; the result codes match fetchFeeds,
	 * 1 for no parsed response, 2 for nonzero ret, 3 for success.
	 */
	class FeedActionTask extends MyAsyncTask {


		BaseModel bm;
		@Override
		protected Object doInBackground(Object[] prams) {
			return sendAction(java.util.Arrays.copyOf(prams, prams.length, String[].class));
		}
		protected Integer sendAction(String... prams){
			// 封装参数并发送
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("uid", "" + loginInfoModel.uid));
			params.add(new BasicNameValuePair("token", loginInfoModel.token));
			params.add(new BasicNameValuePair("id", prams[0]));
			params.add(new BasicNameValuePair("feedType", prams[1]));

			final String jsonStr = new HttpUtil(mCon).executePost(
					com.ximalaya.ting.android.storage.ApiUrls.FEED_ACTION, params);
			try {
				bm = JSON.parseObject(jsonStr, BaseModel.class);
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常：" + e.getMessage()
						+ Logger.getLineInfo());
			}
			// 传递失败
			if (null == bm) {
				return 1;
			}
			
			if(((BaseModel)bm).ret != 0 ){
				return 2;
			}
			return 3;
		}
		
		
	}
	
	/**
	 * Cleared by the first loadData call, so later calls do nothing.
	 */
	private boolean needUpdate = true;

	/**
	 * Requires the list view to exist, so it is only valid after onActivityCreated found login
	 * info.
	 */
	public void loadData() {
		if(needUpdate){
			needUpdate = false;
			new_somthing.toRefreshing();
		}
		
	}
	
	
}

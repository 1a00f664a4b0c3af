/*
 * Shows people who are not yet registered, taken either from the SIM contacts on the device (flag
 * 1) or from the server's unregister list for the other flag values. onCreate reads the flag,
 * binds the views and starts FindFriendTask. The task fetches in the background and hands
 * showResult a status string: "0" for success, a message to show, or null for a failure. For flag
 * 1 the task also loads the invite text into contentMsg and builds a NoRegisterAdapter; other
 * flags use NoRegisterThirdAdapter. The task's unregisterList and the activity's fields pass the
 * data from the background thread to the UI thread.
 */
package com.ximalaya.ting.android.activity.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.adapter.setting.NoRegisterAdapter;
import com.ximalaya.ting.android.adapter.setting.NoRegisterThirdAdapter;
import com.ximalaya.ting.android.model.setting.UnregisterList;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

public class FindFriendActivity extends BaseActivity {
	private static final String TAG = FindFriendActivity.class.getSimpleName();
	private Context mCt;
	/**
	 * Source selector: 1 means SIM contacts, and 2 to 4 pick the title and the "type" sent to the
	 * server; getParentInfo sets it from the intent extra.
	 */
	int flag = 0;
	private PullToRefreshListView noRegisterListView;
	NoRegisterAdapter noRegisterAdapter;
	NoRegisterThirdAdapter noRegisterThirdAdapter;
	private LinearLayout toast_02;// 灰色横条内容
	/**
	 * Filled on the background thread by getContentMsg for flag 1 only, and read later in
	 * showResult; it stays "" when that request fails.
	 */
	private String contentMsg = "";
	private int curPageId = 1;
	private int pageSize = 200;
	private class FindFriendTask extends MyAsyncTask {

		ProgressDialog progressDialog;
		UnregisterList unregisterList;
		@Override
		protected Object doInBackground(Object... params) {
			// Arrays.copyOf with String[].class turns the Object[] into a String[] so fetchFriends
			// can read params[0] as the page id; an element that is not a String throws
			// ArrayStoreException.
			return fetchFriends(java.util.Arrays.copyOf(params, params.length, String[].class));
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String)result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The blocking dialog is only shown for the first page; showResult dismisses it and
			// clears it.
			if(curPageId == 1){
				progressDialog = new ProgressDialog(FindFriendActivity.this);
				progressDialog.setMessage("正在努力为您加载信息...");
				progressDialog.show();
			}
		}
		
		/**
		 * Returns "0" with unregisterList filled on success, the server's msg when ret is not 0, a
		 * parse-error or no-friends text for a bad or missing data field, and null when there are
		 * no SIM contacts, the HTTP result is null, or the body is not JSON.
		 */
		protected String fetchFriends(String... params){
			String returnStr = null;
			if (flag == 1) {
				// The invite text is fetched here because getContentMsg does a blocking HTTP GET
				// and must stay off the UI thread.
				getContentMsg();
				List<ThirdPartyUserInfo> _listTemp = ToolUtil.getSimContacts(FindFriendActivity.this);
				if (_listTemp != null && _listTemp.size() > 0) {
					unregisterList = new UnregisterList();
					unregisterList.tpUerInfo = _listTemp;
					returnStr = "0";
				}
			} else {
				String url = ApiUtil.getApiHost() + "mobile/friendship/unregister";
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", flag + "");
				map.put("pageId", params[0]);
				map.put("pageSize", pageSize + "");
				String s = new HttpUtil(mCt).executeGet(url,map);
				if (s != null) {
					JSONObject json = null;
					try {
						json = JSON.parseObject(s);
					} catch (Exception e) {
					}
					// ret is null when the body failed to parse or has no "ret" key; with json
					// null, returnStr stays null and the generic failure toast is shown.
					Integer ret = json == null ? null : json.getInteger("ret");
					if (ret != null && ret == 0) {
						if (json.get("data") != null) {
							unregisterList = new UnregisterList();
							// Preset so that an exception in any of the three reads below leaves
							// the parse-error text; only when all of them succeed does it become
							// "0".
							returnStr = "解析数据出错";
							try {
								unregisterList.tpUerInfo = JSON.parseArray(json.get("data").toString(), ThirdPartyUserInfo.class);
								// getIntValue yields 0 when the key is absent, so a response
								// without paging fields gives maxPageId 0 and pageId 0.
								unregisterList.maxPageId = json.getIntValue("maxPageId");
								unregisterList.pageId = json.getIntValue("pageId");
								returnStr = "0";
							} catch (Exception e) {
							}
						}else{
							returnStr = "没有好友";
						}
					} else if (json != null) {
						returnStr = json.getString("msg");
					}
				}
			}
			return returnStr;
		}
		
		protected void showResult(String result){
			// Stops before touching the dialog or the list once the activity is finishing.
			if(FindFriendActivity.this == null || FindFriendActivity.this.isFinishing()){
				return;
			}
			if(progressDialog!=null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			
			if(result != null){
				if("0".equals(result)){
					toast_02.setVisibility(View.VISIBLE);
					if (flag == 1) {
						// The first success creates and attaches the adapter; later successes swap
						// its list in place and notify it.
						if(noRegisterAdapter == null){
							noRegisterAdapter = new NoRegisterAdapter(FindFriendActivity.this, unregisterList.tpUerInfo, contentMsg);
							noRegisterListView.setAdapter(noRegisterAdapter);
						}else{
							noRegisterAdapter.list = unregisterList.tpUerInfo;
							noRegisterAdapter.notifyDataSetChanged();
						}
					} else {
						if(noRegisterThirdAdapter == null){
							noRegisterThirdAdapter = new NoRegisterThirdAdapter(FindFriendActivity.this, unregisterList.tpUerInfo, flag);
							noRegisterListView.setAdapter(noRegisterThirdAdapter);
						}else{
							noRegisterThirdAdapter.list = unregisterList.tpUerInfo;
							noRegisterThirdAdapter.notifyDataSetChanged();
						}
					}

				}else{
					// Any result other than "0" is message text and is shown as is.
					Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getApplicationContext(), "加载数据失败，请稍后再试...", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findfriendfromiphone_layout);
		mCt = getApplicationContext();
		getParentInfo();
		findViews();
		initViews();
		// The page id goes in as a string because fetchFriends puts it straight into the query
		// map.
		new FindFriendTask().myexec(new String[]{curPageId+""});
	}

	private void findViews() {
		retButton = (ImageView) findViewById(R.id.back_img);
		topTextView = (TextView) findViewById(R.id.top_tv);

		nextButton = (ImageView) findViewById(R.id.next_img);
		nextButton.setVisibility(View.INVISIBLE);
		toast_02 = (LinearLayout) findViewById(R.id.toast_02);
		noRegisterListView = (PullToRefreshListView) findViewById(R.id.noregister_list);
	}

	/* 获取灰色条的提示信息 */
	private void getContentMsg() {
		if (flag == 1) {
			// The request sends no parameters; the reply's "content" becomes the text passed to
			// NoRegisterAdapter.
			String url = ApiUtil.getApiHost() + "mobile/message/invite/content";
			HashMap<String, String> map = new HashMap<String, String>();
			loginInfoModel = UserInfoMannage.getInstance().getUser();
			String s = new HttpUtil(mCt).executeGet(url,map);
			if (s != null) {
				JSONObject json = null;
				try {
					json = JSON.parseObject(s);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (json == null) {
					return;
				}
				// Comparing with Integer.valueOf(0) avoids unboxing a missing "ret" (null), which
				// then falls to the error branch.
				if (Integer.valueOf(0).equals(json.getInteger("ret"))) {
					contentMsg = json.getString("content");
				} else {
					final String msg = json.getString("msg");
					// This runs on the task's background thread, so the toast is posted to the UI
					// thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/* 通过上一个activity传递的值，获取标识 */
	private void getParentInfo() {
		// Defaults to 1 (SIM contacts) when the caller passes no "flag" extra.
		flag = getIntent().getIntExtra("flag", 1);
	}

	private void initViews() {
		retButton.setOnClickListener(new FindFriendBackListener(this));
		// Values outside 1 to 4 leave the title as the layout set it.
		if (flag == 1) {
			topTextView.setText(getString(R.string.findfriend_from_iphone));
		} else if (flag == 2) {
			topTextView.setText(getString(R.string.findfriend_from_weibo));
		} else if (flag == 3) {
			topTextView.setText(getString(R.string.findfriend_from_qq));
		} else if (flag == 4) {
			topTextView.setText(getString(R.string.findfriend_from_renn));
		}
		noRegisterListView.setOnScrollListener(new FindFriendScrollListener(this));
		TextView emptyView = new TextView(this);
		emptyView.setGravity(android.view.Gravity.CENTER);
		emptyView.setTextColor(android.graphics.Color.BLACK);
		emptyView.setText("暂时没有数据...");
		noRegisterListView.setEmptyView(emptyView);
		// The list only shows an empty view that is in the window's view tree, so it is added to
		// the content here; it appears while the list has no items or no adapter.
		addContentView(emptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

}

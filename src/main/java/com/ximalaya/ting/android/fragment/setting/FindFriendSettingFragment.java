/*
 * Shows the find-friends screen: a list header with five entry rows, above a paged list of
 * unfollowed friends and recommended users. On creation it reads the logged-in user, starts
 * BindStatusTask to fill the isbind slots, builds the views, loads page 1 with FriendListTask and
 * may show an invite dialog whose showings are counted per day in shared preferences. The click
 * listeners in this package read isbind to either start authorization through isBind or go
 * straight to FindFriendActivity through toFind, and onActivityResult marks a slot bound after
 * authorization succeeds. FriendListScrollListener drives paging by advancing curPageId and
 * starting FriendListTask, which merges each page into the adapter's list.
 */
package com.ximalaya.ting.android.fragment.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.AuthorizeActivity;
import com.ximalaya.ting.android.activity.setting.FindFriendActivity;
import com.ximalaya.ting.android.adapter.setting.FindFriendSettingAdapter;
import com.ximalaya.ting.android.config.AppConfig;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.personal_setting.FindFriendModel;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.model.setting.FindFriendCollection;
import com.ximalaya.ting.android.model.thirdBind.ResponseFindBindStatusInfo;
import com.ximalaya.ting.android.modelmanage.ScoreManage;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.TimeHelper;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FindFriendSettingFragment extends BaseActivityLikeFragment {

	private static final String TAG = FindFriendSettingFragment.class.getSimpleName();

	/**
	 * Limit used by jugdeInviteDialog: on the same day the dialog shows only while the saved
	 * counter is below this value minus one.
	 */
	private int OPEN_TIMES_FOR_INVITE = 3;

	/**
	 * True only when ToolUtil.isSimExist returns the string "1"; any other value, null included,
	 * counts as no SIM card.
	 */
	final boolean checkHaveSimCard() {
		return "1".equals(ToolUtil.isSimExist(mCon));
	}

	/**
	 * Adapter for the friend list. It is created empty in initViews, given rows by FriendListTask,
	 * and read by the item and scroll listeners.
	 */
	FindFriendSettingAdapter ffsa;

	ListView mListView;

	private View byWeixin;
	private View byPhone;
	private View byQQ;
	private View bySina;
	private View byRenn;

	/**
	 * Looks up the title bar views and hides the next button, then inflates the header holding the
	 * five entry rows and attaches it to the list. The header takes list position 0, so every
	 * adapter index is one less than its list position, which FriendItemClickListener and
	 * FriendListScrollListener rely on.
	 */
	private void findViews() {
		topTextView = (TextView) findViewById(R.id.top_tv);
		nextButton = (ImageView) findViewById(R.id.next_img);
		nextButton.setVisibility(View.INVISIBLE);
		mListView = (ListView) findViewById(R.id.findfriend_list);

		View headerView = View.inflate(mCon, R.layout.find_friends_header, null);
		// Runs before initViews calls setAdapter, because ListView on older platform versions
		// rejects headers added after an adapter is set.
		mListView.addHeaderView(headerView);
		byWeixin = headerView.findViewById(R.id.rl_findFriend_weixin);
		byPhone = headerView.findViewById(R.id.rl_findFriend_phone);
		byQQ = headerView.findViewById(R.id.rl_findFriend_qq);
		bySina = headerView.findViewById(R.id.rl_findFriend_sina);
		byRenn = headerView.findViewById(R.id.rl_findFriend_renn);
	}

	private void initViews() {

		topTextView.setText(getString(R.string.findfriend_title));
		// An adapter that already exists is kept; otherwise the list starts with a null data list
		// that FriendListTask fills later.
		if (ffsa == null) {
			ffsa = new FindFriendSettingAdapter(mActivity, null);
		}
		mListView.setAdapter(ffsa);

		byWeixin.setOnClickListener(new WeixinClickListener(this));

		byPhone.setOnClickListener(new PhoneClickListener(this));

		bySina.setOnClickListener(new SinaClickListener(this));

		byQQ.setOnClickListener(new QqClickListener(this));

		byRenn.setOnClickListener(new RenrenClickListener(this));

		mListView.setOnScrollListener(new FriendListScrollListener(this));

		mListView.setOnItemClickListener(new FriendItemClickListener(this));

	}

	/**
	 * Opens FindFriendActivity with the given flag. Callers pass 1 for the phone row, and 2, 3 or
	 * 4 for the rows tied to isbind slots 0, 1 and 2.
	 */
	final void toFind(int flag) {
		Intent intent = new Intent(mCon, FindFriendActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("flag", flag);
		startActivity(intent);
	}

	/**
	 * Bind state per slot, where 1 means bound. Slot 0 is set by thirdpartyId "1" and checked by
	 * SinaClickListener, slot 1 by "2" and QqClickListener, and slot 2 by "3" and
	 * RenrenClickListener. Nothing in this code sets a slot back to 0.
	 */
	int[] isbind = new int[] { 0, 0, 0 };

	/**
	 * Starts AuthorizeActivity only for an unbound slot. It passes login flag 12, 13 or 14 for
	 * slot 0, 1 or 2 and uses the slot itself as the request code, so onActivityResult can tell
	 * which slot came back.
	 */
	final void isBind(int f) {

		if (isbind[f] == 0) {
			Intent intent = new Intent(mCon, AuthorizeActivity.class);
			int fl = 0;
			switch (f) {
			case 0:
				fl = 12;
				break;
			case 1:
				fl = 13;
				break;
			case 2:
				fl = 14;
				break;
			}
			intent.putExtra("lgflag", fl);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, f);
		}
	}

	private BindStatusTask bindStatusTask;
	private ResponseFindBindStatusInfo bindStatusInfo;

	/**
	 * Order matters here. loginInfoModel must be set before either task starts, since both read
	 * its uid and token in the background. findViews must come before initViews. Both managers
	 * must be set before jugdeInviteDialog, which returns early while either is null.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		loginInfoModel = UserInfoMannage.getInstance().getUser();
		bindStatusTask = new BindStatusTask();
		bindStatusTask.myexec();
		findViews();
		initViews();

		mScoreManage = ScoreManage.getInstance(mActivity.getApplicationContext());
		mSharedPreferencesUtil = SharedPreferencesUtil.getInstance(mActivity.getApplicationContext());

		// Loads the first page; because curPageId is still 1, the task also shows its progress
		// dialog.
		new FriendListTask().myexec("" + curPageId);

		jugdeInviteDialog();
	}

	/**
	 * Fetches the user's third-party bind list in the background and copies it into isbind on the
	 * main thread.
	 */
	private class BindStatusTask extends MyAsyncTask<Void, Void, ResponseFindBindStatusInfo> {

		@Override
		protected ResponseFindBindStatusInfo doInBackground(Void... params) {

			return fetchBindStatus(params);
		}

		/**
		 * Sends a GET to mobile/auth/bindStatus with uid and token. A ret of 0 with a parsable
		 * data array yields ret 0 and the list; a null response or a data parse failure yields ret
		 * -1. Unparsable JSON or a non-zero ret leaves the response object as newly constructed.
		 */
		protected ResponseFindBindStatusInfo fetchBindStatus(Void... params) {
			String finalRequest = ApiUtil.getApiHost() + "mobile/auth/bindStatus";
			HashMap<String, String> par = new HashMap<String, String>();
			par.put("uid", "" + loginInfoModel.uid);
			par.put("token", "" + loginInfoModel.token);
			HttpUtil mHttpUtil = new HttpUtil(mCon);
			String result = mHttpUtil.executeGet(finalRequest, par);
			ResponseFindBindStatusInfo rlni = new ResponseFindBindStatusInfo();
			if (result != null) {
				JSONObject json = null;
				try {
					json = JSON.parseObject(result);
				} catch (Exception e) {
				}
				// A parse failure leaves json null, so ret is null and the success branch is
				// skipped.
				Integer ret = json == null ? null : json.getInteger("ret");
				if (ret != null && ret == 0) {
					try {
						List<ThirdPartyUserInfo> list = JSON.parseArray(json.get("data").toString(),
								ThirdPartyUserInfo.class);
						rlni.list = list;
						rlni.ret = 0;
					} catch (Exception e) {
						rlni.ret = -1;
						rlni.msg = "";
					}
				}
			} else {
				rlni.ret = -1;
				rlni.msg = "";
			}
			return rlni;
		}

		@Override
		protected void onPostExecute(ResponseFindBindStatusInfo responseBindStatusInfo) {
			applyBindStatus(responseBindStatusInfo);
		}

		/**
		 * Returns without touching any state when the fragment is detached or not yet added, or
		 * when the result or the user is missing.
		 */
		protected void applyBindStatus(ResponseFindBindStatusInfo responseBindStatusInfo) {
			if (mActivity == null || !isAdded()) { //fragment与activity已经脱离，或者还没有被加入
				return;
			}
			if(responseBindStatusInfo == null){
				return;
			}
			if (loginInfoModel == null) {
				return;
			}
			if (responseBindStatusInfo.ret == 0) {
				bindStatusInfo = responseBindStatusInfo;
			} else {
				/**
				 * 本地读取用户的绑定状态
				 */
				bindStatusInfo = new ResponseFindBindStatusInfo();
				bindStatusInfo.list = loginInfoModel.bindStatus;
			}
			// Sets a slot to 1 for each unexpired entry whose thirdpartyId is "1", "2" or "3";
			// this loop never lowers a slot. For example, entries ("2", not expired) and ("3",
			// expired) turn all-zero slots into {0, 1, 0}.
			List<ThirdPartyUserInfo> list = bindStatusInfo.list;
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					if ("1".equals(list.get(i).thirdpartyId) && list.get(i).isExpired==false) {
						isbind[0] = 1;
					}
					if ("2".equals(list.get(i).thirdpartyId) && list.get(i).isExpired==false) {
						isbind[1] = 1;
					}
					if ("3".equals(list.get(i).thirdpartyId) && list.get(i).isExpired==false) {
						isbind[2] = 1;
					}
					
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.findfriendsetting_layout, null);
		return fragmentBaseContainerView;
	}

	/**
	 * Request codes 0 to 2 are the isbind slots passed by isBind. A result code of 0 marks that
	 * slot bound and opens FindFriendActivity with the flag the matching listener uses for a bound
	 * slot (2, 3 or 4). Any other result code changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 0:
			if (resultCode == 0) {
				isbind[0] = 1;
				toFind(2); // 成功跳转，失败不跳转
			}
			break;
		case 1:
			if (resultCode == 0) {
				toFind(3); // 成功跳转，失败不跳转
				isbind[1] = 1;
			}
			break;
		case 2:
			if (resultCode == 0) {
				toFind(4); // 成功跳转，失败不跳转
				isbind[2] = 1;
			}
			break;
		}
	}

	private ScoreManage mScoreManage;
	private SharedPreferencesUtil mSharedPreferencesUtil;
	/**
	 * Preference keys for the time saved by the first check on a new day and for the same-day
	 * counter of invite dialogs.
	 */
	public static final String P_TURN_FINDFRIEND_DATE = "P_TURN_FINDFRIEND_DATE";
	public static final String P_TURN_FINDFRIEND_TIMES = "in_find_friend_times";

	/**
	 * If the saved time is today and the saved counter is below OPEN_TIMES_FOR_INVITE - 1 (that
	 * is, 2), the counter is incremented and the dialog shows; at 2 or more the method returns. If
	 * the saved time is not today, the current time is saved and the dialog shows without touching
	 * the counter. Starting from a counter of 0 on the same day, two entries show the dialog (0 to
	 * 1, then 1 to 2) and the third returns.
	 */
	private void jugdeInviteDialog() {
		/**
		 * 前B次进入应用。再的话进入的话。不在弹出对话框
		 */
		if (mScoreManage == null) {
			return;
		}
		if (mSharedPreferencesUtil == null) {
			return;
		}

		long currentShareDay = mSharedPreferencesUtil.getLong(P_TURN_FINDFRIEND_DATE);
		if (TimeHelper.isToday(currentShareDay)) {
			int times = mSharedPreferencesUtil.getInt(P_TURN_FINDFRIEND_TIMES, 0);
			if (times < OPEN_TIMES_FOR_INVITE - 1) {
				times++;
				mSharedPreferencesUtil.saveInt(P_TURN_FINDFRIEND_TIMES, times);
			} else {
				return;
			}
		} else {
			mSharedPreferencesUtil.saveLong(P_TURN_FINDFRIEND_DATE, new Date().getTime());
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

		AlertDialog alertdialog = builder.setTitle("亲，邀请微信朋友吧")
				.setMessage("和Ta们一起，倾听世界。每天第一次邀请还有100积分哦！")
				.setPositiveButton("立即邀请", new InviteShareNowListener(this))
				.setNegativeButton("稍后再说", new InviteShareNextTimeListener(this)).create();
		// Tapping outside the dialog dismisses it without calling either button listener.
		alertdialog.setCanceledOnTouchOutside(true);
		alertdialog.show();

	}

	/**
	 * Sends an invite webpage through the WeChat SDK in the background while a progress dialog
	 * shows. The Integer argument picks the scene: 0 sends to a chat session with the longer
	 * description, and any other value sends to the timeline.
	 */
	class WeixinShareTask extends MyAsyncTask<Integer, Void, String> {
		ProgressDialog progressDialog;
		/**
		 * Copied from the first task argument in shareToWeixin, where 0 selects the chat session.
		 */
		int scene = 0;

		@Override
		protected String doInBackground(Integer... arg0) {
			return shareToWeixin(arg0);
		}

		@Override
		protected void onPostExecute(String result) {
			onShareResult(result);
		}

		/**
		 * Returns "0" when the request was handed to WeChat, or a user-facing error message
		 * otherwise; onShareResult treats "0" as the success marker.
		 */
		protected String shareToWeixin(Integer... arg0) {
			String error = "0";
			scene = arg0[0];
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http://m.app.example/?src=findfriend_invite_weixin";
			// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
			WXMediaMessage msg = new WXMediaMessage();
			msg.title = "悦听";
			if (scene == 0) {
				msg.description = "玩转悦听，内容丰富的手机随身听，想听啥啥都有，赶紧来试试吧！";
			} else {
				msg.description = "悦听";
			}
			Bitmap thumb = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ting);
			msg.thumbData = ToolUtil.imageZoom32(thumb);

			msg.mediaObject = webpage;
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = msg;
			if (scene == 0) {
				req.scene = SendMessageToWX.Req.WXSceneSession; // 会话
			} else {
				req.scene = SendMessageToWX.Req.WXSceneTimeline; // 朋友圈
			}
			// The app id is registered before sending. A sendReq that returns false is reported
			// with the same message as a missing API object.
			IWXAPI api = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), AppConfig.WEIXIN_APP_ID, false);

			if (api == null) {
				error = "分享失败，可能没有安装微信";
			} else {
				api.registerApp(AppConfig.WEIXIN_APP_ID);

				if (api.sendReq(req))
					error = "0";
				else
					error = "分享失败，可能没有安装微信";
			}
			return error;
		}

		/**
		 * Dismisses the progress dialog in every case, and passes only error messages on to the
		 * base class's onPostExecute.
		 */
		protected void onShareResult(String result) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (!"0".equals(result)) {
				super.onPostExecute(result);
			}
		}

		/**
		 * The progress dialog is built once per task and reused if it already exists.
		 */
		@Override
		protected void onPreExecute() {
			if (progressDialog == null)
				progressDialog = ToolUtil.createProgressDialog(mActivity, 0, true, true);
			progressDialog.setMessage("正在启动微信...");
			progressDialog.show();
		}
	}

	/**************************************************************
	 * 数据获取部分
	 */

	class FriendListTask extends MyAsyncTask<String, Void, String> {
		/**
		 * Parsed page, set by fetchFriends on the background thread and read by showFriends. It
		 * stays null unless the server returned ret 0.
		 */
		FindFriendCollection collection;
		/**
		 * Created only for page 1 in onPreExecute; later pages instead show the placeholder row
		 * added by FriendListScrollListener.
		 */
		ProgressDialog progressDialog;

		@Override
		protected String doInBackground(String... arg0) {
			return fetchFriends(arg0);
		}

		@Override
		protected void onPostExecute(String result) {
			showFriends(result);
		}

		/**
		 * Sends a GET to mobile/friendship/unfollow with uid, token, the page id from the task
		 * argument and pageSize. Returns "0" with collection filled when ret is 0 and both lists
		 * parse, the server's msg for a non-zero ret, and a local message for no response,
		 * unparsable JSON or a parse failure. A missing hotUsers or list key throws inside the try
		 * and counts as a parse failure, while a missing unfollow key only leaves unfollowList
		 * unset.
		 */
		protected String fetchFriends(String... params) {
			String url = ApiUtil.getApiHost() + "mobile/friendship/unfollow";
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uid", "" + loginInfoModel.uid + "");
			map.put("token", loginInfoModel.token);
			map.put("pageId", params[0]);
			map.put("pageSize", "" + FindFriendSettingFragment.this.pageSize + "");
			String finalStr = new HttpUtil(mCon).executeGet(url, map);
			String resultStr = "0";
			if (finalStr != null) {
				JSONObject json = null;
				try {
					json = JSON.parseObject(finalStr);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (json == null) {
					resultStr = "没有返回数据";
				} else {
					Integer ret = json.getInteger("ret");
					if (ret != null && ret == 0) {
						collection = new FindFriendCollection();
						try {
							if (json.containsKey("unfollow")) {
								List<FindFriendModel> unfollowList = JSON.parseArray(json.get("unfollow").toString(),
										FindFriendModel.class);
								collection.unfollowList = unfollowList;
							}

							JSONObject hotUsers = JSON.parseObject(json.get("hotUsers").toString());
							List<FindFriendModel> hotUsersList = JSON.parseArray(hotUsers.get("list").toString(),
									FindFriendModel.class);
							collection.hotUsersList = hotUsersList;

							collection.ret = 0;
							// pageId and maxPageId come from the hotUsers object and drive paging
							// here and in FriendListScrollListener; getIntValue yields 0 for a
							// missing key.
							collection.pageId = hotUsers.getIntValue("pageId");
							collection.maxPageId = hotUsers.getIntValue("maxPageId");
							resultStr = "0";
						} catch (Exception e) {
							// 解析出错了
							resultStr = "解析数据出错";
						}
					} else {
						resultStr = json.getString("msg");
					}
				}
			} else {
				resultStr = "网络异常，请检查网络是否连接";
			}
			return resultStr;
		}

		/**
		 * On page 1 it builds the list from a header row plus unfollowed friends and a header row
		 * plus hot users, then replaces the adapter's list. On later pages only hot users are
		 * appended, after the trailing placeholder row is removed. Header rows are non-real items
		 * with an intro, while the placeholder is a non-real item with a blank intro, and that is
		 * how the two are told apart.
		 */
		protected void showFriends(String result) {
			if (mActivity == null || !isAdded()) {
				return;
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// Any result other than "0", the server's own message included, ends in the same
			// generic toast.
			if ("0".equals(result)) {
				if (collection != null) {

					if (collection.ret == 0) {
						// curPageId takes the server's page id here, replacing the value the
						// scroll listener incremented.
						curPageId = collection.pageId;
						maxPageId = collection.maxPageId;

						List<FindFriendModel> list = new ArrayList<FindFriendModel>();
						if (collection.unfollowList != null && collection.unfollowList.size() > 0) {
							if (curPageId == 1) { //第一页的时候。添加头部分隔。
								FindFriendModel ffm = new FindFriendModel();
								ffm.isRealData = false;
								ffm.intro = "已加入悦听的好友";
								collection.unfollowList.add(0, ffm);
								list.addAll(collection.unfollowList);
							}
						}
						if (collection.hotUsersList != null && collection.hotUsersList.size() > 0) {
							if (curPageId == 1) {
								FindFriendModel ffm = new FindFriendModel();
								ffm.isRealData = false;
								ffm.intro = "推荐关注";
								collection.hotUsersList.add(0, ffm);
							}
							list.addAll(collection.hotUsersList);
						}
						// When no adapter exists yet, the built list becomes its data directly,
						// whatever the page.
						if (ffsa == null) {
							ffsa = new FindFriendSettingAdapter(mActivity, list);
							mListView.setAdapter(ffsa);
						} else {
							if (curPageId == 1) {
								ffsa.ffmList = list;
							} else {
								if (ffsa.ffmList != null) {
									// Checks the last row: a trailing placeholder is dropped so
									// the new rows take its place. For example, 31 rows ending in
									// a placeholder become 30, and then the next page's rows are
									// appended.
									FindFriendModel ffm = ffsa.ffmList.get(ffsa.ffmList.size() - 1);
									if (!ffm.isRealData && Utilities.isBlank(ffm.intro)) {
										ffsa.ffmList.remove(ffsa.ffmList.size() - 1);
									}
									ffsa.ffmList.addAll(list);
								}
							}
						}
						ffsa.notifyDataSetChanged();
					} else {
						Toast.makeText(mCon, collection.msg, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mCon, "加载数据失败，请稍后再试...", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mCon, "加载数据失败，请稍后再试...", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only page 1 gets a dialog, because later pages already show a placeholder row at the
			// end of the list.
			if (curPageId == 1) {
				progressDialog = new ProgressDialog(mActivity);
				progressDialog.setMessage("正在努力为您加载信息...");
				progressDialog.show();
			}
		}

	}

	/**
	 * Rows requested per page. curPageId and maxPageId both start at 1, so the first load fetches
	 * page 1, and the scroll listener loads more only after the server reports a larger maxPageId.
	 */
	private final int pageSize = 30;
	int curPageId = 1;
	int maxPageId = 1;
}

/*
 * Shows a dialog listing share targets for one track and, on a chosen target, fetches share text
 * from the server and hands it to QQ, SMS or PlayShareActivity. onCreate reads the logged-in user,
 * loads the target names from a string array and sets up the list, so it must run before any
 * fetch. PlatformShareTask builds a GET to mobile/track/share/content with uid, token, trackId and
 * tpName off the UI thread, then routes the result in onContentLoaded. Both fetch paths store the
 * raw JSON in contentStr, and the success path stores the parsed model in content, which toShare
 * later reads. ShareContentTask is a separate WeChat path that records the share type on the
 * application object.
 */
package com.ximalaya.ting.android.activity.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.fragment.play.PlayerFragment;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.share.ShareContentModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.HashMap;

public class PlayShareDiaolog extends Dialog{
	/**
	 * Kept as an Activity, not a plain Context, because sendMsg2 calls startActivityForResult and
	 * ShareContentTask calls getApplication on it.
	 */
	Activity mContext;
	private ListView listView;
	private String[] shareStr;
	private LayoutInflater layoutInflater;
	private SoundInfo mSoundInfo;
	private PlayerFragment playerFragment;
	private LoginInfoModel loginInfoModel;
	
	/**
	 * Last successful model, set only in onContentLoaded when ret is 0; toShare reads its content
	 * text for SMS.
	 */
	private ShareContentModel content = null;
	private Tencent mTencent;
	/**
	 * Raw JSON of the last ret==0 response from either fetch path, passed whole to
	 * PlayShareActivity.
	 */
	private String contentStr;
	
	/**源字符串为网上解析内容**/
	public static final String SHARE_STRING_T_QQ = "tQQ";
	/**
	 * These strings are compared with shareName and sent to the server as tpName.
	 */
	public static final String SHARE_STRING_T_SINA = "tSina";
	public static final String SHARE_STRING_QQ_ZONE = "qzone";
	public static final String SHARE_STRING_QZONE = "qzone";
	public static final String SHARE_STRING_RENREN = "renren";
	public static final String SHARE_STRING_MESSAGE = "message";
	public static final String SHARE_STRING_QQ = "qq";
	
	/**本地标识符*/
	private static final int SHARE_WEIXING_FRIEND = 0;
	private static final int SHARE_WEIXING_GROUP = 1;
	private static final int SHARE_QQ_FRIEND = 2;
	private static final int SHARE_QQ_ZONE = 3;
	private static final int SHARE_SINA_WEIBO = 4;
	private static final int SHARE_TENCENT_WEIBO = 5;
	private static final int SHARE_RENREN = 6;
	private static final int SHARE_DUANXIN = 7;

	/**
	 * This constructor leaves playerFragment null.
	 */
	public PlayShareDiaolog(Activity context, SoundInfo mSoundInfo) {
		super(context, R.style.shareDialog);
		this.mContext = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.mSoundInfo = mSoundInfo;
	}

	public PlayShareDiaolog(Activity mContext2, SoundInfo mSoundInfo,
			PlayerFragment playerFragment) {
		super(mContext2, R.style.shareDialog);
		this.mContext = mContext2;
		this.layoutInflater = LayoutInflater.from(mContext2);
		this.mSoundInfo = mSoundInfo;
		this.playerFragment = playerFragment;
	}

	/**
	 * Blocking GET, so it runs from ShareContentTask.doInBackground. It never returns null: ret is
	 * -1 with a message for a missing sound, a null response or a parse failure, and otherwise
	 * holds the server's ret and msg. tpId 0 sends tpName weixin, and any other value, e.g. 1,
	 * sends weixinGroup. It reads loginInfoModel, which onCreate sets.
	 */
	private ShareContentModel getWXContent(int tpId) {
		ShareContentModel content = new ShareContentModel();
		if (mSoundInfo == null) {
			content.ret = -1;
			content.msg = "网络连接异常，请检查网络是否连接";
		} else {
			String url = ApiUtil.getApiHost() + "mobile/track/share/content";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", loginInfoModel.uid + "");
			params.put("token", loginInfoModel.token);
			params.put("trackId", mSoundInfo.trackId + "");
			if (tpId == 0) {
				params.put("tpName", "weixin");
			} else {
				params.put("tpName", "weixinGroup");
			}
			String retStr = new HttpUtil(mContext).executeGet(url, params);
			if (retStr != null) {
				try {
					// Parsed first as a generic object to check ret; the typed parse runs only
					// when ret is 0, so error replies keep their msg.
					JSONObject data = JSON.parseObject(retStr);
					int ret = data.getIntValue("ret");
					if (ret == 0) {
						content = JSON.parseObject(retStr, ShareContentModel.class);
						contentStr = retStr;
					} else {
						content.ret = ret;
						content.msg = data.getString("msg");
					}
				} catch (Exception e) {
					content.ret = -1;
					content.msg = "解析数据异常";
				}
			} else {
				content.ret = -1;
				content.msg = "网络连接异常，请检查网络是否连接";
			}
		}
		return content;
	}

	private void onClickShareToQQ(ShareContentModel content){
		mTencent = Tencent.createInstance(AppConstants.QQ_APP_ID, mContext);
		Bundle params = new Bundle();
		// Concatenating with "" turns a null field into the text "null" instead of passing null to
		// the SDK.
		params.putString("title", mSoundInfo.title + "");
		params.putString("imageUrl", content.picUrl + "");
		params.putString("targetUrl", content.url + "");
		// The summary falls back to the title when the nickname is empty.
		if(TextUtils.isEmpty(mSoundInfo.nickname)){
			params.putString("summary", mSoundInfo.title + "");
		} else {
			params.putString("summary", mSoundInfo.nickname + "");
		}
		params.putString("appName", "示例电台");
		mTencent.shareToQQ(mContext, params, new QQShareListener());
	}

	private class QQShareListener implements IUiListener {

		@Override
		public void onCancel() {
		}

		protected void handleResponse(org.json.JSONObject json) {
			// Starts at -10, so a missing or non-integer ret stays non-zero and no success event
			// is logged.
			int status = -10;
			try {
				status = json.getInt("ret");
			} catch (Exception e) {
			}
			if (status == 0) {
				ToolUtil.onEvent(mContext, "SHARE_QQ_FRIEND_SUCCESS");
			}
			// Runs for every completed response, not only status 0.
			dismiss();
		}

		@Override
		public void onComplete(Object response) {
			// The cast assumes the SDK hands back an org.json object.
			handleResponse((org.json.JSONObject) response);
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(mContext, e.errorMessage, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.playshare_dialog);
		// Both fetch paths read this user, so it must be set before any task runs.
		loginInfoModel = UserInfoMannage.getInstance().getUser();
		listView = (ListView) findViewById(R.id.playshare_list);
		shareStr = mContext.getResources().getStringArray(R.array.playshare_list);
		listView.setAdapter(new ShareListAdapter());
		listView.setOnItemClickListener(new ShareDialogItemClickListener(this));
	}

	class ShareListAdapter extends BaseAdapter {
		class ViewHolder {
			TextView titleView;
			ImageView iconView;
		}

		@Override
		public int getCount() {
			// One row per entry of the string array; icons are chosen by position in getView.
			return shareStr.length;
		}

		@Override
		public Object getItem(int position) {
			return shareStr[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			// A new row is inflated on each call; convertView and the holder are not reused.
			convertView = layoutInflater.inflate(R.layout.playshare_list_item, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_name);
			holder.titleView.setText(shareStr[position]);
			// Row position picks the icon, so the array order must match constants 0 to 7; for
			// example, position 4 gets the Weibo icon, and positions past 7 fall to default with
			// no icon.
			switch (position) {
			case SHARE_WEIXING_FRIEND:
				holder.iconView.setImageResource(R.drawable.playshare_weixin);
				break;
			case SHARE_WEIXING_GROUP:
				holder.iconView.setImageResource(R.drawable.playshare_weixingroup);
				break;
				
			case SHARE_QQ_FRIEND:
				holder.iconView.setImageResource(R.drawable.playshare_qq);
				break;
			case SHARE_QQ_ZONE:
				holder.iconView.setImageResource(R.drawable.playshare_qzone);
				break;
				
			case SHARE_SINA_WEIBO:
				holder.iconView.setImageResource(R.drawable.playshare_weibo);
				break;
			case SHARE_TENCENT_WEIBO:
				holder.iconView.setImageResource(R.drawable.playshare_tqq);
				break;
				
			case SHARE_RENREN:
				holder.iconView.setImageResource(R.drawable.playshare_renn);
				break;
				
			case SHARE_DUANXIN:
				holder.iconView.setImageResource(R.drawable.playshare_duanxin);
				break;

			default:
				break;
			}
			return convertView;
		}

	}

	/*
	 * 从服务器获取指定平台的分享内容，然后进行分享
	 */
	class PlatformShareTask extends MyAsyncTask {
		/**
		 * Written in doInBackground from params[0] and read later on the UI thread in
		 * onContentLoaded.
		 */
		String shareName;
		ProgressDialog progressDialog;

		@Override
		protected Object doInBackground(Object[] params) {
			// Arrays.copyOf into String[] requires every argument to be a String.
			return fetchPlatformShareContent(java.util.Arrays.copyOf(params, params.length, String[].class));
		}

		@Override
		protected void onPostExecute(Object obj) {
			onContentLoaded((ShareContentModel) obj);
		}

		protected ShareContentModel fetchPlatformShareContent(String... params) {
			ShareContentModel content = new ShareContentModel();
			if (mSoundInfo == null) {
				content.ret = -1;
				content.msg = new StringBuffer("找不到声音信息,请返回列表,进入播放再重试").toString();
			} else {
				// A null result means no user; onContentLoaded then only closes the dialogs and
				// shows no toast.
				if (loginInfoModel == null) {
					content = null;
				} else {
					shareName = params[0];
					String url = ApiUtil.getApiHost() + "mobile/track/share/content";
					HashMap<String, String> rqparams = new HashMap<String, String>();
					rqparams.put("uid", loginInfoModel.uid + "");
					rqparams.put("token", loginInfoModel.token);
					rqparams.put("trackId", mSoundInfo.trackId + "");
					rqparams.put("tpName", shareName);
					String retStr = new HttpUtil(mContext).executeGet(url, rqparams);
					if (retStr != null) {
						try {
							JSONObject data = JSON.parseObject(retStr);
							int ret = data.getIntValue("ret");
							if (ret == 0) {
								content = JSON.parseObject(retStr, ShareContentModel.class);
								contentStr = retStr;
							} else {
								content.ret = ret;
								content.msg = data.getString("msg");
							}
						} catch (Exception e) {
							content.ret = -1;
							content.msg = "解析数据异常";
						}
					} else {
						content.ret = -1;
						content.msg = "网络连接异常，请检查网络是否连接";
					}
				}

			}
			return content;
		}

		protected void onContentLoaded(ShareContentModel model) {
			// Closes the share list before acting, so a later toast or SDK screen appears over the
			// activity.
			if (PlayShareDiaolog.this != null && PlayShareDiaolog.this.isShowing()) {
				dismiss();
			}

			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}

			if (model != null) {
				if (model.ret == 0) {
					content = model;
					// For example, shareName "qq" goes to the QQ SDK, "message" goes to SMS
					// through toShare, and "tSina" opens PlayShareActivity.
					if(SHARE_STRING_QQ.equals(shareName)) {
						onClickShareToQQ(content);
					} else {
						toShare(shareName);
					}
				} else {
					showToast(model.msg);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setTitle("提示");
			progressDialog.setMessage("正在帮您获取分享内容中...");
			progressDialog.show();
		}

	}

	/**
	 * The text is copied to the clipboard before the SMS app starts, so it is copied even if the
	 * launch throws. Any exception, such as no activity handling smsto:, shows the unsupported
	 * toast. The request code is 2.
	 */
	private void sendMsg2(String content) {
		try {
			Uri smsToUri = Uri.parse("smsto:");
			Intent mIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
			mIntent.putExtra("sms_body", content);
			ClipboardManager cm = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(content);
			Toast.makeText(mContext, "消息已复制到系统剪贴板", Toast.LENGTH_LONG).show();
			mContext.startActivityForResult(mIntent, 2);
		} catch (Exception e) {
			Toast.makeText(mContext, "您的设备不支持短信功能", Toast.LENGTH_LONG).show();
		}
	}

	public void showToast(String msg) {
		// Quietly skipped when no context is held.
		if (mContext != null) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	// 跳转到第三方分享界面
	private void toShare(String info) {
		// SMS uses the parsed content text, while other platforms get the raw JSON plus the
		// platform name and trackId.
		if (SHARE_STRING_MESSAGE.equals(info)) {
			sendMsg2(content.content);
		} else {
			Intent intent = new Intent(mContext, PlayShareActivity.class);
			intent.putExtra("content", contentStr);
			intent.putExtra("thirdpartyNames", info);
			intent.putExtra("shareFlag", "trackId");
			intent.putExtra("trackId", mSoundInfo.trackId);
			mContext.startActivity(intent);
			dismiss();

		}
	}

	/**
	 * WeChat path: params[0] must be an Integer, where 0 means a friend and any other value means
	 * a group, matching getWXContent.
	 */
	class ShareContentTask extends MyAsyncTask {
		int shareType = 0;
		byte[] picBytes;
		ProgressDialog progressDialog;

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchShareContent(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			hideProgress((ShareContentModel) result);
		}

		protected ShareContentModel fetchShareContent(Object... params) {
			shareType = (Integer) params[0];
			((MyApplication)mContext.getApplication()).weixinShareType = shareType;
			ShareContentModel model = getWXContent(shareType);
			// The picture is downloaded only when the server gave a picUrl; the bytes stay in
			// picBytes.
			if (model.picUrl != null) {
				picBytes = ToolUtil.loadByteArrayFromNetwork(model.picUrl);
			}
			return model;
		}

		/**
		 * Only closes the spinner; the model is not read here.
		 */
		protected void hideProgress(ShareContentModel model) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			// Created lazily, then given its message and shown on each pre-execute.
			if (progressDialog == null) {
				progressDialog = ToolUtil.createProgressDialog(mContext,
						ProgressDialog.STYLE_SPINNER, true, true);
			}
			progressDialog.setMessage("正在为您努力分享...");
			progressDialog.show();
		}
	}

}

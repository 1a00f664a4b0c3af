/*
 * Lets the user edit a share text and post it to one third-party network, then reports how it
 * went. onCreate reads the launching intent (JSON content, network name, share type and the ids
 * that type needs). It fills the editor, shows how many characters remain, and wires the back and
 * send buttons. ShareTask posts the text with the user's uid and token to an endpoint chosen by
 * network and, for activity types, by share type. A "0" reply shows a toast, logs an event,
 * reports the score and finishes, while "222" opens AuthorizeActivity to bind that network, whose
 * result onActivityResult records as a flag.
 */
package com.ximalaya.ting.android.activity.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.activity.login.AuthorizeActivity;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.model.share.ShareContentModel;
import com.ximalaya.ting.android.modelmanage.ScoreManage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class PlayShareActivity extends BaseActivity {
	protected static final String TAG = "PlayShareActivity";
	
	/**
	 * Intent extra key for the share type code; initData and requestShare both switch on its value
	 * (11 to 16, or 18) to choose which id extras to read and send.
	 */
	public static final String SHARE_WHAT = "SHARE_WHAT";
	
	public static final String BUNDLE_TRACK_ID = "trackId";
	public static final String BUNDLE_ALBUM_ID = "albumId";
	public static final String BUNDLE_BLOGGER_ID = "shareUid";
	public static final String BUNDLE_ACTIVITY_ID = "activityId";
	public static final String BUNDLE_SPECIAL_ID = "specialId";
	
	/**
	 * Only the ids that the current mShareType needs are read from the intent; the others stay 0
	 * and are not sent.
	 */
	private long trackId;
	private long activityId;
	private long albumId;
	private long bloggerId;
	private long specialId;

	private Context mCt;
	/**
	 * Credits a successful share through onShareFinishMain, with code 2 for Sina, 9 for QQ and 11
	 * for Renren.
	 */
	private ScoreManage mScoreManage;

	//保存微博/人人绑定状态
	int isBindSina = 0;
	/**
	 * Binding flags are 0 or 1; initData sets them from loginInfoModel.bindStatus, and
	 * onActivityResult sets them after a bind succeeds.
	 */
	int isBindQQ = 0;
	int isBindRenn = 0;
	
	//跳转去绑定
	private final int goBindSina = 12;
	/**
	 * These request codes are also sent as the "lgflag" extra, and onActivityResult matches the
	 * literals 12, 13 and 14, so the two must stay equal.
	 */
	private final int goBindQQ = 13;
	private final int goBindRenn = 14;
	private int lastBindWeibo = -1; //最后一次绑定的是哪个
	
	//规定的分享内容长度
	private final int totalLength = 140;
	
	EditText et;
	/**
	 * Shows 140 minus ToolUtil.getShareContentLength of the trimmed text.
	 */
	TextView txt_canInputeHowMuchWord;
	
	/**
	 * Network key from the intent ("tSina", "tQQ", "qzone" or "renren"); it picks the title, the
	 * feed path, the success event and the bind target.
	 */
	String thirdpartyNames;
	
	private String picUrl;
	private int mShareType;

	ShareContentModel contentModel;

	//跳转绑定QQ
	final void bindQQ(){
		// The request code equals the flag, so the result comes back to onActivityResult under
		// case 13.
		Intent bindIntent = new Intent(this, AuthorizeActivity.class);
		lastBindWeibo = goBindQQ;
		bindIntent.putExtra("lgflag", lastBindWeibo);
		startActivityForResult(bindIntent, goBindQQ);
	}
	
	//跳转绑定人人
	final void bindRenren(){
		Intent bindIntent = new Intent(this, AuthorizeActivity.class);
		lastBindWeibo = goBindRenn;
		bindIntent.putExtra("lgflag", lastBindWeibo);
		startActivityForResult(bindIntent, goBindRenn);
	}
	
	//跳转绑定微博
	final void bindSina(){
		Intent bindIntent = new Intent(this, AuthorizeActivity.class);
		lastBindWeibo = goBindSina;
		bindIntent.putExtra("lgflag", lastBindWeibo);
		startActivityForResult(bindIntent, goBindSina);
	}
	
	private void saveBind(int lastBindWeibo){
	}
	
	private void findViews(){
		txt_canInputeHowMuchWord = (TextView) findViewById(R.id.txt_canInputeHowMuchWord);
		et = (EditText) findViewById(R.id.et_send_comment);
		
		retButton = (ImageView) findViewById(R.id.back_img);
		nextButton = (ImageView) findViewById(R.id.next_img);
		nextButton.setVisibility(View.VISIBLE);
		topTextView = (TextView) findViewById(R.id.top_tv);
	}
	
	private void initData(){
		if(loginInfoModel != null && loginInfoModel.bindStatus != null){
			for(ThirdPartyUserInfo info : loginInfoModel.bindStatus){
				// Identity "1", "2" and "3" stand for Sina, QQ and Renren; any bound entry sets
				// its flag, expired or not.
				if(info.getIdentity().equals("1")){
					isBindSina = 1;
					if(info.isExpired()){
						
					}else{
						
					}
				}else if(info.getIdentity().equals("2")){
					isBindQQ = 1;
					if(info.isExpired()){
						
					}else{
						
					}
				}else if(info.getIdentity().equals("3")){
					isBindRenn = 1;
					if(info.isExpired()){
						
					}else{
						
					}
				}
			}
		}
		
		// The content extra is a JSON string parsed into ShareContentModel below; it supplies the
		// starting text and the picUrl sent with the post.
		String jsonString = getIntent().getStringExtra("content");
		thirdpartyNames = getIntent().getStringExtra("thirdpartyNames");
		mShareType = getIntent().getIntExtra(SHARE_WHAT, 0);
		
		
		// Types 15 and 16 both need a track id and an activity id; a type not listed here reads no
		// id.
		switch (mShareType) {
		case 11:
			trackId = getIntent().getLongExtra(BUNDLE_TRACK_ID, 0);
			break;
			
		case 12:
			albumId = getIntent().getLongExtra(BUNDLE_ALBUM_ID, 0);
			break;
			
		case 13:
			bloggerId = getIntent().getLongExtra(BUNDLE_BLOGGER_ID, 0);
			break;
			
		case 14:
			activityId = getIntent().getLongExtra(BUNDLE_ACTIVITY_ID, 0);
			break;
			
		case 15:
			trackId = getIntent().getLongExtra(BUNDLE_TRACK_ID, 0);
			activityId = getIntent().getLongExtra(BUNDLE_ACTIVITY_ID, 0);
			break;
			
		case 16:
			trackId = getIntent().getLongExtra(BUNDLE_TRACK_ID, 0);
			activityId = getIntent().getLongExtra(BUNDLE_ACTIVITY_ID, 0);
			break;
			
		case 18:
			specialId = getIntent().getLongExtra(BUNDLE_SPECIAL_ID, 0);
			break;
		}
		
		if (jsonString != null) {
			contentModel = (ShareContentModel) com.alibaba.fastjson.JSONObject
					.parseObject(jsonString, ShareContentModel.class);
		}
	}
	
	private void initViews() {
		// The two leading spaces do not count toward the limit, because the counter trims first;
		// for example, content counted as 40 characters shows "剩余100字".
		et.setText("  " + contentModel.content);
		txt_canInputeHowMuchWord.setText("剩余"+(totalLength-ToolUtil.getShareContentLength(et.getText().toString().trim()))+"字");
		et.addTextChangedListener(new ShareTextWatcher(this));
		//退出键点击事件
		retButton.setImageResource(R.drawable.cal_btn_selector);
		retButton.setOnClickListener(new BackClickListener(this));

		//分享键点击事件
		nextButton.setImageResource(R.drawable.bg_done_btn_selector);
		nextButton.setOnClickListener(new ShareButtonClickListener(this));
		
		// "qzone" only sets the title here; requestShare adds no feed path for it.
		if("tSina".equals(thirdpartyNames)){
			topTextView.setText("分享到新浪微博");
		}else if("tQQ".equals(thirdpartyNames)){
			topTextView.setText("分享到腾讯微博");
		}else if("qzone".equals(thirdpartyNames)){
			topTextView.setText("分享到QQ空间");
		}else if("renren".equals(thirdpartyNames)){
			topTextView.setText("分享到人人网");
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		// Only result code 0 sets the flag; any other result leaves the flags as they were.
		switch (requestCode) {
		
		case 13:
			switch (resultCode) {

			case 0:
				isBindQQ = 1;
				saveBind(requestCode);
				break;
			}
			break;
		case 12:
			switch (resultCode) {

			case 0:
				isBindSina = 1;
				saveBind(requestCode);
				break;
			}
			break;
		case 14:
			switch (resultCode) {

			case 0:
				isBindRenn = 1;
				saveBind(requestCode);
				break;
			}
			break;
		}
	}

	/**
	 * onPreExecute shows a progress dialog on the UI thread, doInBackground runs requestShare off
	 * it, and onPostExecute passes the string to handleShareResult, which closes the dialog.
	 */
	class ShareTask extends MyAsyncTask {

		ProgressDialog progressDialog;

		@Override
		protected Object doInBackground(Object... params) {
			return requestShare();
		}

		@Override
		protected void onPostExecute(Object result) {
			handleShareResult((String) result);
		}

		protected String requestShare(Void... params) {

			// The URL is the API host plus a feed path chosen by network; types 14 to 16 replace
			// it with an activity share endpoint.
			String url = ApiUtil.getApiHost();
			
			//微博和腾讯网需要区分开
			if("tSina".equals(thirdpartyNames)){
				url += "mobile/auth/1/feed";
			}else if("tQQ".equals(thirdpartyNames)){
				url += "mobile/auth/2/feed";
			}else if("renren".equals(thirdpartyNames)){
				url += "mobile/auth/3/feed";
			}
			
			Map<String, String> rawParams = new HashMap<String, String>();
			rawParams.put("uid", "" + loginInfoModel.uid);
			rawParams.put("token", loginInfoModel.token);
			// The posted text is the trimmed editor content, so any edits the user made are what
			// gets sent.
			rawParams.put("content", et.getText().toString().trim());
			rawParams.put("picUrl", contentModel.picUrl);
			rawParams.put("thirdpartyName", thirdpartyNames);

			switch (mShareType) {
			case 11:
				rawParams.put(BUNDLE_TRACK_ID, "" + trackId);
				break;
				
			case 12:
				rawParams.put(BUNDLE_ALBUM_ID, "" + albumId);
				break;
				
			case 13:
				rawParams.put(BUNDLE_BLOGGER_ID, "" + bloggerId);
				break;
				
			case 14:
				url = ApiUtil.getApiHost() + "mobile/activity/activity/share";
				rawParams.put(BUNDLE_ACTIVITY_ID, "" + activityId);
				break;
				
			case 15:
				url = ApiUtil.getApiHost() + "mobile/activity/activitySoundVote/share";
				rawParams.put(BUNDLE_ACTIVITY_ID, "" + activityId);
				rawParams.put(BUNDLE_TRACK_ID, "" + trackId);
				break;
			
			case 16:
				url = ApiUtil.getApiHost() + "mobile/activity/activitySound/share";
				rawParams.put(BUNDLE_ACTIVITY_ID, "" + activityId);
				rawParams.put(BUNDLE_TRACK_ID, "" + trackId);
				break;
				
			case 18:
				rawParams.put(BUNDLE_SPECIAL_ID, String.valueOf(specialId));
				break;
				
			}
			
			

			HttpUtil httpUtil = new HttpUtil(mCt);

			String reponseStr = httpUtil.executePost(url,
					rawParams);

			// Returned unchanged when executePost gives null, so the toast shows this network
			// error message.
			String result = "网络异常，请检查网络是否连接";

			if (reponseStr != null) {
				try {
					com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSON
							.parseObject(reponseStr);

					// "0" (shared) and "222" (network not bound) are returned as codes; any other
					// ret returns the server's msg for display. A reply without ret, or one that
					// is not JSON, throws and yields the parse error message.
					String ret = jsonObj.get("ret").toString();

					if ("0".equals(ret)||"222".equals(ret)) {
						result = ret;
					} else {
						result = jsonObj.getString("msg");
					}

				} catch (Exception e) {
					result = "解析数据出错";
				}
			}
			return result;
		}

		protected void handleShareResult(String ret) {
			// Skips the UI work if the activity is already finishing, since the post can complete
			// after the user has left.
			if (PlayShareActivity.this == null || PlayShareActivity.this.isFinishing()) {
				return;
			}
			
			// Setting the field to null after cancel keeps a later call from cancelling the dialog
			// twice.
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}
			
			// Only "0" finishes the activity; other replies keep the editor open so the user can
			// retry.
			if ("0".equals(ret)) {
				showToast("分享成功");
				if("tSina".equals(thirdpartyNames)){
					ToolUtil.onEvent(PlayShareActivity.this, "SHARE_T_SINA_SUCCESS");
					if (mScoreManage != null) {
						mScoreManage.onShareFinishMain(2);
					}
				}else if("tQQ".equals(thirdpartyNames)){
					if (mScoreManage != null) {
						mScoreManage.onShareFinishMain(9);
					}
					ToolUtil.onEvent(PlayShareActivity.this, "SHARE_T_QQ_SUCCESS");
				}else if("renren".equals(thirdpartyNames)){
					if (mScoreManage != null) {
						mScoreManage.onShareFinishMain(11);
					}
					ToolUtil.onEvent(PlayShareActivity.this, "SHARE_RENREN_SUCCESS");
				}
				finish();
			} else if("222".equals(ret)){
				// After binding, the user must press send again; onActivityResult records the flag
				// but does not repost.
				if("tSina".equals(thirdpartyNames)){
					bindSina();
				}else if("tQQ".equals(thirdpartyNames)){
					bindQQ();
				}else if("renren".equals(thirdpartyNames)){
					bindRenren();
				}
			}else {
				// Here ret is the server's msg or one of the two local error messages from
				// requestShare.
				showToast(ret);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(PlayShareActivity.this);
			progressDialog.setTitle("提示");
			progressDialog.setMessage("正在帮您分享内容中...");
			progressDialog.show();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initData must run before initViews, which reads contentModel and
		// thirdpartyNames, and findViews must assign the views before initViews uses them. The
		// application context is kept for the HttpUtil used on the background thread.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playshare_layout);
		mCt = this.getApplicationContext();
		mScoreManage = ScoreManage.getInstance(mCt);
		initData();
		findViews();
		initViews();
	}
}

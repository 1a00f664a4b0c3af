/*
 * Shows the signed-in user's score page: a list whose header holds the score text and whose one
 * row is a share task built from settings held by ScoreManage. onActivityCreated sets mActivity
 * and mCon, then initView binds the adapter to the tasks list and initData fills that list. For a
 * logged-in user it also starts a score query whose response goes to a ScoreQueryCallback.
 * setScore updates the header, and openShareDialog and sendWXShare build and send a web page
 * message through the WeChat SDK to a chat or to Timeline.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.dialog.PlayMoreDiaolog;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.model.share.ScoreTask;
import com.ximalaya.ting.android.modelmanage.ScoreManage;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.storage.AppKeys;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class MyScoreFragment extends BaseActivityLikeFragment {
	
	private static final String TAG = "MyScoreFragment";	
	PlayMoreDiaolog mPlayMoreDiaolog;
	
	/**
	 * The adapter holds this same list instance, so the entry initData adds later is what the list
	 * shows, with no new adapter needed.
	 */
	ArrayList<ScoreTask> tasks = new ArrayList<ScoreTask>();
	ScoreTaskAdapter mAdapter ;
	ScoreManage mScoreManage;
	private ListView mListView;
	private TextView mScoreTv;
	/**
	 * Needs fragmentBaseContainerView and mCon already set, which onCreateView and
	 * onActivityCreated do first; on older Android versions header and footer views must be added
	 * before setAdapter, as done here.
	 */
	private void initView() {
		mListView = (ListView)fragmentBaseContainerView.findViewById(R.id.my_score_listview);
		RelativeLayout relativeLayout = (RelativeLayout)View.inflate(mCon, R.layout.my_score_list_header, null);
		mScoreTv = (TextView) relativeLayout.findViewById(R.id.my_score_tv);
		RelativeLayout relativeLayout2 = (RelativeLayout)View.inflate(mCon, R.layout.my_score_list_footer, null);
		mListView.addHeaderView(relativeLayout);
		mListView.addFooterView(relativeLayout2);
		mListView.setDividerHeight(0);
		mAdapter = new ScoreTaskAdapter(tasks, mCon);
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * Builds the single share task; its score and per-day count come from ScoreManage under the
	 * same key that loadData sends as behavior.
	 */
	private void initData() {
		mScoreManage = ScoreManage.getInstance(mCon);
		if(mScoreManage != null ) {
			ScoreTask weixingScoreTask = new ScoreTask();
			weixingScoreTask.drawableImg  = R.drawable.playshare_weixin;
			weixingScoreTask.title = "推荐给微信朋友们";
			
			weixingScoreTask.comment = "每天第一次发送到微信朋友圈或者微信群发完返回即得分";
			weixingScoreTask.score = mScoreManage.getShareScoreConfig(4);
			weixingScoreTask.operatePerDay = mScoreManage.getObtainScoreTotalTimes(4);
			// A value of -1 keeps getView out of its restTimes == 0 branch, so the score text
			// stays visible.
			weixingScoreTask.restTimes = -1;
			// Clearing before adding keeps the list at one entry if initData runs again.
			tasks.clear();
			tasks.add(weixingScoreTask);
		}
	}
	
	class ScoreTaskAdapter extends BaseAdapter{
		final MyScoreFragment fragment = MyScoreFragment.this;
		
		Context context;
		ArrayList<ScoreTask> tasks;
		
		/**
		 * A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
		 */
		public ScoreTaskAdapter(ArrayList<ScoreTask> tasks, Context context) {
			super();
			this.tasks = tasks;
			this.context = context;
			if(this.tasks == null ) {
				this.tasks = new ArrayList<ScoreTask>(0);
			}
		}

		@Override
		public int getCount() {
			return tasks.size();
		}

		@Override
		public Object getItem(int pos) {
			return tasks.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup arg2) {
		
			// The click listener is attached only when a row is first inflated; recycled rows keep
			// the listener they already have.
			if(convertView == null ) {
				convertView = LayoutInflater.from(context).inflate(R.layout.my_score_list_item, (RelativeLayout)convertView, true);
				// 设置点击事件
				convertView.setOnClickListener(new ScoreTaskClickListener(this));
			}
			ScoreTask task = tasks.get(pos);
			if (task == null){
				convertView = null;
			} else {
				
				TextView tvScore = (TextView) convertView.findViewById(R.id.add_score);
				TextView operateDesc = (TextView)convertView.findViewById(R.id.item_content);
				// Example: operatePerDay 3 puts "前3次" into the text, while 1 or less puts "首次".
				operateDesc.setText(Html.fromHtml("每天"+(task.operatePerDay>1? ("前"+task.operatePerDay+"次"):"首次")+"发送到微信朋友圈或者微信群发完返回即得分"));
				// A negative score shows the not-obtained label, otherwise score 5 shows "+5分";
				// restTimes 0 then overwrites either text with an empty string.
				if(task.score < 0 ) {
					tvScore.setText("未获取");
				} else {
					tvScore.setText("+"+task.score+"分");
				}
				if(task.restTimes ==  0 ) {
					tvScore.setText("");
				}
			}
			return convertView;
		}
	}
	/**
	 * A negative score only changes the header text; a non-negative one is also stored, with
	 * ScoreManage fetched again just before storing.
	 */
	final void setScore(int score) {
		if(score < 0 )
			mScoreTv.setText("未获取");
		else {
			mScoreTv.setText("我的分数:"+score);
			mScoreManage = ScoreManage.getInstance(mCon);
			if(mScoreManage != null ) 
				mScoreManage.setScore(score);
		}
		
	}
	/**
	 * Without login it shows a toast and, if the fragment is still attached, opens LoginActivity
	 * with SINGLE_TOP; with login the response to the query goes to ScoreQueryCallback.
	 */
	private void loadData() {
		
		if(!UserInfoMannage.hasLogined()) {
			showToast("您当前未登录，请登陆后进入");
			if (isAdded() && mActivity!=null) {
				Intent intent = new Intent(mActivity,LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mActivity.startActivity(intent);
			}
		} else {
			RequestParams params = new RequestParams();
			params.put("behavior", 4);
			RequestManager.getInstance().request("mobile/api1/point/query/deduct/rest", params, new ScoreQueryCallback(this));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.my_score_fragment, null);
		return fragmentBaseContainerView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Both are assigned before super and before initView, which inflates its header and footer
		// with mCon.
		mActivity = getActivity();
		mCon = mActivity.getApplicationContext();
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
		// loadData checks login itself, but here it runs only when logged in, so its login
		// redirect is never reached from this path.
		if(UserInfoMannage.hasLogined()) {
			mScoreManage = ScoreManage.getInstance(mCon);
			loadData();
		}
		setTitleText("我的积分");
	}
	
	final void openShareDialog() {
		final List<String> titles = new ArrayList<String>();
		titles.add("微信好友");
		titles.add("微信朋友圈");
		titles.add("取消");
		// The dialog is created once and reused; later calls replace its titles, and the click
		// listener is set again on every call.
		if (mPlayMoreDiaolog == null) {
			mPlayMoreDiaolog = new PlayMoreDiaolog(getActivity(), titles);
		} else {
			mPlayMoreDiaolog.setmTitles(titles);
		}
		
		mPlayMoreDiaolog.setTitle("分享到");
		mPlayMoreDiaolog.setOnItemClickListener(new ShareDialogClickListener(this));
		mPlayMoreDiaolog.show();
	}
	
	//生成唯一的请求标识
	private String buildTransaction(final String type) {
		// Example: type "webpage" at millis 1000 gives "webpage1000", and a null type gives
		// "1000".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	//分享到微信
	public void sendWXShare(boolean isTimeLine) {
		
		final WXWebpageObject webpage = new WXWebpageObject();
		final WXMediaMessage msg = new WXMediaMessage();
		// Timeline and chat each get their own page address and their own pendingCount on the
		// application object.
		if(isTimeLine) {
			((MyApplication)mActivity.getApplication()).pendingCount = 4;
			webpage.webpageUrl = "http://m.ximalaya.com/?src=myscore_invite_weixingroup";
		} else {
			((MyApplication)mActivity.getApplication()).pendingCount = 2;
			webpage.webpageUrl = "http://m.ximalaya.com/?src=myscore_invite_weixin";
		}
		msg.title = "喜马拉雅";
		msg.description = "这是个打发无聊的神器，我最近天天用，真8错，你试试看";
		Bitmap thumb = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ting);
		// The thumbnail is shrunk by ToolUtil.imageZoom32 before it is set as thumbData.
		msg.thumbData = ToolUtil.imageZoom32(thumb);
		msg.mediaObject = webpage;
		
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		if(isTimeLine) 
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		else 
			req.scene = SendMessageToWX.Req.WXSceneSession;
		final IWXAPI api = WXAPIFactory.createWXAPI(mCon, AppKeys.WEIXIN_APP_ID, false);
        api.registerApp(AppKeys.WEIXIN_APP_ID);
        // sendReq returning false is reported as a toast asking the user to install WeChat.
        if(!api.sendReq(req)) {
        	showToast("分享失败，请先安装微信");
        }
	}
	
}

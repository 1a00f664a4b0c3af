/*
 * Shows the comments on one sound, whose trackId comes from the fragment arguments, in a
 * pull-to-refresh list, and lets the user send a comment or a relay that can be synced to
 * third-party platforms. onActivityCreated reads the arguments, builds the views, starts the first
 * page load and then attaches listener objects that each receive this fragment and call back into
 * its package-visible members. moreDataAvailable uses the paging fields, and showFooterView
 * switches the bottom footer between its states. LoadShareSettingTask fetches share settings,
 * caches the raw JSON under "share_setting" and falls back to that cache or to a default, and
 * refreshShareSetting maps the settings onto the sync-bar icons. SendCommentTask posts the text,
 * and on success it puts the new comment at the top of the list.
 */
package com.ximalaya.ting.android.fragment.comments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.CommentListAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.comment.CommentModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.model.setting.ShareSettingModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.emotion.EmotionSelector;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommentListFragment extends BaseActivityLikeFragment{

	private static final int  MAX_COMMENT_CHAR_COUNT = 140;
	/**
	 * Matched in onActivityResult to detect a return from the platform-binding screen.
	 */
	private static final int	GO_BIND_WEIBO_REQUESTCODE = 1114;
	private final int GO_SEND_COMMENT = 1379;
	/**
	 * Matched in onActivityResult to detect a return from the care-person picker.
	 */
	private static final int	GO_SELECT_CAREPERSON_REQUESTCODE = 175;
	
	/**
	 * Paging state that moreDataAvailable reads; pageId starts at 1.
	 */
	int totalCount = 0;
	int pageId = 1;
	int pageSize = 15;//每次请求 15 条数据
	

	CommentListAdapter listAdapter;
	List<CommentModel>  list;
	PullToRefreshListView myListView;

	//网络异常相关
	private RelativeLayout noNetLayout ;
	private Button reloadButton ;
	private ImageView goSetImageview ;

	/**
	 * The page-load task most recently started by loadDataListData.
	 */
	MyAsyncTask mDataLoadTask;
	SendCommentTask mSendCommentTask;
	LoadShareSettingTask mLoadShareSetting;
	
	private LinearLayout mEmptyView;
	private RelativeLayout mFooterViewLoading;
	
	/**
	 * Besides the dialog wording, this picks the share flag that refreshShareSetting reads
	 * (webComment for 1, relay otherwise) and the counter that onSendResult bumps. The endpoint
	 * itself follows the type string passed to SendCommentTask.
	 */
	int mCommentType = 1 ;//1为评论类型，2为转采类型
	String trackId ;//要进行操作的声音ID
	
	//最近一次去绑定的第三方平台
	int lastBindWeibo;
	
	EmotionSelector mEmotionSelector ;
	
	TextView mCommentTips;
	private ImageView mBindSinaImg;
	private ImageView mBindTqqImg;
	private ImageView mBindQzoneImg;
	private ImageView mCarePeopleImg;

	private ImageView mBindRennImg;
	private ImageView mIsBindSinaImg;
	private ImageView mIsBindTqqImg;
	private ImageView mIsBindQzoneImg;
	private ImageView mIsBindRennImg;
	
	/**
	 * 评论的操作项：第一个为查看资料，第二个为回复
	 */
	String[] array = new String[]{"查看资料","回复"};
	LinearLayout mSyncBar;
	
	/**
	 * Whether an account is bound, set from login info or after the binding screen returns. The
	 * mIsShare flags below instead record what each sync icon currently shows.
	 */
	boolean mIsBindQQ = false;
	boolean mIsBindSina = false;
	private boolean mIsBindQZone = false;
	boolean mIsBindRenn = false;
	
	boolean mIsShareQQ = false;
	boolean mIsShareSina = false;
	boolean mIsShareQZone = false;
	boolean mIsShareRenn = false;
	/**
	 * Replaced by parseData. While it is null or empty, refreshShareSetting changes nothing.
	 */
	private List<ShareSettingModel> mShareSettingList;
	
	boolean loadingNextPage = false;
	
	private int commentIndex = 0;
	/**
	 * True from LoadShareSettingTask.onPreExecute until onShareSettingLoaded runs.
	 */
	private boolean mIsLoadShareSetting = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.commentlist, null);
		return  fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs first so that trackId is set before initData starts loading, and initUi runs before
		// initData because loading uses myListView and list.
		getParentInfo();
		initUi();
		initData();
		initListener();
	}

	private void initUi() {
		setTitleText(getString(R.string.comment_all_title));
		
		myListView = (PullToRefreshListView) findViewById(R.id.commentitem_list);
		
		list = new ArrayList<CommentModel>();
		// This list instance is the one onSendResult later prepends to before calling
		// notifyDataSetChanged.
		listAdapter =new CommentListAdapter(mActivity , list , myListView);
		myListView.setAdapter(listAdapter);
		
		//网络异常相关
		noNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
		goSetImageview = (ImageView) findViewById(R.id.go_set_imageview);
		reloadButton = (Button) findViewById(R.id.reload_button);
		
		LayoutInflater infater1 = LayoutInflater.from(mActivity);
		//列表为空时显示在底部的提示View
		mEmptyView = (LinearLayout) infater1.inflate(R.layout.empty_view_layout, myListView, false);
		TextView notice = (TextView) mEmptyView.findViewById(R.id.empty_view_title);
		notice.setText("亲~ 这条声音还没有评论哦");
		TextView noticeTxt = (TextView) mEmptyView.findViewById(R.id.empty_view_message);
		noticeTxt.setText("还等什么，赶紧去抢沙发吧");
		Button btn = (Button) mEmptyView.findViewById(R.id.empty_view_btn);
		btn.setText("去评论");
		btn.setOnClickListener(new EmptyViewClickListener(this));
		// Added as a footer, so it sits below any rows; showEmptyView hides it and its children
		// once the list has items.
		myListView.addFooterView(mEmptyView);
		
        //底部加载更多
        LayoutInflater inflater = LayoutInflater.from(mCon);
        mFooterViewLoading = (RelativeLayout) inflater.inflate(R.layout.view_list_view_loading, null);
        // Added after the empty view, and hidden until a load state is chosen.
        myListView.addFooterView(mFooterViewLoading);
        showFooterView(FooterState.HIDE_ALL);
		
		mEmotionSelector = (EmotionSelector) findViewById(R.id.emotion_view);
		
		mSyncBar =(LinearLayout) findViewById(R.id.comment_sync_bar);
		
		mBindSinaImg = (ImageView) mSyncBar.findViewById(R.id.bind_sina_img);
		mIsBindSinaImg =(ImageView) mSyncBar.findViewById(R.id.is_bind_sina);
		
		mBindTqqImg = (ImageView) mSyncBar.findViewById(R.id.bind_tqq_img);
		mIsBindTqqImg =(ImageView) mSyncBar.findViewById(R.id.is_bind_tqq);

		mBindQzoneImg = (ImageView) mSyncBar.findViewById(R.id.bind_qzone_img);
		mIsBindQzoneImg =(ImageView) mSyncBar.findViewById(R.id.is_bind_qzone);
		
		mBindRennImg =(ImageView) mSyncBar.findViewById(R.id.bind_renn_img);
		mIsBindRennImg =(ImageView) mSyncBar.findViewById(R.id.is_bind_renn);
		
		mCommentTips = (TextView)mSyncBar.findViewById(R.id.comment_tips);
		mCarePeopleImg= (ImageView) mSyncBar.findViewById(R.id.my_care_peoples);
	}
	

	@Override
	public boolean onBackPressed() {
		// Back is consumed while the sync bar is visible or the emotion panel status is 0: both
		// get closed and true is returned. Otherwise the base class handles it.
		if (mSyncBar.getVisibility() == View.VISIBLE ||
				mEmotionSelector.getEmotionPanelStatus() == 0){
			mSyncBar.setVisibility(View.GONE);
			mEmotionSelector.hideEmotionPanel();
			return true;
		} else 
			return super.onBackPressed();
	}

	private void initData() {
		// showEmptyView runs right after the load is started, so it sees whatever the list holds
		// at that moment; at startup the list is empty and the prompt shows.
		myListView.toRefreshing();
		loadDataListData();
		showEmptyView();
	}
	
	final void showEmptyView(){
		// The container and its three children are toggled together, so none of them is left
		// visible on its own.
		if(list.size()==0){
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

	final void loadDataListData(){
		// When offline, the footer is first set to NO_CONNECTION and then showReloadLayout(true)
		// runs. With an empty list that switches the footer to HIDE_ALL and shows the full
		// no-network layout. With items already listed, the tap-to-reload footer stays.
		if (ToolUtil.isConnectToNetwork(mCon)) {
			mDataLoadTask = new LoadCommentsTask(this).myexec();
		} else {
			myListView.onRefreshComplete();
			showFooterView(FooterState.NO_CONNECTION);
			showReloadLayout(true);
			Toast.makeText(mActivity, "无网络连接", Toast.LENGTH_SHORT).show();
		}
	}
	
	final void showReloadLayout(boolean isShow){
		// The no-network layout appears only when nothing is listed; a false argument or a
		// non-empty list hides it.
		if(isShow && (list == null || list.size()==0)){
			noNetLayout.setVisibility(View.VISIBLE);
			goSetImageview.setVisibility(View.VISIBLE);
			showFooterView(FooterState.HIDE_ALL);
		}else{
			noNetLayout.setVisibility(View.GONE);
			goSetImageview.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		// Each listener receives this fragment and works through its package-visible fields and
		// methods.
		mBindSinaImg.setOnClickListener(new SinaShareClickListener(this));
		
		mBindTqqImg.setOnClickListener(new QqShareClickListener(this));
		
		mBindQzoneImg.setOnClickListener(new QzoneShareClickListener(this));
		
		mBindRennImg.setOnClickListener(new RennShareClickListener(this));
		
		mCarePeopleImg.setOnClickListener(new CarePersonClickListener(this));

		mEmotionSelector.setOnInputBoxFocusChangeListener(new CommentFocusChangeListener(this));
		
		mEmotionSelector.setOnSendButtonClickListener(new SendCommentClickListener(this));
		mEmotionSelector.setOnEmotionTextChange(new CommentTextWatcher(this));
		
		reloadButton.setOnClickListener(new RefreshClickListener(this));
		
		mFooterViewLoading.setOnClickListener(new LoadMoreClickListener(this));
		
		myListView.setOnScrollListener(new CommentScrollListener(this));
		myListView.setOnItemClickListener(new CommentItemClickListener(this));
		myListView.setOnRefreshListener(new CommentRefreshListener(this));
	}
	
	/**
	 * Also called from LoadShareSettingTask.doInBackground, so it can run off the main thread. If
	 * parsing throws, mShareSettingList keeps its previous value.
	 */
	private void parseData(String message) {
		if(message != null) {
			try {
				// Only the "data" field of the response is parsed, as an array of
				// ShareSettingModel.
				String object = JSON.parseObject(message).get("data").toString();
				mShareSettingList = JSON.parseArray(object, ShareSettingModel.class);
			} catch (Exception e) {
				
			}
		} else { //没有缓存的设置时使用默认设置
			// The default holds a single entry with thirdpartyId 0. refreshShareSetting's switch
			// falls to default for it, so no icon changes.
			mShareSettingList = new ArrayList<ShareSettingModel>();
			ShareSettingModel shareSetting = new ShareSettingModel();
			shareSetting.thirdpartyId = 0;
			shareSetting.relay = true;
			shareSetting.webAlbum = true;
			shareSetting.webComment = true;
			shareSetting.webTrack = true;
			mShareSettingList.add(shareSetting);
		}
	}
	
	/**
	 * Sets the share flag, swaps the icon and shows or hides the check mark. INVISIBLE keeps the
	 * mark's space in the layout. The three methods below work the same way.
	 */
	final void doShareSina(boolean isShare){
		if(isShare){
			mIsShareSina = true;
			mBindSinaImg.setImageResource(R.drawable.sina_weibo_bind);
			mIsBindSinaImg.setVisibility(View.VISIBLE);
		}else{
			mIsShareSina = false;
			mBindSinaImg.setImageResource(R.drawable.sina_weibo_unbind);
			mIsBindSinaImg.setVisibility(View.INVISIBLE);
		}
	}
	
	final void doShareQQ(boolean isShare){
		if(isShare){
			mIsShareQQ = true;
			mBindTqqImg.setImageResource(R.drawable.tencent_weibo_bind);
			mIsBindTqqImg.setVisibility(View.VISIBLE);
		}else{
			mIsShareQQ = false;
			mBindTqqImg.setImageResource(R.drawable.tencent_weibo_unbind);
			mIsBindTqqImg.setVisibility(View.INVISIBLE);
		}
	}
	
	final void doShareRenn(boolean isShare){
		if(isShare){
			mIsShareRenn = true;
			mBindRennImg.setImageResource(R.drawable.renn_weibo_bind);
			mIsBindRennImg.setVisibility(View.VISIBLE);
		}else{
			mIsShareRenn = false;
			mBindRennImg.setImageResource(R.drawable.renn_weibo_unbind);
			mIsBindRennImg.setVisibility(View.INVISIBLE);
		}
	}
	
	final void doShareQzone(boolean isShare){
		if(isShare){
			mIsShareQZone = true;
			mBindQzoneImg.setImageResource(R.drawable.qzone_bind);
			mIsBindQzoneImg.setVisibility(View.VISIBLE);
		}else{
			mIsShareQZone = false;
			mBindQzoneImg.setImageResource(R.drawable.qzone_unbind);
			mIsBindQzoneImg.setVisibility(View.INVISIBLE);
		}
	}
	
	private void refreshShareSetting() {
		if(mShareSettingList != null && mShareSettingList.size() > 0) {
			// Entries are applied in order, so a later entry for the same platform overrides an
			// earlier one. Platforms with no entry keep their current icon.
			for(ShareSettingModel shareSetting : mShareSettingList) {
				boolean isShare = false;
				if(mCommentType == 1){
					isShare = shareSetting.webComment;
				}else{
					isShare = shareSetting.relay;
				}
					
				// Id 1 is Sina, 2 covers both tQQ and qzone, and 3 is Renn; any other id is
				// ignored.
				switch (shareSetting.thirdpartyId) {
				case 1:
					doShareSina(isShare);
					break;
				case 2:
					// Id 2 is split by thirdpartyName; any name other than "tQQ" or "qzone"
					// changes nothing.
					if(shareSetting.thirdpartyName.equals("tQQ")){
						doShareQQ(isShare);
					}
					if(shareSetting.thirdpartyName.equals("qzone")){
						doShareQzone(isShare);
					}
					break;
				case 3:
					doShareRenn(isShare);
					break;
				default:
					break;
				}
			}
		}
	}
	
	final void loadDefaultShareSetting(){
		/**
		 * 获得缓存的同步设置
		 */
		parseData(SharedPreferencesUtil.getInstance(mActivity).getString("share_setting"));
		refreshShareSetting();
	}
	
	final void initLoginUserBindData(){
		if (!UserInfoMannage.hasLogined())
			return;
			
		LoginInfoModel loginInfo = UserInfoMannage.getInstance().getUser();
		if (loginInfo.bindStatus == null || loginInfo.bindStatus == null)
			return;
		
		// Flags are only ever set to true here, never cleared. Expired bindings are skipped, so
		// they leave their flag untouched.
		for(ThirdPartyUserInfo item : loginInfo.bindStatus) {
			if (item.isExpired()) //如果是过期的，则相当于没绑定
				continue;
		
			if(item.getIdentity().equals("1")){ //新浪	
				mIsBindSina = true ;
			} else if (item.getIdentity().equals("2")) {
				mIsBindQQ = true ;
			} else if (item.getIdentity().equals("3")){
				mIsBindRenn = true ;
			}
			
		} 
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Called on every resume, including the first one, which comes right after initData has
		// already begun a load.
		myListView.onRefresh();
		
		// Paired with showPlayButton in onPause, so the play button is hidden only while this
		// fragment is resumed.
		hidePlayButton();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		showPlayButton();
	}
	
	/**
	 * Display states of the bottom loading footer, applied by showFooterView.
	 */
	enum FooterState {
		MORE, LOADING, NO_CONNECTION, HIDE_ALL, NO_DATA
	}
	final void showFooterView(FooterState state) {
		myListView.setFooterDividersEnabled(false);
		// Every state except HIDE_ALL leaves the footer visible; HIDE_ALL hides the container and
		// both children.
		mFooterViewLoading.setVisibility(View.VISIBLE);
		if(state == FooterState.MORE) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("点击载入更多...");
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
		} else if(state == FooterState.LOADING) {
			// LOADING is the only state that is not clickable, so tapping the footer cannot start
			// another load while one runs.
			mFooterViewLoading.setClickable(false);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.VISIBLE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("努力加载中...");
		} else if(state == FooterState.NO_CONNECTION) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("网络状态不佳,点击重新载入");
		} else if(state == FooterState.NO_DATA) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("获取数据失败");
		} else if(state == FooterState.HIDE_ALL) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.GONE);
			mFooterViewLoading.setVisibility(View.GONE);
		} 
	}
	
	/**
	 * @return boolean 是否还有下一页
	 */
	final boolean moreDataAvailable() {
		// With pageSize 15 and totalCount 40: on page 2, 30 < 40, so more remains; on page 3, 45 ≥
		// 40, so none does. A totalCount of 0 always gives false.
		return pageId * pageSize < totalCount;
	}

	private void getParentInfo() {
		Bundle bundle =getArguments();
		if(bundle != null){
			// Without arguments, trackId stays null, and sendComment then sends nothing because of
			// its isBlank check.
			trackId = bundle.getString("trackId");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//跳转到绑定第三方分享页面返回
		if(requestCode == GO_BIND_WEIBO_REQUESTCODE){
			// Result code 0 counts as bound. lastBindWeibo 12, 13 and 14 map to Sina, QQ and Renn;
			// any other value marks nothing.
			if(resultCode == 0){ //标记对应的第三方平台已绑定，并重新获取同步设置
				if(lastBindWeibo == 12){
					mIsBindSina = true ;
				}else if(lastBindWeibo == 13){
					mIsBindQQ = true ;
				}else if(lastBindWeibo == 14){
					mIsBindRenn = true ;
				}
				// A new settings task starts only when none exists or the last one has FINISHED,
				// so a pending or running task is never doubled.
				if(mLoadShareSetting == null || mLoadShareSetting.getStatus() == AsyncTask.Status.FINISHED) {
					mLoadShareSetting = new LoadShareSettingTask();
					mLoadShareSetting.myexec();
				}
			}
		//从选择关心的人页面返回，将其@到评论输入框中
		}else if(requestCode == GO_SELECT_CAREPERSON_REQUESTCODE){
			// Result 86 carries the chosen "name" extra. setText replaces the whole input with
			// "@name:".
			if(resultCode == 86){
				mEmotionSelector.setText("@" + data.getStringExtra("name") + ":");
			}
		}
	}
	
	/**
	 * 发送评论（转采）task
	 */
	class SendCommentTask extends MyAsyncTask<String, Void, CommentModel>{

		//等待发送时的对话框
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog= new ProgressDialog(mActivity);
			// Any type other than 1 or 2 shows the dialog with no title or message set.
			if (mCommentType == 1){
				progressDialog.setTitle("回复");
				progressDialog.setMessage("正在帮您努力回复中...");
			}else if (mCommentType == 2){
				progressDialog.setTitle("转采");
				progressDialog.setMessage("正在帮您努力转采中...");
			}
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(CommentModel result) {
			onSendResult(result);
		};

		@Override
		protected CommentModel doInBackground(String... params) {
			return sendComment(params);
		}

		/**发送评论
		 * @params <br/>
		 * params[0] 评论内容<br/>
		 * params[1] 评论类型<br/>
		 * params[2] 父评论id<br/>
		 * params[3] 分享列表<br/>
		 * params[4] 精确到秒
		 ***/
		protected CommentModel sendComment(String... params){
			// Returns null when no user is logged in, trackId is blank, the response is blank or
			// parsing fails. onSendResult shows its failure toast in that case.
			CommentModel tmpModel=null;
			LoginInfoModel userInfo = UserInfoMannage.getInstance().getUser();
			if (userInfo != null && !Utilities.isBlank(trackId)){
				String content = params[0];
				String commentType = params[1];
				String parentId = params[2];
				String shareList = params[3];
				String atSecond = params[4];
				
				int commentInt = 1;
				// A null, empty or "null" type means 1, which uses the create endpoint. Any other
				// parsed value, e.g. "2", posts to the relay endpoint.
				if ( !TextUtils.isEmpty(commentType) && !"null".equals(commentType)) {
					commentInt = Integer.parseInt(commentType);
				} 
				
				String domain = ApiUtil.getApiHost();
				String url;
				if (commentInt == 1){
					url = domain + "mobile/comment/create";
				}else{
					url = domain + "mobile/track/relay";
				}

				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				parameters.add(new BasicNameValuePair("uid", userInfo.uid + ""));
				parameters.add(new BasicNameValuePair("token", userInfo.token));
				parameters.add(new BasicNameValuePair("trackId", trackId + ""));
				parameters.add(new BasicNameValuePair("content", content));
				// Optional fields are sent only when they are not blank.
				if(Utilities.isNotBlank(parentId))
					parameters.add(new BasicNameValuePair("parentId", parentId));
				if(Utilities.isNotBlank(atSecond))
					parameters.add(new BasicNameValuePair("second", atSecond));
				if (Utilities.isNotBlank(shareList)){
					parameters.add(new BasicNameValuePair("shareList", shareList));
				}
				
				HttpUtil mHttpUtil = new HttpUtil(mCon);
				String resultJson = mHttpUtil.executePost(url, parameters);
				
				Logger.d("resultJson:",resultJson);
			
				try{
					if (Utilities.isNotBlank(resultJson))
						tmpModel  = JSON.parseObject(resultJson , CommentModel.class);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			return tmpModel ;
		}
		
		protected void onSendResult(CommentModel comment){
			// The result is dropped if the fragment has been detached while the task ran.
			// Otherwise the dialog is closed before any message is shown.
			if (mActivity != null && isAdded()){
				if(progressDialog!=null){
					progressDialog.cancel();
					progressDialog=null;
				}
				
				// null leads to a generic failure toast, ret 0 means success, and any other ret
				// shows the server's msg.
				if (comment==null){
					Toast.makeText(mActivity, "回复失败", Toast.LENGTH_LONG).show();
				} else if (comment.ret == 0){
					// The counters updated are on the player's current sound, if there is one.
					SoundInfo sound = PlayListControl.getPlayListManager().getCurSound();
					if(mCommentType == 1){
						showToast("回复成功");
						if(sound != null){
							++sound.comments_counts;
						}
						// The new comment goes at the top, and the empty prompt is re-evaluated
						// now that the list is non-empty.
						list.add(0,comment);
						listAdapter.notifyDataSetChanged();
						showEmptyView();
					}else if(mCommentType == 2){
						showToast("转采成功");
						if(sound != null){
							++sound.shares_counts;
						}
					}
				
					// For both types, a successful send clears the input and closes the emotion
					// panel and sync bar.
					mEmotionSelector.setText("");
					mEmotionSelector.hideEmotionPanel();
					mSyncBar.setVisibility(View.GONE);
				} else{
					Toast.makeText(mActivity, comment.msg, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	/**
	 * Loads the sync settings from the server and applies them to the sync-bar icons, using the
	 * cached copy if the request fails.
	 */
	class LoadShareSettingTask extends MyAsyncTask<Void, Void, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mIsLoadShareSetting = true;
		}

		@Override
		protected void onPostExecute(String result) {
			onShareSettingLoaded(result);
		}

		@Override
		protected String doInBackground(Void... params) {
			return requestShareSetting(params);
		}

		/**
		 * Returns "0" on success and an error text otherwise. A null response gives the network
		 * message, a missing object or ret gives the parse message, ret 0 parses and caches the
		 * raw JSON, and any other ret returns the server's msg.
		 */
		protected String requestShareSetting(Void... params){
			String url = ApiUtil.getApiHost() + "mobile/sync/get";
			HashMap<String,String> parameters = new HashMap<String, String>();
			String resultJson;
			String message = "0";
			
			HttpUtil mHttpUtil=new HttpUtil(mCon);
			resultJson=mHttpUtil.executeGet(url,parameters);
			
			if(resultJson != null){
				JSONObject jsonObject = null;
				Integer ret = null;
				try {
					jsonObject = JSON.parseObject(resultJson);
					ret = jsonObject == null ? null : jsonObject.getInteger("ret");
				} catch (Exception e) {}
				if(jsonObject == null || ret == null) {
					message = "解析数据异常";
				} else if(ret == 0){
					// Preset to the error text so that an exception while parsing or saving keeps
					// it; only a full success resets it to "0".
					message = "解析数据异常";
					try {
						parseData(resultJson);
						SharedPreferencesUtil.getInstance(mCon).saveString("share_setting", resultJson);
						message = "0";
					} catch (Exception e) {}
				} else {
					message = jsonObject.getString("msg");
				}
			} else {
				message = "网络访问异常";
			}
			
			return message;
		}

		protected void onShareSettingLoaded(String errorMessage) {
			// Cleared before the detached check so that it never stays true after the task ends.
			mIsLoadShareSetting = false;
			if(mActivity == null || !isAdded())
				return;
			// On failure the cache is parsed again; an empty cache yields the default setting. The
			// icons are refreshed in both cases.
			if(!"0".equals(errorMessage)) { //如果请求失败，即使用缓存中保存的
				String cache = SharedPreferencesUtil.getInstance(mActivity).getString("share_setting");
				parseData(cache);
			}
			refreshShareSetting();
		}

	}

}

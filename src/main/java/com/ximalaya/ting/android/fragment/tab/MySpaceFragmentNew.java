/*
 * Drives the personal-space tab: a header with nickname, signature, avatar, background and counts
 * of sounds, albums, followings and followers, unread badges, and a grid of rows that each open
 * another screen. On the first resume of this instance, profile data is shown from a per-uid
 * cached JSON snapshot. A HomePageLoadTask then refreshes it, and onDestroyView writes it back to
 * the cache. Badge counts also arrive pushed from NoReadManage through update(). To change the
 * avatar or background, the user picks a gallery or camera image, crops it into one shared temp
 * file, and AvatarUploadTask posts that file. Fresh profile and bind data is copied into both the
 * in-memory user and the "loginforesult" preferences string.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.homepage.MeDetialActivity;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.recording.RecordingActivity;
import com.ximalaya.ting.android.activity.setting.BindActivity;
import com.ximalaya.ting.android.activity.setting.SettingActivity;
import com.ximalaya.ting.android.activity.share.BaseShareDialog;
import com.ximalaya.ting.android.activity.web.WebActivityNew;
import com.ximalaya.ting.android.dialog.PlayMoreDiaolog;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.fragment.setting.FindFriendSettingFragment;
import com.ximalaya.ting.android.fragment.ting.CollectFragment;
import com.ximalaya.ting.android.fragment.userspace.AlbumListFragment;
import com.ximalaya.ting.android.fragment.userspace.CommentNoticeFragment;
import com.ximalaya.ting.android.fragment.userspace.MyAttentionFragment;
import com.ximalaya.ting.android.fragment.userspace.MyLikedSoundsFragment;
import com.ximalaya.ting.android.fragment.userspace.MyScoreFragment;
import com.ximalaya.ting.android.fragment.userspace.PlayListHostoryFragment;
import com.ximalaya.ting.android.fragment.userspace.PrivateMsgFragment;
import com.ximalaya.ting.android.fragment.userspace.SoundListFragment;
import com.ximalaya.ting.android.fragment.zone.ZoneFragment;
import com.ximalaya.ting.android.fragment.zone.ZoneMessageFragment;
import com.ximalaya.ting.android.kdt.KDTAction;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.NoReadModel;
import com.ximalaya.ting.android.model.personal_info.HomePageModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.modelmanage.NoReadManage;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.util.FreeFlowUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.OneClickHelper;
import com.ximalaya.ting.android.util.SharedPreferencesUserUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.StretchScrollView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the single click listener for every tappable row. It is also a NoReadManage listener
 * from initViewsListener until onDestroyView.
 */
public class MySpaceFragmentNew extends BaseFragment implements View.OnClickListener, NoReadManage.NoReadUpdateListener {
	private LoginInfoModel mLoginInfoModel;

	/**
	 * Maximum stretch height, in dp, given to the StretchScrollView. It is converted to pixels in
	 * initViews.
	 */
	private final static int BackgroundImageTopHideDp = 40;
	/**
	 * UPDATE_HEAD and UPDATE_BG are stored in curUpdate and passed as the first argument of
	 * AvatarUploadTask. They choose both the upload URL and which ImageView shows the result.
	 */
	private static final int UPDATE_HEAD = 1;
	private static final int UPDATE_BG = 2;
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes told apart in onActivityResult, so each must differ from the others and from
	 * EDIT_INFO.
	 */
	private static final int PHOTORESOULT = 2803;
	private static final int EDIT_INFO = 2563;
	private static final int IMAGE_FROM_PHOTOS = 4066;
	private static final int IMAGE_FROM_CAMERA = 161;
	/**
	 * Preference flag saved as true once the free-flow hint has been scheduled, so the hint
	 * appears only while the flag reads false.
	 */
	private static final String FIRST_IN = "first_in";

    /**
     * Key inside the per-uid SharedPreferencesUserUtil store that holds the JSON of the last
     * HomePageModel.
     */
    private static final String MySpaceFragment_HomeModel = "MySpaceFragment_HomeModel";
	
	private TextView nickNameTextView;
	private TextView introTextView;
	private TextView numPublishSoundTextView;
	private TextView numPublishAlbumTextView;
	private TextView numFocusPeopleTextView;
	private TextView numFansTextView;
	private TextView newMessageNumTextView;  //私信数
	private TextView newCommentNumTextView;  //评论数
	private TextView newFriendsNumTextView;  //朋友数
	private ImageView newFansFlag;  //新粉丝标记
	private ImageView collectAlbumsUpdateFlag; //收藏更新标记
	private ImageView bacImg; //背景
	private ImageView headImg; //头像

	private ImageView phoneBindImg;
	private ImageView mailBindImg;
	
	/**
	 * Last profile shown. It stays null until the cache or the network supplies one, which is why
	 * click handlers check it before use.
	 */
	private HomePageModel homeModel;
	
	private View freeFlowBar;
	private View introLayout;
	private View sounds_layout;


	View myspaceView;
	/**
	 * Dismissed in onPause whenever it is non-null.
	 */
	PopupWindow popup;

	private TextView unicomTxt;
	ImageView unicomImg;
	private ImageView unicomFlag;

	private View myOrdersView;
	
	private ImageView shareImg;
	private ImageView settingImg;

	/**
	 * Holds -1 until the user taps the background or the avatar. It then tells the later upload
	 * which image it replaces.
	 */
	private int curUpdate = -1;
    /**
     * Cleared by readCacheFromLocal, so the cached profile is applied only on the first qualifying
     * resume of this fragment instance.
     */
    volatile private boolean firstShow = true;
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs the fragment.
	 */
	Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The layout is inflated without attaching it to the container; the fragment manager adds
		// the returned view.
		fragmentBaseContainerView = inflater.inflate(
				R.layout.new_myspace, null,
				false);

		return fragmentBaseContainerView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initData runs first because initViewsListener binds the background click only when
		// mLoginInfoModel is already set.
		super.onActivityCreated(savedInstanceState);
		initData();
		initViews();
		initViewsListener();
	}
	
	/**
	 * mLoginInfoModel is null when nobody is logged in. Boolean.parseBoolean gives true only for
	 * "true" in any case, so a missing config value hides the orders row.
	 */
	private void initData(){
		mLoginInfoModel = UserInfoMannage.getInstance().getUser();
		KDTAction.isMyOrdersShow=Boolean.parseBoolean(MobclickAgent.getConfigParams(getActivity(), "myorders_show"));
	}

	private RelativeLayout myZoneLayout;
	private RelativeLayout myZoneRegLayout;
	private RelativeLayout addVLayout;

	private void initViews() {
		numPublishSoundTextView = (TextView) findViewById(R.id.num_publish_sound);
		numPublishAlbumTextView = (TextView) findViewById(R.id.num_publish_album);
		numFocusPeopleTextView = (TextView) findViewById(R.id.num_focus_people);
		numFansTextView = (TextView) findViewById(R.id.num_fans);

		noUploadSoundFlagImg = (ImageView) findViewById(R.id.no_upload_sound_flag);
		newMessageNumTextView	 = (TextView) findViewById(R.id.new_message_num);
		newCommentNumTextView = (TextView) findViewById(R.id.new_comment_num);
		newFriendsNumTextView = (TextView) findViewById(R.id.new_friend_num);
		collectAlbumsUpdateFlag = (ImageView) findViewById(R.id.collect_albums_update_flag);
		bacImg = (ImageView) findViewById(R.id.header_view_container_bg);
		headImg = (ImageView) findViewById(R.id.head_portrait);
		nickNameTextView = (TextView) findViewById(R.id.mynickname);
		introTextView = (TextView) findViewById(R.id.personal_intro);
		newFansFlag = (ImageView) findViewById(R.id.new_fans_flag);
		qqBindImg = (ImageView) findViewById(R.id.qq_bind_img);
		sinaBindImg = (ImageView) findViewById(R.id.sina_bind_img);
		phoneBindImg = (ImageView) findViewById(R.id.phone_bind_img);
		mailBindImg = (ImageView) findViewById(R.id.mail_bind_img);
		renrenBindImg = (ImageView) findViewById(R.id.renren_bind_img);
		freeFlowBar = findViewById(R.id.myspace_free_flow);
		myZoneRegLayout = (RelativeLayout) findViewById(R.id.myspace_zone_reg);
		myZoneLayout = (RelativeLayout) findViewById(R.id.myspace_myzone);
		addVLayout = (RelativeLayout) findViewById(R.id.myspace_add_v);
		// The zone-message row is shown only when AppConstants.flagJ is set.
		findViewById(R.id.myspace_zone_message).setVisibility(AppConstants.flagJ ? View.VISIBLE : View.GONE);
		myOrdersView = findViewById(R.id.myspace_my_orders);
		shareImg = (ImageView) findViewById(R.id.myspace_share_img);
		settingImg= (ImageView) findViewById(R.id.myspace_setting);
		introLayout= findViewById(R.id.intro_layout);
		sounds_layout= findViewById(R.id.sounds_layout);
		unicomImg = (ImageView) findViewById(R.id.unicom_img);
		unicomFlag = (ImageView) findViewById(R.id.unicom_flag);
		unicomTxt = (TextView) findViewById(R.id.unicom_txt);
		
		// For example, 40 dp at a density of 2.0 becomes 80 px of allowed stretch.
		int finalHeight=ToolUtil.dp2px(mCon, BackgroundImageTopHideDp);
		myspaceView= findViewById(R.id.all_myspace);
		((StretchScrollView)myspaceView).setMaxScrollHeight(finalHeight);

		if(KDTAction.isMyOrdersShow){
			myOrdersView.setVisibility(View.VISIBLE);
		}else{
			myOrdersView.setVisibility(View.GONE);
		}

		// The feedback row is hidden below API 9.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			findViewById(R.id.feedback).setVisibility(View.GONE);
		}

		// Order status 1 hides the flag image and shows the "畅听服务" label. Any other status shows
		// the flag and the "免流量畅听" label.
		if (FreeFlowUtil.getInstance().getOrderStatus() == 1) {
			unicomFlag.setVisibility(View.GONE);
			unicomTxt.setText("畅听服务");
		} else {
			unicomFlag.setVisibility(View.VISIBLE);
			unicomTxt.setText("免流量畅听");
		}

		boolean isUnicomUser = FreeFlowUtil.getInstance().isChinaUnicomUser();
		// The free-flow bar needs both the remote switch and a Unicom user.
		if(FreeFlowUtil.unicomFreeFlowSwitchOn() && isUnicomUser) {
			freeFlowBar.setVisibility(View.VISIBLE);
		} else {
			freeFlowBar.setVisibility(View.GONE);
		}

		SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(getActivity());
		// firstIn is true while the stored flag reads false.
		boolean firstIn = !sharedPreferencesUtil.getBoolean(FIRST_IN);
		if (firstIn && (isUnicomUser && FreeFlowUtil.unicomFreeFlowSwitchOn())) {
			// The flag is saved before the popup is scheduled, so later entries skip the hint even
			// if this one is cut short.
			sharedPreferencesUtil.saveBoolean(FIRST_IN, true);
			// A 200 dp vertical offset and a 50 dp width are passed to the posted runnable.
			// Posting defers it until after onActivityCreated returns and the views created here
			// are attached.
			final int yPopup = ToolUtil.dp2px(getActivity(), 200);
			int popWidth = ToolUtil.dp2px(getActivity(), 50);
			handler.post(new MySpaceScrollRunnable(this, yPopup, popWidth));

			// Installed only together with the hint, so ordinary sessions keep the scroll view's
			// default touch handling.
			myspaceView.setOnTouchListener(new PopupDismissTouchListener(this));
		}
	}
	
	private void initViewsListener(){
		findViewById(R.id.myspace_sound).setOnClickListener(this);
		findViewById(R.id.myspace_album).setOnClickListener(this);
		findViewById(R.id.myspace_focus).setOnClickListener(this);
		findViewById(R.id.myspace_fans).setOnClickListener(this);
		findViewById(R.id.myspace_message).setOnClickListener(this);
		findViewById(R.id.myspace_comment).setOnClickListener(this);
		findViewById(R.id.myspace_find_friend).setOnClickListener(this);
		findViewById(R.id.myspace_play_record).setOnClickListener(this);
		findViewById(R.id.myspace_my_collect).setOnClickListener(this);
		findViewById(R.id.myspace_praised).setOnClickListener(this);
		findViewById(R.id.myspace_my_points).setOnClickListener(this);
		findViewById(R.id.myspace_add_v).setOnClickListener(this);
		findViewById(R.id.xm_college).setOnClickListener(this);
		findViewById(R.id.myspace_bind).setOnClickListener(this);
		findViewById(R.id.myspace_free_flow).setOnClickListener(this);
		findViewById(R.id.myspace_my_orders).setOnClickListener(this);
		// At creation the background is clickable only for a logged-in user. onResume sets or
		// clears this listener again on every resume.
		if(mLoginInfoModel != null){
			findViewById(R.id.header_view_container_bg).setOnClickListener(this);
		}
		findViewById(R.id.edit_info).setOnClickListener(this);
		findViewById(R.id.head_portrait).setOnClickListener(this);
		findViewById(R.id.record_button).setOnClickListener(this);
		findViewById(R.id.myspace_zone_message).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		shareImg.setOnClickListener(this);
		settingImg.setOnClickListener(this);
		myZoneLayout.setOnClickListener(this);
		myZoneRegLayout.setOnClickListener(this);
		// This registration is undone in onDestroyView so NoReadManage stops calling update() on a
		// dead view.
		NoReadManage.getInstance().setOnNoReadUpdateListenerListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		if(UserInfoMannage.getInstance().getUser() == null){
			shareImg.setVisibility(View.GONE);
			introLayout.setVisibility(View.GONE);
			sounds_layout.setVisibility(View.GONE);
			nickNameTextView.setText("登录");
			nickNameTextView.setOnClickListener(this);
			bacImg.setOnClickListener(null);
			bacImg.setImageResource(R.drawable.user_space_top_bg);
			headImg.setImageResource(R.drawable.myspace_head_img_default);
			bacImg.setTag(null);
			headImg.setTag(null);
		}else{
			shareImg.setVisibility(View.VISIBLE);
			introLayout.setVisibility(View.VISIBLE);
			introLayout.setOnClickListener(this);
			sounds_layout.setVisibility(View.VISIBLE);
			nickNameTextView.setOnClickListener(null);
			bacImg.setOnClickListener(this);
		}
		if(((MainTabActivity2)getActivity()).mTabHost.getCurrentTab() == 4){
			if(UserInfoMannage.getInstance().getUser() == null){
				return;
			}
		
	
			// The cache is shown first so the header has content while the network tasks run. The
			// home-page, bind and no-upload requests then run independently.
			readCacheFromLocal();
			updateHomePageInfo();
			updateBindInfo();
			updateNoUploadSoundFlag();
		}

	}
	
	private void readCacheFromLocal(){
        if(mLoginInfoModel != null && firstShow) {
            firstShow = false;
            // The store is keyed by uid, so after switching accounts one user's cached profile is
            // never shown to another.
            String myspaceJson = SharedPreferencesUserUtil.getInstance(mCon, mLoginInfoModel.uid + "").getString(MySpaceFragment_HomeModel);
            if(Utilities.isNotBlank(myspaceJson)){
                try{
                    // A parse failure is only logged and leaves the header as it was.
                    homeModel = JSON.parseObject(myspaceJson, HomePageModel.class);
                    updateMyspaceView(homeModel);
                }catch(Exception e){
                    Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
                }
            }
        }
	}

    private void updateHomePageInfo(){
        new HomePageLoadTask().myexec();
    }
	
	private void updateBindInfo(){
		// initData is called again because the user object may have changed since creation, for
		// example after binding a phone in BindActivity.
		initData();
		// The phone counts as bound when mPhone is non-null. Mail counts as bound only when an
		// address exists and isVEmail is true. BindStatusTask then handles the third-party
		// accounts.
		if(mLoginInfoModel != null && mLoginInfoModel.mPhone != null){
			phoneBindImg.setImageResource(R.drawable.phone_bind_icon);
		}else{
			phoneBindImg.setImageResource(R.drawable.phone_unbind_icon);
		}
		if(mLoginInfoModel != null && mLoginInfoModel.email != null && mLoginInfoModel.isVEmail){
			mailBindImg.setImageResource(R.drawable.mail_bind_icon);
		}else{
			mailBindImg.setImageResource(R.drawable.mail_unbind_icon);
		}
		
		new BindStatusTask(this).myexec();
	}
	/**
	 * Third-party bind icons. They are assigned in initViews and, unlike the phone and mail icons,
	 * get no image inside updateBindInfo.
	 */
	ImageView sinaBindImg;
	ImageView renrenBindImg;
	ImageView qqBindImg;
	
	private void updateNoUploadSoundFlag(){
		new NoUploadSoundsTask(this).myexec();
	}

	/**
	 * 非登录用户录音不给上传
	 */
	final void removeOtherRecording(List<RecordingModel>list,int index){
		if(index < list.size()){
			for(int i = index;i < list.size();i ++){
				RecordingModel recording = list.get(i);
				if(recording.uid != mLoginInfoModel.uid){
					list.remove(recording);
					removeOtherRecording(list,i);
					break;
				}
			}
		}
	}
	/**
	 * Its visibility is set by the result of NoUploadSoundsTask.
	 */
	ImageView noUploadSoundFlagImg;//声音未上传标记

	private void updateMyspaceView(HomePageModel model){
		
		// The model becomes homeModel, so it is what saveSomething persists and what the share and
		// zone handlers use.
		this.homeModel = model;
		nickNameTextView.setText(homeModel.nickname);
		if(homeModel.isVerified){
			nickNameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.anchor_vip_flag), null);
		}else{
			nickNameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		introTextView.setText(TextUtils.isEmpty(homeModel.personalSignature) ? getString(R.string.no_intro) : homeModel.personalSignature);
		// The zone row needs flagJ and a positive zone id. The registration row needs flagJ and
		// canRegMyZone(). The add-V row shows only for unverified users.
		if( AppConstants.flagJ && homeModel != null && homeModel.getZoneId() > 0) {
			myZoneLayout.setVisibility(View.VISIBLE);
		}else{
			myZoneLayout.setVisibility(View.GONE);
		}
		myZoneRegLayout.setVisibility(AppConstants.flagJ &&canRegMyZone() ? View.VISIBLE : View.GONE);
		addVLayout.setVisibility(homeModel.isVerified() ? View.GONE : View.VISIBLE);
		//背景
		markImageView(bacImg);
		headImg.setTag(R.id.default_in_src, true);
		// The background gets -1 as its fallback, while the avatar falls back to the default head
		// drawable.
		ImageManager2.from(mCon).displayImage(bacImg, homeModel.backgroundLogo, -1, true);
		//头像
		ImageManager2.from(mCon).displayImage(headImg, homeModel.mobileSmallLogo, R.drawable.myspace_head_img_default, true);   
		//主播资料
		numPublishSoundTextView.setText(""+homeModel.tracks);
		numPublishAlbumTextView.setText(""+homeModel.albums);
		numFocusPeopleTextView.setText(""+homeModel.followings);
		numFansTextView.setText(""+homeModel.followers);
		if(homeModel.noReadFollowers > 0) {
			newFansFlag.setVisibility(View.VISIBLE);
		}else {
			newFansFlag.setVisibility(View.GONE);
		}
		if(homeModel.favoriteAlbumIsUpdate) {
			collectAlbumsUpdateFlag.setVisibility(View.VISIBLE);
		}else {
			collectAlbumsUpdateFlag.setVisibility(View.GONE);
		}
		//动态
		if (homeModel.leters > 0) {
			newMessageNumTextView.setVisibility(View.VISIBLE);
			newMessageNumTextView.setText(homeModel.leters > 99 ? "N" : ""+ homeModel.leters);
		} else {
			newMessageNumTextView.setVisibility(View.GONE);
		}
		if (homeModel.messages > 0) {
			newCommentNumTextView.setVisibility(View.VISIBLE);
			newCommentNumTextView.setText(homeModel.messages > 99 ? "N" : ""+ homeModel.messages);
		} else {
			newCommentNumTextView.setVisibility(View.GONE);
		}

		if (homeModel.newThirdRegisters > 0) {
			newFriendsNumTextView.setVisibility(View.VISIBLE);
			newFriendsNumTextView.setText(homeModel.newThirdRegisters > 99 ? "N" : ""+ homeModel.newThirdRegisters);
		} else {
			newFriendsNumTextView.setVisibility(View.GONE);
		}
	
	}

	private boolean canRegMyZone() {
		// The fan threshold is 10000 when logLevel is 1 and 1000 otherwise. Example: with logLevel
		// 0, a verified user with zone id 0 and 1200 followers qualifies; with 800 followers they
		// do not.
		int threshold = AppConstants.logLevel == 1 ? 10000: 1000;// 开通空间所需的粉丝数
		return homeModel != null && homeModel.getZoneId() <= 0
				&& homeModel.isVerified() && homeModel.getFollowers()  >= threshold;
	}

	@Override
	public void update(NoReadModel model) {
		
		if(isAdded() && model != null) {
			if(model.noReadFollowers > 0) {
				newFansFlag.setVisibility(View.VISIBLE);
			}else {
				newFansFlag.setVisibility(View.GONE);
			}
			if(model.favoriteAlbumIsUpdate) {
				collectAlbumsUpdateFlag.setVisibility(View.VISIBLE);
			}else {
				collectAlbumsUpdateFlag.setVisibility(View.GONE);
			}
			//动态
			if (model.leters > 0) {
				newMessageNumTextView.setVisibility(View.VISIBLE);
				newMessageNumTextView.setText(model.leters > 99 ? "N" : ""+ model.leters);
			} else {
				newMessageNumTextView.setVisibility(View.GONE);
			}
			if (model.messages > 0) {
				newCommentNumTextView.setVisibility(View.VISIBLE);
				newCommentNumTextView.setText(model.messages > 99 ? "N" : ""+ model.messages);
			} else {
				newCommentNumTextView.setVisibility(View.GONE);
			}
	
			if (model.newThirdRegisters > 0) {
				newFriendsNumTextView.setVisibility(View.VISIBLE);
				newFriendsNumTextView.setText(model.newThirdRegisters > 99 ? "N" : ""+ model.newThirdRegisters);
			} else {
				newFriendsNumTextView.setVisibility(View.GONE);
			}
		}
	}


	@Override
	public void onDestroyView() {
		// The profile is saved before the listener is removed and before super tears the views
		// down.
		saveSomething();
		NoReadManage.getInstance().removeNoReadUpdateListenerListener(this);
		super.onDestroyView();
	}
	
	/**
	 * Writes nothing when logged out or when no profile was ever loaded. Otherwise it overwrites
	 * the key that readCacheFromLocal reads.
	 */
	private void saveSomething(){
		if(mLoginInfoModel != null){
    		SharedPreferencesUserUtil userUtil = SharedPreferencesUserUtil.getInstance(mCon, mLoginInfoModel.uid + ""); 
    		if(homeModel != null) {
				userUtil.saveString(MySpaceFragment_HomeModel, JSON.toJSONString(homeModel));
    		}
    	}
	}
	@Override
	public void onClick(View v) {
		// OneClickHelper rejects repeated taps in quick succession, and a rejected tap does
		// nothing at all.
		if(!OneClickHelper.getInstance().onClick(v)){
			return;
		}
		final int id = v.getId();
		// When logged out, play history, free flow, settings and feedback open directly. The
		// college row falls through to the switch below, and every other id opens LoginActivity.
		if(UserInfoMannage.getInstance().getUser() == null){
			if(id == R.id.myspace_play_record){
				startFragment(PlayListHostoryFragment.class, null);
			}else if(id == R.id.myspace_free_flow) {
				FreeFlowUtil.getInstance().gotoOrderPage();
			}else if(id == R.id.myspace_setting){
				Intent intent=new Intent(getActivity(), SettingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} else if (id == R.id.feedback) {
				FeedbackAgent agent = new FeedbackAgent(getActivity());
				agent.startFeedbackActivity();
			} else if (id != R.id.xm_college) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
			// 学院页面未登录也可打开
			if (id != R.id.xm_college) {
				return;
			}
		}
		// This is NoReadManage's own model. Zeroing its counters together with homeModel and
		// hiding the badge keeps the badge from reappearing on the next push before the server
		// catches up.
		NoReadModel noReadModel =NoReadManage.getInstance().getNoReadModel();
		switch(id) {
		case R.id.myspace_sound:
			startFragment(SoundListFragment.class, null);
			break;
		case R.id.myspace_album:
			startFragment(AlbumListFragment.class, null);
			break;
		case R.id.myspace_focus: {
			Bundle b = new Bundle();
			b.putInt("flag", 0);
			startFragment(MyAttentionFragment.class, b);
		}
			break;
		case R.id.myspace_fans: {
			newFansFlag.setVisibility(View.GONE);
			if(homeModel != null) {
				homeModel.noReadFollowers = 0;
			}
			if(noReadModel !=null){
				noReadModel.noReadFollowers = 0;
			}
			Bundle b = new Bundle();
			b.putInt("flag", 1);
			startFragment(MyAttentionFragment.class, b);
		}
			break;
		case R.id.myspace_message:
			newMessageNumTextView.setVisibility(View.GONE);
			if(homeModel != null) {
				homeModel.leters = 0;
			}
			if(noReadModel !=null){
				noReadModel.leters = 0;
			}
			startFragment(PrivateMsgFragment.class, null);
			break;
		case R.id.myspace_comment:
			newCommentNumTextView.setVisibility(View.GONE);
			if(homeModel != null) {
				homeModel.messages = 0;
			}
			if(noReadModel !=null){
				noReadModel.messages = 0;
			}
			ToolUtil.onEvent(getActivity(), "Account_MyComment");
			startFragment(CommentNoticeFragment.class, null);
			break;
		case R.id.myspace_zone_message:
			startFragment(ZoneMessageFragment.class, null);
			break;
		case R.id.myspace_find_friend:
			newFriendsNumTextView.setVisibility(View.GONE);
			if(homeModel != null) {
				homeModel.newThirdRegisters = 0;
			}
			if(noReadModel !=null){
				noReadModel.newThirdRegisters = 0;
			}
			startFragment(FindFriendSettingFragment.class, null);
			break;
		case R.id.myspace_play_record:
			startFragment(PlayListHostoryFragment.class, null);
			break;
		case R.id.myspace_my_collect:
			ToolUtil.onEvent(getActivity(), "Account_MyCollect");
			collectAlbumsUpdateFlag.setVisibility(View.GONE);
			if(noReadModel !=null){
				noReadModel.favoriteAlbumIsUpdate = false;
			}
			startFragment(CollectFragment.class, null);
			break;
		case R.id.myspace_praised:
			startFragment(MyLikedSoundsFragment.class, null);
			break;
		case R.id.myspace_myzone:
			if(homeModel.getZoneId() > 0) {
				ToolUtil.onEvent(mCon, "zone_mine");
				Bundle b = new Bundle();
				b.putLong("zoneId", homeModel.getZoneId());
				startFragment(ZoneFragment.class, b);
			}
			break;
		case R.id.myspace_my_points:
			startFragment(MyScoreFragment.class, null);
			break;
		case R.id.myspace_my_orders:
			// intent is declared in this case but, by Java switch scoping, is reused by the later
			// web-page cases.
			Intent intent = new Intent(getActivity(), WebActivityNew.class);
			intent.putExtra("ExtraUrl", "http://wap.koudaitong.com/v2/showcase/usercenter?kdt_id=YOUR_KDT_ID");
			startActivity(intent);
			break;
		case R.id.myspace_add_v:
			intent = new Intent(getActivity(), WebActivityNew.class);
			intent.putExtra("ExtraUrl", AppConstants.addvIntroUrl);
			startActivity(intent);
			break;
		case R.id.myspace_zone_reg:
			intent = new Intent(getActivity(), WebActivityNew.class);
			intent.putExtra("ExtraUrl", AppConstants.zoneCreateUrl);
			startActivity(intent);
			break;
		case R.id.xm_college:
			intent = new Intent(getActivity(), WebActivityNew.class);
			intent.putExtra("ExtraUrl", AppConstants.collegeBlogUrl);
			startActivity(intent);
			break;
		case R.id.myspace_free_flow:
			FreeFlowUtil.getInstance().gotoOrderPage();
			break;
		case R.id.record_button:
			startActivity(new Intent(getActivity().getApplicationContext(), RecordingActivity.class));
			break;
		case R.id.myspace_bind:
			Intent intent_bind = new Intent(getActivity(), BindActivity.class);
			intent_bind.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent_bind.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent_bind);
			break;
		case R.id.feedback: {
			FeedbackAgent agent = new FeedbackAgent(getActivity());
			agent.startFeedbackActivity();
		}
			break;
		case R.id.header_view_container_bg:
			// curUpdate must be set before the picker opens, because the upload started from
			// onActivityResult reads it.
			curUpdate = UPDATE_BG;
			showSelectDialog();
			break;
		case R.id.myspace_setting:
			Intent intent_setting = new Intent(getActivity(), SettingActivity.class);
			intent_setting.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent_setting.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent_setting);
			break;
		case R.id.head_portrait:
			curUpdate = UPDATE_HEAD;
			showSelectDialog();
			break;
		// Both the intro row and the edit button open the detail screen for a result. On RESULT_OK
		// it sends back "nickName" and "intro" extras.
		case R.id.intro_layout:
		case R.id.edit_info:
			Intent it = new Intent(mCon,MeDetialActivity.class);
			it.putExtra("flag", "user");
			startActivityForResult(it,EDIT_INFO);
			break;
		case R.id.myspace_share_img:
			if (homeModel!=null) {
				BaseShareDialog mShareDialog = new BaseShareDialog(mActivity,homeModel);
				mShareDialog.show();
			}else {
				showToast("亲，没有主播信息哦~");
			}
			break;
		}
		
		// Runs after every tap that reaches the switch, asking NoReadManage for a fresh unread
		// count.
		NoReadManage.getInstance().updateNoReadManageManual();
	}

	/**
	 * Created once and reused; later shows only replace its titles and click listener.
	 */
	PlayMoreDiaolog mPlayMoreDiaolog;
	
	private void showSelectDialog() {
		List<String> titles = new ArrayList<String>();
		titles.add("从相册选择");
		titles.add("拍照");
		if (mPlayMoreDiaolog == null)
			mPlayMoreDiaolog = new PlayMoreDiaolog(getActivity(), titles);
		else
			mPlayMoreDiaolog.setmTitles(titles);

		mPlayMoreDiaolog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPlayMoreDiaolog.dismiss();
				// Position 0 is "从相册选择" (the gallery) and position 1 is "拍照" (the camera).
				if(position == 0){
					getFromPhotos();
				}else if(position ==  1){
					getFromCamera();
				}

			}
		});
		mPlayMoreDiaolog.show();
	}
	final void getFromCamera(){
		Intent intent;
		try{
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image straight into the temp file through EXTRA_OUTPUT.
			// Any failure to start, such as having no camera app, is printed and ignored.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempHeadFile()));
			startActivityForResult(intent, IMAGE_FROM_CAMERA);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Uses /ting/images on external storage when it is mounted, else the app cache dir. It always
	 * returns the same "head.jpg", so the camera output, the crop output and the upload all share
	 * one file, and each new pick overwrites the last. Creation errors are only printed, and the
	 * File is still returned.
	 */
	private File getTempHeadFile(){
		File imaageDir = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? new File(Environment.getExternalStorageDirectory(), "/ting/images") : mCon.getCacheDir();
		if (!imaageDir.exists()) {
			imaageDir.mkdirs();
		}else{
			if(imaageDir.isFile()){
				imaageDir.deleteOnExit();
				imaageDir.mkdirs();
			}
		}
		File headImg = new File(imaageDir, "head.jpg");
		if (!headImg.exists()) {
			try {
				headImg.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return headImg;
	}
	final void getFromPhotos(){
		Intent photo = new Intent(Intent.ACTION_PICK, null);
		photo.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		// The picked image comes back as a content Uri in the result data, which onActivityResult
		// passes to the crop step.
		startActivityForResult(photo, IMAGE_FROM_PHOTOS);
	}
	
	/**
	 * Takes params[0] as the Integer upload type and params[1] as the File. It returns 1 for a
	 * blank response, 2 when the JSON could not be parsed, and 3 when it parsed; result and the
	 * logo URLs are filled only in case 3.
	 */
	class AvatarUploadTask extends MyAsyncTask<Object, Void, Integer>{
		
		BaseModel result;
		String largeLogoUrl;
		String smallLogoUrl;
		String middleLogoUrl;
		String backgroundLogoUrl;
		ProgressDialog progressDialog = null;
		int uploadType;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back cancels a running upload and closes the dialog. Returning false still
					// lets the dialog apply its own back handling.
					if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						if(AvatarUploadTask.this.getStatus() == MyAsyncTask.Status.RUNNING) {
							AvatarUploadTask.this.cancel(true);
							progressDialog.dismiss();
						}
					}
					return false;
				}
			});
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.setTitle("上传");
			progressDialog.setMessage("头像上传中");
			progressDialog.show();
		}
		
		@Override
		protected Integer doInBackground(Object... params) {
			return uploadAvatar(params);
		}
		
		
		protected Integer uploadAvatar(Object...urls) {
			this.uploadType = (Integer) urls[0];
			String url;
			if (uploadType == UPDATE_BG){ //更新背景
				url = ApiUrls.UPLOAD_BACKGROUND;
			} else if (uploadType == UPDATE_HEAD) { //更新头像
				url = ApiUrls.UPLOAD_HEAD_PORTRAIT;
			} else {
				// Any type other than background or head leaves an empty URL.
				url = "";
			}
			
			Map<String, String> params = new HashMap<String, String>();
			// Needs a logged-in user, since uid and token come from mLoginInfoModel.
			params.put("uid", mLoginInfoModel.uid + "");
			params.put("token", mLoginInfoModel.token);
			String json = new HttpUtil(mCon).executePost(url, params, "image",(File)urls[1]);
			if (Utilities.isBlank(json)) {
				return 1;
			}
			JSONObject jsonObject = null;
			try {
				jsonObject = JSON.parseObject(json);
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
			}
			if(jsonObject != null) {
				result = new BaseModel();
				result.ret = jsonObject.getInteger("ret");
				// msg is read only when ret is not -1, and the logo URLs only when ret is 0.
				if(result.ret != -1){
					result.msg = jsonObject.getString("msg");
					if(result.ret == 0){
						largeLogoUrl = jsonObject.getString("mobileLargeLogo");
						smallLogoUrl = jsonObject.getString("mobileSmallLogo");
						middleLogoUrl = jsonObject.getString("mobileMiddleLogo");
						backgroundLogoUrl = jsonObject.getString("backgroundLogo");
					}
				}
				return 3;
			}
			return 2;
		}
		
		
		@Override
		protected void onPostExecute(Integer status) {
			// Skipped once the fragment is detached, so no dialog or toast targets a dead view.
			if (isAdded() && mCon != null) {
				
				if (progressDialog != null) {
					progressDialog.cancel();
					progressDialog = null;
				}
				
				// Status 3 with ret 0 shows the new image. Status 3 with any other ret toasts the
				// server message. Statuses 1 and 2 toast "修改头像失败", even for a background upload.
				if(status == 3) {
				
					if(result != null && result.ret == 0) {
						if (uploadType == UPDATE_BG){//更新背景
							ImageManager2.from(mCon).displayImage(bacImg, backgroundLogoUrl, -1, true);
						}else if (uploadType == UPDATE_HEAD){
							// The avatar uses the small logo URL, with -1 as its fallback.
							ImageManager2.from(mCon).displayImage(headImg, smallLogoUrl, -1, true);
						}
					}else if(result != null){
						Toast.makeText(mCon, result.msg, Toast.LENGTH_LONG).show();
					}

				}else {
					Toast.makeText(mCon, "修改头像失败", Toast.LENGTH_LONG).show();
				}
				
			}
		}
	}
	
	
	/**
	 * Asks a crop activity for a 1:1 square scaled to 640x640 and saved as JPEG into the shared
	 * temp file. return-data is false, so no bitmap travels back in the intent. Its result arrives
	 * under PHOTORESOULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempHeadFile()));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);  //关闭人脸检测
		startActivityForResult(intent, PHOTORESOULT);
	}

	
	/**
	 * The steps chain as follows: a camera result crops the temp file, a gallery result crops the
	 * picked Uri, and a crop result uploads the temp file with curUpdate. Results other than
	 * RESULT_OK end the chain silently.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 拍照得到图片
		if (requestCode == IMAGE_FROM_CAMERA) {
			if (resultCode == Activity.RESULT_OK) {
				startPhotoZoom(Uri.fromFile(getTempHeadFile()));
			}

		} else if (requestCode == IMAGE_FROM_PHOTOS) {//取图片
			if (resultCode == Activity.RESULT_OK) {
				startPhotoZoom(data.getData());
			}
		} else if (requestCode == PHOTORESOULT) { //更改头像跳转
			if (resultCode == Activity.RESULT_OK) {
				new AvatarUploadTask().myexec(curUpdate, getTempHeadFile());
			}
		} else if(requestCode == EDIT_INFO) {
			if(resultCode == Activity.RESULT_OK) {
				String nickName = data.getStringExtra("nickName");
				String intro = data.getStringExtra("intro");
				nickNameTextView.setText(nickName);
				introTextView.setText(intro);
			}
		}
	}

	@Override
	public void onPause() {
		// The popup is dismissed so it does not stay tied to a window that is no longer in front.
		if(popup != null){
			popup.dismiss();
		}		
		super.onPause();
	}

	/**
	 * Fetches the home page and then the unread counts, one after the other, on the background
	 * thread. favoriteAlbumIsUpdate is copied from the unread response only when its ret is 0.
	 */
	class HomePageLoadTask extends MyAsyncTask<String, Object, HomePageModel>{

		HomePageModel homePage;
		
		HomePageLoadTask(){}

		
		@Override
		protected HomePageModel doInBackground(String... params) {
			return loadHomePage(params);
		}
	
		protected HomePageModel loadHomePage(String...params){
			Map<String,String> urlParams = new HashMap<String,String>();
			String url = ApiUrls.HOME_PAGE;
			String json = new HttpUtil(mCon).executeGet(url,urlParams);
			// The unread request runs before the blank check, so it is made even when the home
			// page returns nothing.
			String jsonNoRead = new HttpUtil(mCon).executeGet(ApiUrls.NO_READ_COUNT,null);
			// A blank home page returns null. A parse error is logged and returns whatever
			// homePage holds, which may be null.
			if(Utilities.isBlank(json)){
				return null;
			}
			try {
				NoReadModel model =  JSON.parseObject(jsonNoRead,NoReadModel.class);
				homePage = JSON.parseObject(json,HomePageModel.class);
				if(model != null && model.ret == 0) {
					homePage.favoriteAlbumIsUpdate = model.favoriteAlbumIsUpdate;
				}
			} catch (Exception e) {
				Logger.e("解析json异常","解析json异常："+e.getMessage()+ Logger.getLineInfo());
			}
			return homePage;
		}
	
	
		@Override
		protected void onPostExecute(HomePageModel result) {
			if (isAdded() && mCon != null && result != null) {
				// Only a ret of 0 updates the header and pushes the new names and logos into the
				// stored login info.
				if(homePage.ret == 0) {
					updateMyspaceView(homePage);
					refreshLoginInfo(homePage);
				} else {
					if(mCon != null && homeModel != null && Utilities.isNotBlank(homeModel.msg)) {
						Toast.makeText(mCon, homeModel.msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
	
	/**
	 * Applies the fresh profile to two copies: the live user object and the "loginforesult" JSON
	 * in preferences, which is rewritten only when it parses with ret 0.
	 */
	private void refreshLoginInfo(HomePageModel homePageModel) { 
		UserInfoMannage user = UserInfoMannage.getInstance();
		if(user != null && user.getUser() != null) {
			setPersonalInfo(user.getUser(), homePageModel);
		}
		SharedPreferencesUtil util = SharedPreferencesUtil.getInstance(getActivity());
		String json = util.getString("loginforesult");
		if(json != null && "".equals(json) == false) {
			LoginInfoModel loginInfo = parseLoginfo(json);
			if(loginInfo != null) {
				setPersonalInfo(loginInfo, homePageModel);
				util.saveString("loginforesult", JSON.toJSONString(loginInfo));
			}
		}
	}	
	
	private void setPersonalInfo(LoginInfoModel loginInfo, HomePageModel homePageModel){
		// Empty values never overwrite: only a non-empty nickname or logo replaces the stored one.
		if(!TextUtils.isEmpty(homePageModel.nickname)){
			loginInfo.nickname = homePageModel.nickname;
		}
		if(!TextUtils.isEmpty(homePageModel.mobileLargeLogo)){
			loginInfo.mobileLargeLogo = homePageModel.mobileLargeLogo;
		}
		if(!TextUtils.isEmpty(homePageModel.mobileMiddleLogo)){
			loginInfo.mobileMiddleLogo = homePageModel.mobileMiddleLogo;
		}
		if(!TextUtils.isEmpty(homePageModel.mobileSmallLogo)){
			loginInfo.mobileSmallLogo = homePageModel.mobileSmallLogo;
		}
	}
	
	/**
	 * Follows the same two-copy pattern as refreshLoginInfo, but for third-party bind statuses.
	 */
	void updateThirdPartyList(List<ThirdPartyUserInfo> bindStatusList) { 
		UserInfoMannage user = UserInfoMannage.getInstance();
		if(user != null && user.getUser() != null) {
			setBindStatus(user.getUser(), bindStatusList);
		}
		SharedPreferencesUtil util = SharedPreferencesUtil.getInstance(getActivity());
		String json = util.getString("loginforesult");
		if(json != null && "".equals(json) == false) {
			LoginInfoModel loginInfo = parseLoginfo(json);
			if(loginInfo != null) {
				setBindStatus(loginInfo, bindStatusList);
				util.saveString("loginforesult", JSON.toJSONString(loginInfo));
			}
		}
	}

	/**
	 * Matches entries by thirdpartyId in a nested loop. Nickname and third-party uid are copied
	 * only when non-empty, while isExpired is always copied. Entries with no match are ignored,
	 * and nothing is added to the stored list.
	 */
	private void setBindStatus(LoginInfoModel loginInfo, List<ThirdPartyUserInfo> bindStatusList){
		if(loginInfo != null) {
			for (ThirdPartyUserInfo bindStatusModel : bindStatusList) {
				if (loginInfo == null || loginInfo.bindStatus == null) {
					return;
				}
				for (ThirdPartyUserInfo bindStatus : loginInfo.bindStatus) {
					if (bindStatusModel.thirdpartyId == bindStatus.thirdpartyId) {
						if (!TextUtils.isEmpty(bindStatusModel.nickname)) {
							bindStatus.nickname = bindStatusModel.nickname;
						}
						if (!TextUtils.isEmpty(bindStatusModel.thirdpartyUid)) {
							bindStatus.thirdpartyUid = bindStatusModel.thirdpartyUid;
						}
						bindStatus.isExpired = bindStatusModel.isExpired;
					}
				}
			}
		}
	}

	/**
	 * Returns a model only when the top-level "ret" reads "0". For example, ret 0 parses the full
	 * object, while ret 1 returns null. A missing ret or malformed JSON throws inside the try and
	 * also yields null.
	 */
	private LoginInfoModel parseLoginfo(String loginInfoStr){
		LoginInfoModel tmpLoginInfo;
		try{
			JSONObject  loginResultObject = JSON.parseObject(loginInfoStr);
			if("0".equals(loginResultObject.get("ret").toString())){
				tmpLoginInfo = JSON.parseObject(loginInfoStr,LoginInfoModel.class);
			} else {
				return null;
			}
		} catch(Exception e) {
			Logger.log("解析json异常：" + Logger.getLineInfo());
			tmpLoginInfo = null;
		}
		return tmpLoginInfo;
	}
}

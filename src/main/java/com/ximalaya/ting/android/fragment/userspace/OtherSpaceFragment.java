/*
 * Shows another user's public space: a bounce list whose header holds the profile, counters,
 * follow, share, private-message and zone controls and up to two album slots, and whose rows are
 * that user's published sounds. onActivityCreated registers play-service listeners, reads the
 * logged-in user and the target uid, wires the views, then starts three independent async tasks
 * for sounds, profile and albums. Each task does its network and JSON work in doInBackground and
 * updates the header or adapter on the main thread once canGoon() allows it. Album and sound
 * results are posted after any positive time getAnimationLeftTime() reports. Tapping the header
 * background plays a 500 ms header animation, and onDestroyView removes the listeners and releases
 * the adapter.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.activity.homepage.TalkViewAct;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.share.BaseShareDialog;
import com.ximalaya.ting.android.adapter.OtherSpaceAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.fragment.zone.ZoneFragment;
import com.ximalaya.ting.android.model.album.AlbumCollection;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.personal_info.HomePageModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.sound.RecordingModelList;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.OneClickHelper;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.bounceview.BounceListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 主播空间首页
 */
public class OtherSpaceFragment extends BaseActivityLikeFragment implements View.OnClickListener, LocalMediaService.OnPlayServiceUpdateListener {
    private static final String TAG = "OtherSpaceFragment";

    /**
     * Argument key read in onCreate into mFrom, which getPlaySource maps to a play-source code.
     */
    public static final String FROM = "from";
    /**
     * Any mFrom value other than these three, including 0 when the key or the whole bundle is
     * absent, falls to the default branch of getPlaySource.
     */
    public static final int FROM_HOT_ANCHOR = 0x01;//由推荐热门主播进入
    public static final int FROM_SEARCH = 0x02;//由搜索进入
    public static final int FROM_FOCUS = 0x03;//由关注进入

    public int mFrom;

    private LoginInfoModel mInfoModel;//登陆信息模型
    /**
     * Built once and reused across follow taps: title and message are set only on creation, while
     * both buttons are replaced on every show.
     */
    private AlertDialog.Builder builder = null;
    /**
     * Second list footer; showFooterView is the only place that changes its text, spinner,
     * clickability and visibility.
     */
    private View mFooterViewLoading;

    /**
     * Inflated with no parent in findViews; every profile, counter and album-slot view is looked
     * up from it by id.
     */
    private View headerView;

    BounceListView mListview;
    ProgressBar progressBar;

    private TextView soundsCountTxt;
    private View include_Album;

    /**
     * States of the loading footer; each one selects a branch of showFooterView.
     */
    public enum FooterView {
        MORE, LOADING, NO_CONNECTION, HIDE_ALL, NO_DATA, REQUEST_FAILED
    }

    //header 头部
    private ImageView arrowImg;//简介展开收起箭头
    /**
     * Null until HomePageTask succeeds, so the share, private-message and
     * follower/following/praised handlers check it first.
     */
    HomePageModel mHomeModel;
    private ImageView headImg;
    private ImageView bacImg;
    private TextView nicknameTxt;
    TextView introTxt;
    private ImageView zoneBtnIv;

    private ImageView privateMsgImg;
    private ImageView shareImg;

    //adapter部分
    OtherSpaceAdapter otherSpaceAdapter;
    /**
     * Paging state for the sounds request: pageId and pageSize build the URL, and the background
     * task writes maxPageId, totalCount, ret and msg into it inside synchronized blocks.
     */
    RecordingModelList rmList = new RecordingModelList();
    /**
     * Set true on the worker thread when the sounds request starts and cleared first thing in
     * onSoundsLoaded, even when canGoon() is false.
     */
    boolean isLoadingNetSound = false;


    /**
     * Converted to pixels with ToolUtil.dp2px at the start of each header animation; avatar,
     * nickname and intro all travel this distance.
     */
    private final int NickNameViewMoveDistance = 85;//dp
    //动画部分
    TextView introAnimTxt;//用于展示动画里面的简介
    /**
     * Chooses the direction startHeaderAnimation plays: true runs the set that fades the avatar
     * out and brings the animated intro in, false runs the reverse.
     */
    boolean isHeadImgShowing = true;
    /**
     * Cleared when an animation starts; onClick starts a new header animation only while it is
     * true, so taps during a running animation are ignored.
     */
    boolean isAniamtionFinished = true;

    /**
     * Target user's id from the "toUid" argument, 0 when absent; all three requests are keyed on
     * it.
     */
    long toUid;

    /**
     * Page index for the album request, which always asks for a page size of 2 to fill the two
     * header slots.
     */
    private int pageId_album = 1;//专辑列表的页id,默认显示2条

    //播放器状态监听器
    private TingMediaPlayer.OnPlayerStatusUpdateListener mOnPlayerStatusUpdateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mFrom stays 0, which getPlaySource treats as its default case.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFrom = bundle.getInt(FROM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent and kept in the base-class field fragmentBaseContainerView,
        // which is also the view returned.
        fragmentBaseContainerView = inflater.inflate(R.layout.act_new_other_space, null);
        return fragmentBaseContainerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData sets toUid before requestNetData uses it, findViews creates the
        // views initViews attaches, and the tasks run last because they touch the list, footer and
        // progress bar.
        registerListener();
        initData();
        findViews();
        initViews();
        requestNetData();
    }

    private void registerListener() {
        // Registers this fragment for playback updates plus a PlayerStatusListener kept in a
        // field, so unRegisterListener can remove that same instance.
        LocalMediaService localMediaService = LocalMediaService.getInstance();
        if (localMediaService != null) {
            localMediaService.setOnPlayServiceUpdateListener(this);
            mOnPlayerStatusUpdateListener = new PlayerStatusListener(this);
            localMediaService.setOnPlayerStatusUpdateListener(mOnPlayerStatusUpdateListener);
        }
    }

    private void initData() {
        // Null when nobody is logged in; requests then go out with uid 0 and no token, and
        // requestNetData retries the lookup.
        mInfoModel = UserInfoMannage.getInstance().getUser();
        toUid = getArguments().getLong("toUid",0);
    }

    private void findViews() {
        // Header views are searched in headerView rather than the fragment root, because the
        // header is not part of the list until initViews adds it.
        mListview = (BounceListView) findViewById(R.id.lv_otherSpace);
        headerView = LayoutInflater.from(mCon).inflate(R.layout.other_space_header, null);
        mFooterViewLoading = (RelativeLayout) LayoutInflater.from(mCon).inflate(R.layout.view_list_view_loading, null);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        soundsCountTxt = (TextView) headerView.findViewById(R.id.txt_soundsCount);
        include_Album = headerView.findViewById(R.id.include_Album);

        arrowImg = (ImageView) headerView.findViewById(R.id.goto_intro);
        nicknameTxt = (TextView) headerView.findViewById(R.id.mynickname);
        introTxt = (TextView) headerView.findViewById(R.id.personal_intro);
        zoneBtnIv = (ImageView) headerView.findViewById(R.id.zone_btn);
        privateMsgImg = (ImageView) headerView.findViewById(R.id.otherspace_private_msg_img);
        shareImg = (ImageView) headerView.findViewById(R.id.otherspace_share_img);

        // All of these route to onClick, which dispatches on the view id.
        headerView.findViewById(R.id.focused_people).setOnClickListener(this);
        headerView.findViewById(R.id.fans).setOnClickListener(this);
        headerView.findViewById(R.id.praised).setOnClickListener(this);
        headerView.findViewById(R.id.focus_btn).setOnClickListener(this);
        headerView.findViewById(R.id.header_view_container_bg).setOnClickListener(this);
        shareImg.setOnClickListener(this);
        privateMsgImg.setOnClickListener(this);
        zoneBtnIv.setOnClickListener(this);
    }

    private void initViews() {
        // The header and footers are added before setAdapter, the order older ListView versions
        // require.
        mListview.addHeaderView(headerView);
        // Blank spacer of list_padding_buttom height, added as a non-selectable footer so the
        // bottom of the list keeps that padding.
        View footer = new View(getActivity());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.list_padding_buttom));
        footer.setLayoutParams(layoutParams);
        mListview.addFooterView(footer, null, false);
        // Added after the spacer, so the loading footer sits below it.
        mListview.addFooterView(mFooterViewLoading);
        // The footer stays hidden until a task requests the LOADING state.
        showFooterView(FooterView.HIDE_ALL);
        // An existing adapter is reused; after onDestroyView has nulled it, a fresh one with an
        // empty list is built.
        if (otherSpaceAdapter == null) {
            otherSpaceAdapter = new OtherSpaceAdapter(this, new ArrayList<RecordingModel>());
        }
        mListview.setAdapter(otherSpaceAdapter);
        // Each listener gets this fragment so it can reach the adapter and the helper methods.
        mListview.setOnScrollListener(new OtherSpaceScrollListener(this));
        mListview.setOnItemClickListener(new OtherSpaceItemClickListener(this));
        mListview.setOnItemLongClickListener(new OtherSpaceItemLongClickListener(this));
    }

    /**
     * Maps the entry route held in mFrom to the code returned; for example FROM_SEARCH (2) gives
     * 11, and an unknown or missing route gives 4.
     */
    final int getPlaySource() {
        switch (mFrom) {
            case FROM_HOT_ANCHOR:
                return 21;
            case FROM_SEARCH:
                return 11;
            case FROM_FOCUS:
                return 12;
            default:
                return 4;
        }
    }

    /**
     * Public entry point; it refreshes mInfoModel if it is still null and then starts the sounds,
     * profile and album tasks, whose completion order this code does not fix.
     */
    public void requestNetData() {

        if (mInfoModel == null) {
            mInfoModel = UserInfoMannage.getInstance().getUser();
        }

        //获取声音列表
        RecordingListTask mRecordingListTask = new RecordingListTask();
        mRecordingListTask.myexec();

        //获取主播个人主页
        HomePageTask task = new HomePageTask();
        task.myexec();

        //获取专辑
        AlbumCollectionTask task2 = new AlbumCollectionTask();
        task2.myexec();
    }

    /**
     * 加载专辑数据对应的AsyncTask
     * 结果：1 网络错误，2 解析失败，3 成功
     */
    class AlbumCollectionTask extends MyAsyncTask<String, Void, Integer> {
        final OtherSpaceFragment fragment = OtherSpaceFragment.this;
        AlbumCollection albumCollection;//专辑对象集合

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Switches the footer to LOADING; this task never clears it, and RecordingListTask
            // sets HIDE_ALL when its result arrives.
            showFooterView(FooterView.LOADING);
        }

        protected Integer requestAlbums(String... params) {
            // Passes uid 0 and a null token when not logged in, and asks for page pageId_album
            // with size 2.
            String result = CommonRequest.doGetMyOrOtherAlbums(mCon, (mInfoModel == null) ? 0
                            : mInfoModel.uid, (mInfoModel == null) ? null : mInfoModel.token, toUid,
                    pageId_album, 2);
            // A blank response gives 1; a parse exception is logged and leaves albumCollection
            // null, which gives 2; any parsed object gives 3.
            if (Utilities.isNotBlank(result)) {
                try {
                    albumCollection = JSON.parseObject(result, AlbumCollection.class);
                } catch (Exception e) {
                    Logger.e(e);
                }
                return albumCollection == null ? 2 : 3;
            } else {
                // 网络有问题
                return 1;
            }
        }

        protected void onAlbumsLoaded(Integer result) {
            // Stops here when canGoon() reports false, before any view is touched.
            if (!canGoon()) return;

            // Only code 3 is handled; network (1) and parse (2) failures are silent and the album
            // block keeps its current visibility.
            switch (result) {
                case 3: {
                    // A parsed reply with a non-zero ret is dropped without a message.
                    if (albumCollection.ret == 0) {
                        /* 数据解析成功并且ret==0 */
                        long leftTime = getAnimationLeftTime();
                        // Runs after any time the header animation still has left; a negative
                        // value is clamped, so -30 gives an immediate post and 200 delays the
                        // slots by 200 ms.
                        mListview.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initAlbumTowItem(albumCollection.list, albumCollection.totalCount);
                            }
                        }, leftTime > 0 ? leftTime : 0);
                    }
                }
                break;
            }
        }

        @Override
        protected Integer doInBackground(String... params) {
            return requestAlbums(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onAlbumsLoaded(result);
        }
    }

    /**
     * 获取主页对应的AsyncTask
     * 结果：1 网络错误，2 解析失败，3 成功
     */
    class HomePageTask extends MyAsyncTask<String, Void, Integer> {
        HomePageModel homePage;

        @Override
        protected void onPreExecute() {
            // The progress bar is hidden again only in onHomePageLoaded, and only when canGoon()
            // passes.
            progressBar.setVisibility(View.VISIBLE);
        }

        protected Integer requestHomePage(String... params) {
            // uid and token are sent only for a logged-in user; toUid is always sent.
            HashMap<String, String> map = new HashMap<String, String>();
            if (mInfoModel != null) {
                map.put("uid", mInfoModel.uid + "");
                map.put("token", mInfoModel.token);
            }
            map.put("toUid", toUid + "");
            String json = new HttpUtil(mCon).executeGet(ApiUrls.homePageUrl, map);
            // A blank body means the network failed and gives result 1.
            if (Utilities.isBlank(json)) {
                // 网络有问题
                return 1;
            }

            try {
                // Any exception here, including one from the follow-status lookup, is logged and
                // leaves homePage as parsed so far, so a failed lookup does not fail the page; 2
                // is returned only when homePage is null.
                homePage = JSON.parseObject(json, HomePageModel.class);

                //获取关注状态
                if ( mInfoModel != null ) {
                    // Follow state is fetched only for a logged-in user, in a second request keyed
                    // on the profile's uid.
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("uids",homePage.uid+"");
                    String json1 = new HttpUtil(mCon).executeGet(ApiUrls.followStatusUrl, map1);
                    if ( Utilities.isNotBlank(json1) ) {
                        JSONObject json1Obj = JSON.parseObject(json1);
                        if ( json1Obj != null && json1Obj.getIntValue("ret") == 0 ) {
                            JSONArray jsonArr = json1Obj.getJSONArray("data");
                            if ( jsonArr != null && jsonArr.size() > 0 ) {
                                JSONObject dataObj = jsonArr.getJSONObject(0);
                                // The first data entry is applied only when its uid matches the
                                // profile; otherwise isFollowed keeps the value parsed from the
                                // profile reply.
                                if ( homePage.uid == dataObj.getLongValue("uid") ) {
                                    homePage.isFollowed = dataObj.getBooleanValue("isFollow");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
            }

            return homePage == null ? 2 : 3;
        }

        protected void onHomePageLoaded(Integer result) {
            if (!canGoon()) return;

            // The progress bar is hidden for every result code, but only code 3 fills the header;
            // codes 1 and 2 leave it empty with no message.
            progressBar.setVisibility(View.GONE);
            switch (result) {
                case 3: {
                    if (homePage == null) return;
                    if (homePage.ret == 0) {
                        /* 数据解析成功并且ret==0 */
                        initHomePage(homePage);
                    } else {
                        // A non-zero ret shows the server's msg as a toast.
                        Toast.makeText(mCon, homePage.msg, Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            }
        }

        @Override
        protected Integer doInBackground(String... params) {
            return requestHomePage(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onHomePageLoaded(result);
        }
    }

    private void initHomePage(HomePageModel mHomeModel) {
        // The parameter shadows the field; it is stored first so the click handlers see the loaded
        // profile.
        this.mHomeModel = mHomeModel;
        bacImg = (ImageView) headerView.findViewById(R.id.header_view_container_bg);
        markImageView(bacImg);
        // -1 is passed as the default image for the background, unlike the avatar, which falls
        // back to default_anchor_avatar.
        ImageManager2.from(mCon).displayImage(bacImg, this.mHomeModel.backgroundLogo,-1);

        headImg = (ImageView) headerView.findViewById(R.id.head_portrait);
        headImg.setTag(R.id.default_in_src, true);
        ImageManager2.from(mCon).displayImage(headImg,this.mHomeModel.mobileSmallLogo,R.drawable.default_anchor_avatar);
        // The avatar becomes clickable only once a profile has loaded.
        headImg.setOnClickListener(new BigLogoClickListener(this));

        nicknameTxt.setText(mHomeModel.nickname);
        // Verified users get the station flag on the right of the nickname; otherwise all compound
        // drawables are cleared.
        if (mHomeModel.isVerified) {
            nicknameTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.bg_station_flag), null);
        } else {
            nicknameTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // An empty signature shows the no_intro string; initAnimationTextView applies the same
        // rule to the animated copy.
        introTxt.setText(TextUtils.isEmpty(this.mHomeModel.personalSignature) ? getString(R.string.no_intro) : this.mHomeModel.personalSignature);

        // The zone button is visible only when zones are enabled app-wide and the profile has a
        // positive zone id.
        if(AppConstants.zoneEnabled && mHomeModel != null && mHomeModel.getZoneId() > 0) {
            zoneBtnIv.setVisibility(View.VISIBLE);
        } else {
            zoneBtnIv.setVisibility(View.GONE);
        }

        // Fills the animated intro and shifts it to line up with introTxt, using positions from
        // the last layout pass.
        initAnimationTextView();
        ((TextView) headerView.findViewById(R.id.num_focused_people)).setText(StringUtil.getFriendlyNumStr(mHomeModel.followings));
        ((TextView) headerView.findViewById(R.id.num_fans)).setText(StringUtil.getFriendlyNumStr(mHomeModel.followers));
        ((TextView) headerView.findViewById(R.id.num_praised)).setText(StringUtil.getFriendlyNumStr(mHomeModel.favorites));

        // The Boolean tag records the current follow state; setFocusState reads it and ignores
        // taps until this method has set it.
        ImageView focusBtn = (ImageView)headerView.findViewById(R.id.focus_btn);
        if ( mHomeModel.isFollowed ) {
            focusBtn.setImageResource(R.drawable.bg_cancel_focus_btn_selector);
            focusBtn.setTag(true);
        } else {
            focusBtn.setImageResource(R.drawable.bg_focus_btn_selector);
            focusBtn.setTag(false);
        }
    }

    //采用异步加载数据，管理listview的footer_view
    public void showFooterView(FooterView status) {
        // Returns before findViews runs, because both views are still null then.
        if (mListview == null || mFooterViewLoading == null) return;

        // The footer is made visible first for every state; only HIDE_ALL hides it again at the
        // end.
        mListview.setFooterDividersEnabled(false);
        mFooterViewLoading.setVisibility(View.VISIBLE);
        // MORE shows a clickable text prompt with no spinner.
        if (status == FooterView.MORE) {

            mFooterViewLoading.setClickable(true);

            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            ((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("点击载入更多...");
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);

        } else if (status == FooterView.LOADING) {

            mFooterViewLoading.setClickable(false);

            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.VISIBLE);
            ((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("努力加载中...");

        } else if (status == FooterView.NO_CONNECTION) {

            mFooterViewLoading.setClickable(true);

            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
            ((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("网络状态不佳,点击重新载入");

        } else if (status == FooterView.REQUEST_FAILED) {

            mFooterViewLoading.setClickable(true);

            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
            ((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("获取数据失败");

        } else if (status == FooterView.HIDE_ALL) {

            mFooterViewLoading.setClickable(true);

            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.GONE);
            mFooterViewLoading.findViewById(R.id.img_defaultImg).setVisibility(View.GONE);
            mFooterViewLoading.setVisibility(View.GONE);

        } else if (status == FooterView.NO_DATA) {

            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.GONE);

        }

    }

    /**
     * 设置声音总数
     */
    public void setSoundCount() {
        // Writes the total into the header label, for example totalCount 1234 formatted by
        // getFriendlyNumStr inside a small tag.
        if (rmList != null && soundsCountTxt != null) {
            //请求成功，设置顶部模块的数据
            soundsCountTxt.setText(Html.fromHtml("发布的声音    <small>(" + StringUtil.getFriendlyNumStr(rmList.totalCount) + ")</small>"));
        }
        // A total of 0 switches the footer to NO_DATA; this runs from the posted runnable after
        // new recordings are appended.
        if (rmList == null || rmList.totalCount == 0) {
            showFooterView(FooterView.NO_DATA);
        }
    }

    @Override
    public void onSoundChanged(int playPosition) {
        if (otherSpaceAdapter != null) {
            // Redraws every row whenever the playing sound changes.
            otherSpaceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSoundInfoChanged(int lastModelId, SoundInfo curSoundInfo) {
        // lastModelId is an index into the adapter's data; the like state is copied only when it
        // is in range and that row has the same trackId, for example index 3 in a 5-item list
        // whose trackId matches.
        if (lastModelId >= 0 && curSoundInfo != null && lastModelId < otherSpaceAdapter.getData().size() &&
                ((RecordingModel) otherSpaceAdapter.getData().get(lastModelId)).trackId == curSoundInfo.trackId) {
            if (otherSpaceAdapter != null) {
                RecordingModel curModel = (RecordingModel) otherSpaceAdapter.getData().get(lastModelId);
                curModel.isLike = curSoundInfo.is_favorited;
                curModel.likes = curSoundInfo.favorites_counts;
                otherSpaceAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPlayCanceled() {

    }

    /**
     * 从网络获取主播发布的声音
     * 结果：1 网络或解析错误，2 请求返回错误，3 成功
     */
    class RecordingListTask extends MyAsyncTask<String, Void, Integer> {
        final OtherSpaceFragment fragment = OtherSpaceFragment.this;
        List<RecordingModel> recordings = null;

        @Override
        protected Integer doInBackground(String... params) {
            return requestSounds(params);
        }

        protected Integer requestSounds(String... params) {
            // Set on the worker thread; onSoundsLoaded clears it on the main thread.
            isLoadingNetSound = true;
            // Path segments are toUid, page id and page size, for example toUid 1001, page 1, size
            // 20 gives userSoundsUrl/1001/1/20.
            String url = ApiUrls.userSoundsUrl + "/" + toUid + "/" + rmList.pageId + "/" + rmList.pageSize;
            String json = new HttpUtil(mCon).executeGet(url);

            // Result codes differ from the other tasks: an empty body or any exception gives 1, a
            // non-zero ret gives 2, success gives 3.
            if (Utilities.isEmpty(json)) {
                // 网络有问题
                return 1;
            }

            try {
                JSONObject jsonObj = JSON.parseObject(json);

                int ret = jsonObj.getIntValue("ret");
                if (ret == 0) {
                    /* 数据解析成功并且ret==0 */
                    synchronized (rmList) {
                        rmList.maxPageId = jsonObj.getInteger("maxPageId");
                        rmList.totalCount = jsonObj.getInteger("totalCount");
                        recordings = JSON.parseArray(jsonObj.getString("list"), RecordingModel.class);
                        // An empty page returns 3 without the status lookup; the main thread then
                        // appends nothing and only updates the count.
                        if (recordings == null || recordings.size() == 0) {
                            return 3;
                        }
                        UserInfoMannage mUser = UserInfoMannage.getInstance();
                        LoginInfoModel user = mUser.getUser();
                        // Relay and like status is fetched only for a logged-in user.
                        if (user != null) {
                            String ids;
                            StringBuffer idBuff = new StringBuffer();
                            for (RecordingModel recording : recordings) {
                                idBuff.append(recording.trackId + ",");
                            }
                            // Drops the trailing comma, so track ids 5, 7 and 9 become "5,7,9";
                            // the list is known to be non-empty at this point.
                            ids = idBuff.substring(0, idBuff.length() - 1);

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("trackIds", ids);
                            String trackStatusJson = new HttpUtil(mCon).executeGet(ApiUrls.trackInfoUrl, map);
                            JSONObject jsonObject = Utilities.isBlank(trackStatusJson) ? null : JSON.parseObject(trackStatusJson);
                            if (jsonObject != null && jsonObject.getIntValue("ret") == 0) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                if (array != null) {
                                    for (int i = 0; i < array.size(); i++) {
                                        // A probe holding only trackId is passed to indexOf to
                                        // find the listed recording, whose isRelay and isLike are
                                        // then overwritten from the reply.
                                        RecordingModel recording = new RecordingModel();
                                        JSONObject recordingJson = array.getJSONObject(i);
                                        recording.trackId = recordingJson.getLongValue("trackId");
                                        recordings.get(recordings.indexOf(recording)).isRelay = recordingJson.getBooleanValue("isRelay");
                                        recordings.get(recordings.indexOf(recording)).isLike = recordingJson.getBooleanValue("isLike");
                                    }
                                }
                            }
                        }
                        return 3;
                    }
                } else {
                    synchronized (rmList) {
                        // ret and msg are kept so onSoundsLoaded can show msg as a toast.
                        rmList.msg = jsonObj.getString("msg");
                        rmList.ret = ret;
                    }
                    return 2;
                }
            } catch (Exception e) {
                Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
                return 1;
            }
        }

        protected void onSoundsLoaded(Integer result) {
            // Cleared before the canGoon() check so the flag does not stay set after the fragment
            // can no longer update.
            isLoadingNetSound = false;
            if (!canGoon()) return;

            // 数据回来后，隐藏footer
            showFooterView(FooterView.HIDE_ALL);

            switch (result) {
                case 1:
                    Toast.makeText(mCon, "请求声音信息有误,请重试", Toast.LENGTH_SHORT).show();
                    otherSpaceAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    Toast.makeText(mCon, rmList.msg, Toast.LENGTH_SHORT).show();
                    otherSpaceAdapter.notifyDataSetChanged();
                    break;
                case 3: {
                    // The adapter is null after onDestroyView, so a late result is dropped here.
                    if (recordings == null || otherSpaceAdapter == null) return;

                    long leftTime = getAnimationLeftTime();
                    mListview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Appends to the adapter's existing data rather than replacing it, so
                            // each loaded page accumulates in the list.
                            otherSpaceAdapter.getData().addAll((ArrayList<RecordingModel>) recordings);
                            otherSpaceAdapter.notifyDataSetChanged();
                            setSoundCount();
                        }
                    }, leftTime > 0 ? leftTime : 0);
                    break;
                }
            }

        }

        @Override
        protected void onPostExecute(Integer result) {
            onSoundsLoaded(result);
        }
    }

    @Override
    public void onClick(View v) {
        // OneClickHelper decides whether this click counts; when it returns false the tap is
        // ignored.
        if (!OneClickHelper.getInstance().onClick(v)) return;

        switch (v.getId()) {
            case R.id.header_view_container_bg:
                // headImg is assigned only in initHomePage, so the header animation cannot start
                // before the profile loads or while one is running.
                if (headImg != null && isAniamtionFinished) {
                    startHeaderAnimation();
                }
                break;
            //私信
            case R.id.otherspace_private_msg_img:
                sendPrivateMessage();
                break;
            //分享
            case R.id.otherspace_share_img:
                // Sharing needs the loaded profile; otherwise a toast says there is no user data.
                if (mHomeModel != null) {
                    new BaseShareDialog(mActivity, mHomeModel).show();
                } else {
                    showToast("亲，没有主播信息哦~");
                }
                break;
            case R.id.zone_btn:
                //点击了班级空间按钮
                if(mHomeModel.getZoneId()>0) {
                    ToolUtil.onEvent(mCon, "zone_main");
                    Bundle bundle4class = new Bundle();
                    bundle4class.putLong("zoneId", mHomeModel.getZoneId());
                    startFragment(ZoneFragment.class, bundle4class);
                }
                break;

            //点击关注按钮
            case R.id.focus_btn:
                setFocusState(v);
                break;
            // Following and fans open the same MyAttentionFragment, told apart by flag 0 or 1 and
            // keyed on the profile uid.
            case R.id.focused_people:
                if (mHomeModel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", 0);
                    bundle.putLong("toUid", mHomeModel.uid);
                    startFragment(MyAttentionFragment.class, bundle);
                }
                break;
            case R.id.fans:
                if (mHomeModel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", 1);
                    bundle.putLong("toUid", mHomeModel.uid);
                    startFragment(MyAttentionFragment.class, bundle);
                }
                break;
            case R.id.praised:
                if (mHomeModel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("toUid", mHomeModel.uid);
                    startFragment(MyLikedSoundsFragment.class, bundle);
                }

                break;
        }
    }

    /**
     * Does nothing before the profile loads; a logged-out user is sent to the login screen and no
     * conversation opens afterwards.
     */
    private void sendPrivateMessage() {
        if (mHomeModel != null) {
            Intent intent = new Intent(getActivity(), TalkViewAct.class);
            // 未登录
            if (!UserInfoMannage.hasLogined()) {
                startActivity(new Intent(mCon, LoginActivity.class));
            }
            // 登陆了
            else {
                ToolUtil.onEvent(getActivity(), "Account_Privateletter");
                if (mHomeModel == null) {
                    showToast("用户信息有误！");
                    return;
                }
                intent.putExtra("title", mHomeModel.nickname);
                intent.putExtra("toUid", mHomeModel.uid);
                // Passes the target's smallLogo under the key meHeadUrl.
                intent.putExtra("meHeadUrl", mHomeModel.smallLogo);
                startActivity(intent);
            }
        }
    }

    //设置关注状态
    private void setFocusState(View v) {
        // Taps are ignored until initHomePage has stored a Boolean follow state in the tag.
        if ( v.getTag() == null || (! (v.getTag() instanceof Boolean)) ) return;

        boolean isFollowing = (Boolean) v.getTag();
        // 已经登录用户才可以进入
        if (UserInfoMannage.hasLogined()) {
            ToolUtil.onEvent(getActivity(), "Account_Follow");
            // Unfollowing asks for confirmation first; following is sent straight away through
            // setFocusNetData.
            if ( isFollowing ) {
                if (builder == null) {
                    builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示:");
                    builder.setMessage("是否取消关注？");
                }
                // Buttons are replaced on each show, so the confirm listener carries this tap's
                // view and state even though the builder is reused.
                builder.setPositiveButton("确定",new FocusConfirmListener(this,isFollowing,v));
                builder.setNegativeButton("取消",new DialogCancelListener(this));
                builder.show();
            } else {
                setFocusNetData(isFollowing,v);
            }

        }
        //游客跳到登入页面
        else {
            // SINGLE_TOP keeps a login screen already on top from being started again.
            Intent intent = new Intent(mCon, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

    }

    final void setFocusNetData(boolean isFollowing, View v) {
        // SetFocusTask gets the current state and the tapped view, so it can update that button.
        new SetFocusTask(this,isFollowing,v).myexec();
    }

    // 初始化动画用的简介TextView
    private void initAnimationTextView() {
        // The animated copy of the intro is shifted by the gap between the tops of the two views,
        // for example tops 120 and 200 give -80 and move it up 80 px.
        introAnimTxt = (TextView) headerView.findViewById(R.id.personal_intro_anim);
        introAnimTxt.setText(TextUtils.isEmpty(mHomeModel.personalSignature) ? getString(R.string.no_intro) : mHomeModel.personalSignature);
        int yOffset = introTxt.getTop() - introAnimTxt.getTop();
        introAnimTxt.offsetTopAndBottom(yOffset);
    }

    private void startHeaderAnimation() {
        // Blocks further header taps until the animation's end is handled.
        isAniamtionFinished = false;
        int offsetHeight = ToolUtil.dp2px(getActivity(), NickNameViewMoveDistance);
        // 初始简介下方点距离动画简介TextView下面的距离
        int introOffsetY = introTxt.getTop() - introAnimTxt.getTop();
        AnimatorSet headerAnimatorSet = new AnimatorSet();
        AnimatorSet introAnimatorSet = new AnimatorSet();

        ObjectAnimator introTranslateAnimator, introAlphaAnimator, nicknameAnimator, arrowAnimator;
        // Showing state: fade, rotate and lift the avatar, lift the nickname, slide the animated
        // intro up while fading it in, and turn the arrow to 180 degrees; the else branch plays
        // the exact reverse.
        if (isHeadImgShowing) {
            headerAnimatorSet.playTogether(
                    ObjectAnimator.ofFloat(headImg, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(headImg, "rotation", 0f, 180f),
                    ObjectAnimator.ofFloat(headImg, "translationY", 0f, -offsetHeight)
            );
            nicknameAnimator = ObjectAnimator.ofFloat(nicknameTxt, "translationY", 0f, -offsetHeight);

            introTranslateAnimator = ObjectAnimator.ofFloat(introAnimTxt, "translationY", introOffsetY, -offsetHeight + introOffsetY);
            introAlphaAnimator = ObjectAnimator.ofFloat(introAnimTxt, "alpha", 0, 1);

            arrowAnimator = ObjectAnimator.ofFloat(arrowImg, "rotation", 0f, 180f);
        } else {
            headerAnimatorSet.playTogether(
                    ObjectAnimator.ofFloat(headImg, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(headImg, "rotation", 180f, 0f),
                    ObjectAnimator.ofFloat(headImg, "translationY", -offsetHeight, 0f)
            );
            nicknameAnimator = ObjectAnimator.ofFloat(nicknameTxt, "translationY", -offsetHeight, 0f);

            introTranslateAnimator = ObjectAnimator.ofFloat(introAnimTxt, "translationY", -offsetHeight + introOffsetY, introOffsetY);
            introAlphaAnimator = ObjectAnimator.ofFloat(introAnimTxt, "alpha", 1, 0);

            arrowAnimator = ObjectAnimator.ofFloat(arrowImg, "rotation", 180f, 0f);
        }
        introAnimatorSet.playTogether(introTranslateAnimator, introAlphaAnimator);

        // Only the nickname animator has a listener, so its end is the point at which the whole
        // header animation is treated as done.
        nicknameAnimator.addListener(new IntroAnimationListener(this));

        // All four animations run 500 ms and start together, so they finish at the same time.
        headerAnimatorSet.setDuration(500);
        introAnimatorSet.setDuration(500);
        nicknameAnimator.setDuration(500);
        arrowAnimator.setDuration(500);
        headerAnimatorSet.start();
        nicknameAnimator.start();
        arrowAnimator.start();
        introAnimatorSet.start();
    }

    final void setCollectStatus(View about_album, boolean isFavorite) {
        // Styles a collect button as subscribed or not, with colors read through the application
        // context.
        ImageView album_collect_img = (ImageView) about_album.findViewById(R.id.collect_img);
        TextView album_collect_txt = (TextView) about_album.findViewById(R.id.collect_txt);
        if (isFavorite) {
            about_album.setBackgroundResource(R.drawable.follow_btn_on_shape);
            album_collect_img.setVisibility(View.GONE);
            album_collect_txt.setText("已收藏");
            album_collect_txt.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.follow_btn_on_text_color));
        } else {
            about_album.setBackgroundResource(R.drawable.follow_btn_off_shape);
            album_collect_img.setVisibility(View.VISIBLE);
            album_collect_txt.setText("收藏");
            album_collect_txt.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.follow_btn_off_text_color));
        }
    }

    /**
     * 只有在登录的状态下才会调用此接口 获取rss订阅的状态
     */
    private void loadRSSStatus(final List<AlbumModel> albums, final List<View> views) {

        // Only for a logged-in user; album ids keep a trailing comma, for example albums 11 and 12
        // give "11,12,".
        if (UserInfoMannage.hasLogined()) {
            LoginInfoModel user = UserInfoMannage.getInstance().getUser();
            RequestParams params = new RequestParams();
            StringBuilder builder = new StringBuilder();
            for (AlbumModel album : albums) {
                builder.append(album.albumId).append(",");
            }

            params.add("uid", user.uid + "");
            params.add("album_ids", builder.toString());

            // The callback gets the albums and their collect views in the same order, so index i
            // of one matches index i of the other.
            RequestManager.getInstance().get("m/album_subscribe_status", params, new AlbumSubscribeCallback(this,albums,views));
        }
    }

    //专辑2个栏位数据初始化
    final void initAlbumTowItem(List<AlbumModel> datas, int totalCount) {
        // Fills up to two header album slots and hides the block when no album came back.
        if (datas != null && datas.size() > 0) {
            //请求成功，设置顶部模块的数据
            ((TextView) headerView.findViewById(R.id.txt_albumCount)).setText(Html.fromHtml("发布的专辑    <small>(" + totalCount + ")</small>"));
            final View showAllView = headerView.findViewById(R.id.show_allAlbum);
            Resources res = mCon.getResources();
            // The package name is read from a known resource id so the slot ids can be resolved by
            // name.
            String packageName = res.getResourcePackageName(R.id.used_for_package_name_retrieval);
            List<View> subscribe_views = new ArrayList<>(datas.size());
            for (int i = 0; i < datas.size(); i++) {
                final AlbumModel album = datas.get(i);
                // Slot views are found by name, so album 0 uses "include0" and album 1 uses
                // "include1".
                int includeId = res.getIdentifier("include" + i, "id", packageName);
                View include_aboutAlbumView = headerView.findViewById(includeId);
                ImageView album_cover = (ImageView) include_aboutAlbumView.findViewById(R.id.album_cover);
                TextView album_name = (TextView) include_aboutAlbumView.findViewById(R.id.album_name);
                TextView collect_count = (TextView) include_aboutAlbumView.findViewById(R.id.collect_count);
                TextView update_at = (TextView) include_aboutAlbumView.findViewById(R.id.update_at);

                final View album_collect = include_aboutAlbumView.findViewById(R.id.collect);
                //专辑收藏
                final ImageView album_collect_img = (ImageView) include_aboutAlbumView.findViewById(R.id.collect_img);
                final TextView album_collect_txt = (TextView) include_aboutAlbumView.findViewById(R.id.collect_txt);
                final ImageView album_complete = (ImageView) include_aboutAlbumView.findViewById(R.id.album_complete);
                TextView play_count = (TextView) include_aboutAlbumView.findViewById(R.id.play_count);

                // Starts from the favorite flag in the album data; loadRSSStatus may later update
                // these same views.
                setCollectStatus(album_collect, album.isFavorite);
                subscribe_views.add(album_collect);
                album_collect.setOnClickListener(new CollectClickListener(this, album, album_collect));

                ImageManager2.from(mCon).displayImage(album_cover, album.coverSmall, R.drawable.image_default_album_s);
                album_name.setText(album.title);
                collect_count.setText(album.tracks + "");
                play_count.setText(StringUtil.getFriendlyNumStr(album.playTimes));
                // lastUptrackAt is preferred and a 0 falls back to updatedAt; the millisecond
                // value is formatted as yyyy-MM-dd in the device's default time zone.
                long updatedAt = album.lastUptrackAt == 0 ? album.updatedAt : album.lastUptrackAt;
                Date date = new Date(updatedAt);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String time = format.format(date);
                update_at.setText(getString(R.string.update_at, time));

                include_aboutAlbumView.setOnClickListener(new AlbumTowClickListener(this, album));
            }

            //订阅状态
            loadRSSStatus(datas, subscribe_views);

            // The show-all link and tempId_4 appear only when the user has more than two albums in
            // total.
            if (totalCount <= 2) {
                headerView.findViewById(R.id.tempId_4).setVisibility(View.GONE);
                showAllView.setVisibility(View.GONE);
            } else {
                headerView.findViewById(R.id.tempId_4).setVisibility(View.VISIBLE);
                showAllView.setVisibility(View.VISIBLE);
                showAllView.setOnClickListener(new ShowAllAlbumListener(this));
            }
            // With only one album returned, the second slot and tempId_3 are hidden, for example
            // totalCount 1 shows one slot and no show-all link.
            if (datas.size() < 2) {
                View include_aboutAlbumView = headerView.findViewById(R.id.include1);
                headerView.findViewById(R.id.tempId_3).setVisibility(View.GONE);
                include_aboutAlbumView.setVisibility(View.GONE);
            } else {
                View include_aboutAlbumView = headerView.findViewById(R.id.include1);
                headerView.findViewById(R.id.tempId_3).setVisibility(View.VISIBLE);
                include_aboutAlbumView.setVisibility(View.VISIBLE);
            }
            // The block is shown only when at least one album is present.
            include_Album.setVisibility(View.VISIBLE);
        } else {
            include_Album.setVisibility(View.GONE);
        }
    }

    /**
     * 收藏或取消收藏专辑
     */
    final void doCollect(final Context context, final AlbumModel album, final View viewCollected) {
        //收藏为create接口，取消收藏才为delete
        String url = album.isFavorite ? "mobile/album/subscribe/delete" : "mobile/album/subscribe/create";
        RequestParams params = new RequestParams();
        params.add("albumId", album.albumId + "");
        // CollectCallback gets the album, the button view and the context for the update after the
        // request.
        RequestManager.getInstance().post(url, params, new CollectCallback(this,context,viewCollected,album));
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed first so play-service callbacks stop reaching this fragment before
        // the adapter is released.
        unRegisterListener();
        // The adapter is detached, released and nulled, which the sounds task's success path
        // checks for.
        mListview.setAdapter(null);
        if (otherSpaceAdapter != null) {
            otherSpaceAdapter.releseData();
            otherSpaceAdapter = null;
        }
        super.onDestroyView();
    }

    private void unRegisterListener() {
        // Removes the same listener instances that registerListener added.
        LocalMediaService localMediaService = LocalMediaService.getInstance();
        if (localMediaService != null) {
            localMediaService.removeOnPlayServiceUpdateListener(this);
            localMediaService.removeOnPlayerUpdateListener(mOnPlayerStatusUpdateListener);
        }
    }
}

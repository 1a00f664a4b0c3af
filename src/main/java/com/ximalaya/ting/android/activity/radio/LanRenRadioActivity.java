/*
 * Drives a full-screen radio screen that steps through a list of recommended anchors, plays each
 * anchor's tracks and lets the user follow, dislike, share or inspect an anchor. onResume starts
 * the flow: if the player is already on one of this screen's two playlist types for the same user,
 * a restore task rebuilds the state; otherwise fetchAnchorList downloads a fresh list, then
 * bindData and playAnchorAlbum drive the pagers and playback. The anchor list, current position
 * and current anchor are static, so the static PlaylistChangeListener can keep advancing anchors
 * while the screen is paused. onPause saves the list, anchor id and sound index to a private file
 * and SharedPreferences, and restore reads them back.
 */
package com.ximalaya.ting.android.activity.radio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.share.BaseShareDialog;
import com.ximalaya.ting.android.adapter.RadioAlbumPagerAdapter;
import com.ximalaya.ting.android.adapter.RadioAnchorPagerAdapter;
import com.ximalaya.ting.android.adapter.RadioTracksAdapter;
import com.ximalaya.ting.android.fragment.radio.NoNetworkFragment;
import com.ximalaya.ting.android.fragment.radio.RadioGuideFragment;
import com.ximalaya.ting.android.fragment.radio.SeeYouTomorrowFragment;
import com.ximalaya.ting.android.model.anchor.AnchorModel;
import com.ximalaya.ting.android.model.anchor.RecommendAnchorModel;
import com.ximalaya.ting.android.model.anchor.Track;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.FreeFlowUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MD5;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.TimeHelper;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.ConjuctionViewPager;
import com.ximalaya.ting.android.view.FancyTextView;
import com.ximalaya.ting.android.view.MultiDirectionSlidingDrawer;
import com.ximalaya.ting.android.view.RotateAnimatorImageView;
import com.ximalaya.ting.android.view.SlideRightOutView;
import com.ximalaya.ting.android.view.viewpager.ClipedViewPagerContainer;
import com.ximalaya.ting.android.view.viewpager.JazzyViewPager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

public class LanRenRadioActivity extends BaseFragmentActivity implements View.OnClickListener,
        NoNetworkFragment.Callback, RadioGuideFragment.OnGuideDismissCallback {
    /**
     * Tag string for this screen; it is never read in the code shown.
     */
    private static final String TAG = "lanren_radio";
    ConjuctionViewPager mAlbumPager;
    ImageView mBlurBackground;
    RadioAlbumPagerAdapter mAlbumPagerAdapter;
    /**
     * Shared across instances with mCurrPosition and mCurrAnchor, because static helpers and the
     * static playlist listener read and advance them without an activity.
     */
    static List<RecommendAnchorModel> mAnchorList;
    /**
     * Index into mAnchorList of the anchor being shown; playNextAnchorSounds and restoreAnchorInfo
     * move it.
     */
    static int mCurrPosition;
    /**
     * Must be set before playTracks runs, since playTracks picks the playlist type from this
     * anchor's recommend type.
     */
    static RecommendAnchorModel mCurrAnchor;
    RotateAnimatorImageView mFollowImg;
    FancyTextView mFollowTxt;
    TextView mDuration, mPlayedTime;
    ProgressBar mProgressBar;
    List<Track> mCurrAnchorTracks;
    MultiDirectionSlidingDrawer mPullDownWidget;
    ListView mTrackListView;
    RadioAnchorPagerAdapter mAnchorPagerAdapter;
    ClipedViewPagerContainer mClipedViewPagerContainer;
    JazzyViewPager mAnchorPager;
    TextSwitcher mAnchorName;
    TextSwitcher mSoundTitle;
    RadioTracksAdapter mListViewAdapter;
    /**
     * Set outside the code shown; while true, onClick only closes the pull-down track panel and
     * ignores the click's usual action.
     */
    boolean mIsInterceptTouchEvent;
    /**
     * Set true when a delete animation starts; while true, onClick drops every click.
     */
    boolean mIsPerforming;
    /**
     * Records mCurrPosition each time playAnchorAlbum runs.
     */
    int mPlayingAnchorIndex;
    int mPlayingSoundIndex;

    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Never read or written in the code shown beyond this default.
     */
    boolean mPassiveSwitchAnchor = false;
    Runnable playAnchorSoundRunnable = new PlayAnchorSoundRunnable(this);
    private ViewSwitcher.ViewFactory mAnchorNameSwitcherFactory = new AnchorNameViewFactory(this);
    private ViewSwitcher.ViewFactory mTitleTextFactory = new TitleTextViewFactory(this);
    ViewPager.OnPageChangeListener mViewPagerChangeListener = new AnchorPageChangeListener(this);
    /**
     * Static so that one listener is created in onCreate and kept by the player service across
     * pauses and new instances of this activity.
     */
    private static PlaylistChangeListener mPlaylistIndexChangeListener;
    /**
     * The anchor list wraps from its end back to index 0 only when it holds more than this many
     * anchors; see getNextAnchorPosition.
     */
    private static final int REPEAT_SWITCH_COUNT = 5;
    /**
     * Private file holding the anchor list as JSON between sessions.
     */
    private static final String ANCHORS_CACHE = "lanren_radio_anchors.dat";
    private static final String SP_FILE = "sp_lanren_radio";
    /**
     * False until the first onResume has checked the network and started loading; later resumes
     * only swap player listeners.
     */
    private boolean mInit = false;
    private TingMediaPlayer.OnPlayerStatusUpdateListener mPlayerStatusUpdateListener = new PlayerStatusListener(this);
    private TextView mAnchorFansCount;
    private TextView mAnchorFollowCount;
    private TextView mAnchorSoundCount;
    private TextView mAnchorTitle;
    private TextView mAnchorBrief;
    private View mAnchorInfoPanel;
    private TextView mAnchorInfoName;
    private View mHorizontalDivider;
    private ImageView mAnchorVip;
    private NoNetworkFragment mNoNetworkFragment;
    private ViewGroup mRootView;
    private View mFollowBtn;
    private View mDelBtn;
    private ViewGroup mViewPagerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_radio);
        statisticsUseDays();
        setupUI();
        if (mPlaylistIndexChangeListener == null) {
            mPlaylistIndexChangeListener = new PlaylistChangeListener();
        }
    }

    /**
     * Counts consecutive days of use and reports them as an analytics event once per day. Example:
     * last use yesterday with a count of 3 gives 4 and reports "4"; a count of 10 becomes 11 and
     * reports "10+"; a gap of two or more days resets the count to 1.
     */
    private void statisticsUseDays() {
        SharedPreferences sharedPreferences = getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        int continueUseDays = sharedPreferences.getInt("continue_use_day", 0);
        long lastUseTime = sharedPreferences.getLong("last_use_time", 0);
        // A second open on the same day changes nothing, so last_use_time stays at the day's first
        // use.
        if (!DateUtils.isToday(lastUseTime)) {
            if (TimeHelper.isYesterday(lastUseTime)) {
                continueUseDays++;
                if (continueUseDays > 10) {
                    ToolUtil.onEvent(this, "LanRenRadio_UseDays", "10+");
                } else {
                    ToolUtil.onEvent(this, "LanRenRadio_UseDays", String.valueOf(continueUseDays));
                }
            } else {
                continueUseDays = 1;
                ToolUtil.onEvent(this, "LanRenRadio_UseDays", String.valueOf(1));
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("last_use_time", System.currentTimeMillis());
            editor.putInt("continue_use_day", continueUseDays);
            editor.commit();
        }
    }

    @Override
    public void onReloadButtonClicked(View view) {
        if (NetworkUtils.isNetworkAvaliable(this)) {
            startAccordingStatus();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(mNoNetworkFragment);
            transaction.commit();
        }
    }

    /**
     * Asks the server for the user's follow relation to every anchor in the list, sending the uids
     * joined by commas, e.g. uids 11, 22 and 33 become "11,22,33". It needs a logged-in user and a
     * loaded list, and FollowStatusCallback handles the reply.
     */
    private void syncFollowStatus() {
        if (UserInfoMannage.getInstance().getUser() == null || mAnchorList == null) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < mAnchorList.size(); i++) {
            RecommendAnchorModel model = mAnchorList.get(i);
            // An anchor without anchor info adds no uid.
            if (model.getAnchorInfo() != null) {
                buffer.append(model.getAnchorInfo().getUid());
                if (i != mAnchorList.size() - 1) {
                    buffer.append(",");
                }
            }
        }
        FollowStatusCallback callback = new FollowStatusCallback(this);
        CommonRequest.doGetUserRelationship(this, buffer.toString(), callback);
    }

    /**
     * Picks the loading path. The guide fragment is added on first launch, in parallel with either
     * path.
     */
    private void startAccordingStatus() {
        if (ToolUtil.isFirstLaunchRadio(this)) {
            addFragmentToLayout(R.string.main_content, RadioGuideFragment.newInstance());
        }
        LocalMediaService instance = LocalMediaService.getInstance();
        // Restores only when the service is playing a playlist of type 16 or 18, the two types
        // playTracks creates, and the stored token hash still matches the logged-in user.
        // Otherwise the list is fetched again.
        if (instance != null && instance.isPlaying() && (PlayListControl.getPlayListManager().listType == 16 || PlayListControl.getPlayListManager().listType == 18) && !isUserChanged(this)) {
            RestoreAnchorTask task = new RestoreAnchorTask(this);
            task.myexec();
        } else {
            AnchorDataCallback anchorDataCallback = new AnchorDataCallback(this);
            fetchAnchorList(anchorDataCallback);
        }
    }

    /**
     * Finds and wires every view once. The album pager is linked to the anchor pager through
     * setConjuctionViewPager, so both pagers are set up before bindData gives them adapters.
     */
    private void setupUI() {
        SlideRightOutView root = (SlideRightOutView) findViewById(R.id.root);
        root.setSlide(false);
        mRootView = (ViewGroup) this.findViewById(R.string.main_content);
        mViewPagerContainer = (ViewGroup) findViewById(R.id.content);
        mClipedViewPagerContainer = (ClipedViewPagerContainer) findViewById(R.id.pager_container);
        // setup top bar
        mAnchorName = (TextSwitcher) findViewById(R.id.anchor_name);
        mAnchorName.setInAnimation(this, android.R.anim.fade_in);
        mAnchorName.setOutAnimation(this, android.R.anim.fade_out);
        mAnchorName.setFactory(mAnchorNameSwitcherFactory);
        // setup view pager
        mAlbumPager = (ConjuctionViewPager) findViewById(R.id.album_pager);
        mAlbumPager.setOnPageChangeListener(mViewPagerChangeListener);
        mSoundTitle = (TextSwitcher) findViewById(R.id.title);
        mSoundTitle.setInAnimation(this, android.R.anim.slide_in_left);
        mSoundTitle.setOutAnimation(this, android.R.anim.slide_out_right);
        mSoundTitle.setFactory(mTitleTextFactory);
        // setup list view
        mTrackListView = (ListView) findViewById(R.id.track_list);
        // setup background
        mBlurBackground = (ImageView) findViewById(R.id.background);
        mBlurBackground.setTag(R.id.blur_image, true);
        // setup bottom action bar
        mFollowBtn = findViewById(R.id.follow);
        findViewById(R.id.back).setOnClickListener(this);
        mFollowBtn.setOnClickListener(this);
        mFollowImg = (RotateAnimatorImageView) findViewById(R.id.follow_img);
        mFollowImg.setRotateImage(R.drawable.ic_unfollow);
        mFollowTxt = (FancyTextView) findViewById(R.id.follow_txt);
        // Labels are white at 60 percent opacity.
        mFollowTxt.setTextColor(Color.parseColor("#99ffffff"));
        mFollowTxt.setTextSize(10);
        mFollowTxt.setText(getResources().getString(R.string.common_follow));
        mDelBtn = findViewById(R.id.delete);
        mDelBtn.setOnClickListener(this);
        findViewById(R.id.show_pulldown_list).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        // setup action bar
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mDuration = (TextView) findViewById(R.id.duration);
        mPlayedTime = (TextView) findViewById(R.id.time_played);
        mClipedViewPagerContainer.setHostViewPager(mAlbumPager);
        mPullDownWidget = (MultiDirectionSlidingDrawer) findViewById(R.id.pulldown_container);
        // The pull-down track list keeps a 200dp bottom margin, converted to pixels for this
        // screen.
        mPullDownWidget.setPullDownViewMarginBottom(Utilities.dip2px(this, 200));
        mPullDownWidget.setCallback(new SoundListDrawerCallback(this));
        mTrackListView.getViewTreeObserver().addOnGlobalLayoutListener(new TrackListLayoutListener(this));
        mTrackListView.setOnItemClickListener(new TrackItemClickListener(this));
        mAnchorPager = (JazzyViewPager) findViewById(R.id.anchor_pagers);
        mAnchorPager.setMaxZoom(0.8f);
        mAnchorPager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);
        mAnchorPager.setFadeEnabled(true);
        mAlbumPager.setConjuctionViewPager(mAnchorPager);
        mBlurBackground.setTag(R.id.default_in_src, true);
        mHorizontalDivider = this.findViewById(R.id.horizontal_divider);
        // Touches on the pager area go through ViewPagerTouchListener, and taps on the clipped
        // pager container reach onClick.
        mViewPagerContainer.setOnTouchListener(new ViewPagerTouchListener(this));
        mClipedViewPagerContainer.setOnViewPagerClickListener(this);
        findViewById(R.id.bottom_bar).setOnClickListener(this);
    }

    /**
     * Turns the tracks into SoundInfo objects and starts playback at index. It clears curPlaySrc
     * first and uses list type 16 when mCurrAnchor's recommend type is 1, otherwise 18. A null or
     * empty list does nothing.
     */
    static void playTracks(Context context, List<Track> tracks, int index) {
        if (tracks != null && tracks.size() > 0) {
            List<SoundInfo> soundInfos = ModelHelper.tracksToSoundInfos(tracks);
            PlayListControl.getPlayListManager().curPlaySrc = "";
            PlayTools.gotoPlay(mCurrAnchor.getRecommendType() == 1 ? 16 : 18, soundInfos, index, context, false);
        }
    }

    /**
     * Requests one anchor's track resources by trackUid, adding the user token only when someone
     * is logged in. AnchorAlbumCallback receives the reply and gets the caller's callback to pass
     * it on.
     */
    private void getAnchorAlbum(RecommendAnchorModel anchor, ApiCallback anchorAlbumCallback) {
        RequestParams params = new RequestParams();
        LoginInfoModel user = UserInfoMannage.getInstance().getUser();
        if (user != null) {
            params.put("token", user.token);
        }
        params.put("trackUid", anchor.getTrackUid().longValue());
        RequestManager.getInstance().get(AppConstants.ifmUrl + "ting/recommend/track_resources", params, new AnchorAlbumCallback(this, anchor, anchorAlbumCallback));
    }

    /**
     * Plays the given anchor's tracks. If the anchor has info but no track list yet, the tracks
     * are fetched first and AnchorTracksCallback continues. Otherwise the cached list is used at
     * once.
     */
    final void playAnchorAlbum(RecommendAnchorModel anchor) {
        mPlayingAnchorIndex = mCurrPosition;
        if (anchor.getAnchorInfo() != null && anchor.getAnchorInfo().getTrackList() == null) {
            AnchorTracksCallback anchorAlbumCallback = new AnchorTracksCallback(this, anchor);
            getAnchorAlbum(anchor, anchorAlbumCallback);
        } else {
            if (anchor.getAnchorInfo() != null) {
                mCurrAnchorTracks = anchor.getAnchorInfo().getTrackList();
                if (mCurrAnchorTracks != null && mCurrAnchorTracks.size() != 0) {
                    // During first launch the guide is showing, so only the first cover goes into
                    // the background. onGuideDismiss clears the first-launch flag and calls this
                    // method again, and that call starts playback.
                    if (!ToolUtil.isFirstLaunchRadio(getApplicationContext())) {
                        // The start index comes from mCurrAnchor's history, not from the anchor
                        // argument, so callers keep the two the same.
                        playTracks(this, mCurrAnchorTracks, mCurrAnchor.getAnchorInfo().getValidHistoryPosition());
                    } else {
                        ImageManager2.from(getApplicationContext()).displayImage(mBlurBackground, mCurrAnchorTracks.get(0).getCoverLarge(), -1);
                    }
                    buildTrackListView();
                }
            }
        }
    }

    /**
     * Creates the track list adapter on the first call and reuses it later, swapping in
     * mCurrAnchorTracks, so the list view keeps one adapter and its callback.
     */
    final void buildTrackListView() {
        if (mListViewAdapter == null) {
            mListViewAdapter = new RadioTracksAdapter(this, mCurrAnchorTracks);
            mListViewAdapter.setCallback(new TracksAdapterCallback(this));
            mTrackListView.setAdapter(mListViewAdapter);
        } else {
            mListViewAdapter.setData(mCurrAnchorTracks);
        }
    }

    /**
     * Writes the whole list as one JSON string to the private cache file. A null or empty list is
     * not written, so an older cache file stays. Write and close errors are only printed.
     */
    static void saveAnchorListToCache(Context context, List<RecommendAnchorModel> anchorList) {
        if (anchorList == null || anchorList.size() == 0)
            return;
        FileOutputStream fos = null;
        BufferedWriter bw = null;
        try {
            fos = context.openFileOutput(ANCHORS_CACHE, Context.MODE_PRIVATE);
            bw = new BufferedWriter(new OutputStreamWriter(fos));
            bw.write(JSON.toJSONString(anchorList));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the cache file line by line, joins the lines without separators and parses the JSON
     * into mAnchorList. Any failure, including a missing file, is printed and leaves mAnchorList
     * unchanged.
     */
    final void restoreAnchorListFromCache() {
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            fis = openFileInput(ANCHORS_CACHE);
            br = new BufferedReader(new InputStreamReader(fis));
            String nextLine;
            StringBuffer sb = new StringBuffer();
            while ((nextLine = br.readLine()) != null) {
                sb.append(nextLine);
            }
            mAnchorList = RecommendAnchorModel.parseListFromJson(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Picks the current anchor and sound index from the saved preferences. It falls back to the
     * first anchor when no id was saved or the saved trackUid is no longer in the list.
     */
    final void restoreAnchorInfo() {
        if (mAnchorList != null && mAnchorList.size() > 0) {
            SharedPreferences sharedPreferences = getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
            long savedAnchorId = sharedPreferences.getLong("playing_anchor", -1);
            mCurrAnchor = mAnchorList.get(0);
            mCurrPosition = 0;
            if (savedAnchorId != -1) {
                for (int i = 0; i < mAnchorList.size(); i++) {
                    RecommendAnchorModel model = mAnchorList.get(i);
                    if (model.getTrackUid().longValue() == savedAnchorId) {
                        mCurrAnchor = model;
                        mCurrPosition = i;
                        break;
                    }
                }
            } else {
                mCurrAnchor = mAnchorList.get(0);
            }
            if (mCurrAnchor.getAnchorInfo() != null) {
                mCurrAnchorTracks = mCurrAnchor.getAnchorInfo().getTrackList();
            }
            int soundIndex = sharedPreferences.getInt("playing_sound_index", 0);
            // An index outside the current anchor's track list becomes 0. For example, a saved
            // index of 7 with five tracks, or any index when the tracks are not loaded yet.
            if (soundIndex < 0 || mCurrAnchor.getAnchorInfo() == null || mCurrAnchor.getAnchorInfo().getTrackList() == null || soundIndex >= mCurrAnchor.getAnchorInfo().getTrackList().size()) {
                mPlayingSoundIndex = 0;
            } else {
                mPlayingSoundIndex = soundIndex;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mAnchorInfoPanel != null && mAnchorInfoPanel.getVisibility() == View.VISIBLE) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mAnchorInfoPanel.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        try {
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Binds the anchor and album pagers to mAnchorList at mCurrPosition, shows the current
     * anchor's name and starts the follow-status sync. The list must be loaded and mCurrPosition
     * must be within it.
     */
    final void bindData() {
        // setup view pager
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int width = 0;
        // Counts how many 77dp anchor pages fit across the screen, rounding up. Example: a 1080px
        // screen with 77dp equal to 231px gives 4 with a remainder, so width is 5 and the
        // offscreen limit is 6.
        if (screenWidth % Utilities.dip2px(this, 77f) == 0) {
            width = screenWidth / Utilities.dip2px(this, 77f);
        } else {
            width = screenWidth / Utilities.dip2px(this, 77f) + 1;
        }
        mAnchorPager.setOffscreenPageLimit(width + 1);
        mAnchorPagerAdapter = new RadioAnchorPagerAdapter(this, mAnchorPager, mAnchorList, 0.8f, mCurrPosition);
        mAnchorPager.setAdapter(mAnchorPagerAdapter);
        mAlbumPagerAdapter = new RadioAlbumPagerAdapter(this, mAnchorList);
        mAlbumPager.setAdapter(mAlbumPagerAdapter);
        AnchorModel anchorInfo = mAnchorList.get(mCurrPosition).getAnchorInfo();
        if (anchorInfo != null) {
            mAnchorName.setText(anchorInfo.getNickname());
        }
        syncFollowStatus();
    }

    /**
     * Returns the cached list update time only when it can be sent as If-Modified-Since. That
     * requires a login, a non-empty cached time, a stored "token" equal to the MD5 of the current
     * token, and a fetch time that falls today. In every other case it returns null.
     */
    public static String getLastModifyTime(Context context) {
        String modifyTime = null;
        if (UserInfoMannage.hasLogined()) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
            String modifyTimeCache = sharedPreferences.getString("anchor_list_update_time", "");
            String token = sharedPreferences.getString("token", "");
            String tokenNew = UserInfoMannage.getInstance().getUser().token;
            Long timeCachedMs = sharedPreferences.getLong("fetch_data_time", 0);
            if (!TextUtils.isEmpty(modifyTimeCache) && token.equals(MD5.md5(tokenNew)) && DateUtils.isToday(timeCachedMs)) {
                modifyTime = modifyTimeCache;
            }
        }
        return modifyTime;
    }

    /**
     * Returns 0 when no check time has been stored yet.
     */
    public static long getCheckNewLastTime(Context context) {
        return context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).getLong("last_time_check_new", 0l);
    }

    public static void setCheckNewLastTime(Context context, long time) {
        SharedPreferences.Editor edit = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).edit();
        edit.putLong("last_time_check_new", time);
        edit.commit();
    }

    /**
     * Compares the stored token hash with the MD5 of the logged-in user's token. When nobody is
     * logged in it always returns false.
     */
    public boolean isUserChanged(Context context) {
        String token = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).getString("token", "");
        boolean userChanged = false;
        if (UserInfoMannage.hasLogined()) {
            String tokenNew = UserInfoMannage.getInstance().getUser().token;
            userChanged = !token.equals(MD5.md5(tokenNew));
        }
        return userChanged;
    }

    /**
     * Requests the recommended anchor list. The If-Modified-Since header is added to the shared
     * RequestManager only when getLastModifyTime approves the cache. The preferences and manager
     * are passed to AnchorListFetchCallback so it can handle the reply.
     */
    private void fetchAnchorList(final OnDataReceivedCallback<List<RecommendAnchorModel>> callback) {
        RequestParams params = new RequestParams();
        LoginInfoModel user = UserInfoMannage.getInstance().getUser();
        if (user != null) {
            params.put("token", user.token);
        }
        SharedPreferences sharedPreferences = getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        String modifyTimeCache = sharedPreferences.getString("anchor_list_update_time", "");
        RequestManager requestManager = RequestManager.getInstance();
        if (!TextUtils.isEmpty(getLastModifyTime(this))) {
            requestManager.addHeader("If-Modified-Since", modifyTimeCache);
        }
        AnchorListFetchCallback fetchDataCallback = new AnchorListFetchCallback(this, sharedPreferences, requestManager, callback);
        requestManager.get(AppConstants.ifmUrl + "ting/recommend/anchor", params, fetchDataCallback);
    }

    /**
     * Saves the current anchor's trackUid under playing_anchor, which restoreAnchorInfo looks up
     * later. It does nothing without a current anchor or list.
     */
    private static void saveCurrAnchorToCache() {
        if (mCurrAnchor == null || mAnchorList == null || mAnchorList.size() == 0)
            return;
        SharedPreferences sharedPreferences = MyApplication.getAppContext().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("playing_anchor", mCurrAnchor.getTrackUid());
        editor.commit();
    }

    /**
     * Saves the player's current playlist index, not mPlayingSoundIndex, so the value follows
     * playback even while the screen is paused.
     */
    private static void saveCurrSoundIndex() {
        if (mAnchorList == null || mAnchorList.size() == 0)
            return;
        SharedPreferences sharedPreferences = MyApplication.getAppContext().getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("playing_sound_index", PlayListControl.getPlayListManager().curIndex);
        editor.commit();
    }

    /**
     * Removes the saved anchor id, sound index and list file. Other keys, such as the daily-use
     * counters, the token hash and the list update time, are kept.
     */
    final void clearCache(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove("playing_sound_index");
        edit.remove("playing_anchor");
        edit.commit();
        File f = new File(getFilesDir(), ANCHORS_CACHE);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Sends a dislike for the anchor with its trackUid and recommend type. onClick starts the
     * removal animation without waiting for this reply.
     */
    private void deleteAnchor(RecommendAnchorModel recommendAnchorModel, ApiCallback simpleCallback) {
        RequestParams params = new RequestParams();
        LoginInfoModel user = UserInfoMannage.getInstance().getUser();
        if (user != null) {
            params.put("token", user.token);
        }
        params.put("trackUid", recommendAnchorModel.getTrackUid().longValue());
        params.put("type", recommendAnchorModel.getRecommendType());
        DislikeAnchorCallback callback = new DislikeAnchorCallback(this, simpleCallback);
        RequestManager.getInstance().get(AppConstants.ifmUrl + "ting/recommend/dislike", params, callback);
    }

    /**
     * Resets the follow icon, then turns it to the state the current anchor has: a full turn on
     * the same icon when followed, a 270 degree turn to the follow icon when not. mCurrAnchor must
     * not be null.
     */
    final void refreshBottomActionBar() {
        mFollowImg.setRotateImage(R.drawable.ic_unfollow);
        if (mCurrAnchor.getAnchorInfo() != null) {
            if (mCurrAnchor.getAnchorInfo().getIsFollowed()) {
                mFollowImg.animateTo(R.drawable.ic_unfollow, R.drawable.ic_unfollow, 360);
                mFollowTxt.setText(getResources().getString(R.string.common_unfollow));
            } else {
                mFollowImg.animateTo(R.drawable.ic_unfollow, R.drawable.ic_follow, 270);
                mFollowTxt.setText(getResources().getString(R.string.common_follow));
            }
        }
    }

    /**
     * Shows the track's large cover on the current album page and on the blurred background, and
     * sets the title. It returns early until the pager and adapter are bound, or when there is no
     * track.
     */
    final void refreshPlayingSoundCover(Track track) {
        if (mAlbumPagerAdapter == null || mAlbumPager == null || track == null)
            return;
        View mCurrPage = mAlbumPagerAdapter.getViewAt(mAlbumPager.getCurrentItem());
        if (mCurrPage != null && mCurrPage != null) {
            View mCurrCover = mCurrPage.findViewById(R.id.album_cover);
            if (mCurrCover != null) {
                ImageManager2.from(getApplicationContext()).displayImage((ImageView) mCurrCover, track.getCoverLarge(), -1);
            }
        }
        ImageManager2.from(getApplicationContext()).displayImage(mBlurBackground, track.getCoverLarge(), -1);
        mSoundTitle.setCurrentText(track.getTitle());
    }

    /**
     * Moves the shared position to the next anchor and plays its tracks from index 0. It returns
     * the new position, or -1 when there is no next anchor. If the tracks are not loaded yet they
     * are fetched, NextAnchorTracksCallback continues and the callback is passed to it; otherwise
     * the callback gets onSuccess("") at once.
     */
    private static int playNextAnchorSounds(Context context, ApiCallback callback) {
        int nextPosition = getNextAnchorPosition();
        if (nextPosition != -1) {
            mCurrPosition = nextPosition;
            mCurrAnchor = mAnchorList.get(mCurrPosition);
            if (mCurrAnchor.getAnchorInfo() != null && mCurrAnchor.getAnchorInfo().getTrackList() == null) {
                RequestParams params = new RequestParams();
                LoginInfoModel user = UserInfoMannage.getInstance().getUser();
                if (user != null) {
                    params.put("token", user.token);
                }
                params.put("trackUid", mCurrAnchor.getTrackUid().longValue());
                RequestManager.getInstance().get(AppConstants.ifmUrl + "ting/recommend/track_resources", params, new NextAnchorTracksCallback(context, callback));
            } else {
                if (mCurrAnchor.getAnchorInfo() != null) {
                    playTracks(context, mCurrAnchor.getAnchorInfo().getTrackList(), 0);
                }
                if (callback != null) {
                    callback.onSuccess("");
                }
            }
            nextPosition = mCurrPosition;
        }
        return nextPosition;
    }

    /**
     * Returns the index after mCurrPosition. Past the end it wraps only for lists longer than
     * REPEAT_SWITCH_COUNT. Example: with 6 anchors at position 5 it returns 0; with 5 anchors at
     * position 4 it returns -1. A missing list also returns -1.
     */
    static int getNextAnchorPosition() {
        int next = mCurrPosition + 1;
        if (mAnchorList == null) {
            next = -1;
        } else if (next >= mAnchorList.size()) {
            if (mAnchorList.size() > REPEAT_SWITCH_COUNT) {
                next = 0;
            } else {
                next = -1;
            }
        }
        return next;
    }

    /**
     * Swaps the background playlist listener for this screen's status listener. onResume calls
     * this so the visible screen gets player updates; onPause does the reverse.
     */
    final void registerPlayerListener() {
        LocalMediaService instance = LocalMediaService.getInstance();
        if (instance != null) {
            instance.removeOnPlayerUpdateListener(mPlaylistIndexChangeListener);
            instance.setOnPlayerStatusUpdateListener(mPlayerStatusUpdateListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this == null || isFinishing()) {
            return;
        }
        // Only request code 9527 with RESULT_OK is handled, and only when NetworkUtils reports net
        // type 0 does it switch on the free-flow mode.
        if (requestCode == 9527) {
            Logger.log("requestCode = " + requestCode + ", resultCode = " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                int uiNetType = NetworkUtils.getNetType(this);
                if (uiNetType == 0) {
                    FreeFlowUtil.getInstance().useFreeFlow();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mInit == false) {
            if (!NetworkUtils.isNetworkAvaliable(this)) {
                mNoNetworkFragment = NoNetworkFragment.getInstance();
                addFragmentToLayout(R.string.main_content, mNoNetworkFragment);
            } else {
                startAccordingStatus();
            }
            mInit = true;
        } else {
            registerPlayerListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalMediaService instance = LocalMediaService.getInstance();
        if (instance != null) {
            instance.removeOnPlayerUpdateListener(mPlayerStatusUpdateListener);
        }
        saveAnchorListToCache(this, mAnchorList);
        saveCurrAnchorToCache();
        saveCurrSoundIndex();
        if (instance != null) {
            instance.setOnPlayerStatusUpdateListener(mPlaylistIndexChangeListener);
        }
    }

    /**
     * Opens the login screen when nobody is logged in and returns the login state at that moment.
     * Right after the launch that is still false, so the caller stops and the user must tap again
     * after logging in.
     */
    private boolean ensureUserLogined() {
        if (!UserInfoMannage.hasLogined()) {
            // 如果未登录，跳转至登陆界面
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        return UserInfoMannage.hasLogined();
    }

    @Override
    public void onClick(View v) {
        if (mIsInterceptTouchEvent) {
            mPullDownWidget.closePullDownPanel();
            return;
        }
        if (mIsPerforming)
            return;
        switch (v.getId()) {
            case R.id.bottom_bar:
                if (mIsInterceptTouchEvent) {
                    mPullDownWidget.closePullDownPanel();
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.follow:
                // Without a login this click does nothing beyond the analytics event.
                ToolUtil.onEvent(this, "LanRenRadio_Follow_Unfollow");
                if (UserInfoMannage.hasLogined()) {
                    if (mCurrAnchor != null) {
                        changeFollowStatus(mCurrAnchor);
                    }
                }
                break;
            case R.id.delete:
                ToolUtil.onEvent(this, "LanRenRadio_Delete");
                if (ensureUserLogined()) {
                    if (mAnchorList == null)
                        return;
                    // The album page index is checked against the list before the delete starts,
                    // because the page and the list can differ in size during an animation.
                    int currentPage = mAlbumPager.getCurrentItem();
                    if (currentPage < 0 || currentPage >= mAnchorList.size())
                        return;
                    mIsPerforming = true;
                    deleteAnchor(mAnchorList.get(currentPage), null);
                    mClipedViewPagerContainer.animateRemovePage(mAlbumPager.getCurrentItem(), mDelBtn, new RemovePageCallback(this));
                }
                break;
            case R.id.share:
                if (mCurrAnchorTracks != null) {
                    // The player's current index selects the track from the current anchor's list,
                    // and an out-of-range index shows nothing.
                    int curIndex = PlayListControl.getPlayListManager().curIndex;
                    if (curIndex >= 0 && curIndex < mCurrAnchorTracks.size()) {
                        new BaseShareDialog(this, ModelHelper.trackToSoundInfo(mCurrAnchorTracks.get(curIndex))).show();
                    }
                } else {
                    showToast(getString(R.string.no_soundinfo));
                }
                break;
            case R.id.show_pulldown_list:
                mPullDownWidget.openPullDownPanel();
                break;
            case R.id.anchor_pagers:
                showAnchorInfoPanel(mCurrAnchor);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the "see you tomorrow" fragment. Its height runs from the divider's top to the root
     * view's bottom in screen coordinates, for example a top of 900 and a bottom of 1920 give
     * 1020.
     */
    final void showTomorrowBackFragment() {
        Rect r1 = new Rect();
        mHorizontalDivider.getGlobalVisibleRect(r1);
        int top = r1.top;
        Rect r2 = new Rect();
        mRootView.getGlobalVisibleRect(r2);
        int bottom = r2.bottom;
        addFragmentToLayout(R.string.main_content, SeeYouTomorrowFragment.newInstance(bottom - top));
    }

    /**
     * FollowToggleTask runs the follow or unfollow request for this anchor.
     */
    private void changeFollowStatus(final RecommendAnchorModel anchor) {
        FollowToggleTask task = new FollowToggleTask(this, anchor);
        task.myexec(anchor);
    }

    @Override
    public void onGuideDismiss() {
        ToolUtil.setIsntFirstLaunchRadio(this);
        if (mCurrAnchor != null) {
            playAnchorAlbum(mCurrAnchor);
        }
    }


    /**
     * Looks up the panel's views the first time it is shown, then fills them from the anchor's
     * info and shows the VIP mark only for verified anchors. An anchor without info opens nothing.
     * dispatchTouchEvent hides the panel on the next touch.
     */
    private void showAnchorInfoPanel(RecommendAnchorModel anchor) {
        if (anchor.getAnchorInfo() != null) {
            ToolUtil.onEvent(this, "LanRenRadio_AnchorDetails");
            if (mAnchorInfoPanel == null) {
                mAnchorInfoName = (TextView) findViewById(R.id.info_anchor_name);
                mAnchorFansCount = (TextView) findViewById(R.id.info_fans_count);
                mAnchorFollowCount = (TextView) findViewById(R.id.info_follow_count);
                mAnchorSoundCount = (TextView) findViewById(R.id.info_sound_count);
                mAnchorTitle = (TextView) findViewById(R.id.info_authentication_content);
                mAnchorBrief = (TextView) findViewById(R.id.info_brief_content);
                mAnchorInfoPanel = findViewById(R.id.anchor_info);
                mAnchorVip = (ImageView) findViewById(R.id.info_vip);
            }
            mAnchorInfoPanel.setVisibility(View.VISIBLE);
            mAnchorInfoName.setText(anchor.getAnchorInfo().getNickname());
            mAnchorFansCount.setText(getResources().getString(R.string.anchor_fans_count, anchor.getAnchorInfo().getFollowers()));
            mAnchorFollowCount.setText(getResources().getString(R.string.anchor_followed_count, anchor.getAnchorInfo().getFollowings()));
            mAnchorSoundCount.setText(getResources().getString(R.string.anchor_sound_count, anchor.getAnchorInfo().getTracks()));
            mAnchorTitle.setText(anchor.getAnchorInfo().getPtitle());
            mAnchorBrief.setText(anchor.getAnchorInfo().getPersonalSignature());
            mAnchorVip.setVisibility(anchor.getAnchorInfo().getIsVerified() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Gives loaders two outcomes: data received, or nothing received.
     */
    public interface OnDataReceivedCallback<T> {
        void onDataReceived(T results);

        void onNoDataReceived();
    }

    /**
     * Listens to the player while this screen is paused. It saves the sound index as each sound is
     * prepared and moves to the next anchor when the last track finishes. It only uses static
     * state, so it works without an activity.
     */
    private static final class PlaylistChangeListener implements TingMediaPlayer.OnPlayerStatusUpdateListener {

        @Override
        public void onPlayStarted() {
        }

        @Override
        public void onPlayPaused() {
        }

        @Override
        public void onSoundPrepared(int soundIndex) {
            // A playlist of another type means playback has left this screen's lists, so the
            // listener removes itself and clears the static field. onCreate then makes a new one.
            if (PlayListControl.getPlayListManager().listType == 18 || PlayListControl.getPlayListManager().listType == 16) {
                saveCurrSoundIndex();
            } else {
                LocalMediaService.getInstance().removeOnPlayerUpdateListener(this);
                mPlaylistIndexChangeListener = null;
            }
        }

        @Override
        public void onPlayCompleted() {
            // Only the last track of the playlist moves on. Example: with 8 tracks, finishing
            // index 7 starts the next anchor and saves its id.
            if (PlayListControl.getPlayListManager().curIndex == PlayListControl.getPlayListManager().playlist.size() - 1) {
                playNextAnchorSounds(MyApplication.getAppContext(), null);
                saveCurrAnchorToCache();
            }
        }

        @Override
        public void onBufferUpdated(int percent) {
        }

        @Override
        public void onPlayProgressUpdate(int position, int duration) {
        }

        @Override
        public void onPlayerBuffering(boolean isBuffering) {
        }

        @Override
        public void onStartPlayLogo() {
        }

        @Override
        public void onLogoPlayFinished() {
        }
    }

}

/*
 * Shows the recommendation feed to users who are not logged in. Cached feed JSON from shared
 * preferences is shown first, a ReloadRecommendTask is posted 150 ms later, and when banner ads
 * are enabled a background task fills an ad pager header that a Handler auto-swaps while the
 * fragment is resumed. The adapter calls back into doRegAndFollow, goToPlay and goHostHomePage,
 * and each of them first posts a click stat and then opens login, plays the album, or opens the
 * host's space. The current list is written back to preferences on pause and on save instance
 * state. initUI must run before initData, because the cache load notifies mAdapter.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.adapter.feed.FeedRecommendAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.ad.FeedBannerAd;
import com.ximalaya.ting.android.model.feed2.FeedRecommendModel;
import com.ximalaya.ting.android.model.sound.SoundInfoList;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.viewpager.ViewPagerInScroll;
import com.ximalaya.ting.android.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedNoLoginRecommendFragment extends BaseActivityLikeFragment implements FeedRecommendAdapter.FeedRecommendActionHandler {
    private ListView mListView;

    FeedRecommendAdapter mAdapter;
    /**
     * The adapter is built over this same list, so items added here show up only after
     * mAdapter.notifyDataSetChanged.
     */
    List<FeedRecommendModel> mDataList = new ArrayList<FeedRecommendModel>();

    //广告头部
    private RelativeLayout mHeader;
    /**
     * Shared with mAdapsPagerAdapter by reference; BannerAdLoadTask replaces its contents on the
     * UI thread.
     */
    List<FeedBannerAd> mFeedBannerAds = new ArrayList<FeedBannerAd>();
    View mHeaderAdsView;
    CirclePageIndicator mAdsIndicator;
    ViewPagerInScroll mAdsPager;
    AdsPagerAdapter mAdsPagerAdapter;
    ImageView mCloseAds;
    Handler mHandler;
    /**
     * Delay in milliseconds before mAutoSwapAdsTask runs after startAutoSwapAds posts it.
     */
    private static final int ADS_SWAP_TIME = 5000;

    //提示如何自己玩
    private TextView howToDoTipsTv;

    // list view base
    private RelativeLayout mFooterViewLoading;

    enum FooterViewState {
        LOADING, NO_CONNECTION, HIDE_ALL
    }

    /**
     * Holds the last state passed to showFooterView.
     */
    FooterViewState footerViewNow;

    // Dim
    PopupWindow loadingPopupWindow;
    Dialog loadingDialog;

    /**
     * Response model with the feed items under data.
     */
    public static class FeedRecommendList extends BaseModel {
        public List<FeedRecommendModel> data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentBaseContainerView = inflater.inflate(R.layout.fra_feed_nologin_recommend, container, false);
        return fragmentBaseContainerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initUI();
        initData();
    }

    private void initUI() {
        fragmentBaseContainerView.findViewById(R.id.back_img).setVisibility(View.GONE);
        ((TextView) fragmentBaseContainerView.findViewById(R.id.top_tv)).setText("动态");

        mListView = (ListView) fragmentBaseContainerView.findViewById(R.id.listview);

        // Both headers are added before setAdapter, as older ListView versions require, so the ad
        // pager sits above the tips header.
        if (AppConstants.bannerAdsEnabled) {
            initAdsHeader();
        }

        //头部添加提示
        initHeaderView();

        mAdapter = new FeedRecommendAdapter(mActivity, mDataList, this);
        mListView.setAdapter(mAdapter);

        mFooterViewLoading = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_list_view_loading, null);
        mListView.addFooterView(mFooterViewLoading);
        // The footer starts fully gone; it is shown as loading or retry only when showFooterView
        // is called again.
        showFooterView(FooterViewState.HIDE_ALL);
        mFooterViewLoading.setOnClickListener(new FooterRetryClickListener(this));

        // mHeader is created by initHeaderView above, so this lookup must stay after that call.
        howToDoTipsTv = (TextView) mHeader.findViewById(R.id.intro2);
        howToDoTipsTv.setOnClickListener(new OpenLoginToastClickListener(this));
    }

    private void initHeaderView() {
        mHeader = (RelativeLayout) View.inflate(mCon, R.layout.feed_nologin_recommend_header_layout, null);
        mListView.addHeaderView(mHeader);
    }

    private void initData() {
        getFeedFromPref();//先显示缓存的Feed

        //预先加载没登录的推荐数据
        mListView.postDelayed(new ReloadRecommendTask(this), 150);

        //banner广告
        if (AppConstants.bannerAdsEnabled) {
            new BannerAdLoadTask().myexec();
        }
    }

    /**
     * Appends cached items to mDataList rather than replacing them; if parsing throws, feedList
     * stays null and nothing is added.
     */
    private void getFeedFromPref() {
        SharedPreferencesUtil pref = SharedPreferencesUtil.getInstance(mCon);
        String feedTextJson = pref.getString("temp_feed_nologin");
        List<FeedRecommendModel> feedList = null;
        try {
            feedList = JSON.parseArray(feedTextJson, FeedRecommendModel.class);
        } catch (Exception e) {
            Logger.e("FeedFragment", "解析未登录Feed缓存JSON失败", e);
            e.printStackTrace();
        }

        if (feedList != null) {
            mDataList.addAll(feedList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Serializes the whole current list under the same key that getFeedFromPref reads, so the next
     * start shows this content first.
     */
    private void saveFeedToPref() {
        SharedPreferencesUtil pref = SharedPreferencesUtil.getInstance(mCon);
        if (mDataList != null) {
            pref.saveString("temp_feed_nologin", JSON.toJSONString(mDataList));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The feed is also saved in onPause, so the cache is updated even when the state is never
        // saved.
        saveFeedToPref();
    }

    /**
     * Returns the position of trackId in list.data, or the last position if it is absent, or 0 for
     * a null list. For example, with 5 items and no match it gives 4; with an empty data list the
     * loop is skipped and it gives -1.
     */
    private int getSoundIndex(SoundInfoList list, long trackId) {
        int index = 0;

        if (list != null) {
            for (int i = 0, size = list.data.size(); i != size; ++i) {
                if (trackId == list.data.get(i).trackId) {
                    index = i;

                    return index;
                }
            }

            index = list.data.size() - 1;
        }

        return index;
    }

    /**
     * Shows the loading footer and requests the unlogin feed. loginInfoModel is fetched from
     * UserInfoMannage only once, and uid and token are sent only when a user exists.
     * RecommendLoadCallback handles the response.
     */
    final void loadDataList() {
        showFooterView(FooterViewState.LOADING);

        RequestParams params = new RequestParams();
        if (loginInfoModel == null) {
            loginInfoModel = UserInfoMannage.getInstance().getUser();
        }

        if (loginInfoModel != null) {
            params.put("uid", loginInfoModel.uid + "");
            params.put("token", loginInfoModel.token);
        }
        RequestManager.getInstance().get("mobile/api/1/feed/unlogin/dynamic", params,
                new RecommendLoadCallback(this)
        );
    }

    /**
     * Builds a translucent dialog that dims what is behind it to 50% and closes on an outside
     * touch. LoadingPopupShowListener receives the inflated content view.
     */
    private void createDimLoadingDialog() {
        loadingDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        View loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_empty, null);

        WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        loadingDialog.getWindow().setAttributes(lp);
        loadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        loadingDialog.setContentView(loadingView);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setOnShowListener(new LoadingPopupShowListener(this, loadingView));
    }

    /**
     * Posts the click stat with trackId, stores albumId in the application through setUserId, and
     * then opens LoginActivity.
     */
    @Override
    public void doRegAndFollow(long albumId, long trackId) {
        updateClickEvent(trackId);

        //还没有登录,跳转到登录页面
        ((MyApplication) mActivity.getApplicationContext()).setUserId(albumId);
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void goToPlay(int position) {
        // The stat below is posted with the item's albumId; AlbumPlayTask then fetches the album's
        // sound list and starts playback.
        FeedRecommendModel item = (FeedRecommendModel) mAdapter.getItem(position);
        if (item != null) {
            updateClickEvent(item.albumId);
            new AlbumPlayTask().setFeedModel(item).myexec();
        }
    }

    @Override
    public void goHostHomePage(long uid, long albumId) {
        updateClickEvent(albumId);

        // The host's uid is passed as toUid; the current activity is cast to MainTabActivity2 to
        // start OtherSpaceFragment.
        Bundle bundle = new Bundle();
        bundle.putLong("toUid", uid);
        ((MainTabActivity2) MyApplication.getCurrentActivity()).startFragment(OtherSpaceFragment.class, bundle);
    }

    /**
     * Posts with empty params to a path built from the id, for example 42 gives
     * "m/feed_recomm_albums/42/clicked"; FeedRecommendStatCallback receives the reply.
     */
    private void updateClickEvent(long trackId) {
        RequestParams params = new RequestParams();
        String requestUrl = "m/feed_recomm_albums/" + trackId + "/clicked";
        RequestManager.getInstance().post(requestUrl, params,
                new FeedRecommendStatCallback(this));

    }

    /**
     * setFeedModel must be called before myexec, because doInBackground dereferences feedModel.
     */
    class AlbumPlayTask extends MyAsyncTask<Void, Void, SoundInfoList> {
        FeedRecommendModel feedModel = null;

        public AlbumPlayTask setFeedModel(FeedRecommendModel feedVal) {
            feedModel = feedVal;
            return this;
        }

        @Override
        protected void onPreExecute() {
            // The dim dialog is created on first use and then reused for later plays.
            if (loadingDialog == null) {
                createDimLoadingDialog();
            }
            loadingDialog.show();
        }

        @Override
        protected SoundInfoList doInBackground(Void... params) {
            return CommonRequest.getAlbumList(mCon, feedModel.trackId, feedModel.albumId, feedModel.uid,
                    feedModel.albumTitle, feedModel.albumCover);
        }

        @Override
        protected void onPostExecute(SoundInfoList result) {
            showAlbumResult(result);
        }

        protected void showAlbumResult(SoundInfoList result) {
            if (loadingPopupWindow != null) {
                loadingPopupWindow.dismiss();
            }
            // Stops here when canGoon reports false, before any activity or Toast use.
            if (!canGoon()) {
                return;
            }

            if (result != null) {
                // ret 0 starts playback at the clicked track's index in the returned list; any
                // other ret shows the server message, and a null result shows a network error
                // toast.
                if (result.ret == 0) {
                    PlayTools.gotoPlay(1, result.data,
                            getSoundIndex(result, feedModel.trackId),
                            getActivity());
                } else {
                    Toast.makeText(mCon, result.msg, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mCon, "网络请求错误，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * LOADING shows the spinner and text and ignores taps. NO_CONNECTION shows only the retry text
     * and is clickable, so a tap reaches the footer's click listener. HIDE_ALL hides the whole
     * footer.
     */
    final void showFooterView(FooterViewState footerViewState) {
        this.footerViewNow = footerViewState;

        // Turned off on each state change so no divider is drawn above the footer.
        mListView.setFooterDividersEnabled(false);
        mFooterViewLoading.setVisibility(View.VISIBLE);

        if (footerViewState == FooterViewState.LOADING) {
            mFooterViewLoading.setClickable(false);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.VISIBLE);
            ((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("努力加载中...");
        } else if (footerViewState == FooterViewState.NO_CONNECTION) {
            mFooterViewLoading.setClickable(true);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
            ((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("网络状态不佳,点击重新载入");
        } else if (footerViewState == FooterViewState.HIDE_ALL) {
            mFooterViewLoading.setClickable(true);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.GONE);
            mFooterViewLoading.setVisibility(View.GONE);
        }
    }

    private void initAdsHeader() {
        mHandler = new Handler();
        mHeaderAdsView = View.inflate(mCon, R.layout.layout_list_header_ads, null);
        // The header stays hidden until an ad response with items arrives.
        mHeaderAdsView.setVisibility(View.GONE);

        // The height keeps a 600:120 ratio over the screen width minus 10 dp on each side. For
        // example, at density 3 on a 1080 px screen the width is 1020 and the height is 1020 * 120
        // / 600 = 204 px, rounded down by integer division.
        int screenWidth = ToolUtil.getScreenWidth(getActivity()) - ToolUtil.dp2px(getActivity(), 10.0f) * 2;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, screenWidth * 120 / 600);
        mHeaderAdsView.setLayoutParams(params);

        mAdsPager = (ViewPagerInScroll) mHeaderAdsView.findViewById(R.id.pager_ad);
        mAdsPager.setDisallowInterceptTouchEventView((ViewGroup) mAdsPager.getParent());
        mAdsIndicator = (CirclePageIndicator) mHeaderAdsView.findViewById(R.id.indicator_dot);
        mCloseAds = (ImageView) mHeaderAdsView.findViewById(R.id.close_ads);

        // The pager adapter reads mFeedBannerAds directly, so the contents set by BannerAdLoadTask
        // appear without a new adapter.
        mAdsPagerAdapter = new AdsPagerAdapter<FeedBannerAd>(getChildFragmentManager(), mFeedBannerAds);
        mAdsPager.setAdapter(mAdsPagerAdapter);

        mAdsIndicator.setViewPager(mAdsPager);

        mListView.addHeaderView(mHeaderAdsView);
        mCloseAds.setOnClickListener(new AdsHeaderCloseClickListener(this));
    }

    /**
     * Auto swapping is stopped first, so the task does not keep running for a header that is no
     * longer shown.
     */
    final void removeAdsHeader() {
        stopAutoSwapAds();

        mListView.removeHeaderView(mHeaderAdsView);
    }

    private void stopAutoSwapAds() {
        // mHandler exists only after initAdsHeader, which runs only when banner ads are enabled,
        // so this guard also covers calls made without ads.
        if (null != mHandler && null != mAutoSwapAdsTask) {
            mHandler.removeCallbacks(mAutoSwapAdsTask);
        }
    }

    private void startAutoSwapAds() {
        // Posts the task once with no null check; it is called only when bannerAdsEnabled, which
        // guarantees that initAdsHeader created mHandler.
        mHandler.postDelayed(mAutoSwapAdsTask, ADS_SWAP_TIME);
    }

    /**
     * Created with the fragment, so it already exists before the first onResume posts it.
     */
    private Runnable mAutoSwapAdsTask = new AdsAutoScrollRunnable(this);

    class BannerAdLoadTask extends MyAsyncTask<Void, Void, List<FeedBannerAd>> {
        @Override
        protected List<FeedBannerAd> doInBackground(Void... params) {
            // Returns null without a request when the fragment is not attached.
            if (getActivity() == null || !isAdded()) {
                return null;
            }
            String httpResult = null;
            // The ad server is queried at adUrl plus "ting", with fixed appid, device and name
            // values and the app's version string.
            String url = AppConstants.adUrl + "ting";
            HashMap<String, String> sp = new HashMap<String, String>();
            sp.put("appid", "0");
            sp.put("device", "android");
            sp.put("name", "banner");
            sp.put("version", mCon.getString(R.string.version));
            httpResult = (new HttpUtil(mCon)).executeGet(url, sp);
            boolean isShowAds = false;

            try {
                if (httpResult != null) {
                    JSONObject object = JSON.parseObject(httpResult);
                    if (object != null && object.getIntValue("ret") == 0) {
                        final List<FeedBannerAd> currentList = JSON.parseArray(object.getString("data"), FeedBannerAd.class);

                        // Any response with ret 0 replaces the previous ads, on the UI thread that
                        // the pager reads them on. An empty or missing data array then removes the
                        // header.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mFeedBannerAds.clear();
                                if (currentList != null) {
                                    mFeedBannerAds.addAll(currentList);
                                }
                            }
                        });
                        // Decided from the local list, because mFeedBannerAds is updated later on
                        // the UI thread and may still hold the old ads here.
                        isShowAds = currentList != null && currentList.size() > 0;
                    }
                }

                // The show or remove runnable is queued on the UI thread after the list
                // replacement, so it runs once mFeedBannerAds already holds the new items.
                if (!isShowAds) {
                    removeAdsHeaderInThread();
                } else {
                    showAdsHeaderInThread();
                }
            } catch (Exception e) {
                Logger.e("FeedFragment_bannerAd", "获取广告发生错误", e);
                removeAdsHeaderInThread();
            }

            // Returns the shared list, whose UI-thread update may not have run yet.
            return mFeedBannerAds;
        }
    }

    /**
     * canGoon is checked before getActivity is used, so nothing is posted once the fragment cannot
     * continue.
     */
    private void removeAdsHeaderInThread() {
        if (canGoon()) {
            getActivity().runOnUiThread(new RemoveAdsHeaderRunnable(this));
        }
    }

    private void showAdsHeaderInThread() {
        if (canGoon()) {
            getActivity().runOnUiThread(new ShowRecommendAdsTask(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume posts the swap task again; onPause removes it, so swaps do not stack across
        // resumes.
        if (AppConstants.bannerAdsEnabled) {
            startAutoSwapAds();
        }
    }

    @Override
    public void onPause() {
        if (AppConstants.bannerAdsEnabled) {
            stopAutoSwapAds();
        }

        // The feed cache is written before super.onPause runs.
        saveFeedToPref();

        super.onPause();
    }
}

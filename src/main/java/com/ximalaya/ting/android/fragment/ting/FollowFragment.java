/*
 * Shows the logged-in user's followed-feed timeline in a pull-to-refresh list, with an optional
 * auto-rotating ad pager as its header and a footer whose state is switched by showFooterView.
 * onActivityCreated finds the views, sets up the ads, builds the list and footers, and then
 * registers the UI and player listeners. loadDataListData requests one page from
 * "mobile/feed/groupContent", and FollowFeedLoadCallback handles the reply; the type field decides
 * between a reload from the top and the page after the last item's timeLine. The list is saved as
 * JSON per user id in onDestroyView, and loadingDataFromSharedPreference can restore it. Player
 * callbacks keep each row's like state in sync, and onResume resets the list and the group filter
 * when the logged-in user object changes.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.adapter.FeedAdapter;
import com.ximalaya.ting.android.dialog.FollowUpdateToast;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.model.ad.FeedAd;
import com.ximalaya.ting.android.model.feed.FeedModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.SharedPreferencesUserUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.filter.ViewFollowMenu;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;
import com.ximalaya.ting.android.view.viewpager.ViewPagerInScroll;
import com.ximalaya.ting.android.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FollowFragment extends BaseFragment
        implements LocalMediaService.OnPlayServiceUpdateListener
{

    /**
     * Set to true when a page request starts; onRefresh and onResume check it so they do not start
     * a second refresh while one is running.
     */
    boolean loadingNextPage = false;
    /**
     * Paging cursor: empty for a reload from the top, otherwise the timeLine of the last item in
     * dataList, which is sent as the "timeLine" parameter.
     */
    public String timeLine = "";
    List<FeedModel> dataList;
    FeedAdapter mFeedAdapter;
    LinearLayout mEmptyView;
    private ViewFollowMenu viewMenu;
    PullToRefreshListView mListView;
    PopupWindow popupWindow;
    View popupBg;
    /**
     * The value is also sent as the "type" request parameter, and onResume resets it to 0 when the
     * user changes.
     */
    int type = 0;// 0 loads from the top, otherwise loads the page after timeLine
    /**
     * Selected follow group, where -2 means no filter: no "groupID" parameter is sent, and
     * onResume restores -2 when the user changes.
     */
    int groupId = -2;
    private LoginInfoModel user;
    /**
     * Items requested per page, sent as "pageSize".
     */
    private int pageSize = 15;
    Handler mHandler;
    private TingMediaPlayer.OnPlayerStatusUpdateListener mOnPlayerStatusUpdateListener;
    private View mHeaderAdsView;
    CirclePageIndicator mAdsIndicator;
    ViewPagerInScroll mAdsPager;
    List<FeedAd> mFeedAds = new ArrayList<FeedAd>();
    AdsPagerAdapter mAdsPagerAdapter;
    private RelativeLayout mFooterViewLoading;
    ImageView mCloseAds;

    /**
     * Delay in milliseconds (10 seconds) before mAutoSwapAdsTask runs on mHandler.
     */
    private static final int ADS_SWAP_TIME = 10000;
    private Runnable mAutoSwapAdsTask = new FollowAdsAutoScrollRunnable(this);
    /**
     * The last state passed to showFooterView, kept so other code can tell what the footer
     * currently shows.
     */
    FooterState footerViewNow;

    enum FooterState
    {
        MORE, LOADING, NO_CONNECTION, HIDE_ALL, NO_DATA;
    }

    /**
     * Builds the group-filter popup around viewMenu on the first call and reuses it afterwards.
     * Each call refreshes the group list, drops the popup below v and marks v as pressed, shows
     * popupBg 200 ms later, and sets the dismiss listener again.
     */
    public void showPopupWindow(View v)
    {
        // Kept so that onResume can reset its label; onResume casts it to RadioButton, so v must
        // be one.
        topTextView = v;
        if (popupWindow == null)
        {
            popupWindow = new PopupWindow(viewMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        }
        viewMenu.updateFollowGroup();
        popupWindow.showAsDropDown(topTextView);
        topTextView.setBackgroundResource(R.drawable.follow_up_pressed);
        popupBg.postDelayed(new ShowPopupBgRunnable(this), 200);
        popupWindow.setOnDismissListener(new FollowPopupDismissListener(this));
    }

    /**
     * Anchor of the group popup; it stays null until the popup first opens, and onResume only
     * resets the group filter when it is set.
     */
    View topTextView;

    /**
     * mHandler must already exist; onActivityCreated creates it before calling this method.
     */
    private void startAutoSwapAds()
    {
        mHandler.postDelayed(mAutoSwapAdsTask, ADS_SWAP_TIME);
    }

    private void stopAutoSwapAds()
    {
        mHandler.removeCallbacks(mAutoSwapAdsTask);
    }

    /**
     * When no user is logged in, this only ends the pull-to-refresh animation. Otherwise it builds
     * the request. For example, with type 1 and a last item whose timeLine is X, it sends
     * pageSize=15, timeLine=X and type=1. A non-zero type needs a non-empty dataList, because the
     * cursor is read from its last item.
     */
    final void loadDataListData()
    {
        if (!UserInfoMannage.hasLogined())
        {
            mListView.onRefreshComplete();
            return;
        }
        // Set before the request is sent, so refresh triggers made while it is pending are
        // ignored.
        loadingNextPage = true;
        // Resets the unread count used by the follow-update toast on every load.
        noReadNum=0;
        // This local string shadows the type field and holds its text form for the request
        // parameters.
        String type = "" + this.type;
        RequestParams params = new RequestParams();
        params.put("pageSize", pageSize + "");
        if (groupId != -2)
        {
            params.put("groupID", "" + groupId);
        }
        if (this.type == 0)
        {
            timeLine = "";
        } else
        {
            timeLine = dataList.get(dataList.size() - 1).timeLine;
            params.put("timeLine", timeLine + "");
        }
        params.put("type", type);
        String getTimelineCmd = "mobile/feed/groupContent";
        RequestManager.getInstance().request(getTimelineCmd, params, new FollowFeedLoadCallback(this));
    }

    /**
     * Fills the list only when it is empty and a user is logged in, reading the JSON array that
     * onDestroyView saved under "following_data" in that user's uid-named preference file. Any
     * exception while parsing or adding is caught, and the list stays as it was.
     */
    final void loadingDataFromSharedPreference()
    {
        if (dataList != null && UserInfoMannage.hasLogined() && dataList.size() == 0)
        {
            String jsonStr = SharedPreferencesUserUtil.getInstance(getActivity(), "" + UserInfoMannage.getInstance().getUser().uid).getString("following_data");
            try
            {
                List<FeedModel> _dataList = JSON.parseArray(jsonStr, FeedModel.class);
                dataList.addAll(_dataList);
                mFeedAdapter.notifyDataSetChanged();
            } catch (Exception e)
            {
            }
        }
    }

    /**
     * The order matters: mListView and mHandler must exist before the ads header is added and
     * rotation starts, and initData must run before initListener because it creates
     * mFooterViewLoading.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        popupBg = fragmentBaseContainerView.findViewById(R.id.popup_bg);
        viewMenu = new ViewFollowMenu(getActivity());
        mListView = (PullToRefreshListView) fragmentBaseContainerView.findViewById(R.id.listview);
        user = UserInfoMannage.getInstance().getUser();
        mHandler = new Handler();

        // The ads header is added here, before initData attaches the adapter to the list.
        if (AppConstants.showAds)
        {
            initAdsHeader();
            startAutoSwapAds();
        }

        initData();
        initListener();
        registerListener();
    }

    /**
     * Only a result with request code 1 and result code 1 counts. The row is marked as relayed
     * only if the "position" extra is inside the list and that row's first data item has the
     * returned trackId, so a list that changed in the meantime is not marked wrongly.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (isAdded() && requestCode == 1 && resultCode == 1)
        {
            int position = data.getIntExtra("position", -1);
            long trackId = data.getLongExtra("trackId", 0L);
            if (dataList != null && position < dataList.size() && position >= 0
                    && dataList.get(position).datas.get(0).toTid == trackId)
            {
                dataList.get(position).datas.get(0).isRelay = true;
                mFeedAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initAdsHeader()
    {
        mHeaderAdsView = View.inflate(mCon, R.layout.layout_list_header_ads, null);
        // The header height is one fifth of the image width. For example, a 1080 px screen at
        // density 3 has 10 dp = 30 px margins, so imageWidth = 1080 - 60 = 1020 and the height is
        // 1020 * 120 / 600 = 204.
        int imageWidth = ToolUtil.getScreenWidth(getActivity()) - ToolUtil.dp2px(getActivity(), 10f) * 2;
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, imageWidth * 120 / 600);
        mHeaderAdsView.setLayoutParams(lp);
        mAdsPager = (ViewPagerInScroll) mHeaderAdsView.findViewById(R.id.pager_ad);
        mAdsPager.setDisallowInterceptTouchEventView((ViewGroup) mAdsPager.getParent());
        mAdsIndicator = (CirclePageIndicator) mHeaderAdsView.findViewById(R.id.indicator_dot);
        mCloseAds = (ImageView) mHeaderAdsView.findViewById(R.id.close_ads);

        // The adapter is backed by mFeedAds, which starts empty and is filled by FetchFeedAdsTask,
        // started from initData.
        mAdsPagerAdapter = new AdsPagerAdapter<FeedAd>(getFragmentManager(), mFeedAds);
        mAdsPager.setAdapter(mAdsPagerAdapter);
        mAdsIndicator.setViewPager(mAdsPager);

        mListView.addHeaderView(mHeaderAdsView);
        mCloseAds.setOnClickListener(new FollowAdsCloseClickListener(this));
    }

    /**
     * Creates dataList and adds the empty-view footer and the loading footer before setAdapter.
     * The footer starts hidden, and ads are fetched only when ads are enabled.
     */
    private void initData()
    {
        dataList = new ArrayList<FeedModel>();
        mEmptyView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.empty_view_layout, mListView, false);

        ((TextView) mEmptyView.findViewById(R.id.empty_view_title)).setText("亲~ 你还没有关注的人哦");
        ((TextView) mEmptyView.findViewById(R.id.empty_view_message)).setText("想定制你的专属电台？");
        Button btn = (Button) mEmptyView.findViewById(R.id.empty_view_btn);
        btn.setText("去看看推荐电台");
        btn.setOnClickListener(new FollowHotStationClickListener(this));
        // The empty view is a footer, so it scrolls together with the list.
        mListView.addFooterView(mEmptyView);
        mFooterViewLoading = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_list_view_loading, null);
        mListView.addFooterView(mFooterViewLoading);

        // The loading footer stays hidden until a load or paging state sets it.
        showFooterView(FooterState.HIDE_ALL);

        mFeedAdapter = new FeedAdapter(getActivity(), dataList);

        mListView.setAdapter(mFeedAdapter);

        if (AppConstants.showAds)
        {
            new FetchFeedAdsTask(this).myexec();
        }
    }

    /**
     * Must run after initData, because the load-more listener is attached to mFooterViewLoading,
     * which initData creates.
     */
    private void initListener()
    {
        viewMenu.setOnSelectListener(new FollowGroupSelectListener(this));

        mListView.setOnRefreshListener(new FollowRefreshListener(this));
        mListView.setOnItemClickListener(new FollowItemClickListener(this));
        mFooterViewLoading.setOnClickListener(new FollowLoadMoreClickListener(this));

        mListView.setOnScrollListener(new FollowScrollListener(this));
    }


    /**
     * 显示不同状态的FooterView：loading,正常状态的更多 隐藏
     */
    final void showFooterView(FooterState state)
    {
        // Every state except HIDE_ALL shows the footer text. LOADING is the only state that also
        // shows the spinner and turns off clicks, so FollowLoadMoreClickListener cannot fire
        // during a load. The other visible states stay clickable, so a tap can load more or retry.
        footerViewNow = state;
        mListView.setFooterDividersEnabled(false);
        mFooterViewLoading.setVisibility(View.VISIBLE);
        if (state == FooterState.MORE)
        {
            mFooterViewLoading.setClickable(true);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            ((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("点击载入更多...");
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
        } else if (state == FooterState.LOADING)
        {
            // Turns off clicks while loading, so a second page request cannot be started from the
            // footer.
            mFooterViewLoading.setClickable(false);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.VISIBLE);
            ((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("努力加载中...");
        } else if (state == FooterState.NO_CONNECTION)
        {
            mFooterViewLoading.setClickable(true);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
            ((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("网络状态不佳,点击重新载入");
        } else if (state == FooterState.NO_DATA)
        {
            mFooterViewLoading.setClickable(true);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
            ((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("获取数据失败");
        } else if (state == FooterState.HIDE_ALL)
        {
            // The whole footer is hidden; it stays clickable, but a hidden view receives no taps.
            mFooterViewLoading.setClickable(true);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.GONE);
            mFooterViewLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        fragmentBaseContainerView = inflater
                .inflate(R.layout.fra_follow, container, false);
        return fragmentBaseContainerView;
    }

    /**
     * Saves dataList as JSON under "following_data" in the uid-keyed preferences that
     * loadingDataFromSharedPreference reads. It then stops ad rotation and removes the player
     * listeners before super runs.
     */
    @Override
    public void onDestroyView()
    {
        viewMenu.finish();
        if(UserInfoMannage.hasLogined())
        {
            String jsonStr = JSON.toJSONString(dataList);
            SharedPreferencesUserUtil.getInstance(getActivity(), "" + UserInfoMannage.getInstance().getUser().uid).saveString("following_data", jsonStr);
        }

        if (AppConstants.showAds)
        {
            // Removes the pending swap task, so it does not run against a destroyed view.
            stopAutoSwapAds();
        }

        unRegisterListener();
        super.onDestroyView();
    }

    @Override
    public void onPause()
    {
        // Cancels a pending follow-update toast, so it does not stay on screen after the fragment
        // leaves the foreground.
        if (followUpdateToast != null)
        {
            followUpdateToast.cancel();
            Logger.log("followUpdateToast.cancel()");
        }
        super.onPause();
    }

    @Override
    public void onPlayCanceled()
    {
    }

    /**
     * Player-service callback: when no page request is running, it scrolls to the top and starts
     * the pull-to-refresh.
     */
    @Override
    public void onRefresh()
    {
        if (!loadingNextPage)
        {
            mListView.setSelection(0);
            mListView.toRefreshing();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setPlayPath("play_feed");
        // The users are compared by reference, so any new user object clears the list, resets
        // paging to the top and, if the popup has been used, restores the "全部" filter.
        if (UserInfoMannage.getInstance().getUser() != null)
        {
            if (user == null || user != UserInfoMannage.getInstance().getUser())
            {
                if (dataList.size() > 0)
                {
                    dataList.clear();
                    mFeedAdapter.notifyDataSetChanged();
                }
                type = 0;
                loadingNextPage=false;
                user = UserInfoMannage.getInstance().getUser();

                if (topTextView != null)
                {
                    ((RadioButton) topTextView).setText("全部");
                    groupId = -2;
                }

            }
            // Starts a reload from the top whenever paging is at the top and no request is in
            // flight, including right after a user switch.
            if (type == 0 && !loadingNextPage)
            {
                mListView.toRefreshing();
            }
        }
    }

    @Override
    public void onSoundChanged(int playModuleId)
    {
        if (mFeedAdapter != null)
        {
            mFeedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * playModuleId is used as a row index. The update is ignored unless the index is inside the
     * list and that row's first data item has the sound's trackId; otherwise the favorite flag and
     * count are copied into it.
     */
    @Override
    public void onSoundInfoChanged(int playModuleId, SoundInfo soundInfo)
    {
        if (playModuleId < 0 || soundInfo == null || playModuleId >= dataList.size() || dataList.get(playModuleId).datas.get(0).toTid != soundInfo.trackId)
            return;
        if (mFeedAdapter != null)
        {
            FeedModel moduleModels = dataList.get(playModuleId);
            moduleModels.datas.get(0).isLike = soundInfo.is_favorited;
            moduleModels.datas.get(0).likes = soundInfo.favorites_counts;
            mFeedAdapter.notifyDataSetChanged();
        }
    }

    private void registerListener()
    {
        LocalMediaService instance = LocalMediaService.getInstance();
        if (instance != null)
        {
            instance.setOnPlayServiceUpdateListener(this);

            // The listener is created once and reused, so unRegisterListener removes the same
            // instance that was registered.
            if (mOnPlayerStatusUpdateListener == null)
                mOnPlayerStatusUpdateListener = new FollowPlayStatusListener(this);
            instance.setOnPlayerStatusUpdateListener(mOnPlayerStatusUpdateListener);
        }
    }

    private void unRegisterListener()
    {
        LocalMediaService instance = LocalMediaService.getInstance();
        if (instance != null)
        {
            instance.removeOnPlayServiceUpdateListener(this);
            instance.removeOnPlayerUpdateListener(mOnPlayerStatusUpdateListener);
        }
    }

    //---for follow update toast
    int noReadNum = 0;
    FollowUpdateToast followUpdateToast;

    /**
     * Stops rotation before removing the header, so the swap task does not keep running for a
     * pager that is no longer shown.
     */
    final void removeAdsHeader()
    {
        stopAutoSwapAds();
        mListView.removeHeaderView(mHeaderAdsView);
    }

}

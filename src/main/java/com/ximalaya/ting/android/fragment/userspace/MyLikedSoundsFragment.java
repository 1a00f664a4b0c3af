/*
 * Shows liked sounds in a pull-to-refresh list, with a status footer, an empty-view footer and a
 * no-network layout. onActivityCreated runs initUi, initListener, initData and registerListener in
 * that order, because the listeners attach to views that initUi creates and initData starts the
 * first refresh. Pages are fetched by MyLikedSoundsLoadTask only while the device is online.
 * dataList, pageId, totalCount and loadingNextPage are paging state visible to the task and
 * listener classes that receive this fragment. While the view exists, callbacks from
 * LocalMediaService refresh the adapter, and onActivityResult marks rows as relayed.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.MyLikedSoundsAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundModel;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我赞过的
 */
public class MyLikedSoundsFragment extends BaseActivityLikeFragment implements LocalMediaService.OnPlayServiceUpdateListener {
    /**
     * Adapter rows. The list is created in initUi, so it is null before onActivityCreated;
     * showReloadLayout and onActivityResult check for that.
     */
    List<SoundModel> dataList;

    PullToRefreshListView mPullToRefreshExpandableListView;

    /**
     * Display modes of the loading footer, applied by showFooterView.
     */
    enum FooterState {
        MORE, LOADING, NO_CONNECTION, HIDE_ALL, NO_DATA
    }

    MyLikedSoundsAdapter mSoundsHotAdapter;

    MyAsyncTask mDataLoadTask;// 数据加载线程

    private RelativeLayout mFooterViewLoading;

    private RelativeLayout noNetLayout;
    private ImageView goSetImageview;
    private Button reloadButton;

    /**
     * User whose liked sounds are requested, read from the "toUid" argument. It is 0 when the
     * argument is absent or there are no arguments.
     */
    long toUid;

    /**
     * totalCount, pageId and pageSize together drive moreDataAvailable. pageId starts at 1 and
     * totalCount at 0.
     */
    int totalCount = 0;
    int pageId = 1;
    int pageSize = 15;

    boolean loadingNextPage = false;
    private Handler mHandler;
    
    private LinearLayout mEmptyView;

    /**
     * The handler is created here, before any view exists, and is passed to the adapter in initUi.
     */
    public MyLikedSoundsFragment() {
        super();
        mHandler = new MyLikedSoundsHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentBaseContainerView = inflater.inflate(R.layout.act_my_liked_sounds, null);
        return fragmentBaseContainerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUi();
        initListener();
        initData();
        registerListener();
    }

    /**
     * Adds two footers: first the loading footer, then the empty view with its message and button
     * hidden, so only its title shows. The loading footer starts hidden.
     */
    private void initUi() {
        mPullToRefreshExpandableListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshExpandableListView);
        dataList = new ArrayList<SoundModel>();
        noNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
        goSetImageview = (ImageView) findViewById(R.id.go_set_imageview);
        reloadButton = (Button) findViewById(R.id.reload_button);
        mFooterViewLoading= (RelativeLayout) LayoutInflater.from(mCon).inflate(R.layout.view_list_view_loading, null);
        mPullToRefreshExpandableListView.addFooterView(mFooterViewLoading);
        mEmptyView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.empty_view_layout, mPullToRefreshExpandableListView, false);
        ((TextView) mEmptyView.findViewById(R.id.empty_view_title)).setText("亲~ 你还没有赞过声音哦");
        mEmptyView.findViewById(R.id.empty_view_message).setVisibility(View.GONE);
        mEmptyView.findViewById(R.id.empty_view_btn).setVisibility(View.GONE);
        mPullToRefreshExpandableListView.addFooterView(mEmptyView);
        
        mSoundsHotAdapter = new MyLikedSoundsAdapter(getActivity(), dataList,mHandler);
        mPullToRefreshExpandableListView.setAdapter(mSoundsHotAdapter);
        showFooterView(FooterState.HIDE_ALL);
        setTitleText("赞过的");
        
    }

    /**
     * Every state except HIDE_ALL makes the footer visible. Every state except LOADING leaves it
     * clickable, so its click listener can act on MORE, NO_CONNECTION and NO_DATA. LOADING is the
     * only state that shows the property_footer_loading element.
     */
    final void showFooterView(FooterState state) {
        mPullToRefreshExpandableListView.setFooterDividersEnabled(false);
        mFooterViewLoading.setVisibility(View.VISIBLE);
        if (state == FooterState.MORE) {
            mFooterViewLoading.setClickable(true);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            ((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("点击载入更多...");
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
        } else if (state == FooterState.LOADING) {
            mFooterViewLoading.setClickable(false);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.VISIBLE);
            ((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("努力加载中...");
        } else if (state == FooterState.NO_CONNECTION) {
            mFooterViewLoading.setClickable(true);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
            ((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("网络状态不佳,点击重新载入");
        } else if (state == FooterState.NO_DATA) {
            mFooterViewLoading.setClickable(true);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
            ((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("获取数据失败");
        } else if (state == FooterState.HIDE_ALL) {
            mFooterViewLoading.setClickable(true);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.GONE);
            mFooterViewLoading.setVisibility(View.GONE);
        }
    }

    /**
     * The empty view is hidden when loading starts, and the list is then put into its refreshing
     * state.
     */
    private void initData() {
        toUid = getArguments() != null ? getArguments().getLong("toUid", 0) : 0;

        showEmptyView(false);
        mPullToRefreshExpandableListView.toRefreshing();
    }

    private void initListener() {
        mPullToRefreshExpandableListView.setOnRefreshListener(new MyLikedSoundsRefreshListener(this));
        reloadButton.setOnClickListener(new MyLikedSoundsRetryClickListener(this));
        mFooterViewLoading.setOnClickListener(new MyLikedSoundsFooterClickListener(this));
        mPullToRefreshExpandableListView.setOnScrollListener(new MyLikedSoundsScrollListener(this));
        mPullToRefreshExpandableListView.setOnItemClickListener(new MyLikedSoundsItemClickListener(this));
        mPullToRefreshExpandableListView.setOnItemLongClickListener(new MyLikedSoundsItemLongClickListener(this));
    }
    
    final void showEmptyView(boolean isShow) {
		if (isShow) {
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mEmptyView.setVisibility(View.GONE);
		}
	}

    /**
     * Shows the no-network layout only when asked and the list has no rows, and hides the footer
     * in that case; any other call hides the layout. Example: isVisible true with 5 rows loaded
     * hides the layout and leaves the footer as it was.
     */
    final void showReloadLayout(boolean isVisible) {
        if (isVisible && (dataList == null || dataList.size() == 0)) {
            noNetLayout.setVisibility(View.VISIBLE);
            goSetImageview.setVisibility(View.VISIBLE);
            showFooterView(FooterState.HIDE_ALL);
        } else {
            noNetLayout.setVisibility(View.GONE);
            goSetImageview.setVisibility(View.GONE);
        }
    }

    /**
     * When offline it starts no task. Instead it ends the refresh animation, switches the footer
     * to NO_CONNECTION, shows the reload layout if the list is empty and shows a toast.
     */
    final void loadDataListData() {
        if (ToolUtil.isConnectToNetwork(mCon)) {
            mDataLoadTask = new MyLikedSoundsLoadTask(this).myexec();
        } else {
            showEmptyView(false);
            mPullToRefreshExpandableListView.onRefreshComplete();
            showFooterView(FooterState.NO_CONNECTION);
            showReloadLayout(true);
            Toast.makeText(mCon, "无网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True while the pages fetched so far cannot cover totalCount. With pageSize 15 and totalCount
     * 40, pageId 2 gives 30 < 40 (true) and pageId 3 gives 45 < 40 (false).
     */
    final boolean moreDataAvailable() {
        return pageId * pageSize < totalCount;
    }

    /**
     * Releases the adapter's data and detaches both playback listeners, so service callbacks stop
     * reaching this fragment once its view is gone.
     */
    @Override
    public void onDestroyView() {
        if (mSoundsHotAdapter != null) {
            mSoundsHotAdapter.cleanData();
        }
        unRegisterListener();
        super.onDestroyView();
    }

    /**
     * Kept in a field so that unRegisterListener removes the same listener object that
     * registerListener added.
     */
    private TingMediaPlayer.OnPlayerStatusUpdateListener mOnPlayerStatusUpdateListener;

    /**
     * Registers nothing when no service instance exists, and then this fragment gets no playback
     * updates for the life of its view.
     */
    private void registerListener() {
        LocalMediaService serviceInstance = LocalMediaService.getInstance();
        if (serviceInstance != null) {
            serviceInstance.setOnPlayServiceUpdateListener(this);
            mOnPlayerStatusUpdateListener = new PlayerStatusListener(this);
            serviceInstance.setOnPlayerStatusUpdateListener(mOnPlayerStatusUpdateListener);
        }
    }

    private void unRegisterListener() {
        LocalMediaService serviceInstance = LocalMediaService.getInstance();
        if (serviceInstance != null) {
            serviceInstance.removeOnPlayServiceUpdateListener(this);
            serviceInstance.removeOnPlayerUpdateListener(mOnPlayerStatusUpdateListener);
        }
    }

    @Override
    public void onSoundChanged(int soundIndex) {
        if (mSoundsHotAdapter != null)
            mSoundsHotAdapter.notifyDataSetChanged();
    }

    /**
     * Ignores a null soundInfo and any index outside dataList. It updates a row only while that
     * row's trackId still matches, so an index that now points at a different sound is skipped.
     * The like flag and the like count are copied from soundInfo before the adapter is refreshed.
     */
    @Override
    public void onSoundInfoChanged(int soundIndex, SoundInfo soundInfo) {
        if (soundIndex < 0 || soundInfo == null || soundIndex >= dataList.size())
            return;

        if (dataList.get(soundIndex).trackId == soundInfo.trackId) {
            if (mSoundsHotAdapter != null) {
                SoundModel model = dataList.get(soundIndex);
                model.isLike = soundInfo.is_favorited;
                model.likes = soundInfo.favorites_counts;
                mSoundsHotAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onPlayCanceled() {

    }

    /**
     * Handles only request code 1 with result code 1. The returned position (default -1, which
     * fails the bounds check) must lie inside dataList, and its row must still hold the returned
     * trackId, before the row is marked as relayed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!canGoon())
            return;
        if (requestCode == 1 && resultCode == 1) {
            int index = data.getIntExtra("position", -1);
            long trackId = data.getLongExtra("trackId", 0);
            if (dataList == null || index >= dataList.size() || index < 0 || dataList.get(index).trackId != trackId)
                return;
            dataList.get(index).isRelay = true;
            if (mSoundsHotAdapter != null)
                mSoundsHotAdapter.notifyDataSetChanged();
        }
    }
}

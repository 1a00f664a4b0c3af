/*
 * Shows a paged list of entries from the feed/block/list endpoint and lets one be removed through
 * feed/block/delete. After the views are built, initData posts a FeedRecycleLoadRunnable 150 ms
 * later. loadDataList requests pages of 15, continuing from the last item's cursor, with
 * FeedRecycleListCallback as the receiver. doRecycle posts the entry's album uid and id with
 * FeedRecycleDeleteCallback. mDataList is the same list the adapter shows.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.adapter.feed.FeedRecycleAdapter;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.feed2.FeedRecycleModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshBase;
import com.ximalaya.ting.android.view.pulltorefreshgridview.RefreshLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class FeedRecycleActivity extends BaseActivity {
    RefreshLoadMoreListView mListView;
    Context mContext;
    FeedRecycleAdapter mAdapter;
    private RelativeLayout mHeader;
    /**
     * The adapter holds this same list, and its last element's cursor is sent as the start of the
     * next page.
     */
    List<FeedRecycleModel> mDataList = new ArrayList<FeedRecycleModel>();
    private LoginInfoModel loginInfoModel;
    /**
     * Set to true at the start of each page request in loadDataList.
     */
    boolean mIsLoading = false;
    ProgressBar pb = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feed_recycle);
        mContext = getApplicationContext();
        initUi();
        initData();
        initListeners();
    }

    private void initUi() {
        TextView tvTitle = (TextView) findViewById(R.id.top_tv);
        tvTitle.setText("动态回收");
        mListView = (RefreshLoadMoreListView) findViewById(R.id.listview);
        // Pull gestures are turned off for this list.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.getRefreshableView().setFastScrollEnabled(false);
        retButton = (ImageView) findViewById(R.id.back_img);
        pb= (ProgressBar) findViewById(R.id.progress_bar);
        // Runs before setAdapter, the order older ListView versions require for addHeaderView.
        initHeaderView();
        mAdapter = new FeedRecycleAdapter(mContext, mDataList, new FeedRecycleAdapterCallback(this));
        mListView.setAdapter(mAdapter);
        retButton.setOnClickListener(new FeedRecycleBackClickListener(this));
    }

    private void initHeaderView() {
        mHeader = (RelativeLayout) View.inflate(mContext, R.layout.feed_recycle_header_layout, null);
        mListView.getRefreshableView().addHeaderView(mHeader);
    }

    private void initScrollListener() {
        mListView.setOnScrollListener(new FeedRecycleScrollListener(this));
    }

    private void initRefreshListener() {
        mListView.setRefreshLoadMoreListener(new FeedRecycleRefreshListener(this));
    }

    private void initItemClickListener() {
        mListView.setOnItemClickListener(new FeedRecycleItemClickListener(this));
    }

    private void initListeners() {
        initScrollListener();
        initRefreshListener();
        initItemClickListener();
    }

    private void initData() {
        // The first load is posted on the list view, so it runs on the UI thread 150 ms after this
        // call.
        mListView.postDelayed(new FeedRecycleLoadRunnable(this), 150);

    }

    final void loadDataList() {
        mIsLoading = true;
        RequestParams params = new RequestParams();
        // The user is looked up once and cached in loginInfoModel; with no logged-in user the
        // request is sent without uid and token.
        if (loginInfoModel == null) {
            loginInfoModel = UserInfoMannage.getInstance().getUser();
        }
        if (loginInfoModel != null) {
            params.put("uid", loginInfoModel.uid+"");
            params.put("token", loginInfoModel.token);
        }
        // The first request has no cursor, and later ones send the last item's cursor; with 15
        // items loaded, that is the cursor of item 14.
        params.put("size", 15);
        if (mDataList.size() > 0) {
            long cursor = mDataList.get(mDataList.size()-1).cursor;
            params.put("cursor", cursor);
        }
        RequestManager.getInstance().get("mobile/api/1/feed/block/list", 
                params, new FeedRecycleListCallback(this));
    }

    /**
     * Sends the entry's albumUid and albumId, and hands the same model to
     * FeedRecycleDeleteCallback along with this activity.
     */
    final void doRecycle(FeedRecycleModel feedRecycleModel) {
        RequestParams params = new RequestParams();
        if (loginInfoModel == null) {
            loginInfoModel = UserInfoMannage.getInstance().getUser();
        }
        if (loginInfoModel != null) {
            params.put("uid", loginInfoModel.uid+"");
            params.put("token", loginInfoModel.token);
        }
        params.put("albumUid", feedRecycleModel.albumUid);
        params.put("albumId", feedRecycleModel.albumId);

        RequestManager.getInstance().post("mobile/api/1/feed/block/delete", 
                params, new FeedRecycleDeleteCallback(this, feedRecycleModel));
    }

    /**
     * Reply model for the list request: the BaseModel fields plus the page of entries in datas.
     */
    public static class FeedRecycleListModel extends BaseModel{
        public List<FeedRecycleModel> datas;
    }
}

/*
 * Shows a pull-to-refresh grid of broadcasters for one focus entry, loaded in pages of 16 by a
 * BroadcasterListTask. onCreateView inflates the layout and looks up the views, and
 * onActivityCreated then reads the type, id and title arguments, builds the adapter, starts the
 * first load and attaches the listener objects. loadDataListData starts the task only when a
 * network is present; otherwise it ends the refresh and shows the reload layout, which
 * showReloadLayout displays only while no data has been loaded.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.FindingsBroadcasterAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public final class FocusBroadcasterFragment extends BaseActivityLikeFragment{


	/**
	 * Kept as strings because they are read with getString from the arguments.
	 */
	String type, id;
	private GridView mGridView;
	/**
	 * Created in initData and shared with the adapter, which renders it.
	 */
	List<Broadcaster> dataList;
	private String title;
	static final int MENU_SET_MODE = 0;
	FindingsBroadcasterAdapter mAdapter;
	PullToRefreshGridView mPullRefreshGridView;

	// 布局相关变量
	private RelativeLayout noNetLayout;
	private ImageView goSetImageview;
	private Button reloadButton;
	private ProgressBar progressBar;

	
	
	// 数据加载相关变量
	int totalCount = 0;
	int pageId = 1;
	/**
	 * Number of broadcasters requested per page.
	 */
	int pageSize = 16;
	boolean loadingNextPage = false;

	/**
	 * 任务
	 */
	MyAsyncTask mDataLoadTask;

	private void initData() {
		dataList = new ArrayList<Broadcaster>();
		// Takes progressBar, which is set only by initUi, so onCreateView must have run before
		// this.
		mAdapter = new FindingsBroadcasterAdapter(mActivity, dataList, progressBar);
		mGridView.setAdapter(mAdapter);
		// Schedules the delayed task 150 ms later, then starts the first load at once.
		mPullRefreshGridView.postDelayed(new FocusBroadcasterDelayRunnable(this), 150);
		loadDataListData();
	}

	private void initListener() {
		mPullRefreshGridView.setOnRefreshListener(new FocusBroadcasterRefreshListener(this));
		mGridView.setOnItemClickListener(new BroadcasterItemClickListener2(this));
		mGridView.setOnScrollListener(new BroadcasterScrollListener(this));
		reloadButton.setOnClickListener(new BroadcasterRefreshClickListener(this));
	
	}

	private void initUi() {
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		noNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
		goSetImageview = (ImageView) findViewById(R.id.go_set_imageview);
		reloadButton = (Button) findViewById(R.id.reload_button);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
	}

	/**
	 * 加载数据
	 */
	final void loadDataListData() {
		// With no network no task starts; the refresh indicator is stopped so it does not keep
		// spinning.
		if (ToolUtil.isConnectToNetwork(mCon)) {
			mDataLoadTask = new BroadcasterListTask(this).myexec();
		} else {
			mPullRefreshGridView.onRefreshComplete();
			this.showReloadLayout(true);
			this.showToast("无网络数据");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			type = getArguments().getString("type");
			id = getArguments().getString("id");
			title = getArguments().getString("title");
		}
		initData();
		initListener();
		// The title is set only when it is not blank, so a missing title leaves whatever title
		// text is already there.
		if (!Utilities.isBlank(title)) {
			setTitleText(title);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.act_findings_hot_album, null);
		// Runs right after inflation so that every view field is set before onActivityCreated uses
		// it.
		initUi();
		return fragmentBaseContainerView;		
	}
	final void showReloadLayout(boolean show) {
		// The reload layout is shown only when nothing has loaded yet; if data exists, even a
		// request to show it hides it, so cached items stay visible offline.
		if (show && (dataList == null || dataList.size() == 0)) {
			noNetLayout.setVisibility(View.VISIBLE);
			goSetImageview.setVisibility(View.VISIBLE);
		} else {
			noNetLayout.setVisibility(View.GONE);
			goSetImageview.setVisibility(View.GONE);
		}
	}

}

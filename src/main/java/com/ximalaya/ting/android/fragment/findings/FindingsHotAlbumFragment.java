/*
 * Shows hot albums in a pull-to-refresh grid backed by AlbumHotAdapter over dataList.
 * onActivityCreated takes category, title and titleOther from the arguments, then runs initUi,
 * initData and initListener in that order. HotAlbumLoadTask loads the data only when a network is
 * present; otherwise the no-network layout and a toast appear.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.AlbumHotAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.album.HotAlbum;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
* @Description : 发现列表-热门专辑fragment
 */
@Deprecated
public final class FindingsHotAlbumFragment extends BaseActivityLikeFragment   {
    PullToRefreshGridView mPullRefreshGridView;
	AlbumHotAdapter mAdapter;
	List<HotAlbum> dataList;
	private RelativeLayout noNetLayout;
	MyAsyncTask mDataLoadTask;
	/**
	 * pageId starts at 1 with 16 per page; these fields are package-private, within reach of the
	 * helper classes that receive this.
	 */
	int totalCount = 0,pageId = 1,pageSize = 16;
	boolean loadingNextPage = false;
	String title;
	static final int MENU_SET_MODE = 0;
	String category = null;
	private Button reloadButton;
	GridView mGridView;
	private ImageView goSetImageview;
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so the root's layout_ attributes are not resolved against
		// container.
		fragmentBaseContainerView=inflater.inflate(R.layout.act_findings_hot_album, null);
		return fragmentBaseContainerView;
	}
	
	/**
	 * 生命周期次序为ongnCreat()........onActivityCreat()
	 * 所有Fragment初始化ui的代码都写在这里
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// titleOther overrides title because it is applied second; category stays null when its
		// key is absent.
		if (getArguments() != null) {
			if (getArguments().containsKey("category")) {
				category = getArguments().getString("category");
			}
			if (getArguments().containsKey("title")) {
				title = getArguments().getString("title");
				setTitleText(title);
			}
			if (getArguments().containsKey("titleOther")) {
				setTitleText(getArguments().getString("titleOther"));
			}
		}
		initUi();
		initData();
		initListener();
	}

	private void initUi(){
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		// The adapter and the item and scroll listeners go on this inner GridView, while the
		// refresh listener and refresh completion use the pull-to-refresh wrapper.
		mGridView = mPullRefreshGridView.getRefreshableView();
		noNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
		goSetImageview = (ImageView) findViewById(R.id.go_set_imageview);
		reloadButton = (Button) findViewById(R.id.reload_button);
	}

	private void initData(){

		dataList = new ArrayList<HotAlbum>();
		mAdapter = new AlbumHotAdapter(mActivity,dataList);
		mGridView.setAdapter(mAdapter);
		// Runs 150 ms later on the UI thread, after loadDataListData below has already started the
		// load.
		mPullRefreshGridView.postDelayed(new StartRefreshRunnable(this), 150);

		loadDataListData();
	}


	private void initListener(){
		mPullRefreshGridView.setOnRefreshListener(new AlbumPullRefreshListener(this));
		mGridView.setOnItemClickListener(new AlbumItemClickListener(this));
		mGridView.setOnScrollListener(new AlbumLoadMoreScrollListener(this));
		reloadButton.setOnClickListener(new AlbumRetryClickListener(this));
	}

	/**
	 * 获取热门专辑列表
	 */
	void loadDataListData() {
		// Connectivity is checked with mActivity; with no network, the pull refresh is completed
		// and no task is started.
		if (ToolUtil.isConnectToNetwork(mActivity)) {
			mDataLoadTask = new HotAlbumLoadTask(this).myexec();
		} else {
			mPullRefreshGridView.onRefreshComplete();
			showReloadLayout(true);
			showToast("无网络数据");
		}
	}
	
	
	/**
	 * 控制重新加载状态的显示状态(当有数据时不显示重新加载的字样，当没有数据并无网络时显示)
	 */
	void showReloadLayout(boolean show) {
		// The layout shows only when show is true and no albums are held; once albums are loaded,
		// it stays hidden even after a failed refresh.
		if (show && (null == dataList || dataList.size() == 0)) {
			
			noNetLayout.setVisibility(View.VISIBLE);
			goSetImageview.setVisibility(View.VISIBLE);
		} else {
			noNetLayout.setVisibility(View.GONE);
			goSetImageview.setVisibility(View.GONE);
		}
	}
}

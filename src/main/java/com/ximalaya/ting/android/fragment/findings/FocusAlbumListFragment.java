/*
 * Shows albums in a pull-to-refresh grid, configured by the "type", "id" and "title" arguments.
 * onCreateView inflates the layout and finds its views; onActivityCreated reads the arguments,
 * sets a non-blank title, then creates the list and adapter and starts the first load before
 * attaching listeners. Each load runs LoadAlbumTask when the network is up; offline, it ends the
 * refresh, shows the reload panel and toasts. The paging fields are package-private, so classes in
 * this package, such as the listeners and tasks built on this fragment, can reach them.
 */
package com.ximalaya.ting.android.fragment.findings;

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
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑列表的fragment
 */
public final class FocusAlbumListFragment extends BaseActivityLikeFragment {
	
	PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	
	AlbumHotAdapter mAdapter;  //专辑列表 
	List<HotAlbum> dataList;
	String type;
	String id;

	/**
	 * The running load, kept from myexec.
	 */
	MyAsyncTask mDataLoadTask;
	
	final static int MENU_SET_MODE=0;
	private RelativeLayout noNetLayout;
	private ImageView goSetImageview;
	private Button reloadButton;

	private String title;
	
	// ==============规定数据相关区域==============
	int totalCount = 0;
	int pageId = 1;
	/**
	 * Albums per page, 16.
	 */
	int pageSize = 16;
	boolean loadingNextPage = false;
	private String category = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.act_findings_hot_album,null);
		
		initUi();

		return fragmentBaseContainerView;
	}

	private void initData() {
		dataList = new ArrayList<HotAlbum>();
		// The adapter shares dataList, so items added to that list appear after a notify.
		mAdapter = new AlbumHotAdapter(mActivity,dataList);
		mGridView.setAdapter(mAdapter);
		// DelayedInitTask runs 150ms later on the grid's thread, after this method has already
		// started the first load.
		mPullRefreshGridView.postDelayed(new DelayedInitTask(this), 150);
		loadDataListData();
	}

	private void initListener() {
		mPullRefreshGridView.setOnRefreshListener(new GridRefreshListener(this));
		
		// setClick Listener for items in the grid
		mGridView.setOnItemClickListener(new GridItemClickListener(this));
	    
	    // 滚动到底部的检测
	    mGridView.setOnScrollListener(new GridScrollListener(this));
	    reloadButton.setOnClickListener(new GridReloadClickListener(this));

	}

	private void initUi() {
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();
		
		noNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
		goSetImageview = (ImageView) findViewById(R.id.go_set_imageview);
		reloadButton = (Button) findViewById(R.id.reload_button);
	}

	/**
	 * 加载列表数据
	 */
	final void loadDataListData() {


		if ( ToolUtil.isConnectToNetwork(mCon)) {
			mDataLoadTask = new LoadAlbumTask(this).myexec();
		} else {
		    mPullRefreshGridView.onRefreshComplete();
		    showReloadLayout(true);
			showToast("无网络数据");
		}
	}

	/**
	 * 显示超时等判断的提示层
	 */
	final void showReloadLayout(boolean show){
	    // With show true the panel appears only when no albums are loaded, so failures keep an
	    // existing grid visible.
	    if(show && (dataList == null || dataList.size() == 0 )){
	        noNetLayout.setVisibility(View.VISIBLE);
	        goSetImageview.setVisibility(View.VISIBLE);
	    }else{
	        noNetLayout.setVisibility(View.GONE);
	        goSetImageview.setVisibility(View.GONE);
	    }
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			this.type = args.getString("type");
			this.id = args.getString("id");
			this.title = args.getString("title");
			if (!Utilities.isBlank(title)) {
				setTitleText(title);
			}
		}
		initData();
		initListener();
	}
	
}

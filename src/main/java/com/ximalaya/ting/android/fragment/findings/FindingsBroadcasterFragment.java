/*
 * Shows a pull-to-refresh grid of Broadcaster entries, titled 个人电台 when the type argument is 0 and
 * 新晋主播 otherwise. onActivityCreated reads type; then initUi finds the views, initData creates the
 * list and adapter and starts the first load, and initListener attaches listener objects that each
 * receive this fragment. loadDataListData runs FindingsBroadcasterDataLoadTask when a network is
 * available. Otherwise it ends the refresh, shows the no-network layout and shows a toast.
 * onDestroyView drops the adapter and list, detaches the menu listeners and cancels any running
 * load task.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.FindingsBroadcasterAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.filter.ViewGridMenu;
import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看--个人电台，新晋主播
 */
public final class FindingsBroadcasterFragment extends BaseActivityLikeFragment {

	/**
	 * Created in initData and shared with the adapter; set to null in onDestroyView.
	 */
	List<Broadcaster> dataList;
	FindingsBroadcasterAdapter mAdapter;
	/**
	 * Paging state starts at page 1 with 16 entries per page and a total count of 0.
	 */
	int totalCount = 0, pageId = 1, pageSize = 16;
	private ProgressBar progressBar;
	PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private RelativeLayout noNetLayout;
	private ImageView goSetImageview;
	private Button reloadButton;
	boolean loadingNextPage = false;
	ViewGridMenu viewGridMenu;
	PopupWindow popupWindow;
	View popupBg, top_bar;

	/**
	 * 0 means 个人电台, and any other value means 新晋主播.
	 */
	int type = 0;
	String category = null;

	MyAsyncTask mDataLoadTask;

	static final int MENU_SET_MODE = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(
				R.layout.act_findings_hot_album, null);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// mCon is set from the host activity before initUi, which uses it to build the
		// ViewGridMenu.
		mCon = getActivity();

		// type stays 0 when there are no arguments or no type key.
		if (getArguments() != null)
			if (getArguments().containsKey("type"))
				type = getArguments().getInt("type", 0);

		// The order matters: initData needs mGridView from initUi, and the first load starts
		// before initListener attaches the grid listeners.
		initUi();
		initData();
		initListener();
	}

	@Override
	public void onDestroyView() {
		// References are dropped and listeners detached before super.onDestroyView, and any load
		// task still running is cancelled.
		this.mAdapter = null;
		this.dataList = null;
		if (popupWindow != null) {
			popupWindow.setOnDismissListener(null);
			popupWindow = null;
		}
		if (viewGridMenu != null) {
			viewGridMenu.setOnSelectListener(null);
			this.viewGridMenu = null;
		}
		if (mDataLoadTask != null) {
			mDataLoadTask.cancel(true);
			mDataLoadTask = null;
		}
		super.onDestroyView();
	}

	private void initUi() {

		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();

		noNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
		goSetImageview = (ImageView) findViewById(R.id.go_set_imageview);
		reloadButton = (Button) findViewById(R.id.reload_button);
		popupBg = findViewById(R.id.popup_bg);
		viewGridMenu = new ViewGridMenu(mCon, 0);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		top_bar = findViewById(R.id.top_bar);

	}

	private void initData() {
		dataList = new ArrayList<Broadcaster>();
		mAdapter = new FindingsBroadcasterAdapter(mActivity, dataList,
				progressBar);
		mGridView.setAdapter(mAdapter);

		// The runnable is posted to run 150 ms later through the grid view's message queue,
		// separately from the load started on the next line.
		mPullRefreshGridView
				.postDelayed(new FindingsBroadcasterInitRunnable(this), 150);
		loadDataListData();

		updateTitle();

		// Places the down arrow to the right of the title with 5 dp spacing.
		topTextView.setCompoundDrawablePadding(ToolUtil.dp2px(mCon, 5));
		topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.title_bar_down, 0);
	}

	final void updateTitle() {
		if (type == 0)
			setTitleText("个人电台");
		else
			setTitleText("新晋主播");
	}

	private void initListener() {
		viewGridMenu
				.setOnSelectListener(new FindingsBroadcasterFilterSelectListener(
						this));
		topTextView.setOnClickListener(new FindingsBroadcasterTitleClickListener(this));
		mPullRefreshGridView.setOnRefreshListener(new FindingsBroadcasterRefreshListener(this));
		mGridView.setOnItemClickListener(new FindingsBroadcasterItemClickListener(this));
		mGridView.setOnScrollListener(new FindingsBroadcasterScrollListener(this));
		reloadButton.setOnClickListener(new FindingsBroadcasterReloadClickListener(this));
	}

	final void loadDataListData() {
		// Offline, the pull-to-refresh indicator is stopped, the reload layout appears if the grid
		// is empty, and a toast is shown.
		if (ToolUtil.isConnectToNetwork(mCon)) {
			mDataLoadTask = new FindingsBroadcasterDataLoadTask(this).myexec(new Void[0]);
		} else {
			mPullRefreshGridView.onRefreshComplete();
			showReloadLayout(true);
			showToast("无网络数据");
		}
	}

	final void showReloadLayout(boolean reload) {
		// The no-network layout appears only when reload is true and there is nothing to show. If
		// data is already listed, a failed load leaves the grid visible. Passing false always
		// hides the layout.
		if (reload && (dataList == null || dataList.size() == 0)) {
			noNetLayout.setVisibility(View.VISIBLE);
			goSetImageview.setVisibility(View.VISIBLE);
		} else {
			noNetLayout.setVisibility(View.GONE);
			goSetImageview.setVisibility(View.GONE);
		}
	}

}

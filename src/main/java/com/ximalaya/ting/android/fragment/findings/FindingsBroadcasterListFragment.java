/*
 * Shows a broadcaster list in a pull-to-refresh list, titled according to the "type" argument,
 * with FindingsBroadcasterAdapter bound directly to dataList. onActivityCreated reads type, then
 * runs initUi, initData and initListener in that order, because the last two use the views found
 * by the first. BroadcasterListLoadTask fetches the list only when a network is present; otherwise
 * the no-network layout and a toast are shown. The task is kept in mDataLoadTask so that
 * onDestroyView can cancel it.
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
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
* @Description : 发现列表-主播fragment
 */
public final class FindingsBroadcasterListFragment extends BaseActivityLikeFragment {
    PullToRefreshListView mListView;
	View top_bar;
	private ProgressBar progressBar;
	private ImageView goSetImageview;
	PopupWindow popupWindow;
	FindingsBroadcasterAdapter mAdapter;
	List<Broadcaster> dataList;
	private RelativeLayout noNetLayout;
	View popupBg;
	MyAsyncTask mDataLoadTask;
	/**
	 * pageId starts at 1 with 16 per page; these fields and loadingNextPage are package-private,
	 * so the helper classes in this package that are given this can reach them.
	 */
	int totalCount = 0, pageId = 1, pageSize = 16;
	boolean loadingNextPage = false;
	ViewGridMenu viewGridMenu;
	static final int MENU_SET_MODE = 0;
	int type = 0;
	String category = null;
	private Button reloadButton;
	private GridView mGridView;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The null root explains the InflateParams suppression; the root's layout_ attributes are
		// not resolved against container.
		fragmentBaseContainerView = inflater.inflate(R.layout.fra_findings_broadcaster_list, null);
		return fragmentBaseContainerView;
	}

	/**
	 * 生命周期次序为ongnCreat()........onActivityCreat() 所有Fragment初始化ui的代码都写在这里
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mCon = getActivity();
		if (this.getArguments() != null
				&& this.getArguments().containsKey("type")) {
			// Read before initData, because updateTitle runs there; without the key, type stays 0.
			type = this.getArguments().getInt("type", 0);
		}
		initUi();
		initData();
		initListener();
	}

	@Override
	public void onDestroyView() {
		// References are cleared and listeners detached before super.onDestroyView, so the popup
		// and menu hold nothing that points back into this fragment.
		mAdapter = null;
		this.dataList = null;
		if (popupWindow != null) {
			popupWindow.setOnDismissListener(null);
			popupWindow = null;
		}
		if (viewGridMenu != null) {
			viewGridMenu.setOnSelectListener(null);
			viewGridMenu = null;
		}
		if (mDataLoadTask != null) {
			mDataLoadTask.cancel(true);
			mDataLoadTask = null;
		}
		super.onDestroyView();
	}

	private void initUi() {
		mListView = (PullToRefreshListView) findViewById(R.id.listview);
		noNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
		goSetImageview = (ImageView) findViewById(R.id.go_set_imageview);
		reloadButton = (Button) findViewById(R.id.reload_button);
		popupBg = findViewById(R.id.popup_bg);
		viewGridMenu = new ViewGridMenu(mCon, 0);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		top_bar = findViewById(R.id.top_bar);
	}

	@SuppressWarnings("unchecked")
	private void initData() {

		// The adapter shares dataList itself, so showReloadLayout checks the same items the list
		// displays.
		dataList = new ArrayList<Broadcaster>();
		mAdapter = new FindingsBroadcasterAdapter(mActivity, dataList,progressBar);
		mListView.setAdapter(mAdapter);
		// The runnable is posted to run 150 ms later on the list's UI thread, after the load below
		// has been started.
		mListView.postDelayed(new RefreshListRunnable2(this), 150);

		loadDataListData();
		updateTitle();
		// Adds a 5 dp padded down arrow to the right of the title, which TitleBarClickListener
		// listens on.
		topTextView.setCompoundDrawablePadding(ToolUtil.dp2px(mCon, 5));
		topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.title_bar_down, 0);
	}

	/**
	 * 更新标题
	 */
	void updateTitle() {
		// 0 gives 个人电台; any other type value gives 新晋主播.
		if (type==0) {
			setTitleText("个人电台");
		}else{
			setTitleText("新晋主播");
		}

	}

	private void initListener() {
		viewGridMenu.setOnSelectListener(new CategorySelectListener(this));

		topTextView.setOnClickListener(new TitleBarClickListener(this));

		mListView.setOnRefreshListener(new ListRefreshListener(this));
		mListView.setOnItemClickListener(new BroadcasterItemClickListener(this));
		mListView.setOnScrollListener(new LoadMoreScrollListener(this));
		reloadButton.setOnClickListener(new RetryClickListener(this));
	}

	/**
	 * 获取个人电台列表
	 */
	void loadDataListData() {
		// Without a network, the refresh spinner is stopped and no task is created, so
		// mDataLoadTask keeps its previous value.
		if (ToolUtil.isConnectToNetwork(mCon)) {
			mDataLoadTask = new BroadcasterListLoadTask(this).myexec();
		} else {
			mListView.onRefreshComplete();
			showReloadLayout(true);
			showToast("无网络数据");
		}
	}

	/**
	 * 控制重新加载状态的显示状态(当有数据时不显示重新加载的字样，当没有数据并无网络时显示)
	 */
	void showReloadLayout(boolean show) {
		// Example: a failed refresh while dataList holds 16 items keeps the list and hides the
		// layout; the layout shows only when the list is null or empty.
		if (show && (null == dataList || dataList.size() == 0)) {

			noNetLayout.setVisibility(View.VISIBLE);
			goSetImageview.setVisibility(View.VISIBLE);
		} else {
			noNetLayout.setVisibility(View.GONE);
			goSetImageview.setVisibility(View.GONE);
		}
	}
}

/*
 * Shows a list of broadcasters in a pull-to-refresh list backed by FindingsBroadcasterNewAdapter,
 * titled according to the "type" argument. onActivityCreated reads type, then calls initUi to look
 * up views, initData to build the adapter and send the list request, and initListener to attach
 * the helper classes, each of which is constructed with this. The list request is answered through
 * BroadcasterListCallback. loadUserInfo builds a follow-state request for a given list of items,
 * answered through FollowStatusCallback. onDestroyView clears the adapter, menu, popup and task
 * references before the base class tears down the view.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.FindingsBroadcasterNewAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.model.broadcast.FindingsBroadcasterItemModel;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.filter.ViewGridMenu;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 新的个人电台 发现列表-个人电台fragment
 */
public final class FindingsBroadcasterFragmentNew extends BaseActivityLikeFragment {
	PullToRefreshListView mListView;
	View top_bar;
	private ProgressBar progressBar;
	private ImageView goSetImageview;
	PopupWindow popupWindow;
	FindingsBroadcasterNewAdapter mAdapter;
	List<Broadcaster> dataList;
	private RelativeLayout noNetLayout;
	View popupBg;
	MyAsyncTask mDataLoadTask;
	/**
	 * pageId starts at 1 with 16 per page; these counters and loadingNextPage are package-private,
	 * so classes in this package that receive this can reach them.
	 */
	int totalCount = 0, pageId = 1, pageSize = 16;
	boolean loadingNextPage = false;
	ViewGridMenu viewGridMenu;
	static final int MENU_SET_MODE = 0;
	/**
	 * Set from the "type" argument; 0 selects the 个人电台 title and any other value selects 新晋主播.
	 */
	private int type = 0;
	String category = null;
	private Button reloadButton;
	/**
	 * Backing list of the adapter, created empty in initData.
	 */
	List<FindingsBroadcasterItemModel> list;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated with a null root, hence the InflateParams suppression, so the root's layout_
		// attributes are not resolved against container.
		fragmentBaseContainerView = inflater.inflate(R.layout.fra_findings_broadcaster, null);
		return fragmentBaseContainerView;
	}

	/**
	 * 生命周期次序为ongnCreat()........onActivityCreat() 所有Fragment初始化ui的代码都写在这里
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mCon = getActivity();
		// type must be read before initData, because updateTitle runs there; a missing key leaves
		// the default 0.
		if (this.getArguments() != null
				&& this.getArguments().containsKey("type")) {
			type = this.getArguments().getInt("type", 0);
		}
		// initUi must run first, because initData and initListener use the views it looks up.
		initUi();
		initData();
		initListener();
	}

	@Override
	public void onDestroyView() {
		// References are dropped and the popup and menu listeners removed before
		// super.onDestroyView, so neither keeps a listener that points back into this fragment.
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

		list = new ArrayList<FindingsBroadcasterItemModel>();
		// The adapter starts over the empty list and is given the progress bar; the posted
		// runnable runs 150 ms later on the list's UI thread.
		mAdapter = new FindingsBroadcasterNewAdapter(mActivity, list,
				progressBar);
		mListView.setAdapter(mAdapter);
		mListView.postDelayed(new FreeFlowTipRunnable(this), 150);

		// The request only starts here; its result arrives later through BroadcasterListCallback,
		// after the title has been set.
		loadDataListData();
		updateTitle();
		// Puts a down arrow to the right of the title text with 5 dp of padding; initListener
		// attaches the click handler to the same view.
		topTextView.setCompoundDrawablePadding(ToolUtil.dp2px(mCon, 5));
		topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.title_bar_down, 0);
	}

	private void initListener() {
		viewGridMenu.setOnSelectListener(new NewCategorySelectListener(this));

		topTextView.setOnClickListener(new FreeFlowTouchListener(this));

		mListView.setOnRefreshListener(new ProgressDialogKeyListener(this));
		mListView.setOnItemClickListener(new NewBroadcasterItemClickListener(this));
		mListView.setOnScrollListener(new NewBroadcasterLoadMoreScrollListener(this));
		reloadButton.setOnClickListener(new NewBroadcasterRetryClickListener(this));
	}

	/**
	 * 获取个人电台列表
	 */
	void loadDataListData() {
		// Marks a load as in flight and hides the reload layout. Unlike the list fragment, no
		// connectivity check is made, and the request carries empty params.
		loadingNextPage = true;
		showReloadLayout(false);
		RequestParams params = new RequestParams();
		RequestManager.getInstance().request(
				"m/explore_user_list", params,
				new BroadcasterListCallback(this));
	}

	/**
	 * 通过个人电台列表取得对应的关注状态
	 */
	void loadUserInfo(List<FindingsBroadcasterItemModel> list) {
		// Joins ids into one comma-separated string, adding a comma before each item after the
		// first, with at most three ids per item: items with lists [1,2,3,4] and [5] give
		// "1,2,3,5". An item whose list is null adds no ids but still gets its separator.
		StringBuilder sb = null;
		for (FindingsBroadcasterItemModel item : list) {
			if (sb == null) {
				sb = new StringBuilder();
			} else {
				sb.append(",");
			}

			// Up to three entries of item.list are read.
			if (item.list != null) {
				for (int i = 0; i < item.list.size() && i < 3; i++) {
					if (i > 0)
						sb.append(",");
					sb.append(item.list.get(i));
				}
			}
		}
		// No request is sent for an empty input list (sb stays null) or when the text is empty, as
		// with a single item whose list is null; otherwise the same list is handed to
		// FollowStatusCallback.
		if (sb != null && !"".equals(sb.toString())) {
			RequestParams params = new RequestParams();
			params.put("uids", sb);
			RequestManager.getInstance().request(
					"mobile/user/relation", params,
					new FollowStatusCallback(this, list));
		}

	}

	/**
	 * 控制重新加载状态的显示状态(当有数据时不显示重新加载的字样，当没有数据并无网络时显示)
	 */
	void showReloadLayout(boolean show) {
		// The layout shows only when show is true and dataList is null or empty; show == false
		// always hides it.
		if (show && (null == dataList || dataList.size() == 0)) {

			noNetLayout.setVisibility(View.VISIBLE);
			goSetImageview.setVisibility(View.VISIBLE);
		} else {
			noNetLayout.setVisibility(View.GONE);
			goSetImageview.setVisibility(View.GONE);
		}
	}

	void updateTitle() {
		if (type==0) {
			setTitleText("个人电台");
		}else{
			setTitleText("新晋主播");
		}

	}
}

/*
 * Lists the user's collected albums in a pull-to-refresh list with a clickable loading footer and
 * an empty-state view. onActivityCreated builds the views, calling initData before initListener.
 * Each onResume calls loadData, which starts a refresh only when the list is empty and no page is
 * loading, or when the static isNeedRefresh flag is set. loadDataListData starts
 * CollectAlbumListTask when online and otherwise shows the no-connection footer. Paging uses the
 * package-visible pageId, pageSize and totalCount fields; the listener and task classes in this
 * package each receive this fragment.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.CollectAlbumListAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseActivityLikeFragment {
	/**
	 * Public and static, so code anywhere can force a reload on the next resume. loadData clears
	 * it as soon as it acts on it.
	 */
	public static boolean isNeedRefresh = false;

	PullToRefreshListView mListView;
	CollectAlbumListAdapter mOtherAlbumAdapter;

	private RelativeLayout mFooterViewLoading;
	boolean loadingNextPage = false;

	/**
	 * Pages start at 1, and pageId is reset to 1 on each full refresh from loadData.
	 */
	int pageId = 1;
	int pageSize = 30;
	int totalCount = 0;

	LinearLayout mEmptyView;
	MyAsyncTask mDataLoadTask;
	public static final String FROM = "from";
	public static final int FROM_FEED = 1;
	int mFrom;

	List<AlbumModel> otherAlbumdataList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mFrom = bundle.getInt(FROM);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		fragmentBaseContainerView = inflater.inflate(R.layout.fra_collect,
				container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setTitleText("收藏的专辑");
		mListView = (PullToRefreshListView) fragmentBaseContainerView
				.findViewById(R.id.listview);
		initData();
		// initListener attaches a click listener to mFooterViewLoading, which initData creates.
		// Calling it first would throw a NullPointerException.
		initListener();
	}

	private void initListener() {
		mListView.setOnRefreshListener(new CollectRefreshListener(this));

		mFooterViewLoading.setOnClickListener(new CollectLoadMoreClickListener(this));

		mListView.setOnScrollListener(new CollectScrollListener(this));

		mListView.setOnItemClickListener(new CollectItemClickListener(this));

	}

	private void initData() {

		// The empty view goes into the root layout below the top bar rather than into the list,
		// and is also handed to the adapter.
		mEmptyView = (LinearLayout) LayoutInflater.from(mActivity).inflate(
				R.layout.empty_view_layout, mListView, false);
		mEmptyView.setVisibility(View.GONE);
		Button btn = (Button) mEmptyView.findViewById(R.id.empty_view_btn);
		btn.setOnClickListener(new CollectFindingClickListener(this));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, R.id.rl_top_bar);
		((ViewGroup) fragmentBaseContainerView).addView(mEmptyView, lp);

		mFooterViewLoading = (RelativeLayout) LayoutInflater.from(
				getActivity())
				.inflate(R.layout.view_list_view_loading, null);
		// The footer is added before setAdapter, which older Android versions require.
		mListView.addFooterView(mFooterViewLoading);

		otherAlbumdataList = new ArrayList<AlbumModel>();
		mOtherAlbumAdapter = new CollectAlbumListAdapter(getActivity(), otherAlbumdataList, mEmptyView, true);
		mListView.setAdapter(mOtherAlbumAdapter);
		showFooterView(FooterState.HIDE_ALL);

	}

	@Override
	public void onResume() {
		super.onResume();
		setPlayPath("play_Subscribe");
		loadData();
	}

	public void loadData() {
		// Example: the first resume with no albums and no page loading starts a refresh. A later
		// resume with 30 albums shown and the flag false does nothing.
		if ((!loadingNextPage && otherAlbumdataList.size() == 0)
				|| isNeedRefresh) {
			isNeedRefresh = false;
			pageId = 1;
			if (otherAlbumdataList.size() > 0) {
				// Scroll back to the top only when there are rows to scroll past.
				mListView.setSelection(0);
			}
			mListView.toRefreshing();
		}
	}

	final void loadDataListData() {
		if (ToolUtil.isConnectToNetwork(getActivity())) {
			// The running task is kept in mDataLoadTask.
			mDataLoadTask = new CollectAlbumListTask(this).myexec(new Void[0]);
		} else {

			// When offline, the pull-to-refresh indicator is stopped at once and the footer shows
			// the retry text.
			mListView.onRefreshComplete();
			showFooterView(FooterState.NO_CONNECTION);
		}
	}

	/**
	 * Each state sets the footer's clickability, its text and whether the spinner shows. MORE,
	 * NO_CONNECTION and NO_DATA leave the footer clickable. LOADING disables clicks while a page
	 * is in progress.
	 */
	public void showFooterView(FooterState state) {
		mListView.setFooterDividersEnabled(false);
		mFooterViewLoading.setVisibility(View.VISIBLE);
		if (state == FooterState.MORE) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading)
					.setVisibility(View.VISIBLE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading))
					.setText("点击载入更多...");
			mFooterViewLoading.findViewById(R.id.property_footer_loading)
					.setVisibility(View.GONE);
		} else if (state == FooterState.LOADING) {
			mFooterViewLoading.setClickable(false);
			mFooterViewLoading.findViewById(R.id.property_loading)
					.setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading)
					.setVisibility(View.VISIBLE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading))
					.setText("努力加载中...");
		} else if (state == FooterState.NO_CONNECTION) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading)
					.setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading)
					.setVisibility(View.GONE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading))
					.setText("网络状态不佳,点击重新载入");
		} else if (state == FooterState.NO_DATA) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading)
					.setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading)
					.setVisibility(View.GONE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading))
					.setText("获取数据失败");
		} else if (state == FooterState.HIDE_ALL) {
			// HIDE_ALL hides both children and then the whole footer. It is left clickable, but a
			// gone view receives no taps.
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_footer_loading)
					.setVisibility(View.GONE);
			mFooterViewLoading.findViewById(R.id.property_loading)
					.setVisibility(View.GONE);
			mFooterViewLoading.setVisibility(View.GONE);
		}

	}

	@Override
	public void onRefresh() {
		// A refresh request is ignored while a next page is still loading.
		if (loadingNextPage) {
			return;
		}
		mListView.setSelection(0);
		mListView.toRefreshing();
	}

	enum FooterState {
		MORE, LOADING, NO_CONNECTION, HIDE_ALL, NO_DATA
	}

	final boolean moreSoundDataAvailable() {
		// Example: pageId 2, pageSize 30 and totalCount 75 gives 60 < 75, so more remain. At
		// pageId 3, 90 ≥ 75, so none remain.
		return pageId * pageSize < totalCount;
	}

}

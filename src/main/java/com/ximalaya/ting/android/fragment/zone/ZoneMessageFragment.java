/*
 * Shows the comments, replies and likes the user has received in a pull-to-refresh list, fetched
 * in pages of 30 by page number. onActivityCreated builds the adapter, resets to page 1 and starts
 * a refresh, then attaches the scroll, refresh, retry and item-click listener objects, each given
 * this fragment. Those listeners reach loadData, parseJSON, mDataList, mIsLoading, mHasMore and
 * mPageId through package access.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.zone.ReplyMessageAdapter;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.zone.ReplyMessageModel;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 圈子消息，接收到的评论，回复，赞
 */
public class ZoneMessageFragment extends BaseListFragment {
	// 每页数量
	private static final int PAGE_SIZE = 30;
	/**
	 * Reads mDataList directly, so changes made to that list show up once the adapter is redrawn.
	 */
	ReplyMessageAdapter mAdapter;
	// 评论，回复，赞列表
	ArrayList<ReplyMessageModel> mDataList = new ArrayList<ReplyMessageModel>();

	// 从服务器加载数据的标记
	boolean mIsLoading;
	// 是否还有更多数据
	boolean mHasMore;
	// 加载第几页
	int mPageId = 1;

	@Override
	public void initCommon() {
		mListView = (ListView) findViewById(R.id.listview);
		super.initCommon();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(
				R.layout.fra_zone_message, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter must be set before initData may start a refresh, and the list exists before
		// any listener is attached.
		initViews();
		initData();
		initListener();
		ToolUtil.onEvent(mCon, "zone_post_message");
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		((PullToRefreshListView) mListView)
				.setOnScrollListener(new ZoneMessageScrollListener(this));
		((PullToRefreshListView) mListView)
				.setOnRefreshListener(new ZoneMessageRefreshListener(this));
		mFooterViewLoading
				.setOnClickListener(new ZoneMessageRetryClickListener(this));
		mListView
				.setOnItemClickListener(new ZoneMessageItemClickListener(this));

	}

	private void initData() {
		// Every creation starts again at page 1, whatever page an earlier instance reached.
		mPageId = 1;
		long delay = getAnimationLeftTime();
		if (delay > 0) {
			// Deferred until the entry animation ends; otherwise the list goes into refreshing at
			// once.
			fragmentBaseContainerView.postDelayed(
					new ZoneMessageRefreshRunnable(this),
					delay);
		} else {
			// 刷新消息列表
			((PullToRefreshListView) mListView).toRefreshing();
		}

	}

	@SuppressLint("InflateParams")
	private void initViews() {
		((TextView) findViewById(R.id.top_tv)).setText("圈子消息");
		// 消息列表
		mAdapter = new ReplyMessageAdapter(mCon, mDataList);
		((PullToRefreshListView) mListView).setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * 加载帖子评论，回复，赞
	 * 
	 * @param isLoadMore
	 *            true为加载更多，false为下拉刷新
	 */
	final void loadData(final boolean isLoadMore) {
		// mPageId is sent as is and never changed here, so the page to fetch must be set before
		// calling. mIsLoading blocks overlapping calls until it is cleared.
		if (!mIsLoading) {// 没有正在加载
			if (isLoadMore) {// 加载更多
				showFooterView(FooterView.LOADING);
			}
			mIsLoading = true;
			RequestParams params = new RequestParams();
			params.put("pageId", mPageId);
			params.put("pageSize", PAGE_SIZE);
			// 请求评论数据列表
			RequestManager.getInstance().get(ZoneConstants.URL_REPLY_MSG, params,
					new ZoneMessageLoadCallback(this, isLoadMore));
		}
	}

	/**
	 * json解析
	 * 
	 * @param string
	 * @return
	 */
	final JSONObject parseJSON(final String string) {
		// Null for an empty string or on a parse error, which is only logged; callers must handle
		// null.
		JSONObject json = null;
		if (!TextUtils.isEmpty(string)) {
			try {
				json = JSON.parseObject(string);
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常：" + e.getMessage()
						+ Logger.getLineInfo());
			}
		}
		return json;
	}

}

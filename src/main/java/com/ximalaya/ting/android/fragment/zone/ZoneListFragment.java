/*
 * Lists zones in one of three modes chosen by the "zone_type" argument. The user's own zones and
 * recommended zones begin from a list passed in the arguments. A category's zones are fetched
 * after a refresh starts. loadData picks a URL by mode and asks for up to 30 zones. The scroll,
 * refresh, item-click and retry listener objects, and the ZoneAdapter follow and unFollow
 * callbacks, all work through this fragment's shared fields mDataList, mIsLoading and mHasMore.
 * The join and quit callbacks receive the zone object itself.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.zone.ZoneAdapter;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.zone.ZoneModel;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZoneListFragment extends BaseListFragment implements
		ZoneAdapter.ZoneActionListener {
	/** 我的圈子 */
	public static final int TYPE_MINE = 0;
	/** 推荐圈子 */
	public static final int TYPE_RECOMMEND = 1;
	/** 分类圈子 */
	public static final int TYPE_CATEGORY = 2;

	/**
	 * Argument keys: the mode as an int, the category id as a long (used only in category mode),
	 * and a serializable list of zones (used in the other two modes).
	 */
	public static final String EXTRA_ZONE_TYPE = "zone_type";
	public static final String EXTRA_CATEGROY_ID = "category_id";
	public static final String EXTRA_ZONE_LIST = "zone_list";
	ZoneAdapter mAdapter;
	private static final int MAX_SIZE = 30;
	ArrayList<ZoneModel> mDataList = new ArrayList<ZoneModel>();
	int mType;
	private long mCategoryId;
	boolean mHasMore = true;
	boolean mIsLoading;
	ProgressBar mProgressBar;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.fra_zone_list,
				container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void initCommon() {
		mListView = (ListView) findViewById(R.id.listview);
		super.initCommon();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData runs before initView, so mAdapter is still null inside initData and its notify
		// branch is skipped on first creation. initView reads the mType that initData has set.
		initData();
		initView();
		initListener();
	}

	private void initView() {
		TextView titleTv = (TextView) findViewById(R.id.top_tv);
		if (mType == TYPE_MINE) {
			titleTv.setText("我的圈子");
		} else {
			titleTv.setText("推荐圈子");
		}
		// 进度条
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);

		mAdapter = new ZoneAdapter(this, mCon, mDataList);
		mListView.setAdapter(mAdapter);
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		Bundle bundle = getArguments();
		// Bundle.getInt returns 0, which is TYPE_MINE, when the key is missing.
		mType = bundle.getInt(EXTRA_ZONE_TYPE);
		if (mType == TYPE_CATEGORY) {
			mCategoryId = bundle.getLong(EXTRA_CATEGROY_ID);
		} else {
			mDataList.clear();
			List<ZoneModel> zones = (List<ZoneModel>) bundle
					.getSerializable(EXTRA_ZONE_LIST);
			if (zones != null) {
				mDataList.addAll(zones);
			}
			// Recommended zones never page. For the user's zones, paging stops when fewer than 30
			// were passed in. That check runs before the non-joined zones are filtered out, so 30
			// passed zones keep paging on even if only 25 remain.
			if (mType == TYPE_RECOMMEND) {
				mHasMore = false;
			} else {
				if (MAX_SIZE > mDataList.size()) {
					mHasMore = false;
				}
				// 我的圈子只保留已加入的
				Iterator<ZoneModel> iterator = mDataList.iterator();
				while (iterator.hasNext()) {
					if (!iterator.next().getMyZone().isJoint()) {
						iterator.remove();
					}
				}
			}
		}
		// With the entry animation still running, the work is deferred. Otherwise category mode
		// starts a refresh, and the other modes just redraw the list they were given.
		long delay = getAnimationLeftTime();
		if (delay > 0) {
			fragmentBaseContainerView.postDelayed(
					new ZoneListRefreshRunnable(this), delay);
		} else if (mType == TYPE_CATEGORY) {
			((PullToRefreshListView) mListView).toRefreshing();
		} else if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		mListView.setOnScrollListener(new ZoneListScrollListener2(this));
		((PullToRefreshListView) mListView)
				.setOnRefreshListener(new ZoneListRefreshListener2(this));
		((PullToRefreshListView) mListView)
				.setOnItemClickListener(new ZoneListItemClickListener(this));
		mFooterViewLoading
				.setOnClickListener(new ZoneListRetryClickListener(this));
	}

	/**
	 * 加载数据，为false时接着最后一条往后加载
	 */
	final void loadData(final boolean isLoadMore) {
		if (!mIsLoading) {
			if (!isLoadMore) {
				showFooterView(FooterView.LOADING);
			}
			// mHasMore is reset to true on every request, before the reply arrives.
			mHasMore = true;
			mIsLoading = true;
			RequestParams params = new RequestParams();
			// Recommended mode always uses this URL and sends no timeline. Category 7 would use
			// zonePostUrl + "v1/soundCategory/7/recommendedZones". The user's own zones use
			// URL_MY_ZONES.
			String url = ZoneConstants.URL_RECOMMEND_ZONES;

			if (mType != TYPE_RECOMMEND) {
				// In the two paged modes, timeline is 0 when isLoadMore is true or the list is
				// empty, and otherwise the last zone's timeline.
				if (isLoadMore || mDataList == null || mDataList.isEmpty()) {
					params.put("timeline", 0);
				} else {
					params.put("timeline", mDataList.get(mDataList.size() - 1)
							.getTimeline());
				}

				if (mType == TYPE_CATEGORY) {
					url = AppConstants.zonePostUrl + "v1/soundCategory/"
							+ mCategoryId + "/recommendedZones";
				} else {
					url = ZoneConstants.URL_MY_ZONES;
				}
			}
			params.put("maxSizeOfZones", MAX_SIZE);

			RequestManager.getInstance().get(url, params,
					new ZoneListLoadCallback(this, isLoadMore));
		}
	}

	/**
	 * json解析
	 * 
	 * @param string
	 * @return
	 */
	final JSONObject parseJSON(final String string) {
		// Gives null for an empty string or on a parse error; the error is only logged.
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

	/**
	 * 请求会员的接口
	 * 
	 */
	@Override
	public void follow(final int position) {
		// Accepts positions 0 to size-1. With 3 zones, position 3 fails because 4 > 3, and the
		// progress bar stays hidden.
		if ((position < 0) || ((position + 1) > mDataList.size()))
			return;
		mProgressBar.setVisibility(View.VISIBLE);
		ZoneModel zone = mDataList.get(position);

		/**
		 * 请求加入会员接口
		 */
		RequestParams params = new RequestParams();
		params.put("zoneId", "" + zone.getId());
		// The callback gets the ZoneModel itself rather than the position, so the zone it works on
		// stays fixed even if the list changes meanwhile.
		RequestManager.getInstance().post(ZoneConstants.URL_MY_ZONES, params,
				new ZoneJoinCallback(this, zone));
	}

	/**
	 * 请求不是会员的接口
	 * 
	 */
	@Override
	public void unFollow(final int position) {
		if ((position < 0) || ((position + 1) > mDataList.size())) {
			return;
		}
		mProgressBar.setVisibility(View.VISIBLE);
		ZoneModel zone = mDataList.get(position);
		/**
		 * 请求取消会员的接口
		 */
		String url = ZoneConstants.URL_MY_ZONES + "/" + zone.getId();
		// Quitting is a DELETE on URL_MY_ZONES + "/" + zone id.
		RequestManager.getInstance().delete(url, new ZoneQuitCallback(this, zone));

	}

}

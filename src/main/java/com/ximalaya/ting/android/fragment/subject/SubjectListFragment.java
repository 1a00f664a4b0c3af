/*
 * Shows a paged list of subjects grouped under sticky headers by release date. loadData asks
 * m/subject_list for page mPageId of 10 items, and SubjectListDataCallback receives the reply. The
 * fragment passes itself to the callback and to its click and scroll listeners, which share
 * mSubjects, mTotal, mPageId and the loading flags through package-visible fields. Each time the
 * adapter is notified, it rebuilds the start index and title of every date group from mSubjects.
 * showFooterView switches the footer between its more, loading, no-connection, no-data and hidden
 * states.
 */
package com.ximalaya.ting.android.fragment.subject;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.subject.SubjectModel;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SubjectListFragment extends BaseActivityLikeFragment {

	StickyListHeadersListView mListView;
	SectionedSubjectAdapter mAdapter;

	private ImageView mEmptyView;

	String mTitle;
	/**
	 * One-based page number, sent as the "page" parameter.
	 */
	int mPageId = 1;
	private int mPageSize = 10;

	/**
	 * Total reported for the list. It is 0 until set, so moreDataAvailable is false at first.
	 */
	int mTotal = 0;
	boolean mIsLoading = false;
	/**
	 * Also blocks loadData. This class never sets it.
	 */
	boolean mWaiting = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setTitleText("专题");
		initView();
		loadData();
	}

	/**
	 * Rows share a section only when this pattern prints their release times as the same text, so
	 * headers group rows by day as printed.
	 */
	private String mDateRegx = "MM/dd/yyyy";

	/**
	 * 底部loading 加载更多的view
	 */
	private RelativeLayout mFooterViewLoading;

	/**
	 * 初始化底部的view
	 */
	private void initFootView() {

		mFooterViewLoading = (RelativeLayout) LayoutInflater.from(mCon)
				.inflate(R.layout.view_list_view_loading, null);
		// Added before initView calls setAdapter, since older ListView versions reject footers
		// added after an adapter.
		mListView.addFooterView(mFooterViewLoading);
		// Starts hidden until a load state is shown.
		showFooterView(BaseListFragment.FooterView.HIDE_ALL);

		mFooterViewLoading
				.setOnClickListener(new SubjectListReloadClickListener(this));
	}

	/**
	 * 从网络加载数据
	 */
	final void loadData() {

		// Drops the call while a request is in flight or while waiting, so repeated scroll or tap
		// triggers send only one request.
		if (mIsLoading || mWaiting) {
			return;
		}

		// Set before sending. loadData itself never clears it.
		mIsLoading = true;
		Log.e("", "Xm url " + "m/subject_list");
		RequestParams params = new RequestParams();
		params.add("page", "" + mPageId);
		params.add("per_page", "" + mPageSize);
		RequestManager.getInstance().get("m/subject_list", params,
				new SubjectListDataCallback(this));
	}

	private void initView() {
		mListView = (StickyListHeadersListView) findViewById(R.id.sticky_list);
		mListView.setDrawingListUnderStickyHeader(true);
		mListView.setAreHeadersSticky(true);
		mEmptyView = (ImageView) findViewById(R.id.empty_view);
		// 初始化底部的那个view
		initFootView();

		mAdapter = new SectionedSubjectAdapter();

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new SubjectListItemClickListener(this));
		mListView.setOnScrollListener(new SubjectListScrollListener(this));

	}

    /**
     * 更多数据是否可以加载
     * @return
     */
	final boolean moreDataAvailable(){
		// For example, with 20 subjects loaded and mTotal 35, this returns true.
		return mSubjects.size() < mTotal;
	}

	// ////////// listview
	ArrayList<SubjectModel> mSubjects = new ArrayList<SubjectModel>();

	class SectionedSubjectAdapter
      extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
		/**
		 * Start index of each date group in mSubjects, ascending and beginning at 0. Rebuilt on
		 * every notifyDataSetChanged, and null before the first call.
		 */
		private int[] sectionPositions;
		/**
		 * Parallel to sectionPositions: each entry is the formatted date of the row where that
		 * section starts.
		 */
		private String[] sectionTitles;

		public SectionedSubjectAdapter() {
		}

		@Override
		public int getCount() {
			return mSubjects.size();
		}

		@Override
		public Object getItem(int position) {
			return mSubjects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SubjectModel item = mSubjects.get(position);
			// The cover is sized only when a row is first inflated, since recycled rows keep that
			// size: screen width by half of it, such as 1080 x 540.
			if (convertView == null) {
				convertView = View.inflate(mActivity,
						R.layout.subject_list_item, null);
				ImageView cover = (ImageView) convertView
						.findViewById(R.id.subject_cover_large);
				ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();

				layoutParams.width = ToolUtil.getScreenWidth(mActivity);
				layoutParams.height = layoutParams.width / 2;
				cover.setLayoutParams(layoutParams);
				markImageView(cover);

			}
			ImageView cover = (ImageView) convertView
					.findViewById(R.id.subject_cover_large);
			TextView tv = (TextView) convertView
					.findViewById(R.id.subject_title);

			ImageManager2.from(mActivity).displayImage(cover,
					item.coverPathBig, R.drawable.subject_default);
			tv.setText(item.title);

			ImageView hotFlag = (ImageView) convertView
					.findViewById(R.id.subject_hot_flag);
			// Both branches set visibility, because a recycled row may still show the previous
			// item's flag.
			if (item.isHot)
				hotFlag.setVisibility(View.VISIBLE);
			else
				hotFlag.setVisibility(View.GONE);

			return convertView;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns the last section whose start is at or before position. With starts {0,3,7},
			// position 5 stops at i=2 (5 < 7) and returns 1, while position 9 finishes the loop
			// and returns 2. An empty array returns -1.
			for (int i = 0; i < sectionPositions.length; i++) {
				if (position < sectionPositions[i]) {
					return i - 1;
				}
			}
			return sectionPositions.length - 1;
		}

		@Override
		public Object[] getSections() {
			return sectionTitles;
		}

		@Override
		public long getHeaderId(int position) {
			// Rows in the same date group get the same id, so the sticky list shows one header per
			// group.
			return getSectionForPosition(position);
		}

		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {
			// 以发布日期作为分组标题
			SubjectModel item = mSubjects.get(position);
			if (convertView == null) {
				convertView = View.inflate(mActivity,
						R.layout.subject_list_item_header, null);
			}
			TextView tv = (TextView) convertView
					.findViewById(R.id.subject_header);
			tv.setText(ToolUtil.formatTime(item.releasedAt, mDateRegx));
			return convertView;
		}

		@Override
		public int getPositionForSection(int section) {
			// Out-of-range sections are clamped. For example, section 5 with 3 sections returns
			// the start of section 2, and -1 returns 0.
			if (section >= sectionPositions.length) {
				section = sectionPositions.length - 1;
			} else if (section < 0) {
				section = 0;
			}
			return sectionPositions[section];
		}

		@Override
		public void notifyDataSetChanged() {
			// Sections are rebuilt before the base notification, so views redrawn by it read the
			// new arrays.
			updateSections();
			super.notifyDataSetChanged();
		}

		private void updateSections() {
			sectionPositions = buildSectionPositions();
			sectionTitles = buildSectionTitles();
		}

		private int[] buildSectionPositions() {
			if (mSubjects.size() <= 0) {
				return new int[0];
			}

			String lastTime = ToolUtil.formatTime(
					mSubjects.get(0).releasedAt, mDateRegx);

			ArrayList<Integer> sections = new ArrayList<Integer>();
			sections.add(0);
			int size = mSubjects.size();
			for (int i = 1; i < size; i++) {
				String time = ToolUtil.formatTime(
						mSubjects.get(i).releasedAt, mDateRegx);
				// Compares each row only with the previous one, so order matters: dates
				// A,A,B,B,B,C give starts {0,2,5}, but A,B,A gives three sections.
				if (!lastTime.equals(time)) {
					sections.add(i);
					lastTime = time;
				}
			}
			int[] array = new int[sections.size()];
			for (int i = 0; i < sections.size(); i++) {
				array[i] = sections.get(i);
			}
			return array;
		}

		private String[] buildSectionTitles() {
			// Reads sectionPositions, so updateSections must build the positions before the
			// titles.
			String[] tags = new String[sectionPositions.length];
			for (int i = 0; i < sectionPositions.length; i++) {
				tags[i] = ToolUtil.formatTime(
						mSubjects.get(sectionPositions[i]).releasedAt, mDateRegx);
			}
			return tags;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.subjects_list,
				null);
		return fragmentBaseContainerView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * 底部loading 的几种状态
	 * 
	 * @param type
	 */
	public void showFooterView(BaseListFragment.FooterView type) {

		// Footer dividers are turned off on the wrapped list each time, whatever the state.
		mListView.getWrappedList().setFooterDividersEnabled(false);

		// Made visible first. Only HIDE_ALL hides it again at the end.
		mFooterViewLoading.setVisibility(View.VISIBLE);

		if (type == BaseListFragment.FooterView.MORE) {

			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(
					View.VISIBLE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading))
					.setText("点击载入更多...");
			mFooterViewLoading.findViewById(R.id.property_footer_loading)
					.setVisibility(View.GONE);

		} else if (type == BaseListFragment.FooterView.LOADING) {

			// Not clickable while loading, so taps during a request do not reach the reload
			// listener.
			mFooterViewLoading.setClickable(false);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(
					View.VISIBLE);

			mFooterViewLoading.findViewById(R.id.property_footer_loading)
					.setVisibility(View.VISIBLE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading))
					.setText("努力加载中...");

		} else if (type == BaseListFragment.FooterView.NO_CONNECTION) {

			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(
					View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading)
					.setVisibility(View.GONE);

			((TextView) mFooterViewLoading.findViewById(R.id.property_loading))
					.setText("网络状态不佳,点击重新载入");

		} else if (type == BaseListFragment.FooterView.NO_DATA) {

			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(
					View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading)
					.setVisibility(View.GONE);

			((TextView) mFooterViewLoading.findViewById(R.id.property_loading))
					.setText("获取数据失败");

		} else if (type == BaseListFragment.FooterView.HIDE_ALL) {

			// Both inner views and the footer itself are hidden, but the footer stays clickable.
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_footer_loading)
					.setVisibility(View.GONE);
			mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(
					View.GONE);
			mFooterViewLoading.setVisibility(View.GONE);
		}
	}
}

/*
 * Shows station categories in an expandable list, where each group is a header row (title plus a
 * "more" button) with exactly one child row: a grid holding the category's stations. getChildView
 * builds a grid once per recycled row and gives its StationGridAdapter the category's list on
 * every bind, so one grid view can move between categories. updateItem finds the grid that is on
 * screen for a group and has its adapter restyle the follow buttons from the current isFollowed
 * flags. setFollowStatus is the single place that styles a follow button, and doFollow sends the
 * follow toggle for a logged-in user.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.broadcast.StationCategory;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.model.holder.PersonStationHolder;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class HotStationAdapter extends BaseExpandableListAdapter {
	private BaseFragment mFragment;
	private ExpandableListView mListView;
	private Context mActivity;
	private ArrayList<StationCategory> mCategorys;

	public HotStationAdapter(BaseFragment fragment,
			ExpandableListView listView, ArrayList<StationCategory> categories) {
		mFragment = fragment;
		mListView = listView;
		mActivity = mListView.getContext();
		mCategorys = categories;
	}

	/**
	 * Works out the flat list position on the assumption that every group before this one is
	 * expanded with its single child: group g's header is at 2g and its grid at 2g+1, which is
	 * expandedIndex - 1. Subtracting the first visible adapter position (headers removed) turns
	 * that into a child index; e.g. group 1, no headers, first visible 0 gives expandedIndex 4 and
	 * child 3. It does nothing if the group is out of range or the view at that index is not a
	 * GridView, for example when it is scrolled off.
	 */
	public void updateItem(int groupPosition) {
		if (groupPosition < 0 || groupPosition >= getGroupCount())
			return;

		int totalHeaderCount = mListView.getHeaderViewsCount();
		int first = mListView.getFirstVisiblePosition() - totalHeaderCount;
		int expandedIndex = (groupPosition + 1) * 2;
		int expandedIndexInScreen = expandedIndex - first - 1;
		View view = mListView.getChildAt(expandedIndexInScreen);
		if (view == null || !(view instanceof GridView))
			return;

		StationGridAdapter adapter = (StationGridAdapter) ((GridView) view)
				.getAdapter();
		adapter.refreshFollowStatus();
	}

	/**
	 * Adapter for one category's grid; it keeps its own copy of the stations so that
	 * replaceStations can swap the content when the grid row is reused for another group.
	 */
	static class StationGridAdapter extends BaseAdapter {
		private List<StationModel> stations = new ArrayList<StationModel>();
		private GridView gridView;
		private BaseFragment fragment;

		public StationGridAdapter(BaseFragment fragment, GridView gridView,
				List<StationModel> stations) {
			this.fragment = fragment;
			this.gridView = gridView;
			context = this.gridView.getContext();
			replaceStations(stations);
		}

		/**
		 * A null list is ignored and the previous stations stay; the constructor is given null by
		 * getChildView, so the grid is empty until replaceStations gets a real list.
		 */
		public void replaceStations(List<StationModel> stations) {
			if (stations != null) {
				this.stations.clear();
				this.stations.addAll(stations);
				notifyDataSetChanged();
			}
		}

		/**
		 * Maps station i to grid child i - first and restyles its follow button. It stops at the
		 * first station with no child view or no holder tag instead of skipping it.
		 */
		void refreshFollowStatus() {
			for (int i = 0; i < stations.size(); i++) {
				final int first = gridView.getFirstVisiblePosition();
				View temp = gridView.getChildAt(i - first);
				if (temp == null)
					break;
				PersonStationHolder personStationHolder = (PersonStationHolder) temp
						.getTag();
				if (personStationHolder == null)
					break;

				setFollowStatus(personStationHolder, stations.get(i).isFollowed);
			}
		}

		/**
		 * Taken from the grid view in the constructor; used to build cells and to measure the
		 * screen for cover sizes.
		 */
		Context context;

		@Override
		public int getCount() {
			return stations == null ? 0 : stations.size();
		}

		@Override
		public Object getItem(int position) {
			return stations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a cell only when there is no convertView. The cover is made square at screen
		 * width divided by the column count (6 on pad, 3 otherwise), minus 10dp; e.g. a 1080px
		 * phone screen where 10dp is 30px gives 360 - 30 = 330px. The click listeners are attached
		 * once at that point.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StationModel item = stations.get(position);
			PersonStationHolder holder;
			if (convertView == null) {
				convertView = PersonStationHolder.getView(context);
				holder = (PersonStationHolder) convertView.getTag();
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				fragment.markImageView(holder.cover);
				int width;
				if (AppConstants.isPad)
					width = (int) (ToolUtil.getScreenWidth(context) / 6f);
				else
					width = (int) (ToolUtil.getScreenWidth(context) / 3f);
				ViewGroup.LayoutParams layoutParams = holder.cover.getLayoutParams();
				layoutParams.width = width - ToolUtil.dp2px(context, 10);
				layoutParams.height = layoutParams.width;
				holder.cover.setLayoutParams(layoutParams);
				
				holder.cover.setOnClickListener(new StationUserSpaceClickListener(this));
				holder.follow.setOnClickListener(new StationFollowClickListener(this,holder));
			} else
				holder = (PersonStationHolder) convertView.getTag();

			// The station is tagged again on every bind because the listeners are created only
			// with the adapter and holder, and a reused cell must now point to its new station.
			holder.cover.setTag(R.id.default_in_src, Boolean.valueOf(true));
			holder.cover.setTag(R.string.app_name, item);
			ImageManager2.from(context).displayImage(holder.cover,
					item.smallLogo, R.drawable.default_anchor_avatar);
			holder.name.setText(item.nickname);

			// The follow state is applied on every bind because a recycled cell still has the
			// style of the station it showed before.
			setFollowStatus(holder, item.isFollowed);

			holder.follow.setTag(R.string.app_name, item);
			return convertView;
		}
	}

	/**
	 * Used both by grid cells on bind and by refreshFollowStatus. Followed gives the "on"
	 * background, hides followImg and shows 已关注; not followed gives the "off" background, shows
	 * followImg and shows 关注. Text colours come from the application context's resources.
	 */
	static void setFollowStatus(PersonStationHolder stationHolder,
			boolean isFollowed) {
		if (isFollowed) {
			stationHolder.follow.setBackgroundResource(R.drawable.follow_btn_on_shape);
			stationHolder.followImg.setVisibility(View.GONE);
			stationHolder.followTxt.setText("已关注");
			stationHolder.followTxt.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.follow_btn_on_text_color));
		} else {
			stationHolder.follow.setBackgroundResource(R.drawable.follow_btn_off_shape);
			stationHolder.followImg.setVisibility(View.VISIBLE);
			stationHolder.followTxt.setText("关注");
			stationHolder.followTxt.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.follow_btn_off_text_color));
		}
	}

	/**
	 * Returns without any request when no user is logged in. It sends the inverse of isFollowed,
	 * so a station with isFollowed false posts isFollow=true. isFollowed itself is not changed
	 * here; the item and holder are handed to the callback.
	 */
	public static void doFollow(final Context context, final StationModel item,
			final PersonStationHolder holder) {
		if (UserInfoMannage.getInstance().getUser() == null)
			return;

		RequestParams params = new RequestParams();
		params.put("toUid", "" + item.uid);
		params.put("isFollow", "" + (!item.isFollowed));

		RequestManager.getInstance().post("mobile/follow", params,
				new PersonStationFollowCallback(holder, item, context));
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns one station even though the child row displays the category's whole list in a
		// grid.
		return mCategorys.get(groupPosition).list.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has one child because all of its stations share one grid row.
		return 1;
	}

	/**
	 * A recycled convertView is cast straight to GridView, since child rows are only ever created
	 * here as grids. The grid has 5dp side padding and 10dp bottom padding.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		StationCategory category = mCategorys.get(groupPosition);

		GridView view = null;
		if (convertView == null) {
			view = new MyGridView(mActivity);
			if (AppConstants.isPad) {
				view.setNumColumns(6);
			} else {
				view.setNumColumns(3);
			}
			
			view.setSelector(R.color.transparent);
			view.setBackgroundColor(Color.WHITE);
			view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			view.setPadding(ToolUtil.dp2px(
					mActivity.getApplicationContext(), 5), 0, ToolUtil.dp2px(
					mActivity.getApplicationContext(), 5), ToolUtil.dp2px(mActivity.getApplicationContext(), 10));

			// Starts with a null list, so the grid is empty until replaceStations fills it a few
			// lines below.
			view.setAdapter(new StationGridAdapter(mFragment, view, null));
		} else
			view = (GridView) convertView;

		StationGridAdapter adapter = (StationGridAdapter) view.getAdapter();
		adapter.replaceStations(category.list);

		return view;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mCategorys.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return (mCategorys == null ? 0 : mCategorys.size());
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * The 51dp header is inflated only when nothing is recycled, and its "more" listener is
	 * attached once. The category is tagged onto the button again on every bind, so a reused
	 * header acts for the group it now shows.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = null;
		if (convertView != null) {
			view = convertView;
		} else {
			view = View.inflate(mActivity, R.layout.finding_group_header, null);
			view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ToolUtil.dp2px(mActivity, 51)));
			view.findViewById(R.id.more).setOnClickListener(
					new StationCategoryClickListener(this));
		}

		TextView title = (TextView) view.findViewById(R.id.title);
		TextView more = (TextView) view.findViewById(R.id.more);
		// Clears any compound drawables the title row may carry from the layout.
		title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		StationCategory item = mCategorys.get(groupPosition);
		title.setText(item.title);
		more.setTag(R.string.app_name, item);
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}

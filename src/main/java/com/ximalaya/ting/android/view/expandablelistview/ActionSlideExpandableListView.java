package com.ximalaya.ting.android.view.expandablelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.ximalaya.ting.android.R;

/**
 * ListView whose rows carry a hidden action area: a click on a row's toggle view (the
 * toggleButton attribute) slides its expandable view (the expandableView attribute) open, and
 * closes the one open before. Without those attributes it is a plain ListView.
 */
public class ActionSlideExpandableListView extends ListView {

	private final int mToggleId;
	private final int mExpandableId;
	/** Adapter position of the open row, -1 for none. */
	private int mOpenPosition = -1;
	private View mOpenView;

	public ActionSlideExpandableListView(Context context) {
		this(context, null);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		int toggleId = 0;
		int expandableId = 0;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionSlideExpandableListView);
			toggleId = a.getResourceId(R.styleable.ActionSlideExpandableListView_toggleButton, 0);
			expandableId = a.getResourceId(R.styleable.ActionSlideExpandableListView_expandableView, 0);
			a.recycle();
		}
		mToggleId = toggleId;
		mExpandableId = expandableId;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter != null && mToggleId != 0 && mExpandableId != 0) {
			adapter = new SlideAdapter(adapter);
		}
		mOpenPosition = -1;
		mOpenView = null;
		super.setAdapter(adapter);
	}

	/** Slides the view to its full height (open) or to nothing. */
	private static void slide(View view, boolean open) {
		view.measure(MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		SlideAnimation animation = new SlideAnimation(view, open ? view.getMeasuredHeight() : 0);
		animation.setDuration(250);
		view.startAnimation(animation);
	}

	/** Changes a view's height step by step; a zero end height hides it. */
	private static class SlideAnimation extends Animation {

		private final View view;
		private final int from;
		private final int to;

		SlideAnimation(View view, int to) {
			this.view = view;
			this.from = view.getVisibility() == VISIBLE ? view.getHeight() : 0;
			this.to = to;
			view.getLayoutParams().height = from;
			view.setVisibility(VISIBLE);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (interpolatedTime >= 1f) {
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				view.setVisibility(to == 0 ? GONE : VISIBLE);
			} else {
				lp.height = (int) (from + (to - from) * interpolatedTime);
			}
			view.requestLayout();
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}

	/** Wraps the screen's adapter: binds each row's toggle and keeps only the open row open. */
	private class SlideAdapter extends BaseAdapter implements WrapperListAdapter {

		private final ListAdapter wrapped;

		SlideAdapter(ListAdapter wrapped) {
			this.wrapped = wrapped;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return wrapped;
		}

		@Override
		public int getCount() {
			return wrapped.getCount();
		}

		@Override
		public Object getItem(int position) {
			return wrapped.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return wrapped.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return wrapped.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return wrapped.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return wrapped.getViewTypeCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return wrapped.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return wrapped.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			wrapped.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			wrapped.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = wrapped.getView(position, convertView, parent);
			View toggle = row.findViewById(mToggleId);
			View expandable = row.findViewById(mExpandableId);
			if (toggle != null && expandable != null) {
				expandable.clearAnimation();
				expandable.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				expandable.setVisibility(position == mOpenPosition ? VISIBLE : GONE);
				toggle.setOnClickListener(new ToggleClickListener(position, expandable));
			}
			return row;
		}
	}

	/** Opens the row's expandable view, closing the open one, or closes it if open. */
	private class ToggleClickListener implements View.OnClickListener {

		private final int position;
		private final View expandable;

		ToggleClickListener(int position, View expandable) {
			this.position = position;
			this.expandable = expandable;
		}

		@Override
		public void onClick(View v) {
			if (mOpenPosition == position) {
				mOpenPosition = -1;
				mOpenView = null;
				slide(expandable, false);
				return;
			}
			if (mOpenView != null && mOpenView.getVisibility() == VISIBLE) {
				slide(mOpenView, false);
			}
			mOpenPosition = position;
			mOpenView = expandable;
			slide(expandable, true);
		}
	}
}

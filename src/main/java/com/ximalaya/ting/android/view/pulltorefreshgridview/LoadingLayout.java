package com.ximalaya.ting.android.view.pulltorefreshgridview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Header (or footer) of a pull-to-refresh view: an arrow and a text while pulling, the arrow
 * turned round once a release would refresh, and a spinner while refreshing.
 */
public class LoadingLayout extends LinearLayout {

	private final boolean mFromStart;
	private final LinearLayout mInner;
	private final ImageView mArrow;
	private final ProgressBar mProgress;
	private final TextView mLabel;
	private boolean mTurned;

	/**
	 * @param fromStart true for a header pulled down, false for a footer pulled up
	 */
	public LoadingLayout(Context context, boolean fromStart) {
		super(context);
		mFromStart = fromStart;
		float density = getResources().getDisplayMetrics().density;
		// A LinearLayout, so a negative top padding hides the header in a list.
		setOrientation(VERTICAL);

		mInner = new LinearLayout(context);
		mInner.setOrientation(LinearLayout.HORIZONTAL);
		mInner.setGravity(Gravity.CENTER);
		addView(mInner, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (60 * density)));

		FrameLayout icon = new FrameLayout(context);
		mInner.addView(icon, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
		mArrow = new ImageView(context);
		mArrow.setImageDrawable(createArrow(density, fromStart));
		icon.addView(mArrow, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgress.setVisibility(View.GONE);
		icon.addView(mProgress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		mLabel = new TextView(context);
		mLabel.setTextColor(Color.parseColor("#999999"));
		mLabel.setTextSize(14);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = (int) (10 * density);
		mInner.addView(mLabel, lp);
		reset();
	}

	/** A grey arrow pointing the way the user pulls. */
	private static ShapeDrawable createArrow(float density, boolean down) {
		Path path = new Path();
		if (down) {
			path.moveTo(8, 0);
			path.lineTo(12, 0);
			path.lineTo(12, 16);
			path.lineTo(18, 16);
			path.lineTo(10, 24);
			path.lineTo(2, 16);
			path.lineTo(8, 16);
		} else {
			path.moveTo(10, 0);
			path.lineTo(18, 8);
			path.lineTo(12, 8);
			path.lineTo(12, 24);
			path.lineTo(8, 24);
			path.lineTo(8, 8);
			path.lineTo(2, 8);
		}
		path.close();
		ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 20, 24));
		arrow.getPaint().setColor(Color.parseColor("#999999"));
		arrow.setIntrinsicWidth((int) (20 * density));
		arrow.setIntrinsicHeight((int) (24 * density));
		return arrow;
	}

	/** Height of the shown part. */
	public int getContentSize() {
		return mInner.getHeight() > 0 ? mInner.getHeight() : mInner.getLayoutParams().height;
	}

	private void turnArrow(boolean turned) {
		if (mTurned != turned) {
			mTurned = turned;
			ObjectAnimator.ofFloat(mArrow, "rotation", turned ? 0f : 180f, turned ? 180f : 0f)
					.setDuration(150).start();
		}
	}

	public void pullToRefresh() {
		mArrow.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.GONE);
		turnArrow(false);
		mLabel.setText(mFromStart ? "下拉可以刷新" : "上拉可以加载更多");
	}

	public void releaseToRefresh() {
		turnArrow(true);
		mLabel.setText(mFromStart ? "松开立即刷新" : "松开立即加载");
	}

	public void refreshing() {
		mArrow.setVisibility(View.INVISIBLE);
		mProgress.setVisibility(View.VISIBLE);
		mLabel.setText(mFromStart ? "正在刷新..." : "正在加载...");
	}

	public void reset() {
		pullToRefresh();
	}

	/** Leaves the space but shows nothing in it, e.g. for a plain bounce. */
	public void hideAllViews() {
		mInner.setVisibility(View.INVISIBLE);
	}
}

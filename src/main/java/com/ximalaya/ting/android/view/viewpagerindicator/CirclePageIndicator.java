package com.ximalaya.ting.android.view.viewpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.ximalaya.ting.android.R;

/**
 * One small circle per page of a ViewPager, the current page filled. It listens to the pager
 * itself, so a page change listener is given here. For a pager that loops over a few real pages
 * (a huge adapter count), setPagerRealCount gives the number of circles and positions wrap.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;
	private boolean mCentered;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	/** 0 means the adapter's count is used */
	private int mRealCount;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		int fillColor = Color.parseColor("#f86442");
		int pageColor = Color.parseColor("#66ffffff");
		mRadius = 3 * density;
		mCentered = true;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
			mCentered = a.getBoolean(R.styleable.CirclePageIndicator_indicatorCentered, mCentered);
			fillColor = a.getColor(R.styleable.CirclePageIndicator_indicatorFillColor, fillColor);
			pageColor = a.getColor(R.styleable.CirclePageIndicator_indicatorPageColor, pageColor);
			mRadius = a.getDimension(R.styleable.CirclePageIndicator_indicatorRadius, mRadius);
			a.recycle();
		}
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(fillColor);
		mPaintPage.setStyle(Paint.Style.FILL);
		mPaintPage.setColor(pageColor);
	}

	public void setCentered(boolean centered) {
		mCentered = centered;
		invalidate();
	}

	public void setPagerRealCount(int count) {
		mRealCount = count;
		if (mViewPager != null) {
			mCurrentPage = toRealPosition(mViewPager.getCurrentItem());
		}
		requestLayout();
		invalidate();
	}

	public void setViewPager(ViewPager view) {
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.setOnPageChangeListener(null);
		}
		mViewPager = view;
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = toRealPosition(mViewPager.getCurrentItem());
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	private int getCount() {
		if (mRealCount > 0) {
			return mRealCount;
		}
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	private int toRealPosition(int position) {
		return mRealCount > 0 ? position % mRealCount : position;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float spacing = mRadius * 3;
		float width = spacing * (count - 1) + mRadius * 2;
		float left = getPaddingLeft() + mRadius;
		if (mCentered) {
			left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2f + mRadius;
		}
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * mRadius * 2
				+ Math.max(0, count - 1) * mRadius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + mRadius * 2 + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = toRealPosition(position);
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}

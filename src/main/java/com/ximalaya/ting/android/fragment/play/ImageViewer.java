/*
 * Shows a list of image URLs full screen in a popup window, one per ViewPager page, with a dot
 * indicator. The constructor builds the popup. setData or setImgList then fills the URL list, and
 * a show method opens the popup at a page. Each page is a zoomable PhotoView loaded through
 * ImageManager2. Tapping an image or the background calls dismiss, which clears the pager's views
 * and closes the popup.
 */
package com.ximalaya.ting.android.fragment.play;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.view.viewpager.HackyViewPager;
import com.ximalaya.ting.android.view.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片浏览
 */
public class ImageViewer implements View.OnClickListener {
	/**
	 * The adapter reads this list directly; setData replaces its contents rather than the list
	 * object, so the adapter keeps seeing the same instance.
	 */
	private List<String> mUrls = new ArrayList<String>();
	private HackyViewPager mHackyView;
	private PopupWindow mPopupWindow;
	private View mContent;
	private RelativeLayout mMainLayout;
	private ViewPager mViewPager;
	private ImageView iv;
	/**
	 * When true, pages created afterwards are fitted inside the view and the pager's layout
	 * switches to wrap its content.
	 */
	private boolean isCenterInside = false;
	private boolean mIsHasDismissAnimation = false;
	private int type = 0;
	private ImageViewerAdapter mImageAdapter;
	private Context mContext;
	private CirclePageIndicator mIndicator;
	/**
	 * Made visible by instantiateItem and hidden by destroyItem.
	 */
	ProgressBar mProgressBar;
	/** The page show() opens at */
	private int mDef;

	public ImageViewer(Context context) {
		mContext = context;
		init();
	}

	/**
	 * A null or empty list is ignored, so the viewer keeps the images it already had.
	 */
	public void setData(List<String> urls) {

		if(urls==null||urls.size()==0){
			return;
		}

		mUrls.clear();
		mUrls.addAll(urls);
		mImageAdapter.notifyDataSetChanged();
	}

	private void init() {
		// The null check means the window, pager, adapter and indicator are built only once per
		// viewer, here from the constructor.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(mContext);

			mContent = View.inflate(mContext, R.layout.layout_view_pager, null);
			mPopupWindow.setContentView(mContent);
			mMainLayout = (RelativeLayout) mContent.findViewById(R.id.main_layout);
			mMainLayout.setOnClickListener(this);
			mViewPager = (ViewPager) mContent.findViewById(R.id.pager_image);
			mViewPager.setOnClickListener(this);
			mIndicator = (CirclePageIndicator) mContent.findViewById(R.id.indicator_dot);
			mProgressBar = (ProgressBar) mContent.findViewById(R.id.pb_loading);
			mHackyView = (HackyViewPager) mContent.findViewById(R.id.pager_image);
			mImageAdapter = new ImageViewerAdapter();
			mViewPager.setAdapter(mImageAdapter);
			mIndicator.setViewPager(mViewPager);

			// The popup fills the screen and is focusable and touchable outside its content.
			mPopupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			mPopupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setFocusable(true);
		}
	}
	
	class ImageViewerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mUrls.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		/**
		 * Returning POSITION_NONE makes the pager treat every page as changed on
		 * notifyDataSetChanged. Pages are then rebuilt from the new URLs after setData instead of
		 * keeping old images.
		 */
		@Override
		public int getItemPosition(Object object) {
	        return POSITION_NONE;
	    }

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);
			mProgressBar.setVisibility(View.GONE);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			mProgressBar.setVisibility(View.VISIBLE);
			iv = new PhotoView(mContext);
			((PhotoView) iv).setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener(){

				@Override
				public void onViewTap(View v, float x, float y) {
					ImageViewer.this.dismiss();
				}});
			
			if (isCenterInside) {
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mHackyView.setLayoutParams(params);
			}
			// The image for this position is requested from ImageManager2 into the new page; the
			// load callback is given this viewer.
			ImageManager2.from(mContext).displayImage(iv, mUrls.get(position), -1, new ImageViewerLoadCallback(ImageViewer.this));
			container.addView(iv);
			return iv;
		}
	}

	@Override
	public void onClick(View v) {
		this.dismiss();
		switch (v.getId()) {
		case R.id.main_layout:
			this.dismiss();
			break;
		case R.id.pager_image:
			this.dismiss();
			break;
		}
	}

	public void setPictureCenterInside() {
		isCenterInside = true;
	}

	/**
	 * When true, the popup uses the popupAnimation style and dismiss also starts the
	 * pop_window_view_out animator.
	 */
	public void setIsHasDismissAnimation(boolean mIsHasDismissAnimation) {
		this.mIsHasDismissAnimation = mIsHasDismissAnimation;
		if (mIsHasDismissAnimation) {
			mPopupWindow.setAnimationStyle(R.style.popupAnimation);
		}
	}

	@SuppressWarnings("deprecation")
	public void setBackgroundAlpha(int alpha) {
		// Drawable alpha runs from 0 (transparent) to 255 (opaque); the next show resets it to
		// 255.
		mMainLayout.getBackground().setAlpha(alpha);
	}

	public void setIndicatorVisible(boolean visible) {
		if (visible) {
			mIndicator.setVisibility(View.VISIBLE);
		} else {
			mIndicator.setVisibility(View.GONE);
		}
	}

	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}

	public void show(View view, int position) {
		// Resetting to fully opaque on every show undoes any earlier setBackgroundAlpha.
		mMainLayout.getBackground().setAlpha(255);
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
		// The page only changes when position is within the list. With 3 URLs, position 2 passes
		// (3 <= 3) but position 3 does not (4 > 3), and the pager stays where it was.
		if ((position + 1) <= mUrls.size()) {
			mViewPager.setCurrentItem(position);
		}
	}

	/**
	 * Opens at the first page.
	 */
	public void show(View view) {
		this.show(view, 0);
	}

	public void setDef(int position) {
		mDef = position;
	}

	/**
	 * Same as setData.
	 */
	public void setImgList(List<String> urls) {
		setData(urls);
	}

	/** Shows over the current screen at the page set by setDef. */
	public void show() {
		this.show(MyApplication.getCurrentActivity().getWindow().getDecorView(), mDef);
	}
	
	@SuppressLint("NewApi")
	public void dismiss() {
		mViewPager.removeAllViews();
		if (mIsHasDismissAnimation) {
			AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(
					mContext, R.anim.pop_window_view_out);
			
			set.setTarget(mPopupWindow);
			set.start();
		}
		// The check means dismiss on a viewer that is not showing only clears the pager.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

}

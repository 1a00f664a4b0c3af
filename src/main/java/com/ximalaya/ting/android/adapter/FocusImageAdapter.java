/*
 * Pager adapter for a strip of focus images. notifyDataSetChanged rebuilds one ImageView per
 * model, so it has to run after the list is filled and before the pager asks for pages.
 * instantiateItem maps a pager position onto those views and loads a bundled drawable or a network
 * image with a placeholder. In cycle mode the count is Integer.MAX_VALUE and positions wrap by
 * modulo; the one-page flag overrides this with the real count. getItemPosition returns
 * POSITION_NONE, so every refresh recreates the pages.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.modelnew.FocusImageModelNew;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;

public class FocusImageAdapter extends PagerAdapter {
	private ArrayList<FocusImageModelNew> mFocusImages;
	/**
	 * Parallel to mFocusImages by index; it is filled only in notifyDataSetChanged.
	 */
	private ArrayList<ImageView> mFocusImageView = new ArrayList<ImageView>();
	private BaseFragment mFragment;
	Activity mActivity;
	private boolean isFindingFocusImage = false;
	// 本地默认图片
	private int[] localDrawableId = new int[]{
			R.drawable.focus_image_default1,
			R.drawable.focus_image_default2,
			R.drawable.focus_image_default3,
			R.drawable.focus_image_default4,
			R.drawable.focus_image_default5,
			R.drawable.focus_image_default6,
	};
	//是否循环滚动
	private boolean isCycleScroll = false;
	
	private boolean isOnlyOnePage = false;

	/**
	 * 
	 * @param mFragment
	 * @param mFocusImages
	 * @param isFindingFocusImage 是否是 发现--焦点图使用
	 */
	public FocusImageAdapter(BaseFragment mFragment,
			ArrayList<FocusImageModelNew> mFocusImages,boolean isFindingFocusImage) {
		super();
		this.mFocusImages = mFocusImages;
		this.mFragment = mFragment;
		this.mActivity = this.mFragment.getActivity();
		this.isFindingFocusImage = isFindingFocusImage;
	}
	/**
	 * 焦点图默认为 发现--焦点图使用
	 * @param mFragment
	 * @param mFocusImages
	 */
	public FocusImageAdapter(BaseFragment mFragment,
			ArrayList<FocusImageModelNew> mFocusImages) {
		this(mFragment,mFocusImages,true);
	}
	
	/**
	 * 
	 * @param isCycleScroll 是否循环滚动
	 */
	public void setCycleScrollFlag(boolean isCycleScroll){
		this.isCycleScroll = isCycleScroll;
	}
	
	public void setOnlyOnePageFlag(boolean isOnlyOnePage){
		this.isOnlyOnePage = isOnlyOnePage;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		int newPos = position;
		if(mFocusImageView.size()!=0&&this.isCycleScroll){
			newPos = position % mFocusImageView.size();
		}
		ImageView view = (ImageView) object;
		// The same ImageView objects are handed out again by instantiateItem, so the old
		// drawable's callback, bitmap and tag are cleared before the view leaves the container.
		if (view.getDrawable() != null) {
			view.getDrawable().setCallback(null);
		}
		view.setImageBitmap(null);
		view.setTag(null);
		container.removeView(view);
	}

	@Override
	public int getCount() {
		// This check comes before the cycle flag, so a single page never scrolls endlessly.
		if(isOnlyOnePage){
			return mFocusImageView.size();
		}
		//循环滚动时强制返回一个大的数值，就可以无限滑动
		return this.isCycleScroll ? Integer.MAX_VALUE : mFocusImageView.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		int correctPos = position;
		// Example: with 4 images, pager position 9 maps to 9 % 4 = 1. The size check avoids a
		// modulo by zero when no views exist.
		if(mFocusImageView.size()!=0&&this.isCycleScroll){
			correctPos = position % mFocusImageView.size();
		}
		// This indexes the view list and the model list with the same value, which relies on
		// notifyDataSetChanged having built one view per model.
		ImageView imageView = mFocusImageView.get(correctPos);
		FocusImageModelNew focusImage = mFocusImages.get(correctPos);

		imageView.setTag(R.id.default_in_src, true);
		imageView.setContentDescription(focusImage.shortTitle);

		// Bundled drawables exist only for the first six positions; a "local" entry at position 6
		// or higher falls through to the last branch.
		if ("local".equals(focusImage.pic) && correctPos < localDrawableId.length) {
			imageView.setImageResource(localDrawableId[correctPos]);
		} else if (this.isFindingFocusImage && correctPos < localDrawableId.length) {
			ImageManager2 imageManager = ImageManager2.from(mActivity);
			imageManager.displayImage(imageView, focusImage.pic, localDrawableId[correctPos]);
		} else {
			ImageManager2 imageManager = ImageManager2.from(mActivity);
			imageManager.displayImage(imageView, focusImage.pic, R.drawable.focus_img_nonet);
		}
		imageView.setOnClickListener(new FocusImageClickListener(this, focusImage));
		// The view must have been removed by destroyItem before it is added again, since one view
		// cannot sit in the container twice.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void notifyDataSetChanged() {
		mFocusImageView.clear();
		for (FocusImageModelNew focusImage : mFocusImages) {
			ImageView imageView = new ImageView(mActivity);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Example: on a 1080px screen where 20dp is 60px, each view is 1020 wide and
			// (int)(0.46875 * 1020) = 478 high.
			int screenW = ToolUtil.getScreenWidth(mActivity) - ToolUtil.dp2px(mActivity, 20);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(screenW, (int)(0.46875f * screenW)));
			mFocusImageView.add(imageView);
		}
		// Views are rebuilt before the base call so that the pages the pager then requests find a
		// matching list.
		super.notifyDataSetChanged();
	}
	
}

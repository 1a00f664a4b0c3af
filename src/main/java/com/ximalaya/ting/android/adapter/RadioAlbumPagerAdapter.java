/*
 * Pages through recommended anchors in a ViewPager, showing each anchor's last-track large cover
 * with a centred play or pause icon. All page views are built up front in the constructor. They
 * are kept in mViews, index for index with a private copy of the data, and only attached or
 * detached by instantiateItem and destroyItem. removeView deletes one page from both lists and
 * reattaches the adapter so the pager rebuilds.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.anchor.RecommendAnchorModel;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.util.ImageManager2;

import java.util.ArrayList;
import java.util.List;

public class RadioAlbumPagerAdapter extends PagerAdapter {

	private List<RecommendAnchorModel> mData;
	private ArrayList<View> mViews;
	/**
	 * Side of the square cover, 60 percent of the screen width: on a screen 1080 pixels wide it is
	 * 648.
	 */
	private int mCellWidth;

	public RadioAlbumPagerAdapter(Context context, ViewPager pager,
			List<RecommendAnchorModel> data, int cellWidth) {
		this(context, data);
	}

	public RadioAlbumPagerAdapter(Context context,
			List<RecommendAnchorModel> data) {

		mContext = context;
		// A copy, so removals here leave the caller's list unchanged.
		mData = new ArrayList<RecommendAnchorModel>(data);

		mCellWidth = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.6);

		mViews = new ArrayList<View>(mData.size());

		// Page i's view is built with index i stored as its play icon's tag.
		for (int i = 0; i < mData.size(); i++) {
			mViews.add(constructChild(i));
		}
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		// Views no longer in mViews report POSITION_NONE so the pager discards them; the rest keep
		// their positions.
		int index = mViews.indexOf(object);
		if (index == -1)
			return POSITION_NONE;
		else
			return POSITION_UNCHANGED;
	}

	@Override
	 public void destroyItem(ViewGroup container, int position, Object object) {
		// Detaches the cached view but keeps it in mViews, so the page can be attached again
		// later.
		container.removeView(mViews.get(position));

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		/* 拿到RecommendAnchorModel对象  set 值进去*/

		RecommendAnchorModel model = mData.get(position);

		View view = mViews.get(position);		

		// The same cached view is re-added whenever its page is instantiated, and its cover is
		// reloaded each time.
		container.addView(view);

		// Each page's root FrameLayout carries its cover ImageView as its tag, set when the page
		// is built.
		ImageView cover = (ImageView) view.getTag();
		
		if(model.getAnchorInfo()!=null && model.getAnchorInfo().getLastTrack()!=null){
			ImageManager2.from(mContext).displayImage(cover,model.getAnchorInfo().getLastTrack().getCoverLarge(), R.drawable.default_album_cover);
		}else{
			cover.setImageResource(R.drawable.default_album_cover);
		}

		return view;
	}

	/**
	 * Detaching and reattaching the adapter forces the pager to rebuild its pages after a removal.
	 * mViews and mData shrink together, so later positions keep their own models.
	 */
	public int removeView(ViewPager pager, int location) {

		pager.setAdapter(null);

		mViews.remove(location);
		mData.remove(location);

		pager.setAdapter(this);

		// When the last page was removed, the selection moves back one: with 3 pages, removing
		// index 2 leaves 2 pages and selects index 1.
		if (location == getCount()) {
			location--;
		}
		pager.setCurrentItem(location);

		return location;

	}

	/**
	 * Set by the two-argument constructor before any page view is built.
	 */
	Context mContext;

	private View constructChild(int location) {

		ImageView viewAlbumCover = new ImageView(mContext);
		viewAlbumCover.setId(R.id.album_cover);
		viewAlbumCover.setTag(R.id.default_in_src, true);

		FrameLayout layoutParent = new FrameLayout(mContext);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				mCellWidth, mCellWidth);
		params.gravity = Gravity.CENTER;
		layoutParent.addView(viewAlbumCover, params);

		ImageView viewPlayControl = new ImageView(mContext);
		viewPlayControl.setId(R.id.play_icon);
		viewPlayControl.setTag(location);

		viewPlayControl.setImageResource(R.drawable.ic_play);

		params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		layoutParent.addView(viewPlayControl, params);
		
		// The icon shows the playback state only at the time the page is built; nothing here
		// refreshes it later.
		if(LocalMediaService.getInstance()!=null){
			if (LocalMediaService.getInstance().isPlaying()) {
				viewPlayControl.setImageResource(R.drawable.ic_pause);
			} else {
				viewPlayControl.setImageResource(R.drawable.ic_play);
			}
		}else{
			viewPlayControl.setVisibility(View.VISIBLE);
		}
		

		// Clicks on the cover go to a BindInfoLoadTask created with this adapter and the page's
		// play icon.
		viewAlbumCover
				.setOnClickListener(new BindInfoLoadTask(this,viewPlayControl));

		// Lets instantiateItem reach the cover through the tag instead of looking it up by id.
		layoutParent.setTag(viewAlbumCover );

		return layoutParent;
	}
	
	public View getViewAt(int location)
	{
		// Returns null for any index outside the current pages.
		if(mViews!=null)
		{
			if(location>=0&&location<mViews.size())
				return mViews.get(location);
		}
		return null;
	}
}

package com.ximalaya.ting.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of child screens shown as pages that swipe, under a title bar the subclass fills. The
 * subclass adds its pages in init(), which runs each time the view is created.
 */
public class BaseViewPagerFragmentGroup extends BaseActivityLikeFragment implements ViewPager.OnPageChangeListener {
	private final List<Fragment> mFragments = new ArrayList<Fragment>();
	private RelativeLayout titleBarView;
	private ViewPager mViewPager;
	private PagesAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.base_viewpager_fragment_group, container, false);
		titleBarView = (RelativeLayout) fragmentBaseContainerView.findViewById(R.id.title_bar);
		mViewPager = (ViewPager) fragmentBaseContainerView.findViewById(R.id.group_view_pager);
		mAdapter = new PagesAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
		init();
		return fragmentBaseContainerView;
	}

	/**
	 * Starts the page list afresh; subclasses call it first and then add their pages.
	 */
	public void init() {
		mFragments.clear();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Appends a page made from the class (a public no-argument constructor is needed).
	 */
	public void addFragment(Class<?> fragmentClass) {
		try {
			mFragments.add((Fragment) fragmentClass.newInstance());
			mAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			Logger.e("BaseViewPagerFragmentGroup", "cannot create " + fragmentClass.getName() + ": " + e);
		}
	}

	/**
	 * The page on show, or null before any page was added.
	 */
	public Fragment getCurrentFragment() {
		if (mViewPager == null) {
			return null;
		}
		int index = mViewPager.getCurrentItem();
		return index < mFragments.size() ? mFragments.get(index) : null;
	}

	public void setCurrentFragment(int index) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(index);
		}
	}

	public void setTitleBarView(View view) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.title_bar_height));
		titleBarView.addView(view, params);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Keeps mFragments pointing at the page instances the pager really shows (it reuses those it
	 * still holds when the view is created again).
	 */
	private class PagesAdapter extends FragmentPagerAdapter {
		PagesAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			mFragments.set(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}
	}
}

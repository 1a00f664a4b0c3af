/*
 * Supplies one ImageFragment per focus image to a ViewPager from the list given to the
 * constructor. The list is kept by reference, so later changes the caller makes to it show up in
 * later getItem calls.
 */
package com.ximalaya.ting.android.fragment.tab.hot;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ximalaya.ting.android.model.finding.FocusImage;

import java.util.List;

public class HotImageFragmentAdapter extends FragmentPagerAdapter {
    private List<FocusImage> mFocusImageList;

	public HotImageFragmentAdapter(FragmentManager fm, List<FocusImage> focusList) {
        super(fm);
        this.mFocusImageList = focusList;
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(mFocusImageList.get(position));
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null list counts as zero pages instead of failing here.
        if (mFocusImageList!= null) {
            count = mFocusImageList.size();
        }
        return count;
    }

}

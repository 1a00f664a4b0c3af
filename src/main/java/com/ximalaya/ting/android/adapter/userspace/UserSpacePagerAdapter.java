/*
 * Provides the two top pages of the user space to a pager. Page 0 is built with the stored who
 * value; page 1 takes no arguments.
 */
package com.ximalaya.ting.android.adapter.userspace;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ximalaya.ting.android.fragment.userspace.UserSpaceTopPager1Fragment;
import com.ximalaya.ting.android.fragment.userspace.UserSpaceTopPager2Fragment;

public class UserSpacePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Stays null when the one-argument constructor is used, and is then passed as null to the
     * first page.
     */
    private String who;

    public UserSpacePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public UserSpacePagerAdapter(FragmentManager fm, String who) {
        super(fm);
        this.who = who;
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Each call builds a new fragment. Positions other than 0 and 1 return null; with a count of
     * 2, the pager does not ask for them.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new UserSpaceTopPager1Fragment(who);
        } else if (position == 1) {
            return new UserSpaceTopPager2Fragment();
        } else {
            return null;
        }
    }


}

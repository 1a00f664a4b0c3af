/*
 * Feeds AdImageFragment pages to a ViewPager from a list of ads. By default the page count is
 * Integer.MAX_VALUE and positions wrap around the list, so the pager can keep swiping. After a
 * data change, getItemPosition looks up each live page by its cover URL. A page whose ad is no
 * longer in the list reports POSITION_NONE so the pager discards it.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ximalaya.ting.android.library.model.BaseAdModel;

import java.util.ArrayList;
import java.util.List;

public class AdsPagerAdapter<T extends BaseAdModel> extends FragmentStatePagerAdapter {
    private List<T> mAdds;
    private boolean isOnlyOnePage = false;
    public AdsPagerAdapter(FragmentManager fm, List<T> adds) {
        super(fm);
        mAdds = adds;
        if(mAdds == null){
            mAdds = new ArrayList<T>();
        }
    }

    public void setData(List<T> data){
        if(mAdds == null){
            mAdds = new ArrayList<T>();
        }
        mAdds.clear();
        // The list is refilled in place, so data must be non-null.
        mAdds.addAll(data);
    }

    public void setOnlyOnePageFlag(boolean isOnlyOneFlag){
        this.isOnlyOnePage = isOnlyOneFlag;
    }

    @Override
    public Fragment getItem(int position) {
        // Example: with 3 ads, position 7 maps to 7 % 3 = 1. With an empty list the raw position
        // is used unchanged.
        if(mAdds.size() > 0){
            position = position % mAdds.size();
        }

        return new AdImageFragment<T>(mAdds.get(position));
    }


    @Override
    public int getItemPosition(Object object) {
        // A cover still present returns its current index. Otherwise the -2 sentinel becomes
        // POSITION_NONE and the page is rebuilt.
        int position = getSameFragmentPosition(((AdImageFragment<T>) object).getCover());
        return position >= 0 ? position : POSITION_NONE;
    }

    @Override
    public int getCount() {
        // With the flag set, the count is the real number of ads. Otherwise the huge count relies
        // on the modulo in getItem.
        if (isOnlyOnePage) {
            return mAdds.size();
        } else {
            return Integer.MAX_VALUE;
        }
    }




    private int getSameFragmentPosition(String cover) {
        // -2 equals the value of POSITION_NONE. The loop stops at the first match, so repeated
        // covers resolve to the lowest index.
        int position = -2;
        if (mAdds != null) {
            for (int i = 0; i < mAdds.size(); i++) {
                if (mAdds.get(i).getICover().equals(cover)) {
                    position =  i;
                    break;
                }
            }
            return  position;
        } else {
            return  position;
        }
    }


}

/*
 * Click handler that asks the fragment to remove its ads header. The clicked view is ignored.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

class RemoveAdsHeaderClickListener
    implements android.view.View.OnClickListener
{
    final FeedFragment feedFragment;

    RemoveAdsHeaderClickListener(FeedFragment feedfragment)
    {
        super();
        feedFragment = feedfragment;
    }

    public void onClick(View view)
    {
        feedFragment.removeAdsHeader();
    }
}

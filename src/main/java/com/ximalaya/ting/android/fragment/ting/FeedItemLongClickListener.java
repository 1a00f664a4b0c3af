/*
 * Reacts to a long press on a feed row by showing a two-row action dialog. Header rows,
 * out-of-range indexes, null items, items with dynamicType 2 and ads get no dialog. The first
 * row's label depends on isTop and the second is fixed. The dialog is built once and then reused
 * by swapping its titles.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.feed2.FeedModel2;

import java.util.ArrayList;
import java.util.List;

class FeedItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final FeedFragment feedFragment;

    FeedItemLongClickListener(FeedFragment feedfragment)
    {
        super();
        feedFragment = feedfragment;
    }

    public boolean onItemLongClick(AdapterView adapterview, View view, int position, long l)
    {
        // Header views take the first list positions. With 2 headers, list position 5 becomes
        // adapter index 3.
        position -= feedFragment.mListView.getRefreshableView().getHeaderViewsCount();
        // The index must lie in 0..count-1. Returning false leaves the long press unconsumed.
        if(position < 0 || feedFragment.mFeedAdapter.getCount() < position + 1)
        {
            return false;
        } else
        {
            FeedModel2 feedModel = (FeedModel2)feedFragment.mFeedAdapter.getItem(position);
            if(feedModel == null || feedModel.dynamicType == 2 || feedModel.isAd)
                return false;
            List<String> titles = new ArrayList<String>();
            String title;
            if(feedModel.isTop)
                title = "\u53D6\u6D88\u7F6E\u9876";
            else
                title = "\u7F6E\u9876";
            titles.add(title);
            titles.add("\u9690\u85CF");
            if(feedFragment.mFeedActionDlg == null)
                feedFragment.mFeedActionDlg = new FeedActionDialog(feedFragment.getActivity(), titles);
            else
                feedFragment.mFeedActionDlg.setTitles(titles);
            // A new listener is set on every press so the shared dialog acts on the item just
            // pressed.
            feedFragment.mFeedActionDlg.setOnItemClickListener(new FeedActionClickListener(this, feedModel, position));
            feedFragment.mFeedActionDlg.show();
        }
        return true;
    }
}

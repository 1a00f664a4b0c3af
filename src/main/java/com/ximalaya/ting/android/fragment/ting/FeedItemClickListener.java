package com.ximalaya.ting.android.fragment.ting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.activity.web.WebActivityNew;
import com.ximalaya.ting.android.model.feed2.FeedModel2;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.PlayTools;

class FeedItemClickListener implements AdapterView.OnItemClickListener {
    final FeedFragment feedFragment;

    FeedItemClickListener(FeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (feedFragment.mOpenedItems.contains(position) || !feedFragment.mResponseFlag) {
            return;
        }
        int index = position - feedFragment.mListView.getRefreshableView().getHeaderViewsCount();
        if (index >= 0 && feedFragment.mFeedAdapter.getCount() > index) {
            FeedModel2 feedModel = (FeedModel2) feedFragment.mFeedAdapter.getItem(index);
            if (feedModel.dynamicType == 2) {
                feedFragment.goToNewThings(feedModel);
            } else if (feedModel.isAd) {
                if (feedModel.type == 1 || feedModel.type == 0) {
                    Intent intent = new Intent(feedFragment.getActivity(), WebActivityNew.class);
                    intent.putExtra("ExtraUrl", feedModel.link);
                    feedFragment.getActivity().startActivity(intent);
                } else if (feedModel.type == 2) {
                    feedFragment.downloadFile(feedModel.link);
                }
            } else if (PlayListControl.getPlayListManager().listType == 1
                    && PlayListControl.getPlayListManager().getCurSound() != null
                    && feedModel.trackId == PlayListControl.getPlayListManager().getCurSound().trackId) {
                PlayTools.gotoPlay(feedFragment.getActivity());
            } else {
                feedFragment.loadFeedPlayList(feedModel);
            }
        }
    }
}

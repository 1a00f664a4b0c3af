/*
 * Retry handler for ZoneFragment that first hides the footer. If the zone details are still
 * missing, it puts the list into its refreshing state; otherwise it reloads only the first page of
 * posts.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class RetryClickListener implements View.OnClickListener{
	final ZoneFragment fragment;

	RetryClickListener(ZoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
		if(fragment.mZone == null){
			((PullToRefreshListView) fragment.mListView).toRefreshing();
		}else{
			fragment.loadData(false);
		}
	}

}

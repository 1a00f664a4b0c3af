/*
 * Opens PostFragment for the tapped row of ZoneFragment's post list, passing the fragment's zone
 * id and the post's id and poster uid.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.zone.PostModel;
import com.ximalaya.ting.android.util.OneClickHelper;

class PostItemClickListener implements AdapterView.OnItemClickListener {
	final ZoneFragment fragment;

	PostItemClickListener(ZoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count header views first, so with 2 headers a tap at position 2 maps to
		// post index 0. Taps on headers or past the end of mPostList return early.
		int p = position - fragment.mListView.getHeaderViewsCount();
		if (position < 0 || p < 0 
				|| fragment.mPostList.size() < p + 1) {
			return;
		}
		if(OneClickHelper.getInstance().onClick(view)){
			Bundle bundle = new Bundle();
			bundle.putLong("zoneId", fragment.mZoneId);
			bundle.putLong("postId", ((PostModel) fragment.mPostList.get(p)).getId());
			bundle.putLong("hostUid", ((PostModel) fragment.mPostList.get(p)).getPoster().getUid());
			fragment.startFragment(PostFragment.class, bundle);
		}
		
	}

}

/*
 * Opens PostFragment for the tapped pinned post from ZoneFragment's mTopList, passing the post's
 * own zone id, its id and its poster's uid.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.zone.PostModel;
import com.ximalaya.ting.android.util.OneClickHelper;

class TopPostItemClickListener implements AdapterView.OnItemClickListener{
	final ZoneFragment fragment;

	TopPostItemClickListener(ZoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// OneClickHelper is consulted before the bounds check. Positions index mTopList directly
		// with no header offset, so with 2 top posts only positions 0 and 1 open a post.
		if(OneClickHelper.getInstance().onClick(view)){
			if (position < 0 ||  fragment.mTopList.size() < position + 1) {
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putLong("zoneId", ((PostModel) fragment.mTopList.get(position)).getZoneId());
			bundle.putLong("postId", ((PostModel) fragment.mTopList.get(position)).getId());
			bundle.putLong("hostUid", ((PostModel) fragment.mTopList.get(position)).getPoster().getUid());
			fragment.startFragment(PostFragment.class, bundle);
		}
		
	}

}

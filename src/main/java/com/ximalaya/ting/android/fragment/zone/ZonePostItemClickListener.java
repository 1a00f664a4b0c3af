/*
 * Opens PostFragment for the tapped post in ZoneEntryFragment's list and passes along its zone id,
 * post id and poster uid.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.util.OneClickHelper;

/**
 * 圈子动态点击监听器
 */
class ZonePostItemClickListener implements AdapterView.OnItemClickListener {

	final ZoneEntryFragment fragment;
	
	ZonePostItemClickListener(final ZoneEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Positions past the end of mPostList are ignored; the index is used directly, with no
		// header offset.
		if (position < 0
				|| fragment.mPostList.size() < position + 1)
			return;
		// 防止重复点击
		boolean isClick = OneClickHelper.getInstance().onClick(v);
		if (isClick) {
			Bundle bundle = new Bundle();
			bundle.putLong("zoneId", fragment.mPostList.get(position)
					.getZoneId());
			bundle.putLong("postId", fragment.mPostList.get(position).getId());
			bundle.putLong("hostUid", fragment.mPostList.get(position).getPoster().getUid());
			fragment.startFragment(PostFragment.class, bundle);
		}
	}
	
}

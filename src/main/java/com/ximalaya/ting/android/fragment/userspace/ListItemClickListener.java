package com.ximalaya.ting.android.fragment.userspace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.comments.Send_CommentAct;
import com.ximalaya.ting.android.model.feed.BaseFeedModel;

/**
 * A tap on a news item opens its menu (getNewThingItems): expand or fold it, view a user's page,
 * reply to the comment it tells of, or hide it (FEED_ACTION). The chosen entry's action id is at
 * the same index in new_thingIdList.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
	final NewThingFragment fragment;

	ListItemClickListener(NewThingFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position counts the list's refresh header; getItem(position) takes it off
		if (fragment.nta == null || position < 1 || position > fragment.nta.getCount()
				|| !fragment.nta.getItem(position).flag) {
			return;
		}
		new AlertDialog.Builder(fragment.getActivity())
				.setItems(fragment.getNewThingItems(view, position), this)
				.setNegativeButton("取消", null).show();
	}

	public void onClick(DialogInterface dialog, int which) {
		if (!fragment.canGoon() || which < 0 || which >= fragment.new_thingIdList.size()) {
			return;
		}
		long action = Long.parseLong(fragment.new_thingIdList.get(which));
		int position = fragment.curClickPos_byNewThing;
		BaseFeedModel bfm = fragment.nta.getItem(position);
		if (action == -1 || action == -2) {
			// the row's own arrow expands or folds it
			fragment.curClickView.findViewById(R.id.tb_careone_arrow).performClick();
		} else if (action == -5) {
			Intent intent = new Intent(fragment.getActivity(), Send_CommentAct.class);
			intent.putExtra("trackId", bfm.getChildFeedList().get(0).toTid);
			intent.putExtra("nickName", bfm.getNickName());
			// 175: the fragment's request code for a sent reply
			fragment.startActivityForResult(intent, 175);
		} else if (action == -3) {
			fragment.new FeedActionTask().myexec(new String[] { bfm.id, bfm.getType() });
			fragment.nta.getMfc().getBaseFeedList().remove(bfm);
			fragment.nta.clearShowList();
			fragment.nta.notifyDataSetChanged();
		} else {
			Bundle bundle = new Bundle();
			bundle.putLong("toUid", action);
			fragment.startFragment(OtherSpaceFragment.class, bundle);
		}
	}
}

/*
 * Renders FeedSoundInfo rows for choosing tracks to download. Each row shows a background that
 * marks the track now playing, a status icon (downloaded, selected or unselected), a new-update
 * badge and a divider. The playing track is found by comparing trackId with PlayListControl's
 * current sound at bind time, so the highlight changes only when the list is redrawn. The title
 * width depends on whether room is needed for the badge.
 */
package com.ximalaya.ting.android.adapter.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.feed2.FeedSoundInfo;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedSoundAdapter extends BaseAdapter {

	private List<FeedSoundInfo> mDataList = new ArrayList<FeedSoundInfo>();
	private Context mCon;

	public FeedSoundAdapter(Context con, List<FeedSoundInfo> mDataList) {
		this.mDataList = mDataList;
		this.mCon = con;
	}

	@Override
	public int getCount() {
		// A null list gives a count of 0 instead of failing.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int pos) {
		// An index past the end gives null. For example, with 3 items, pos 3 fails the test 3 < 4
		// and returns null.
		return (mDataList == null || mDataList.size() < pos + 1) ? null
				: mDataList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {

		FeedSoundHolder holder = null;

		if (view == null) {
			holder = new FeedSoundHolder();

			LayoutInflater inflater = LayoutInflater.from(mCon);
			view = inflater.inflate(R.layout.item_feed_sound_list, parent,
					false);

			holder.contentLayout = (RelativeLayout) view
					.findViewById(R.id.content_layout);
			holder.soundTitle = (TextView) view
					.findViewById(R.id.sound_title_tv);
			holder.newUpdate = (ImageView) view.findViewById(R.id.new_update_iv);
			holder.status = (ImageView) view.findViewById(R.id.status_iv);
			holder.border = view.findViewById(R.id.border);

			view.setTag(holder);
		} else {
			holder = (FeedSoundHolder) view.getTag();
		}

		FeedSoundInfo model = mDataList.get(pos);

		// The null check on the current sound comes before its trackId is read. The highlight is
		// chosen by trackId equality.
		if (PlayListControl.getPlayListManager().getCurSound() != null
				&& PlayListControl.getPlayListManager().getCurSound().trackId == model.trackId) {
			holder.contentLayout.setBackgroundColor(mCon.getResources()
					.getColor(R.color.feed_download_selected));
		} else {
			holder.contentLayout.setBackgroundColor(mCon.getResources()
					.getColor(R.color.feed_download_bg));
		}

		// The title width is in dp. Downloaded rows, and rows with the new badge, keep 230. A row
		// that is neither downloaded nor new gets 260, taking the room the hidden badge would use.
		int tt = 230;
		if (model.downloaded) {
			holder.status.setImageResource(R.drawable.btn_downloaded);
			holder.newUpdate.setVisibility(View.GONE);
		} else {
			if (model.selected) {
				holder.status.setImageResource(R.drawable.download_selected);
			} else {
				holder.status.setImageResource(R.drawable.download_unselected);
			}
			if (model.newUpdated) {
				holder.newUpdate.setVisibility(View.VISIBLE);
			} else {
				holder.newUpdate.setVisibility(View.GONE);
				tt = 260;
			}
		}

		ViewGroup.LayoutParams params = holder.soundTitle.getLayoutParams();
		// The dp width is converted to pixels before it is set in the layout params.
		params.width = ToolUtil.dp2px(mCon, tt);
		holder.soundTitle.setLayoutParams(params);
		holder.soundTitle.setText(model.title);
		// The divider is hidden only on the last row. For example, with 4 items, pos 3 has no
		// border.
		if (pos + 1 == mDataList.size()) {
			holder.border.setVisibility(View.GONE);
		} else {
			holder.border.setVisibility(View.VISIBLE);
		}

		return view;

	}

	static class FeedSoundHolder {
		RelativeLayout contentLayout;
		TextView soundTitle;
		ImageView newUpdate;
		ImageView status;
		View border;
	}
}

package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.anchor.Track;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

/**
 * Sounds of the anchor shown in the radio: title and length per row; the playing sound stands out
 * while that anchor is the one playing.
 */
public class RadioTracksAdapter extends BaseAdapter {

	/** Tells whether the anchor whose sounds are listed is the one playing. */
	public interface Callback {
		boolean isPlayingAnchor();
	}

	private Context mContext;
	private List<Track> mData;
	private int mSelectedItem = -1;
	private Callback mCallback;

	public RadioTracksAdapter(Context context, List<Track> data) {
		mContext = context;
		mData = data;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public void setData(List<Track> data) {
		mData = data;
		notifyDataSetChanged();
	}

	public void setSelectedItem(int position) {
		mSelectedItem = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Track getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_radio_track, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.track_title);
			holder.duration = (TextView) convertView.findViewById(R.id.track_duration);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Track track = mData.get(position);
		holder.title.setText(track.getTitle());
		holder.duration.setText(track.getDuration() == null ? "" : ToolUtil.toTime(track.getDuration()));
		boolean playing = position == mSelectedItem && (mCallback == null || mCallback.isPlayingAnchor());
		int color = playing ? Color.parseColor("#f86442") : Color.WHITE;
		holder.title.setTextColor(color);
		holder.duration.setTextColor(color);
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView duration;
	}
}

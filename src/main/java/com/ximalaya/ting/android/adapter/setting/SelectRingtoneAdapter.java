package com.ximalaya.ting.android.adapter.setting;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;

import java.util.List;

/**
 * Downloaded sounds to pick a ringtone from: title and anchor per row, and a button to listen to
 * the sound first. A tap on the row picks it.
 */
public class SelectRingtoneAdapter extends BaseAdapter {
	final Activity activity;
	final List<DownloadTask> list;
	private LayoutInflater layoutInflater;

	public SelectRingtoneAdapter(Activity activity, List<DownloadTask> list) {
		this.activity = activity;
		this.list = list;
		layoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Whether this sound is the one playing now, not paused. */
	final boolean isPlaying(DownloadTask task) {
		SoundInfo cur = PlayListControl.getPlayListManager().getCurSound();
		LocalMediaService service = LocalMediaService.getInstance();
		return cur != null && cur.trackId == task.trackId && service != null && service.isPlaying();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RingtoneHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.wakeup_list, null);
			holder = new RingtoneHolder();
			holder.name = (TextView) convertView.findViewById(R.id.wakeup_name);
			holder.value = (TextView) convertView.findViewById(R.id.wakeup_value);
			holder.play = (ImageView) convertView.findViewById(R.id.next);
			convertView.setTag(holder);
		} else {
			holder = (RingtoneHolder) convertView.getTag();
		}
		DownloadTask task = list.get(position);
		holder.name.setText(task.title);
		holder.value.setVisibility(View.VISIBLE);
		holder.value.setText(task.nickname == null ? "" : task.nickname);
		holder.play.setVisibility(View.VISIBLE);
		holder.play.setImageResource(isPlaying(task) ? R.drawable.flag_player_pause : R.drawable.flag_player_play);
		holder.play.setOnClickListener(new RingtonePreviewClickListener(this, position));
		return convertView;
	}

	static class RingtoneHolder {
		TextView name;
		TextView value;
		ImageView play;
	}
}

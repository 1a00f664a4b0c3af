package com.ximalaya.ting.android.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.service.play.LocalMediaService;

/**
 * Cover tap on a radio page: pauses or resumes the sound and turns the page's play icon.
 */
class BindInfoLoadTask implements View.OnClickListener {
	final RadioAlbumPagerAdapter adapter;
	final ImageView playControl;

	BindInfoLoadTask(RadioAlbumPagerAdapter adapter, ImageView playControl) {
		this.adapter = adapter;
		this.playControl = playControl;
	}

	@Override
	public void onClick(View v) {
		LocalMediaService service = LocalMediaService.getInstance();
		if (service == null) {
			return;
		}
		if (service.isPlaying()) {
			service.pause();
			playControl.setImageResource(R.drawable.ic_play);
		} else {
			service.start();
			playControl.setImageResource(R.drawable.ic_pause);
		}
	}
}

package com.ximalaya.ting.android.fragment.play;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.web.WebActivityNew;
import com.ximalaya.ting.android.library.model.AppAd;

/**
 * Tap on the banner: link types 0 and 1 open the ad's page, type 2 downloads the file it links.
 */
class AdImageClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	AdImageClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		AppAd ad = fragment.mNowAd;
		if (ad == null || fragment.getActivity() == null) {
			return;
		}
		if (ad.getILinkType() == 0 || ad.getILinkType() == 1) {
			Intent intent = new Intent(fragment.getActivity(), WebActivityNew.class);
			intent.putExtra("ExtraUrl", ad.getILink());
			fragment.startActivity(intent);
		} else if (ad.getILinkType() == 2) {
			fragment.downloadFile(ad.getILink());
		}
	}
}

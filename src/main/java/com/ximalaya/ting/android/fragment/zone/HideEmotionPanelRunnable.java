/*
 * Hides the emotion panel and the extra layout of the EmotionPanelHandler's host, but only if the
 * host's canGoon check passes at the moment the runnable runs.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

class HideEmotionPanelRunnable implements Runnable {
	
	final EmotionPanelHandler fragment;
	
	HideEmotionPanelRunnable(EmotionPanelHandler fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.host.canGoon()) {
			fragment.host.mEmotionSelector.hideEmotionPanel();
			fragment.host.mExtraLayout.setVisibility(View.GONE);
		}
	}

}

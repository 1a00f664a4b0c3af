/*
 * Handles messages for FindingsHotSoundFragment by opening the login screen when the one
 * recognized message code arrives; all other messages are ignored.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ximalaya.ting.android.activity.login.LoginActivity;

class LoginRedirectHandler extends Handler {
	final FindingsHotSoundFragment soundFragment;
	
	LoginRedirectHandler(
			FindingsHotSoundFragment findingsHotSoundFragment) {
		soundFragment = findingsHotSoundFragment;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		// This is the only what value acted on, so senders must use this exact constant.
		case 2147418114:
			Intent intent = new Intent(
					soundFragment.getActivity(),
					LoginActivity.class);
			soundFragment.startActivity(intent);
			break;
		default:
			break;
		}
	}

}

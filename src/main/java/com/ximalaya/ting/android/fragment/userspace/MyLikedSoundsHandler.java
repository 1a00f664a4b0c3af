/*
 * Handler that, for one message code, opens LoginActivity and then finishes the liked-sounds
 * fragment; all other message codes are ignored.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ximalaya.ting.android.activity.login.LoginActivity;

class MyLikedSoundsHandler extends Handler {
	
	final MyLikedSoundsFragment myLikedSoundsFragment;
	
	MyLikedSoundsHandler(MyLikedSoundsFragment fragment)
	{
        myLikedSoundsFragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// request to show the login screen
		case 2147418114:
			Intent intent = new Intent(myLikedSoundsFragment.mCon, LoginActivity.class);
			myLikedSoundsFragment.startActivity(intent);
			myLikedSoundsFragment.finish();
			break;
		}
	}
}

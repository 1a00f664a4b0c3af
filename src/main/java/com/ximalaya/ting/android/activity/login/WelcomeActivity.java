package com.ximalaya.ting.android.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ximalaya.ting.android.activity.MainTabActivity2;

/**
 * The launcher: opens the main activity with the link (iting://...) and extras it was started
 * with, and closes.
 */
public class WelcomeActivity extends Activity {
	/** The running launcher, while it is on screen. */
	public static WelcomeActivity welcomeActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		welcomeActivity = this;
		Intent intent = new Intent(this, MainTabActivity2.class);
		Intent start = getIntent();
		if (start != null) {
			intent.setData(start.getData());
			if (start.getExtras() != null) {
				intent.putExtras(start.getExtras());
			}
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (welcomeActivity == this) {
			welcomeActivity = null;
		}
		super.onDestroy();
	}
}

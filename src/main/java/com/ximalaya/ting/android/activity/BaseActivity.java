package com.ximalaya.ting.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

/**
 * Base of the plain (non-fragment) screens: the logged-in user, the application context and the
 * title bar (back button, title, right button) that initCommon finds in the screen's layout.
 */
public class BaseActivity extends Activity {
	public ImageView retButton;
	public TextView topTextView;
	public ImageView nextButton;
	public View top_bar;
	public LoginInfoModel loginInfoModel;
	public Context mAppContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAppContext = getApplicationContext();
		// Null when nobody is logged in; screens that need a user check it after this call.
		loginInfoModel = UserInfoMannage.getInstance().getUser();
	}

	/**
	 * Finds the title bar views of the layout set with setContentView; the back button acts as the
	 * system back key until a screen sets its own listener.
	 */
	public void initCommon() {
		top_bar = findViewById(R.id.top_bar);
		retButton = (ImageView) findViewById(R.id.back_img);
		topTextView = (TextView) findViewById(R.id.top_tv);
		nextButton = (ImageView) findViewById(R.id.next_img);
		if (retButton != null) {
			retButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	public void setTitleText(String title) {
		if (topTextView != null) {
			topTextView.setText(title);
		}
	}

	public void showToast(String msg) {
		if (!isFinishing()) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sizes views to the screen; called when the configuration (and so the screen width) changes.
	 */
	public void relayout() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		relayout();
	}
}

package com.ximalaya.ting.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

/**
 * Base of the screens that host fragments: adds, shows and hides fragments in the layout (with
 * optional animations) and offers the same title bar and user as BaseActivity.
 */
public class BaseFragmentActivity extends FragmentActivity {
	public ImageView retButton;
	public TextView topTextView;
	public ImageView nextButton;
	public View top_bar;
	public LoginInfoModel loginInfoModel;
	public Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		loginInfoModel = UserInfoMannage.getInstance().getUser();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActivity = null;
	}

	/**
	 * Finds the title bar views of the layout; the back button acts as the system back key until a
	 * screen sets its own listener.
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

	public void addFragmentToLayout(int containerId, Fragment fragment) {
		addFragmentToLayout(containerId, fragment, 0, 0);
	}

	/**
	 * Adds the fragment into the view with the given id; 0 as an animation means none.
	 */
	public void addFragmentToLayout(int containerId, Fragment fragment, int enterAnim, int exitAnim) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(enterAnim, exitAnim);
		transaction.add(containerId, fragment);
		transaction.commitAllowingStateLoss();
	}

	public void showFragment(Fragment fragment, int enterAnim, int exitAnim) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(enterAnim, exitAnim);
		transaction.show(fragment);
		transaction.commitAllowingStateLoss();
	}

	public void hideFragment(Fragment fragment, int enterAnim, int exitAnim) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(enterAnim, exitAnim);
		transaction.hide(fragment);
		transaction.commitAllowingStateLoss();
	}
}

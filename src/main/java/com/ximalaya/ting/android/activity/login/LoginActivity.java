/*
 * Hosts the login screen: onCreate places a LoginFragment in the login container and hands it the
 * ExtraUrl string and the login_from_setting flag from the starting intent as arguments. Activity
 * results are passed on to that fragment, and the back key closes the activity with a push-down
 * transition.
 */
package com.ximalaya.ting.android.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.fragment.login.LoginFragment;

public class LoginActivity extends BaseFragmentActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		mFragment = new LoginFragment();
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.login, mFragment);
		ft.commit();
		
		// ExtraUrl is read from the intent first; only when it is absent or empty is the copy
		// inside the BundleExtra bundle used.
		String mUrl = null;
		Intent intent = getIntent();
		if(intent != null){
			if(intent.hasExtra("ExtraUrl")){
				mUrl = intent.getStringExtra("ExtraUrl");
			}
		}
		
		if(TextUtils.isEmpty(mUrl)){
			Bundle b = intent.getBundleExtra("BundleExtra");
			if(b != null){
				mUrl = b.getString("ExtraUrl");
			}
		}
		
		boolean loginFromSetting = false;
		if(intent != null && intent.hasExtra("login_from_setting")){
			loginFromSetting = intent.getBooleanExtra("login_from_setting", false);
		}
		
		// Arguments are attached after commit(), which only schedules the transaction, so the
		// fragment is not yet added when setArguments runs.
		Bundle args = new Bundle();
		args.putString("ExtraUrl", mUrl);
		args.putBoolean("login_from_setting", loginFromSetting);
		mFragment.setArguments(args);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private Fragment mFragment;
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		mFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here; any other key returns false without reaching the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
			LoginActivity.this.finish();
			return true;
		}
		return false;
	}
	
}

/*
 * Handles the row tied to isbind slot 0: an unbound slot starts authorization through isBind(0),
 * and a bound one opens FindFriendActivity with flag 2, the same flag onActivityResult uses after
 * a successful authorization.
 */
package com.ximalaya.ting.android.fragment.setting;

import android.view.View;

final class SinaClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if(((FindFriendSettingFragment)fragment).isbind[0]==0){
			((FindFriendSettingFragment)fragment).isBind(0);
		}else{
			((FindFriendSettingFragment)fragment).toFind(2);
		}
	}
	
	final FindFriendSettingFragment fragment;
	SinaClickListener(FindFriendSettingFragment f) {
		fragment=f;
	}
	
}

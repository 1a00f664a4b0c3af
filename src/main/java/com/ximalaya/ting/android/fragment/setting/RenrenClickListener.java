/*
 * Handles the row tied to isbind slot 2: an unbound slot starts authorization through isBind(2),
 * and a bound one opens FindFriendActivity with flag 4, the same flag onActivityResult uses after
 * a successful authorization.
 */
package com.ximalaya.ting.android.fragment.setting;

import android.view.View;

final class RenrenClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		
		if(((FindFriendSettingFragment)fragment).isbind[2]==0){
			((FindFriendSettingFragment)fragment).isBind(2);
		}else{
			((FindFriendSettingFragment)fragment).toFind(4);
		}
	}
	
	final FindFriendSettingFragment fragment;
	RenrenClickListener(FindFriendSettingFragment f) {
		fragment=f;
	}
	
}

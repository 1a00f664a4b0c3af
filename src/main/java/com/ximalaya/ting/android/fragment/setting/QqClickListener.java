/*
 * Handles the row tied to isbind slot 1: an unbound slot starts authorization through isBind(1),
 * and a bound one opens FindFriendActivity with flag 3, the same flag onActivityResult uses after
 * a successful authorization.
 */
package com.ximalaya.ting.android.fragment.setting;

import android.view.View;

final class QqClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if(((FindFriendSettingFragment)fragment).isbind[1]==0){
			((FindFriendSettingFragment)fragment).isBind(1);
		}else{
			((FindFriendSettingFragment)fragment).toFind(3);
		}
	}
	
	final FindFriendSettingFragment fragment;
	QqClickListener(FindFriendSettingFragment f) {
		fragment=f;
	}
	
}

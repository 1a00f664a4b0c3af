/*
 * Adapts ZoneFragment's doUnfollow to the MyCallback interface, so calling execute performs the
 * unfollow.
 */
package com.ximalaya.ting.android.fragment.zone;

import com.ximalaya.ting.android.util.MyCallback;

class UnfollowCallback implements MyCallback{
	
	final ZoneFragment fragment;

	UnfollowCallback(ZoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void execute() {
		fragment.doUnfollow();
		
	}

}

/*
 * When the large logo is tapped, opens the detail activity for the user whose space is shown. It
 * sends the home model as JSON with the flag "other".
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.activity.homepage.OtherDetailActivity;
import com.ximalaya.ting.android.util.Logger;

class BigLogoClickListener implements View.OnClickListener {
	final OtherSpaceFragment fragment;
	BigLogoClickListener(OtherSpaceFragment aThis) {
		fragment = aThis;
	}

	public void onClick(View v) {
		Logger.d("OtherSpaceFragment", "The big logo is:"
				+ (fragment.mHomeModel == null ? null : fragment.mHomeModel.mobileLargeLogo));
		// Logging happens first. The method then stops if there is no home model or no large logo
		// URL, so the activity opens only when a large logo exists.
		if (fragment.mHomeModel == null || fragment.mHomeModel.mobileLargeLogo == null) {
			return;
		}

		Intent intent = new Intent(fragment.mCon, OtherDetailActivity.class);
		intent.putExtra("flag", "other");
		intent.putExtra("homepage",JSON.toJSONString(fragment.mHomeModel));
		fragment.startActivity(intent);

	}

}

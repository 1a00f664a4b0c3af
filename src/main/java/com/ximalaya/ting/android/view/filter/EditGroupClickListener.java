/*
 * Opens the follow-group editing screen when the menu's edit text is tapped, reusing that screen
 * if it is already on top, then asks the menu's select listener, if one is set, to hide.
 */
package com.ximalaya.ting.android.view.filter;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.homepage.EditFollowingGroupActivity;

class EditGroupClickListener implements View.OnClickListener{

	final ViewFollowMenu owner;

	EditGroupClickListener(ViewFollowMenu owner1)
	{
		owner = owner1;
	}

	public void onClick(View view) {
		Intent intent = new Intent(owner.mCon,EditFollowingGroupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP );
        owner.mCon.startActivity(intent);
        if(owner.mOnSelectListener != null){
			                owner.mOnSelectListener.hide();
		}
	}
	
}

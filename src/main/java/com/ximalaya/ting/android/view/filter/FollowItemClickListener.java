/*
 * Reports a tapped row of the follow menu to its select listener, passing the group and the title
 * stored at the same index.
 */
package com.ximalaya.ting.android.view.filter;

import android.view.View;

import com.ximalaya.ting.android.adapter.TextAdapter;

class FollowItemClickListener implements TextAdapter.OnItemClickListener{

	final ViewFollowMenu owner;

	FollowItemClickListener(ViewFollowMenu owner1)
	{
		owner = owner1;
	}

	public void onItemClick(View view, int position) {
		   if(owner.mOnSelectListener != null){
			   owner.mOnSelectListener.getValue(owner.mFollowGroupList.get(position),owner.items.get(position) );
		   }
	}
	
}

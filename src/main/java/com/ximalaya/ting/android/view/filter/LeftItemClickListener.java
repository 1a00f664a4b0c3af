/*
 * Handles taps on the category menu's left list by swapping the right list's contents for the
 * subtags of the tapped category.
 */
package com.ximalaya.ting.android.view.filter;

import android.view.View;

import com.ximalaya.ting.android.adapter.TextAdapter;

class LeftItemClickListener implements TextAdapter.OnItemClickListener{

	final ViewCategoryMenu owner;

	LeftItemClickListener(ViewCategoryMenu owner1)
	{
		owner = owner1;
	}

	public void onItemClick(View view, int position) {
		if (position < owner.children.size()) {
			// The right adapter's selected flag is set only when the tapped category is the one
			// whose subtag was last chosen.
			if(owner.selectPosition == position){
				owner.mRightListViewAdapter.setSelected(true);
			}else{
				owner.mRightListViewAdapter.setSelected(false);
			}
			owner.childrenItem.clear();
			owner.childrenItem.addAll(owner.children.get(position));
			owner.mRightListViewAdapter.notifyDataSetChanged();
			owner.tEaraPosition = position;
		}
	}
	
}

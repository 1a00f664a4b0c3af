/*
 * Handles taps on the category menu's right list, records the category currently shown as
 * selected, and reports its name, subtag and display text.
 */
package com.ximalaya.ting.android.view.filter;

import android.view.View;

import com.ximalaya.ting.android.adapter.TextAdapter;

class RightItemClickListener implements TextAdapter.OnItemClickListener{

	final ViewCategoryMenu owner;

	RightItemClickListener(ViewCategoryMenu owner1)
	{
		owner = owner1;
	}

	public void onItemClick(View view, int position) {
		String categoryName = null;
		String categoryTitle = null;
		String showText = null;
		
		if(owner.tEaraPosition < owner.menuList.size()){
			categoryName = owner.menuList.get(owner.tEaraPosition).name;
			owner.selectPosition = owner.tEaraPosition;
		}
		if(position < owner.childrenItem.size()){
			// Row 0 is the "全部" entry, so it shows the category's own title and leaves
			// categoryTitle null; tapping row 2 instead reports that subtag as both the title and
			// the show text.
			if(position == 0 && owner.tEaraPosition < owner.menuList.size()){
				showText = owner.menuList.get(owner.tEaraPosition).title;
			}else{
				showText = owner.childrenItem.get(position);
			}
			if(position != 0){
				categoryTitle = showText;
			}
			
		}

		if (owner.mOnSelectListener != null) {
			owner.mOnSelectListener.getValue(categoryName,
					categoryTitle, showText);
		}
	}
	
}

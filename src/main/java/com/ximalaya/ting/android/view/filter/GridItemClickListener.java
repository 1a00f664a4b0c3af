/*
 * Handles taps on the grid menu: marks the tapped entry's title as selected so the adapter
 * recolours it, then reports the entry's name and title to the select listener.
 */
package com.ximalaya.ting.android.view.filter;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener{

	final ViewGridMenu owner;

	GridItemClickListener(ViewGridMenu owner1)
	{
		owner = owner1;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // A tap is ignored entirely when there is no list or the position is past its end.
		 if(owner.menuList != null && position < owner.menuList.size()){
				owner.gridViewAdapter.selectedTitle =  owner.menuList.get(position).title ;
				owner.gridViewAdapter.notifyDataSetChanged();
				String categoryName = null;
				String categoryTitle = null;
				
				if(position < owner.menuList.size()){
					categoryName = owner.menuList.get(position).name;
					categoryTitle = owner.menuList.get(position).title;
				}  
				if (owner.mOnSelectListener != null) {
					owner.mOnSelectListener.getValue(categoryName,categoryTitle);
				}
				
		 }
	}
	
}

/*
 * Selects the clicked item. The view's Integer tag becomes the adapter's selectedPos, selection is
 * enabled and applied, and then the adapter's item listener, if set, receives the view and
 * position.
 */
package com.ximalaya.ting.android.adapter;

import android.view.View;

class TextItemClickListener implements View.OnClickListener {
	final TextAdapter adapter;

	TextItemClickListener(TextAdapter adapter) {
		this.adapter = adapter;
	}

	@Override 
	 public void onClick(View v) {
	  
		// The tag must be an Integer; a missing tag fails on unboxing.
		adapter.selectedPos = (Integer) v.getTag();
		adapter.canSelected = true;
		adapter.setSelectedPosition(adapter.selectedPos);
	
		if (null != adapter.mOnItemClickListener) {
		    adapter.mOnItemClickListener.onItemClick(v, adapter.selectedPos);  
		} 
	     
	 }
}

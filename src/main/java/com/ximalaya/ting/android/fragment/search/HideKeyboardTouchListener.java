/*
 * Hides the soft keyboard on every touch and returns false, so the event is not consumed and the
 * view still handles it.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener
{
	final WordAssociatedFragment fragment;
	HideKeyboardTouchListener(WordAssociatedFragment fragment) 
	{
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		fragment.hideSoftInput();
		return false;
	}

}

/*
 * A ViewDialog whose window, once created, sits at the bottom of the screen, uses a slide-up
 * animation style, and keeps the soft keyboard hidden.
 */
package com.ximalaya.ting.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ximalaya.ting.android.R;

/**
 * 底部弹出的dialog
 *
 */
public class ButtomUpDialog extends ViewDialog {

	public ButtomUpDialog(Context context) {
		super(context);
	}

	public ButtomUpDialog(Context context, String titleString) {
		super(context);
		init(context, titleString, false);
	}
	
	public ButtomUpDialog(Context context, String titleString, boolean canceledOnTouchOutside) {
		super(context);
		init(context, titleString, canceledOnTouchOutside);
	}
	
	private void init(Context context, String titleString, boolean canceledOnTouchOutside){
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		// The keyboard starts hidden, and when it does open the window pans instead of resizing,
		// so the bottom-anchored content keeps its layout.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.PopupWindowFromButtomAnimation);
	}
}

package com.ximalaya.ting.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

/**
 * TextView that fades a new text in when its text changes while it is shown.
 */
public class FancyTextView extends TextView {

	public FancyTextView(Context context) {
		super(context);
	}

	public FancyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		boolean changed = !TextUtils.equals(text, getText());
		super.setText(text, type);
		if (changed && getWindowToken() != null && isShown()) {
			AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(300);
			startAnimation(fadeIn);
		}
	}
}

package com.ximalaya.ting.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that a row gives the width it may take and a number of lines; longer text ends
 * with an ellipsis.
 */
public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param width pixels left for the text in its row
	 * @param lines most lines shown
	 */
	public void setTakenWidth(int width, int lines) {
		setMaxWidth(width);
		setMaxLines(lines);
		setEllipsize(TextUtils.TruncateAt.END);
	}
}

/*
 * A ListView that, when inflated, gets a rounded item background and selector, and always measures
 * with a very large AT_MOST height so it lays out at the full height of its rows.
 */
package com.ximalaya.ting.android.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.ximalaya.ting.android.R;

public class CornerListView extends ListView {

	public CornerListView(Context context) {
		super(context);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the inflation constructor applies these drawables; the one-argument constructor
		// leaves the ListView defaults.
		setBackgroundResource(R.drawable.user_space_item_bg);
		setSelector(R.drawable.user_space_item_selector);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限制，使列表完整展开
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The size is shifted right by 2 because the top two bits of a MeasureSpec hold the mode,
		// so the size must fit in the remaining 30 bits.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}

package com.ximalaya.ting.android.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * Arrow of one feed row: opens or closes its child list and remembers the open rows in showList.
 */
class ArrowToggleClickListener implements View.OnClickListener {
	final NewThingsAdapter adapter;
	final int position;
	LinearLayout childs;

	ArrowToggleClickListener(NewThingsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	ArrowToggleClickListener with(LinearLayout childs) {
		this.childs = childs;
		return this;
	}

	@Override
	public void onClick(View v) {
		if (adapter.showList == null) {
			adapter.showList = new ArrayList<String>();
		}
		if (((ToggleButton) v).isChecked()) {
			if (!adapter.showList.contains("" + position)) {
				adapter.showList.add("" + position);
			}
			// Liked sounds are appended to what the list holds, so it is emptied first.
			if ("fl".equals(adapter.getMfc().getBaseFeedList().get(position).getType())) {
				childs.removeAllViews();
			}
			adapter.onArrowImgClick(position, childs);
			childs.setVisibility(View.VISIBLE);
		} else {
			adapter.showList.remove("" + position);
			childs.setVisibility(View.GONE);
		}
	}
}

package com.ximalaya.ting.android.activity;

import android.view.View;
import android.widget.TabHost;

/**
 * Content of each bottom tab: an empty view, as the tab screens live in realtabcontent.
 */
class MainTabContentFactory implements TabHost.TabContentFactory {
	final MainTabActivity2 activity;

	MainTabContentFactory(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public View createTabContent(String tag) {
		return new View(activity);
	}
}

/*
 * Search box tap handler. It records play_search as the fragment's play path before opening the
 * word association search page with no arguments.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.view.View;

import com.ximalaya.ting.android.fragment.search.WordAssociatedFragment;

//搜索框 事件
class FindingSearchClickListener implements View.OnClickListener {
	final FindingFragment fragment;

	FindingSearchClickListener(FindingFragment find) {
		fragment = find;
	}

	@Override
	public void onClick(View v) {
    	fragment.setPlayPath("play_search");
		fragment.startFragment(WordAssociatedFragment.class,null);
	}
}

/*
 * Timer tick for the focus pager. Ticks are skipped unless the fragment is both resumed and added;
 * otherwise the page switch is posted to the UI thread.
 */
package com.ximalaya.ting.android.fragment.tab;

import java.util.TimerTask;

//焦点图自动切换
class FocusAutoSwitchTask extends TimerTask {
	final FindingsHotFragment fragment;

	FocusAutoSwitchTask(FindingsHotFragment f) {
		fragment = f;
	}

	@Override
	public void run() {
		if (!fragment.isResumed() || !fragment.isAdded()) {
			return;
		}
		fragment.getActivity().runOnUiThread(new FocusSwitchRunnable(this));
}
}

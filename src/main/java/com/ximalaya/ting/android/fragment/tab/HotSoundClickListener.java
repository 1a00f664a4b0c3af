package com.ximalaya.ting.android.fragment.tab;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.fragment.findings.FindingsHotSoundFragmentNew;
import com.ximalaya.ting.android.util.ToolUtil;

/**
 * Hot sound tile: opens the hot sounds.
 */
class HotSoundClickListener implements View.OnClickListener {
	final FindingHotFragmentNew fragment;

	HotSoundClickListener(FindingHotFragmentNew f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		ToolUtil.onEvent(fragment.getActivity(), "Found_PopularSound");
		fragment.setPlayPath("play_hot_program");
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		fragment.startFragment(FindingsHotSoundFragmentNew.class, bundle);
	}
}

/*
 * Key listener for the sort screen that pops the fragment back stack when the back key is
 * released.
 */
package com.ximalaya.ting.android.fragment.download;

import android.view.KeyEvent;
import android.view.View;

class SortFragmentBackKeyListener implements View.OnKeyListener{
    final SortDownloadSoundFragment fragment;

    SortFragmentBackKeyListener(SortDownloadSoundFragment sortFragment) {
        super();
        fragment=sortFragment;
    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean flag = false;
        // Only the back key is consumed; all other keys pass through.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
        	// Both the down and up events are consumed, but the pop happens only on up, so one
        	// press pops once.
        	if(event.getAction() == KeyEvent.ACTION_UP)
        		fragment.getActivity().getSupportFragmentManager().popBackStack();
            flag = true;
        }
        return flag;
	}

}

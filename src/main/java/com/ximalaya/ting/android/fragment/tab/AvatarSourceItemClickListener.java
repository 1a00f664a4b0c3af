/*
 * Handles a choice in the avatar source list. Row 0 picks a picture from photos. Row 1 uses the
 * camera, but only when external storage reports "mounted"; otherwise a no-SD-card toast is shown.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class AvatarSourceItemClickListener implements
		AdapterView.OnItemClickListener {
	final MySpaceFragment fragment;

	AvatarSourceItemClickListener(MySpaceFragment mySpaceFragment) {
		fragment = mySpaceFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {

		// Any index other than 0 or 1 does nothing here, but the dialog is still closed below.
		switch(index) {
		case 0: 
			fragment.getFromPhotos();
			break;
		case 1:
			if(Environment.getExternalStorageState().equals("mounted"))  {  
				fragment.getFromCamera(); 
			} else {
				Toast.makeText(fragment.mCon, "手机没有SD卡", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// The dialog is dismissed and its reference cleared after every item click.
		fragment.mPlayMoreDiaolog.dismiss();
		fragment.mPlayMoreDiaolog = null;
	}
}

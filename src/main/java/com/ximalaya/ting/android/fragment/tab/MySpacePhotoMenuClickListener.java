/*
 * Handles the photo menu on MySpaceFragmentNew. Row 0 picks from photos. Row 1 uses the camera
 * only when external storage is mounted and otherwise shows a no-SD-card toast.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class MySpacePhotoMenuClickListener implements AdapterView.OnItemClickListener{

		final MySpaceFragmentNew fragment;

		MySpacePhotoMenuClickListener(MySpaceFragmentNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch(position){
				case 0:
					fragment.getFromPhotos();
					break;
				case 1:
					String status=Environment.getExternalStorageState();
					if(status.equals(Environment.MEDIA_MOUNTED))    //判断是否插入了SDCard
						fragment.getFromCamera();
					else
						Toast.makeText(fragment.mCon, "手机没有SD卡", Toast.LENGTH_SHORT).show();
					break;
			}
			// Whichever row is chosen, the dialog is dismissed and its reference cleared, so a new
			// one must be built for the next use.
			fragment.mPlayMoreDiaolog.dismiss();
			fragment.mPlayMoreDiaolog = null;
		}

}

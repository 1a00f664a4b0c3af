/*
 * Lets the back key dismiss the dialog of MySpaceFragmentNew.AvatarUploadTask. It returns true so
 * the press is consumed; other keys return false and pass through.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MySpaceNewDialogKeyListener implements DialogInterface.OnKeyListener {

		final MySpaceFragmentNew.AvatarUploadTask owner;

		MySpaceNewDialogKeyListener(MySpaceFragmentNew.AvatarUploadTask owner) {
			this.owner = owner;
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean b = false;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dialog.dismiss();
				b = true;
			}
			return b;
		}
}

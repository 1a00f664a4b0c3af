/*
 * Lets the back key dismiss the dialog of MySpaceFragment.LoadingDialogTask. It returns true to
 * consume the back press and leaves every other key unhandled.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MySpaceDialogKeyListener implements DialogInterface.OnKeyListener {

		final MySpaceFragment.LoadingDialogTask owner;

		MySpaceDialogKeyListener(MySpaceFragment.LoadingDialogTask owner) {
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

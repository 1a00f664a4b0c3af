/*
 * Handles the cancel button of the delete dialog built by MySpaceItemLongClickListener; all it
 * does is close the dialog.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.content.DialogInterface;

class MySpaceCancelDialogListener implements DialogInterface.OnClickListener {

		final MySpaceItemLongClickListener parentListener;

		MySpaceCancelDialogListener(MySpaceItemLongClickListener parentListener) {
			this.parentListener = parentListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// A null dialog is ignored.
			if (dialog != null) {
				dialog.dismiss();
				dialog.cancel();
			}
		}
}

/*
 * Closes the loading dialog when the loading popup is dismissed.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.DialogInterface;
import android.widget.PopupWindow;

/** 
 * Feed精选对话框消失监听器
 */
class PopupDismissDialogListener implements PopupWindow.OnDismissListener {

    final LoadingPopupShowListener loadingPopupShowListener;
    final DialogInterface dialog;

    PopupDismissDialogListener(LoadingPopupShowListener loadingPopupShowListener,
            DialogInterface dialog) {
        this.loadingPopupShowListener = loadingPopupShowListener;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        // This is the dialog captured when the popup was built, and a null dialog is skipped.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

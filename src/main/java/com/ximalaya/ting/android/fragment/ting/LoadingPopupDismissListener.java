/*
 * Links the loading popup to a dialog: dismissing the popup also dismisses the dialog captured at
 * construction. A null dialog is skipped.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.DialogInterface;

class LoadingPopupDismissListener
    implements android.widget.PopupWindow.OnDismissListener
{
    final LoadingPopupShowListener2 popupShowListener;
    final DialogInterface dialog;

    LoadingPopupDismissListener(LoadingPopupShowListener2 loadingpopupshowlistener2, DialogInterface dialoginterface)
    {
        super();
        popupShowListener = loadingpopupshowlistener2;
        dialog = dialoginterface;
    }

    public void onDismiss()
    {
        if(dialog != null)
            dialog.dismiss();
    }
}

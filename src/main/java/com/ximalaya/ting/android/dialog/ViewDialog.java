package com.ximalaya.ting.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Dialog that shows only its own view: no title bar.
 */
public class ViewDialog extends Dialog {

    public ViewDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}

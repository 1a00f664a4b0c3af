/*
 * Dialog button handler that sets the captured view, which must be a ToggleButton, back to
 * checked, whichever button was pressed.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ToggleButton;

class UserListToggleDialogListener implements DialogInterface.OnClickListener {
    final UserListAdapter adapter;
    final View view;

    UserListToggleDialogListener(UserListAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ToggleButton)view).setChecked(true);
    }
}

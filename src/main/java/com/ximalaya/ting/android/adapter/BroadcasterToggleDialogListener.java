/*
 * Dialog button handler that sets the captured view back to checked, whichever button was pressed.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ToggleButton;

/**
 * 点击dialog按钮后将按钮设为选中状态
 */
class BroadcasterToggleDialogListener implements DialogInterface.OnClickListener {
        final FindingsBroadcasterAdapter adapter;
        /**
         * Must be a ToggleButton, because it is cast on each click.
         */
        final View view;

        BroadcasterToggleDialogListener(FindingsBroadcasterAdapter adapter, View view) {
            this.adapter = adapter;
            this.view = view;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ((ToggleButton) view).setChecked(true); 
        }
    }

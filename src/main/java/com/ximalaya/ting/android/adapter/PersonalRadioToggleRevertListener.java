/*
 * Dialog button handler that sets the captured view, cast to ToggleButton, back to checked. The
 * which argument is not consulted, so every button it is attached to does the same.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ToggleButton;

class PersonalRadioToggleRevertListener implements DialogInterface.OnClickListener {
    final View view;
    final SearchPersonalRadioAdapter adapter;

    PersonalRadioToggleRevertListener(SearchPersonalRadioAdapter a, View v) {
        adapter = a;
        view = v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ToggleButton) view).setChecked(true);
    }
}

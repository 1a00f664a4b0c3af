/*
 * Dialog button handler that closes the dialog with dismiss and then cancel, and ignores a null
 * dialog.
 */
package com.ximalaya.ting.android.adapter.userspace;

import android.content.DialogInterface;

class DialogDismissListener
    implements DialogInterface.OnClickListener {
    final SoundListAdapter adapter;

    DialogDismissListener(SoundListAdapter soundlistadapter)
    {
        adapter = soundlistadapter;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        if (dialoginterface != null)
        {
            dialoginterface.dismiss();
            dialoginterface.cancel();
        }
    }
}

package com.ximalaya.ting.android.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * New group button: asks for the name (the dialog's edit box); its OK creates the group.
 */
class CreateGroupClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final FollowGroupDialog dialog;

    CreateGroupClickListener(FollowGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Built once: the edit box can belong to one window only.
        if (dialog.alertDialog == null) {
            dialog.alertDialog = new AlertDialog.Builder(dialog.context)
                    .setTitle("新建分组")
                    .setView(dialog.editText)
                    .setPositiveButton("确定", this)
                    .setNegativeButton("取消", null)
                    .create();
        }
        dialog.editText.setText("");
        dialog.alertDialog.show();
    }

    @Override
    public void onClick(DialogInterface alert, int which) {
        dialog.createGroup();
    }
}

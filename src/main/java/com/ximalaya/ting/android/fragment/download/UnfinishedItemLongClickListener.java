/*
 * On a long press of an unfinished download, asks for confirmation before deleting it. The cancel
 * button goes to CancelDialogClickListener, and the confirm button goes to
 * DeleteConfirmClickListener along with the pressed position.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.download.DownloadTask;

class UnfinishedItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DownloadUnfinishedListFragment fragment;

    UnfinishedItemLongClickListener(DownloadUnfinishedListFragment listFragment) {
        super();
        fragment = listFragment;
    }

    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        // position 0 is the list header; only tasks that are not finished can be deleted here
        if(i <= fragment.downloadTaskList.size() && i != 0 && ((DownloadTask)fragment.downloadTaskList.get(i - 1)).downloadStatus < 4)
        {
            (new AlertDialog.Builder(fragment.mActivity)).setTitle(fragment.getString(R.string.select_need)).setMessage("\u662F\u5426\u786E\u5B9A\u5220\u9664\u8BE5\u58F0\u97F3?").setNegativeButton("\u53D6\u6D88", new CancelDialogClickListener(this)).setPositiveButton("\u786E\u5B9A", new DeleteConfirmClickListener(this, i)).create().show();
        }
        // Returning false reports the long press as not consumed, even when the dialog was shown.
        return false;
    }


}

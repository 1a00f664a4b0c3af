/*
 * Responds to the clear-all control in the downloaded-album list by logging an event and showing a
 * confirmation dialog. The negative button goes to ClearAllCancelListener and the positive button
 * to ClearAllConfirmListener, which starts the clearing. Both keep this listener so they can reach
 * the fragment.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.AlertDialog;
import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ToolUtil;

class ClearAllClickListener implements View.OnClickListener {
	final DownloadAlbumListFragment fragment;
    ClearAllClickListener(
    		DownloadAlbumListFragment downloadalbumlistfragment) {
        super();
        fragment = downloadalbumlistfragment;
    }

    public void onClick(View view) {
        ToolUtil.onEvent(fragment.getActivity(),"Down_sound_Deleteall");
        (new AlertDialog.Builder(fragment.mActivity)).setTitle(fragment.getString(R.string.select_need)).setMessage("\u786E\u5B9A\u8981\u6E05\u7A7A\u6240\u6709\u4E0B\u8F7D\u7684\u58F0\u97F3\uFF1F").setNegativeButton("\u53D6\u6D88", new ClearAllCancelListener(this)).setPositiveButton("\u786E\u5B9A", new ClearAllConfirmListener(this)).create().show();
    }

}

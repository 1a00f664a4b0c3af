/*
 * Deletes one download task on a background thread, taking it from the fragment's task list at
 * owner.position - 1, since position 0 is the header. onPreExecute shows a progress dialog and
 * tells the play-list manager about the sound before it is deleted. doInBackground calls
 * delDownloadTask. onPostExecute closes the dialog, refreshes the list header on success and shows
 * the empty view.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.ProgressDialog;

import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;

class DeleteDownloadTaskTask extends MyAsyncTask<Void,Void,Boolean>
    {

        ProgressDialog progressDialog;
final DeleteConfirmClickListener owner;
        protected Boolean doInBackground(Void avoid[])
        {
            return deleteTask(avoid);
        }

        protected void onPostExecute(Boolean boolean1)
        {
            onDeleteResult(boolean1);
        }

        protected Boolean deleteTask(Void avoid[])
        {
            
                // Success means delDownloadTask returned 0; any other return value becomes false.
                return Boolean.valueOf(0 == DownloadHandler.getInstance(
                		owner.owner.fragment.mAppContext).delDownloadTask((DownloadTask)owner.owner.
                fragment.downloadTaskList.get(owner.position - 1)));
        }


        protected void onDeleteResult(Boolean result)
        {
            if(progressDialog != null)
            {
                progressDialog.cancel();
                progressDialog = null;
            }
            // The header is refreshed only after a successful delete, while the empty view is
            // shown either way.
            if(result.booleanValue())
                owner.owner.fragment.updateListViewHeader();
            owner.owner.fragment.showEmptyView();
        }

        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(owner.owner.fragment.mActivity);
            progressDialog.show();
            progressDialog.setMessage("\u6B63\u5728\u6E05\u9664\u4E0B\u8F7D\u5217\u8868\uFF0C\u8BF7\u7B49\u5F85...");
            // The same index is used here and in deleteTask, so list position 2 refers to task
            // index 1 in both.
            PlayListControl.getPlayListManager().doBeforeDelete((SoundInfo)owner.owner.fragment.downloadTaskList.get(owner.position - 1));
        }
		DeleteDownloadTaskTask(DeleteConfirmClickListener deleteconfirmclicklistener) {
			super();
			owner = deleteconfirmclicklistener;
		}

        
    }

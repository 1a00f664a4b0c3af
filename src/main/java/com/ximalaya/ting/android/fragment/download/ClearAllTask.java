/*
 * Deletes every completed download on a background thread, then empties the downloaded-album
 * screen. onPreExecute shows a progress dialog that swallows keys and ignores outside touches, and
 * it notifies the play-list manager before anything is deleted. doInBackground asks
 * DownloadHandler to delete all complete tasks. onPostExecute closes the dialog, clears the
 * fragment's task list, hides the clear-all button and shows the empty view. The fragment is
 * reached through ClearAllConfirmListener and then ClearAllClickListener, which is why the code
 * reads owner.owner.fragment.
 */
package com.ximalaya.ting.android.fragment.download;

import android.app.ProgressDialog;
import android.view.View;

import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.MyAsyncTask;

class ClearAllTask extends MyAsyncTask<Void,Void,Boolean>
    {

        /**
         * Created in onPreExecute, then cancelled and set to null when the task finishes.
         */
        ProgressDialog progressDialog;
final ClearAllConfirmListener owner;
        protected Boolean doInBackground(Void avoid[])
        {
            return clearAllTasks(avoid);
        }

        protected void onPostExecute(Boolean boolean1)
        {
            onClearAllResult(boolean1);
        }

        protected Boolean clearAllTasks(Void avoid[])
        {
            DownloadHandler downloadhandler = DownloadHandler.getInstance(owner.owner.fragment.mAppContext);
            
                downloadhandler.delAllCompleteTasks();
                // The result is always true, so the success branch in onClearAllResult always
                // runs.
                return Boolean.valueOf(true);
            
        }

        protected void onClearAllResult(Boolean result)
        {
            super.onPostExecute(result);
            if(progressDialog != null)
            {
                progressDialog.cancel();
                progressDialog = null;
            }
            if(result.booleanValue())
            {
                if(owner.owner.fragment.soundsDownloadAdapter != null)
                {
                	owner.owner.fragment.downloadTaskList.clear();
                	owner.owner.fragment.soundsDownloadAdapter.notifyDataSetChanged();
                }
                owner.owner.fragment.downloadTaskList.clear();
                // The button still takes up its layout space.
                owner.owner.fragment.clearAllTV.setVisibility(View.INVISIBLE);
            }
            // The empty view is shown whatever the result is.
            owner.owner.fragment.showEmptyView();
        }

        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(owner.owner.fragment.mActivity);
            progressDialog.show();
            progressDialog.setOnKeyListener(new ClearAllKeyListener(this));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("\u6B63\u5728\u6E05\u9664\u5DF2\u4E0B\u8F7D\u4E0B\u8F7D\u58F0\u97F3\uFF0C\u8BF7\u7B49\u5F85...");
            PlayListControl.getPlayListManager().doBeforeDelAllDownload();
        }

		ClearAllTask(ClearAllConfirmListener clearallconfirmlistener) {
			super();
			owner = clearallconfirmlistener;
		}

		
    }

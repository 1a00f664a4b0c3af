/*
 * Changes one broadcaster's follow state off the UI thread. The adapter's progress bar is shown,
 * then CommonRequest.doSetGroup runs with the broadcaster's uid and current is_follow flag. A null
 * result means success: is_follow is flipped and the toggle is set to the new value. Any other
 * result is an error text that is shown as a toast, and the toggle is unchecked.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;

class BroadcasterFollowTask extends MyAsyncTask<Void, Void, String> {
    final FindingsBroadcasterAdapter adapter;
    final Broadcaster broadcaster;
    final View view;

    BroadcasterFollowTask(FindingsBroadcasterAdapter adapter, Broadcaster broadcaster, View view) {
        this.adapter = adapter;
        this.broadcaster = broadcaster;
        this.view = view;
    }

    @Override
    protected void onPreExecute() {
        adapter.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(Void p[]) {
        return CommonRequest.doSetGroup(adapter.mContext.getApplicationContext(), broadcaster.uid + "", broadcaster.is_follow);
    }

    @Override
    protected void onPostExecute(String msg) {
        // Once the activity is finishing, nothing is done, not even hiding the progress bar.
        // mContext must be an Activity.
        if (adapter.mContext != null && !((Activity)adapter.mContext).isFinishing()) {
            adapter.progressBar.setVisibility(View.GONE);
            if (msg == null) {
                // The flag is flipped only after success, so the request carried the value from
                // before the click.
                broadcaster.is_follow = !broadcaster.is_follow;
                ((ToggleButton) view).setChecked(broadcaster.is_follow);
            } else {
                Toast.makeText(adapter.mContext, msg, Toast.LENGTH_SHORT).show();
                ((ToggleButton) view).setChecked(false);
            }
        }
    }
}

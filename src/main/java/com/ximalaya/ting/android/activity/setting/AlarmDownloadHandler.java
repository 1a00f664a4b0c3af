/*
 * Applies alarm-download events to the wake-up list on the given looper's thread. A what of 0
 * shows the progress bar in the list's last visible row and advances it to arg1. A what of 1 hides
 * that bar and refreshes the ringtone title. A what of 2 refreshes the title and shows a
 * download-failed dialog.
 */
package com.ximalaya.ting.android.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.ximalaya.ting.android.R;

class AlarmDownloadHandler extends Handler {
    final WakeUpSettingActivity activity;

    AlarmDownloadHandler(WakeUpSettingActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The progress bar is looked up in the last visible child. With no children,
                // getChildAt(-1) returns null and the message is dropped.
                View childView = this.activity.wakeListView.getChildAt(this.activity.wakeListView.getChildCount() - 1);
                if (childView != null) {
                    View progressBar = childView.findViewById(R.id.progress_bar);
                    // A row whose progress_bar view is missing or is not a ProgressBar is skipped
                    // without any update.
                    if (progressBar != null && (progressBar instanceof ProgressBar)) {
                        ProgressBar bar = (ProgressBar) progressBar;
                        // The bar is shown on the first progress message.
                        if (bar.getVisibility() == View.GONE) {
                            bar.setVisibility(View.VISIBLE);
                        }
                        bar.setProgress(msg.arg1);
                        this.activity.wakeAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // This uses the same last-row lookup as the progress case, so completion only
                // hides the bar if that row is still visible.
                View lastChild = this.activity.wakeListView.getChildAt(this.activity.wakeListView.getChildCount() - 1);
                if (lastChild != null) {
                    View progressBar = lastChild.findViewById(R.id.progress_bar);
                    if (progressBar != null && (progressBar instanceof ProgressBar)) {
                        ((ProgressBar) progressBar).setVisibility(View.GONE);
                        this.activity.updateRingtonTitle();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                this.activity.updateRingtonTitle();
                AlertDialog.Builder hintDialog = new AlertDialog.Builder(this.activity);
                hintDialog.setTitle(R.string.common_alert_title);
                // The button has no listener, so confirming only dismisses the dialog.
                hintDialog.setMessage(R.string.download_alarm_fail).setPositiveButton(R.string.confirm, (DialogInterface.OnClickListener) null).show();
                return;
            default:
                return;
        }
    }
}

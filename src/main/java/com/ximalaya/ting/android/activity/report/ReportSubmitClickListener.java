/*
 * Submit button handler that treats an mCheckedId of -1 as no reason chosen and shows a toast
 * asking for one; any other id goes straight to sendReport.
 */
package com.ximalaya.ting.android.activity.report;

import android.view.View;

class ReportSubmitClickListener implements View.OnClickListener {
    final ReportActivity activity;

    ReportSubmitClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.mCheckedId == -1)
            activity.showToast("请选择一项举报理由");
        else
            activity.sendReport();
    }
}

/*
 * Handles taps on the report reason list by mapping the tapped row to an entry in the activity's
 * mReportModel. It marks that row as checked, then stores the entry's id in mCheckedId and its
 * title in mCheckText, where the submit handler and sender read them.
 */
package com.ximalaya.ting.android.activity.report;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.report.ReportModel;

class ReportItemClickListener implements AdapterView.OnItemClickListener {
    final ReportActivity activity;

    ReportItemClickListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count the header views first, so subtracting them gives the data index;
        // with one header, a tap at position 1 maps to index 0.
        int index = position - activity.mListView.getHeaderViewsCount();
        if (index < activity.mReportModel.size()){
            activity.mListView.setItemChecked(position, true);
            activity.mCheckedId = ((ReportModel) activity.mReportModel.get(index)).id;
        }
        
        activity.mCheckText = ((ReportModel) activity.mReportModel.get(position-activity.mListView.getHeaderViewsCount())).title;
    }
}

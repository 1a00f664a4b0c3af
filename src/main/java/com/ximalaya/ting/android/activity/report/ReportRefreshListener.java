/*
 * Pull-to-refresh listener that reloads the report reasons by calling loadReportProperty on the
 * owning ReportActivity each time the list is pulled.
 */
package com.ximalaya.ting.android.activity.report;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class ReportRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final ReportActivity activity;

    ReportRefreshListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadReportProperty();
    }
}

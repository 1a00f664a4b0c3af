package com.ximalaya.ting.android.activity.setting;

import android.view.View;
import android.widget.AdapterView;

/**
 * Sleep timer rows: row 0 turns the timer off, the others set it to their delay.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final PlanTerminateActivity activity;

    ItemClickListener(PlanTerminateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.updateSelected(position);
        if (position >= 1) {
            activity.setAlarmTask(activity.getDelayMinutes(position));
        } else {
            activity.cancelAlarmTask();
        }
        activity.mAdapter.notifyDataSetChanged();
    }
}

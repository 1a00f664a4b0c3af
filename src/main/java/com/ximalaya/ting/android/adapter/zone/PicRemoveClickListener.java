/*
 * On a click it removes the picked image at this index from the adapter's list, adds the
 * "add_default" entry back if it is missing, and refreshes the list.
 */
package com.ximalaya.ting.android.adapter.zone;

import android.view.View;

import com.ximalaya.ting.android.util.OneClickHelper;

class PicRemoveClickListener implements View.OnClickListener {
    final PicAddAdapter adapter;
    final int index;

    PicRemoveClickListener(PicAddAdapter picAddAdapter, int index) {
        this.adapter = picAddAdapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Index 3 on a three-entry list fails this check, so the click does nothing.
        if (OneClickHelper.getInstance().onClick(v) && this.index + 1 <= this.adapter.mDataList.size()) {
            this.adapter.mDataList.remove(this.index);
            if (!this.adapter.mDataList.contains("add_default")) {
                this.adapter.mDataList.add("add_default");
            }
            this.adapter.notifyDataSetChanged();
        }
    }
}

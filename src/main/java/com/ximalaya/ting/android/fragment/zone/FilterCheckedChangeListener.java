/*
 * Keeps the header filter group and its floating copy on the same choice and reloads the post when
 * the filter changes.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ximalaya.ting.android.R;

class FilterCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final PostFragment fragment;

    FilterCheckedChangeListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A change in the floating group is only copied into the header group and returns; the
        // reload is left to the header path below, so one choice loads once.
        if (group == fragment.mFilterHeaderFloat) {
            if (fragment.mFilterHeader.getCheckedRadioButtonId() != checkedId) {
                ((RadioButton) fragment.mFilterHeader.findViewById(checkedId)).setChecked(true);
                return;
            }
            return;
        }

        // Copies the choice into the floating group when it differs.
        if (fragment.mFilterHeaderFloat.getCheckedRadioButtonId() != checkedId) {
            ((RadioButton) fragment.mFilterHeaderFloat.findViewById(checkedId)).setChecked(true);
        }

        // Ids other than the two known buttons leave mFilterByHost unchanged but still reload.
        if (checkedId == R.id.radio_all) {
            fragment.mFilterByHost = false;
        } else if (checkedId == R.id.radio_floor_host) {
            fragment.mFilterByHost = true;
        }

        // The list is cleared first so items from the old filter do not remain.
        fragment.mDataList.clear();
        fragment.loadPost();
    }
}

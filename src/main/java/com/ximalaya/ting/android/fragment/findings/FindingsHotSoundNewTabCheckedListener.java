/*
 * Keeps two radio groups, a floating copy and the one in the list header, showing the same tab,
 * and switches the newer fragment's list type. A change in either group checks the matching button
 * in the other. When both groups report to this listener, that second check fires it again, and
 * only the pass for the non-floating group selects a list type and starts a refresh.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ToolUtil;

class FindingsHotSoundNewTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final FindingsHotSoundFragmentNew fragment;

    FindingsHotSoundNewTabCheckedListener(FindingsHotSoundFragmentNew fhsfn) {
        fragment = fhsfn;
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int checkedId) {
        // keep the floating header and the list header in sync
        if (radiogroup == fragment.mHeaderRadioGroupFloat) {
            // The id comparison stops the two groups from checking each other back and forth.
            if (fragment.mHeaderRadioGroup.getCheckedRadioButtonId() != checkedId)
                ((RadioButton) fragment.mHeaderRadioGroup.findViewById(checkedId)).setChecked(true);
        } else {
            if (fragment.mHeaderRadioGroupFloat.getCheckedRadioButtonId() != checkedId)
                ((RadioButton) fragment.mHeaderRadioGroupFloat.findViewById(checkedId)).setChecked(true);
            // Each known tab sets its list type and then triggers a refresh. The second and third
            // tabs first log an event through ToolUtil.onEvent.
            switch (checkedId) {
                case R.id.radio_01:
                    fragment.setNowFlag(FindingsHotSoundFragmentNew.ListType.HOT);
                    fragment.mListView.toRefreshing();
                    break;
                case R.id.radio_02:
                    ToolUtil.onEvent(fragment.mCon, "CLICK_HOT_SOUND_TAB_NEW");
                    fragment.setNowFlag(FindingsHotSoundFragmentNew.ListType.WEEKLY);
                    fragment.mListView.toRefreshing();
                    break;

                case R.id.radio_03:
                    ToolUtil.onEvent(fragment.mCon, "CLICK_HOT_SOUND_TAB_LIKED");
                    fragment.setNowFlag(FindingsHotSoundFragmentNew.ListType.SURE);
                    fragment.mListView.toRefreshing();
                    break;

                // Unknown ids change nothing.
                default:
                    break;
            }
        }
    }
}

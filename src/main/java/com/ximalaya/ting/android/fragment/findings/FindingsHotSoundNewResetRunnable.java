/*
 * A delayed runnable that clears the newer fragment's current list and loads fresh data into it.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.util.Logger;

class FindingsHotSoundNewResetRunnable implements Runnable {
    final FindingsHotSoundFragmentNew fragment;

    FindingsHotSoundNewResetRunnable(FindingsHotSoundFragmentNew fhsfn) {
        fragment = fhsfn;
    }

    @Override
    public void run() {
        // Posted with a delay, so it returns early if the fragment has been detached meanwhile.
        if (!fragment.isAdded())
            return;
        // The old rows are dropped before loadDataFreshData runs.
        fragment.mNowDataList.clear();
        fragment.loadDataFreshData();
        Logger.d("FindingsHotSoundFragmentNew", "data finish in post delay runnable!");
    }
}

/*
 * Carries a parsed focus image list from the load task's background thread to the UI thread, where
 * the fragment's getFocusImageList receives it.
 */
package com.ximalaya.ting.android.fragment.tab;

import java.util.List;

class FocusImageListRunnable implements Runnable {
        final CategoryLoadTask task;

        final List focusImages;

        FocusImageListRunnable(CategoryLoadTask p1, List p2) {
            task = p1;
            focusImages = p2;
        }

        @Override
        public void run() {
            task.fragment.getFocusImageList(focusImages);
        }
    }

/*
 * Posted to the UI thread by the category load task so the fragment rebuilds its category list
 * there.
 */
package com.ximalaya.ting.android.fragment.tab;

class CategoryListRunnable implements Runnable {
        final CategoryLoadTask task;

        CategoryListRunnable(CategoryLoadTask p1) {
            task = p1;
        }

        @Override
        public void run() {
            task.fragment.getCategoryList();
        }
    }

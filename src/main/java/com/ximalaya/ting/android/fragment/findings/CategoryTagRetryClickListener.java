/*
 * Makes a retry view on a CategoryTagFragment start loading its data list again by calling
 * loadDataListData on each click.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class CategoryTagRetryClickListener implements View.OnClickListener {
    final CategoryTagFragment fragment;

    CategoryTagRetryClickListener(CategoryTagFragment categorytagfragment) {
        fragment = categorytagfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadDataListData();
    }
}

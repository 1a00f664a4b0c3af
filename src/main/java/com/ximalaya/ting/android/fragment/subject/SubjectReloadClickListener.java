/*
 * Calls the subject page's loadData when the attached view is clicked, so its items can be fetched
 * again.
 */
package com.ximalaya.ting.android.fragment.subject;

import android.view.View;

class SubjectReloadClickListener implements View.OnClickListener {

    final SubjectFragment fragment;

    SubjectReloadClickListener(SubjectFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.loadData();
    }
}

/*
 * Calls the subject list fragment's loadData when the attached view is clicked, so a failed load
 * can be retried.
 */
package com.ximalaya.ting.android.fragment.subject;

import android.view.View;

class SubjectListReloadClickListener implements View.OnClickListener {

    final SubjectListFragment fragment;

    SubjectListReloadClickListener(SubjectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadData();
    }
}

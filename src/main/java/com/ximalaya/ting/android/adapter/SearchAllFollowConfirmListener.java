/*
 * Dialog button handler that passes the captured person and view to
 * SearchAllAdapter.setGroupRequest. The which argument is ignored, so every button it is set on
 * sends the request.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.ximalaya.ting.android.model.search.SearchPerson;

class SearchAllFollowConfirmListener implements DialogInterface.OnClickListener {
    final SearchPerson person;
    final View view;
    final SearchAllAdapter adapter;

    SearchAllFollowConfirmListener(SearchAllAdapter a, SearchPerson p, View v) {
        adapter = a;
        person = p;
        view = v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.setGroupRequest(person, view);
    }
}

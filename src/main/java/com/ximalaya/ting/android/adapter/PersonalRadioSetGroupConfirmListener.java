/*
 * Dialog button handler that passes the captured person and view to
 * SearchPersonalRadioAdapter.setGroupRequest. The which argument is not read, so every button it
 * is attached to sends the request.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.ximalaya.ting.android.model.search.SearchPerson;

class PersonalRadioSetGroupConfirmListener implements DialogInterface.OnClickListener {
    final View view;
    final SearchPerson person;
    final SearchPersonalRadioAdapter adapter;

    PersonalRadioSetGroupConfirmListener(SearchPersonalRadioAdapter a, SearchPerson p, View v) {
        adapter = a;
        person = p;
        view = v;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.setGroupRequest(person, view);
    }
}

/*
 * Click handler for the follow toggle in the person search list. A user who is not logged in is
 * sent to LoginActivity and nothing else happens. Otherwise the PersonHolder tagged on the view
 * gives the row position. If mData holds a SearchPerson at that position, the adapter's toFollow
 * is called with it and the clicked view as a ToggleButton.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class SearchPersonFollowClickListener implements android.view.View.OnClickListener {
    final SearchPersonAdapter adapter;

    SearchPersonFollowClickListener(SearchPersonAdapter a) {
        adapter = a;
    }

    @Override
    public void onClick(View v) {
        if(!UserInfoMannage.hasLogined()) {
            adapter.mActiviry.startActivity(new Intent(adapter.mActiviry, LoginActivity.class));
            return;
        }

        SearchPersonAdapter.PersonHolder holder = (SearchPersonAdapter.PersonHolder) v.getTag(R.string.app_name);
        if(holder != null) {
            Object data = adapter.mData.get(holder.position);
            // Rows of other types, or a null entry, are ignored.
            if(data != null && data instanceof SearchPerson) {
                SearchPerson person = (SearchPerson) data;
                adapter.toFollow(person, (ToggleButton) v);
            }
        }
    }
}

/*
 * Click handler for the follow toggle in the combined search results. A user who is not logged in
 * is sent to LoginActivity and nothing else happens. Otherwise the PersonViewHolder tagged on the
 * view gives the row position. If mData holds a SearchPerson at that position, the adapter's
 * toFollow is called with it and the clicked view as a ToggleButton.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class SearchAllFollowClickListener implements android.view.View.OnClickListener {
    final SearchAllAdapterNew adapter;

    SearchAllFollowClickListener(SearchAllAdapterNew a) {
        adapter = a;
    }

    @Override
    public void onClick(View v) {
        if(!UserInfoMannage.hasLogined()) {
            adapter.mContext.startActivity(new Intent(adapter.mContext, LoginActivity.class));
            return;
        }

        SearchAllAdapterNew.PersonViewHolder tpvh = (SearchAllAdapterNew.PersonViewHolder) v.getTag(R.string.app_name);
        if (tpvh != null) {
            Object po = adapter.mData.get(tpvh.position);
            // Rows of other types, or a null entry, are ignored.
            if (po != null && po instanceof SearchPerson) {
                SearchPerson sp = (SearchPerson) po;
                adapter.toFollow(sp, (ToggleButton) v);
            }
        }
    }
}

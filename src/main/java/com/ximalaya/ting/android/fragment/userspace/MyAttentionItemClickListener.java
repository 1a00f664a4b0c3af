/*
 * Opens OtherSpaceFragment for the followed user in the tapped row, passing that user's uid as
 * "toUid".
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.personal_info.UserInfoModel;

class MyAttentionItemClickListener implements AdapterView.OnItemClickListener {

    final MyAttentionFragment myAttentionFragment;

    MyAttentionItemClickListener(MyAttentionFragment fragment)
    {
        myAttentionFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps with a position beyond the size of the user list return without navigating.
        if (position > myAttentionFragment.mUserList.size())
            return;
        Bundle bundle = new Bundle();
        bundle.putLong("toUid",
                ((UserInfoModel) myAttentionFragment.mUserList.get(position - myAttentionFragment.mListView.getHeaderViewsCount())).getUid());
        myAttentionFragment.startFragment(OtherSpaceFragment.class, bundle);
    }
}

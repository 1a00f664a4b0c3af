/*
 * Opens the search screen from a CategoryTagFragment: each click records the play path
 * "play_search" and then starts WordAssociatedFragment with no arguments.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

import com.ximalaya.ting.android.fragment.search.WordAssociatedFragment;

class CategoryTagSearchClickListener implements View.OnClickListener {
    final CategoryTagFragment fragment;

    CategoryTagSearchClickListener(CategoryTagFragment categorytagfragment) {
        fragment = categorytagfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.setPlayPath("play_search");
        fragment.startFragment(WordAssociatedFragment.class, null);
    }
}

/*
 * Opens the screen for a tapped tag in a CategoryTagFragment's list. A tag whose category_id is -2
 * opens ApiUrls.specialTagUrl in WebActivityNew. Every other tag opens FindingHotAlbumListFragment
 * with the fragment's category, the tag name as title and "from" set to 3.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.web.WebActivityNew;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.model.category.CategoryTag;

class CategoryTagItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryTagFragment fragment;

    CategoryTagItemClickListener(CategoryTagFragment categorytagfragment) {
        fragment = categorytagfragment;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The position indexes dataList directly, with no header count subtracted.
        CategoryTag categorytag = (CategoryTag) ((CategoryTagFragment) fragment).dataList.get(i);
        if (categorytag.category_id == -2L) {
            Intent intent = new Intent(((CategoryTagFragment) fragment).mActivity, WebActivityNew.class);
            intent.putExtra("ExtraUrl", ApiUrls.specialTagUrl);
            ((MainTabActivity2) ((CategoryTagFragment) fragment).mActivity).startActivity(intent);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("category", fragment.category);
        bundle.putString("title", categorytag.tname);
        // Only a tag with category_id -1 also carries the fragment's own title as "titleOther".
        if (categorytag.category_id == -1L) {
            bundle.putString("titleOther", fragment.title);
        }
        bundle.putInt("from", 3);
        fragment.startFragment(FindingHotAlbumListFragment.class, bundle);
    }
}

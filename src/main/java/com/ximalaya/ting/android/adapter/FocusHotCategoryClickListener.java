/*
 * Click handler that opens the hot-sound list screen for the category stored in the clicked view's
 * tag, passing its name as "category" and its title as "title".
 */
package com.ximalaya.ting.android.adapter;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.findings.FindingsHotSoundFragmentNew;
import com.ximalaya.ting.android.model.sound.HotSoundCategory;

class FocusHotCategoryClickListener implements View.OnClickListener {
    final FindingHotAdapter adapter;

    FocusHotCategoryClickListener(FindingHotAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {

        HotSoundCategory category = (HotSoundCategory) v.getTag();
        // A view whose tag holds no HotSoundCategory does nothing.
        if (category != null) {
            Bundle bundle = new Bundle();
            bundle.putString("category", category.name);
            // The fragment is started on MyApplication's current activity, which must be a
            // MainTabActivity2, not through the adapter.
            bundle.putString("title", category.title);
            ((MainTabActivity2) MyApplication.getCurrentActivity()).startFragment(FindingsHotSoundFragmentNew.class, bundle);
        }
    }
}

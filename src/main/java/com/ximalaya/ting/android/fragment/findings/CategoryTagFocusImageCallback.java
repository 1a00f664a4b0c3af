/*
 * Handles the reply to a focus-image request for a CategoryTagFragment and decides what its image
 * banner shows. Failures of any kind (a network error, an empty body, unparseable JSON or a
 * nonzero "ret") fall back to the copy kept in preferences through readFocusImgFromPrefAndDisplay.
 * A successful reply with an empty list clears that stored copy and hides the banner. A nonempty
 * list is saved to preferences, replaces mFocusImages and is pushed to the view by
 * updateFocusImageBar.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.FocusImageAdapter;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.modelnew.FocusImageModelNew;

import java.util.List;

class CategoryTagFocusImageCallback extends ApiCallback {
    final CategoryTagFragment fragment;

    CategoryTagFocusImageCallback(CategoryTagFragment categorytagfragment) {
        fragment = categorytagfragment;
    }

    @Override
    public void onError(int i, String s) {
        fragment.readFocusImgFromPrefAndDisplay();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The no-network placeholder appears only while no images are loaded, so a new request
        // does not cover images already on screen.
        if (fragment.mFocusImages.size() == 0) {
            fragment.mFocusLoading.setImageResource(R.drawable.focus_img_nonet);
            fragment.mFocusLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(String s) {
        if (TextUtils.isEmpty(s)) {
            fragment.readFocusImgFromPrefAndDisplay();
            return;
        }
        JSONObject object;
        try {
            object = JSON.parseObject(s);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            fragment.readFocusImgFromPrefAndDisplay();
            return;
        }
        // fastjson's getIntValue reads a missing "ret" as 0, so only an explicit nonzero code is
        // treated as failure here.
        if (object != null && object.getIntValue("ret") == 0) {
            String listJson = object.getString("list");
            if (TextUtils.isEmpty(listJson)) {
                fragment.removeFocusImgFromPrefAndHideView();
                return;
            }
            List images = JSON.parseArray(listJson, FocusImageModelNew.class);
            if (images != null && images.size() > 0) {
                fragment.mFocusImageRoot.setVisibility(View.VISIBLE);
                // The raw list text is saved before mFocusImages is replaced.
                fragment.saveFocusImgToPref(listJson);
                fragment.mFocusImages.clear();
                fragment.mFocusImages.addAll(images);
                if (images.size() == 1) {
                    ((FocusImageAdapter)fragment.mFocusAdapter).setOnlyOnePageFlag(true);
                }
                // two or three images are added twice and flagged as fake data
                if (images.size() == 2 || images.size() == 3) {
                    // For example, three images A, B, C become six entries A, B, C, A, B, C, while
                    // one image or four or more are kept as received.
                    fragment.isFakeData = true;
                    fragment.mFocusImages.addAll(images);
                }
                fragment.updateFocusImageBar();
                return;
            } else {
                fragment.removeFocusImgFromPrefAndHideView();
                return;
            }
        } else {
            fragment.readFocusImgFromPrefAndDisplay();
            return;
        }
    }
}

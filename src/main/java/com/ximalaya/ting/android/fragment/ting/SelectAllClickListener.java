/*
 * Toggles selection of every sound in FeedSoundDownloadFragment from the select button.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

/** 
 * 全选点击事件监听器
 */
class SelectAllClickListener implements View.OnClickListener {

    final FeedSoundDownloadFragment fragment;

    SelectAllClickListener(FeedSoundDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.mDataList.isEmpty()) {
            // The button's label picks the action: the select-all label selects everything and the
            // cancel label clears it. Any other label, or an empty list, does nothing.
            if ("全选".equals(fragment.mSelectBtnTv.getText())) {
                fragment.selectAll(true);
            } else if ("取消全选".equals(fragment.mSelectBtnTv.getText())) {
                fragment.selectAll(false);
            }
        }
    }
}

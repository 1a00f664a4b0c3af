/*
 * When FeedNoLoginRecommendFragment's loading dialog shows, this displays a loading popup centered
 * over the given view. The popup is created on the first show and cached in the fragment. Its
 * dismiss listener closes the dialog.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.R;

/** 
 * Feed精选加载对话框设置监听器
 */
class LoadingPopupShowListener implements DialogInterface.OnShowListener {

    final FeedNoLoginRecommendFragment fragment;
    final View view;

    LoadingPopupShowListener(FeedNoLoginRecommendFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Only the first call builds the popup, and later shows reuse it, so its dismiss listener
        // keeps the dialog passed on that first call.
        if (fragment.loadingPopupWindow == null) {
            RelativeLayout loadingView = (RelativeLayout) LayoutInflater
                    .from(fragment.getActivity()).inflate(
                            R.layout.popup_feed_play_loading, null);
            fragment.loadingPopupWindow = new PopupWindow(loadingView,
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The popup takes no input focus, and touches outside it do not dismiss it.
            fragment.loadingPopupWindow.setFocusable(false);
            fragment.loadingPopupWindow.setOutsideTouchable(false);
            fragment.loadingPopupWindow
                    .setOnDismissListener(new PopupDismissDialogListener(this,
                            dialog));
        }
        // Gravity.CENTER with zero offsets places the popup in the center of the window that holds
        // view.
        fragment.loadingPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}

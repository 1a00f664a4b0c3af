/*
 * Shows the fragment's shared loading popup when a dialog appears. The popup is inflated from
 * popup_feed_play_loading at wrap-content size and shown centered. It is not focusable and ignores
 * outside touches, so it takes no input away from the screen, and dismissing it closes its dialog.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.R;

/**
 * On dialog show, displays a centered loading popup.
 */
class LoadingPopupShowListener2
    implements android.content.DialogInterface.OnShowListener
{
    final FeedFragment feedFragment;
    final View anchorView;

    LoadingPopupShowListener2(FeedFragment feedfragment, View view)
    {
        super();
        feedFragment = feedfragment;
        anchorView = view;
    }

    public void onShow(DialogInterface dialoginterface)
    {
        // The popup is created once and reused.
        if(feedFragment.loadingPopupWindow == null)
        {
            feedFragment.loadingPopupWindow = new PopupWindow((RelativeLayout)LayoutInflater.from(feedFragment.getActivity()).inflate(R.layout.popup_feed_play_loading, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            feedFragment.loadingPopupWindow.setFocusable(false);
            feedFragment.loadingPopupWindow.setOutsideTouchable(false);
            // The dismiss listener is attached only at creation, so it stays bound to the dialog
            // of the first show.
            feedFragment.loadingPopupWindow.setOnDismissListener(new LoadingPopupDismissListener(this, dialoginterface));
        }
        // anchorView only supplies the window. Gravity.CENTER with 0,0 offsets centers the popup
        // in that window.
        feedFragment.loadingPopupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }
}

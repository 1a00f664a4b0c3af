package com.ximalaya.ting.android.activity.radio;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Makes the text views the anchor name switcher in the top bar fades between.
 */
class AnchorNameViewFactory implements ViewSwitcher.ViewFactory {
    final LanRenRadioActivity activity;

    AnchorNameViewFactory(LanRenRadioActivity activity) {
        this.activity = activity;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }
}

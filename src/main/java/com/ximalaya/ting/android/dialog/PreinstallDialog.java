package com.ximalaya.ting.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.library.model.AppAd;
import com.ximalaya.ting.android.util.ImageManager2;

/**
 * Offers the partner app that comes with this channel. Agreeing fetches it quietly (over Wi-Fi)
 * and the app offers to install it on exit; declining ends the offer for good.
 */
public class PreinstallDialog extends ViewDialog {
    /** Preference: the offered app was installed or declined. */
    public static final String ISPREINSTALLED = "is_preinstalled";
    /** Preference: the offered app is downloaded; also the key the download service sets. */
    public static final String ISPREINSTALLDOWNLOAD = "is_preinstall_download";
    /** Preference: the offer was shown. */
    public static final String ISPREINSTALLSHOW = "is_preinstall_show";
    /** Preference: the offered app, as JSON. */
    public static final String ISPREINSTALLAPPAD = "preinstall_app_ad";

    final AppAd mAppAd;

    public PreinstallDialog(Context context, AppAd appAd) {
        super(context);
        mAppAd = appAd;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_preinstall);
        ImageView cover = (ImageView) findViewById(R.id.preinstall_cover);
        TextView name = (TextView) findViewById(R.id.preinstall_name);
        Button ok = (Button) findViewById(R.id.ok);
        Button cancel = (Button) findViewById(R.id.cancle);
        name.setText(mAppAd.getName());
        ImageManager2.from(getContext()).displayImage(cover, mAppAd.getICover(), R.drawable.image_default);
        ok.setOnClickListener(new PreinstallButtonClickListener(this));
        cancel.setOnClickListener(new PreinstallButtonClickListener(this));
    }
}

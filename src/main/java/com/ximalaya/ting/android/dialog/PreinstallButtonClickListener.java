package com.ximalaya.ting.android.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.library.service.DownloadService;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;

/**
 * Buttons of the partner app offer: OK starts the quiet download, the other declines for good.
 */
class PreinstallButtonClickListener implements View.OnClickListener {
    final PreinstallDialog dialog;

    PreinstallButtonClickListener(PreinstallDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Context context = dialog.getContext();
        if (v.getId() == R.id.ok) {
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra(DownloadService.SHALLKEEPKEY, PreinstallDialog.ISPREINSTALLDOWNLOAD);
            intent.putExtra(DownloadService.APPAD, JSON.toJSONString(dialog.mAppAd));
            context.startService(intent);
        } else {
            SharedPreferencesUtil.getInstance(context).saveBoolean(PreinstallDialog.ISPREINSTALLED, true);
        }
        dialog.dismiss();
    }
}

package com.ximalaya.ting.android.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.activity.homepage.BindEmialActivity;
import com.ximalaya.ting.android.activity.homepage.BindIPhoneActivity;
import com.ximalaya.ting.android.activity.login.AuthorizeActivity;
import com.ximalaya.ting.android.model.setting.SettingInfo;

/**
 * Binding rows: 0 phone, 1 email, 2 QQ, 3 Sina Weibo, 4 Renren. A row not bound yet (or, for an
 * email, not verified; for a platform, expired) opens its binding; the answer comes back with
 * the request codes BindActivity checks (5 phone, 3 QQ, 4 Sina, 6 Renren).
 */
class BindItemClickListener implements AdapterView.OnItemClickListener {
    final BindActivity activity;

    BindItemClickListener(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= activity.bindInfos.size()) {
            return;
        }
        SettingInfo info = activity.bindInfos.get(position);
        switch (position) {
        case 0:
            if (!info.isSetting) {
                activity.startActivityForResult(new Intent(activity, BindIPhoneActivity.class), 5);
            }
            break;
        case 1:
            if (!info.isSetting || !info.isVerified) {
                activity.startActivityForResult(new Intent(activity, BindEmialActivity.class), 1);
            }
            break;
        case 2:
            authorize(info, 13, 3);
            break;
        case 3:
            authorize(info, 12, 4);
            break;
        case 4:
            authorize(info, 14, 6);
            break;
        default:
            break;
        }
    }

    private void authorize(SettingInfo info, int lgflag, int requestCode) {
        if (info.isSetting && !info.isExpired) {
            return;
        }
        Intent intent = new Intent(activity, AuthorizeActivity.class);
        intent.putExtra("lgflag", lgflag);
        activity.startActivityForResult(intent, requestCode);
    }
}

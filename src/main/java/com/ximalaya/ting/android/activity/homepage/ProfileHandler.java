package com.ximalaya.ting.android.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ximalaya.ting.android.R;

/**
 * Main-thread side of the profile screen: 0 shows the loaded profile, 1 shows the saving dialog,
 * 2 reports a failed request, 3 reports the save result (success returns the new nickname and
 * intro to the caller).
 */
class ProfileHandler extends Handler {
    final MeDetialActivity activity;

    ProfileHandler(MeDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
        case 0:
            dismissDialog();
            showProfile();
            break;
        case 1:
            if (activity.loadDialog != null) {
                activity.loadDialog.setMessage("正在保存...");
                activity.loadDialog.show();
            }
            break;
        case 2:
            dismissDialog();
            Toast.makeText(activity, activity.getString(R.string.networkexeption_toast),
                    Toast.LENGTH_SHORT).show();
            break;
        case 3:
            dismissDialog();
            if (msg.arg1 == 0) {
                String nickname = activity.nicknameEdit.getText().toString();
                String intro = activity.briefEdit.getText().toString();
                if (activity.loginInfoModel != null) {
                    activity.loginInfoModel.nickname = nickname;
                }
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("nickName", nickname);
                intent.putExtra("intro", intro);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                Toast.makeText(activity, msg.obj == null ? "保存失败" : (String) msg.obj,
                        Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }

    private void dismissDialog() {
        if (activity.loadDialog != null && activity.loadDialog.isShowing()) {
            activity.loadDialog.dismiss();
        }
    }

    /** Fills the fields from mProfile; the unchanged values are kept to tell later whether anything changed. */
    private void showProfile() {
        if (activity.mProfile == null || activity.nicknameEdit == null) {
            return;
        }
        activity.mNickname = activity.mProfile.nickname == null ? "" : activity.mProfile.nickname;
        activity.mBriefIntro = activity.mProfile.personDescribe == null ? "" : activity.mProfile.personDescribe;
        activity.mEmail = activity.mProfile.email;
        activity.mTelNumber = activity.mProfile.mPhone;
        activity.mEmailVerified = activity.mProfile.isVEmail;
        activity.mPhoneVerified = activity.mProfile.isVMobile;
        activity.nicknameEdit.setText(activity.mNickname);
        activity.nicknameEdit.setSelection(activity.mNickname.length());
        activity.briefEdit.setText(activity.mBriefIntro);
        if (activity.mEmail == null || activity.mEmail.length() == 0) {
            activity.emailEdit.setText("未绑定");
        } else {
            activity.emailEdit.setText(activity.getEllipsize(activity.mEmail)
                    + (activity.mEmailVerified ? "(已验证)" : "(未验证)"));
        }
        if (activity.mTelNumber == null || activity.mTelNumber.length() == 0) {
            activity.telEdit.setText("未绑定");
        } else {
            activity.telEdit.setText(activity.mTelNumber + (activity.mPhoneVerified ? "(已绑定)" : "(未绑定)"));
        }
    }
}

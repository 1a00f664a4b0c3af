/*
 * Turns upgrade messages into UI actions on the settings screen: asking to update, showing
 * progress, installing the downloaded package, closing the progress dialog, or saying the app is
 * current.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ximalaya.ting.android.model.check_version.MsgCarry;
import com.ximalaya.ting.android.util.UpgradeFileUtil;

class UpgradeMessageHandler extends Handler {
	final SettingActivity activity;

	UpgradeMessageHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The cast runs before the switch, so every message must carry a MsgCarry or null; only
		// cases 0 to 2 read it.
		MsgCarry msgCarry = (MsgCarry) msg.obj;
		switch (msg.what) {
		// 0 and 1 (forced) ask the user to update, 2 reports progress, 3 installs the finished
		// download, 4 closes the progress dialog, 163 says the app is up to date.
		case 0:
		case 1:
			activity.askVersionUpdate(msgCarry.getServerVersion(),
					msgCarry.getDownloadUrl());
			break;
		case 2:
			activity.updateProgressDialog(msgCarry.getPercent());
			break;
		case 3:
			// The install is started only while the progress dialog exists, and the dialog is
			// closed first.
			if (activity.m_pDialog != null) {
				activity.m_pDialog.dismiss();
				Uri uri = Uri.fromFile(UpgradeFileUtil.updateFile);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri,
						"application/vnd.android.package-archive");
				// If no activity can handle the package intent, the RuntimeException is printed
				// and the handler carries on.
				try {
					activity.startActivity(intent);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
			break;
		case 4:
			if (activity.m_pDialog != null) {
				activity.m_pDialog.dismiss();
			}
			break;
		case 163:
			Toast.makeText(activity.getApplicationContext(), "当前已是最新版本",
					Toast.LENGTH_LONG).show();
			break;
		}
	}
}

package com.ximalaya.ting.android.dialog;

import android.net.Uri;

import com.ximalaya.ting.android.util.RingtoneUtil;

import java.io.File;

/**
 * Makes the downloaded sound the phone's ringtone off the UI thread: earlier ringtones go, the new
 * file is registered as the ringtone, and the dialog's handler is told.
 */
class RingtoneSetThread extends Thread {
    final CallingRingtoneDownloadDialog dialog;
    final String filePath;

    RingtoneSetThread(CallingRingtoneDownloadDialog dialog, String filePath) {
        this.dialog = dialog;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // Both steps take a file: URI rather than a plain path.
        String uri = Uri.fromFile(new File(filePath)).toString();
        try {
            dialog.deleteOldRingtones(uri);
            RingtoneUtil.setMyRingtone(dialog.getContext(), uri, RingtoneUtil.buildMediaInfo(
                    dialog.mSoundInfo.title, CallingRingtoneDownloadDialog.CONSTANTS_RINGTONE_ALBUM, dialog.mSoundInfo.nickname));
        } catch (Exception e) {
            // e.g. no right to change the system settings: reported as a failed download (2)
            dialog.mUiHandler.sendEmptyMessage(2);
            return;
        }
        dialog.mUiHandler.sendEmptyMessage(CallingRingtoneDownloadDialog.MESSAGE_COMPLETE_SETTING);
    }
}

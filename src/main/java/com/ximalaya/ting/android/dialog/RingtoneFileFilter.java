package com.ximalaya.ting.android.dialog;

import java.io.File;
import java.io.FileFilter;

/**
 * Earlier ringtones in the ringtone folder: every file except the sound just downloaded.
 */
class RingtoneFileFilter implements FileFilter {
    final CallingRingtoneDownloadDialog dialog;

    RingtoneFileFilter(CallingRingtoneDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && !file.getName().equals(String.valueOf(dialog.mSoundInfo.trackId) + ".mp3");
    }
}

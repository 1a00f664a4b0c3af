/*
 * Handles messages for RecordingSaveActivity: what 1 copies the activity's pstr into
 * soundsInfo.tags, and any other value is ignored.
 */
package com.ximalaya.ting.android.activity.recording;

import android.os.Handler;
import android.os.Message;

class SaveTagsHandler extends Handler{
    final RecordingSaveActivity activity;
    SaveTagsHandler(RecordingSaveActivity rsa){
        activity = rsa;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.soundsInfo.tags = activity.pstr;
            break;

        default:
            break;
        }
    }
}

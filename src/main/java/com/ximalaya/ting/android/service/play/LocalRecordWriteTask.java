/*
 * Runnable that passes the params map and the record's application context to
 * LocalPlayedRecord.writeLocal on whatever thread runs it.
 */
package com.ximalaya.ting.android.service.play;

import java.util.HashMap;

/**
 * 将播放记录存储在本地缓存里
 */
class LocalRecordWriteTask implements Runnable {
    final SoundListenRecord record;
    final HashMap params;

    LocalRecordWriteTask(SoundListenRecord record, HashMap params) {
        this.record = record;
        this.params = params;
    }

    @Override
    public void run() {
        LocalPlayedRecord.writeLocal(record.appContext, params);
    }
}

/*
 * Background thread that first calls LocalPlayedRecord.upload, then sends params with a GET to the
 * listen-record URL and parses the JSON reply with fastjson. When ret is "0", a non-empty rk is
 * stored in record.lastRk and the record is logged. Other replies change nothing.
 */
package com.ximalaya.ting.android.service.play;

import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;

import java.util.HashMap;

/**
 * 将用户的收听记录上传到服务器
 */
class ListenRecordUploadThread extends Thread {
    final SoundListenRecord record;
    final HashMap params;

    ListenRecordUploadThread(SoundListenRecord record, HashMap params) {
        this.record = record;
        this.params = params;
    }

    @Override
    public void run() {
        LocalPlayedRecord.upload(record.appContext);
        try {
            HttpUtil httpUtil = new HttpUtil(record.appContext);
            String jsonObject = httpUtil.executeGet(ApiUrls.LISTEN_RECORD_URL, params);
            if (jsonObject != null) {
                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(jsonObject);
                // ret is read through getString, so a numeric 0 in the reply also matches "0".
                if ("0".equals(json.getString("ret"))) {
                    String rk = json.getString("rk");
                    if (rk != null && !"".equals(rk)) {
                        record.lastRk = rk;
                    }
                    Logger.log("SoundListenRecord", "记录听过的soundsname：" + "记录听过的lastTrackId：" + record.lastTrackId + "记录听过的listenedTime："
                            + record.listenedTime + "记录听过的listenedPosition：" + record.listenedPosition + "记录听过的currentTrackId：" + record.currentTrackId, true);
                }
            }
        } catch (Exception e) {
            // Any failure, including network or JSON parse errors, is only printed, and lastRk
            // keeps its previous value.
            e.printStackTrace();
        }
    }
}

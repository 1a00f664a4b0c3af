/*
 * First step of a share award: it reads a token and a remaining count for one score type and
 * passes the token to postScoreMain. A parse failure or a nonzero ret leaves the token as its
 * initial value and the count at 0, so postScoreMain still runs. Only a negative rest shows a
 * toast instead. onFinish retries addScore with the shared RetryCounter whenever ret was not 0.
 */
package com.ximalaya.ting.android.modelmanage;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

class ScoreShareCallback extends ApiCallback {
    final ScoreManage scoreManage;
    boolean succeeded = false;
    final int scoreType;
    final ScoreManage.RetryCounter retryCounter;

    ScoreShareCallback(ScoreManage scoreManage,int scoreType,ScoreManage.RetryCounter retryCounter){
        this.scoreManage = scoreManage;
        this.scoreType = scoreType ;
        this.retryCounter = retryCounter;
    }

    @Override
    public void onSuccess(String response)
    {
        Logger.d(ScoreManage.TAG, "the success response is:" + response);
        String localString1 = "";
        int i = 0;
        try
        {
            JSONObject localJSONObject = JSONObject.parseObject(response);
            int j = localJSONObject.getIntValue("ret");
            if (j == 0)
            {
                succeeded = true;
                localString1 = localJSONObject.getString("token");
                i = localJSONObject.getIntValue("rest");
            }
        }
        catch (Exception localException) {
            Logger.e(ScoreManage.TAG, (new StringBuilder()).append("json\u8F6C\u5316\u9519\u8BEF:")
                    .append(localException.getMessage()) .toString());
        }

        // Example: a rest of 0 still posts, while a rest of -1 shows the toast and posts nothing.
        // A success without a rest field reads 0 and posts.
        if (i >= 0){
            scoreManage.postScoreMain(scoreType, localString1);
        }
        else{
            scoreManage.showToast("\u4EB2\uFF0C\u60A8\u7684\u5206\u4EAB\u83B7\u5F97\u79EF\u5206\u7684\u6B21\u6570\u6728\u6709\u4E86~");
        }

    }

    @Override
    public void onError(int errorCode, String message)
    {
        Logger.d(ScoreManage.TAG, (new StringBuilder()).append("\u7F51\u7EDC\u9519\u8BEF:")
                .append(message) .toString());
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        // A ret of 0 stops retries even when rest was negative; every other outcome retries with
        // the same counter until count reaches limit.
        if ((!succeeded) && (retryCounter.count < retryCounter.limit))
        {
            retryCounter.count = 1 + retryCounter.count;
            scoreManage.addScore(scoreType, retryCounter);
        }
    }
}

/*
 * Handles the reply to a score post for one score type. A ret of 0 marks success, shows the
 * awarded points, refreshes the total through updateScore and records a share time under a key
 * chosen by the type. Any unsuccessful post, whether from a bad ret, bad JSON or a network error,
 * is sent again from onFinish through postScore. The retry keeps the same type, extra value and
 * RetryCounter until count reaches limit.
 */
package com.ximalaya.ting.android.modelmanage;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

class ScorePostCallback extends ApiCallback {
    final ScoreManage scoreManage;
    boolean succeeded = false;
    final int scoreType;
    final ScoreManage.RetryCounter retryCounter;
    /**
     * Kept only so that a retry can resend the same extra value.
     */
    final String extra;

    ScorePostCallback(ScoreManage scoreManage,int scoreType,ScoreManage.RetryCounter retryCounter,String extra){
        this.scoreManage = scoreManage;
        this.scoreType = scoreType ;
        this.retryCounter = retryCounter;
        this.extra = extra;
    }

    @Override
    public void onSuccess(String response)
    {
        Logger.d(ScoreManage.TAG, "the success response is:" + response);
        try
        {
            JSONObject localJSONObject = JSONObject.parseObject(response);
            int i = localJSONObject.getIntValue("ret");
            if (i == 0)
            {
                int j = localJSONObject.getIntValue("point");
                succeeded = true;
                scoreManage.showToast((new StringBuilder()).append("获得积分：").append(j).toString());
                scoreManage.updateScore();
                // Types 4 and 100 share the invite_wx key, and type 3 saves under share_qzone. An
                // unlisted type saves nothing but still counts as a success.
                switch (scoreType)
                {
                    case 1:
                        scoreManage.saveShareTime("share_wx_group");
                        break;
                    case 2:
                        scoreManage.saveShareTime("share_sina_wb");
                        break;
                    case 3:
                        scoreManage.saveShareTime("share_qzone");
                        break;
                    case 4:
                        scoreManage.saveShareTime("invite_wx");
                        break;
                    case 100:
                        scoreManage.saveShareTime("invite_wx");
                        break;
                    default:
                        break;
                }
            }
        }
        catch (Exception localException) {
            Logger.e(ScoreManage.TAG, (new StringBuilder()).append("json转化错误:")
                    .append(localException.getMessage()) .toString());
        }
    }

    @Override
    public void onError(int errorCode, String message)
    {
        Logger.d(ScoreManage.TAG, (new StringBuilder()).append("网络错误:")
                .append(message) .toString());
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        // Example: with limit 2 and count 0, the first two failures each trigger another post and
        // the third failure stops.
        if ((!succeeded) && (retryCounter.count <retryCounter.limit)){
            retryCounter.count = (1 + retryCounter.count);
            ScoreManage localScoreManage = scoreManage;
            localScoreManage.postScore(scoreType, extra, retryCounter);
        }
    }
}

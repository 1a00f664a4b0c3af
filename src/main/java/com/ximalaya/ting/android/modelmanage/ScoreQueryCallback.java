/*
 * Reads the user's current point total and stores it through setScore when ret is 0. A failed
 * request raises tryGetMyScore and calls updateScore again while fewer than three errors have
 * occurred and no reply has been handled.
 */
package com.ximalaya.ting.android.modelmanage;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

class ScoreQueryCallback extends ApiCallback{
    final ScoreManage scoreManage;

    ScoreQueryCallback(ScoreManage scoreManage)
    {
        this.scoreManage = scoreManage;
    }

    @Override
    public void onSuccess(String response)
    {
        Logger.d(ScoreManage.TAG, "the success response is:" + response);
        // Nothing is applied while the static ScoreManage instance is null.
        if (ScoreManage.scoreManage == null)
            return;
        try
        {
            JSONObject localJSONObject = JSONObject.parseObject(response);
            int i = localJSONObject.getIntValue("ret");
            if (i == 0)
                scoreManage.setScore(localJSONObject.getIntValue("point"));

           // Set after any reply that parses, even one with a nonzero ret, which stops later
           // retries from onError.
           scoreManage.isGetMyScore = true ;
        }
        catch (Exception localException)
        {
            return;
        }
    }

    @Override
    public void onError(int errorCode, String message)
    {
        Logger.d(ScoreManage.TAG, "the error response is:" + message);
        if (ScoreManage.scoreManage == null)
            return;

        scoreManage. tryGetMyScore = 1 + scoreManage. tryGetMyScore ;

        // 尝试三次
        if ((scoreManage. tryGetMyScore < 3) && (!scoreManage.isGetMyScore))
            scoreManage.updateScore();
    }
}

/*
 * Loads per-behavior score rules into ScoreManage. On a ret of 0, each ScoreConfig puts its point
 * value and its daily operation limit into two maps keyed by behavior, and then isGetScoreConfig
 * is set. A failed request raises tryGetScoreConfig and calls initBehaviorScore again.
 */
package com.ximalaya.ting.android.modelmanage;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.model.score.ScoreConfig;
import com.ximalaya.ting.android.util.Logger;

import java.util.List;

class ScoreConfigCallback extends ApiCallback {
    final ScoreManage scoreManage;

    ScoreConfigCallback(ScoreManage scoreManage){
          this.scoreManage = scoreManage ;
    }

    @Override
    public void onSuccess(String response)
    {
        // Both handlers stop early when the static ScoreManage.scoreManage is null, although the
        // updates themselves go to the instance passed in.
        if (ScoreManage.scoreManage == null)
            return;

        Logger.d(ScoreManage.TAG, "initBehaviorScore:the success response is:" + response);

        try {
            JSONObject localJSONObject = JSONObject.parseObject(response);
            int i = localJSONObject.getIntValue("ret");
            if (i == 0){
                List<ScoreConfig> list1 = JSONObject.parseArray(localJSONObject.getString("data"),ScoreConfig.class);
                if (list1 != null){
                    int j = 0 ;
                    while (j < list1.size())
                    {
                        scoreManage.mBehaviorPointConfig.put(list1.get(j).behavior, list1.get(j).point);
                        scoreManage.mBehaviorTotalTimes.put(list1.get(j).behavior, list1.get(j).operatePerDay);

                        j++;

                    }

                    // Set only when data parsed into a non-null list, even an empty one. Once set,
                    // error-driven retries stop.
                    scoreManage.isGetScoreConfig = true;
                }
            }
        }
        catch (Exception E) {

        }

    }

    @Override
    public void onError(int errorCode, String message)
    {
        Logger.d(ScoreManage.TAG, "initBehaviorScore:the error response is:" + message);
        if (ScoreManage.scoreManage == null)
            return;

        scoreManage.tryGetScoreConfig = 1 + scoreManage. tryGetScoreConfig;

        // The counter rises before the test. Starting from 0, errors one and two each trigger a
        // retry and error three stops, giving at most three requests.
        if ((scoreManage.tryGetScoreConfig < 3) && (!scoreManage.isGetScoreConfig))
            scoreManage.initBehaviorScore();
    }
}

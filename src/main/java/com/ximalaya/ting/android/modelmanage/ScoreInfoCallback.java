/*
 * Checks score info for one score type. When the server reports a positive value for that type, it
 * starts the award through addScoreMain. succeeded marks a reply with ret 0; any other outcome
 * makes onFinish call onShareFinish again with the shared RetryCounter, until count reaches limit.
 */
package com.ximalaya.ting.android.modelmanage;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

class ScoreInfoCallback extends ApiCallback  {

    final ScoreManage scoreManage;
    boolean succeeded = false;
    final int scoreType;
    final ScoreManage.RetryCounter retryCounter;


    ScoreInfoCallback(ScoreManage scoreManage,int scoreType,ScoreManage.RetryCounter retryCounter){

        this.scoreManage = scoreManage;
        this.scoreType = scoreType ;
        this.retryCounter = retryCounter;
    }

    @Override
    public void onSuccess(String s) {

        Logger.d(ScoreManage.TAG,"获取积分信息等："+s);
        try
        {
            JSONObject localJSONObject = JSONObject.parseObject(s);
            int i = localJSONObject.getIntValue("ret");
            if (i == 0){
                succeeded = true;
                // The field key is the type as text, so type 2 reads field "2". A missing field
                // reads as 0, so no award is made.
                if( localJSONObject.getIntValue(""+scoreType) > 0){
                       scoreManage.addScoreMain(scoreType);
                }
            }
            else{
                // A nonzero ret shows the server's msg text and leaves succeeded false, so
                // onFinish still retries.
                scoreManage.showToast(localJSONObject.getString("msg"));
            }
        }
        catch (Exception localException)
        {
        }
    }

    @Override
    public void onError(int i, String s) {
        scoreManage.showToast("亲，网络错误，无法获取您的积分信息");
    }

    @Override
    public void onFinish()
    {
        super.onFinish();

        // The same counter object travels with every retry, so all attempts raise one shared
        // count.
        if ((!succeeded) && (retryCounter.count < retryCounter.limit)){
            retryCounter.count = (1 + retryCounter.count);
            scoreManage.onShareFinish(scoreType, retryCounter);
        }
    }


}

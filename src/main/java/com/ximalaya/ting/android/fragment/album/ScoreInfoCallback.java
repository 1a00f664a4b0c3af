/*
 * Handles the reply to the score-info request for the lack-of-score dialog: on ret 0 it stores the
 * user's points in the fragment's score manager and the remaining times on the dialog, otherwise
 * it shows the server's message.
 */
package com.ximalaya.ting.android.fragment.album;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

class ScoreInfoCallback extends ApiCallback{
	
	final AlbumFragment.LackScoreDialog scoreState;
	ScoreInfoCallback(AlbumFragment.LackScoreDialog s) {
		scoreState = s;
	}
	
	@Override
	public void onSuccess(String responseBody) {
		if(!scoreState.fragment.isAdded())
			return;
		Logger.d(AlbumFragment.TAG,"获取积分信息等："+responseBody);
		// A malformed body is ignored silently, leaving the score and inviteCount unchanged.
		try {
			JSONObject json = JSONObject.parseObject(responseBody);
			if(json.getIntValue("ret")==0){
				int score = json.getIntValue("userPoint");
				scoreState.fragment.mScoreManage.setScore(score);
				scoreState.inviteCount = json.getIntValue("restTimes");
			}else{
				scoreState.fragment.showToast(json.getString("msg"));
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onFailure(int code, String content) {
		scoreState.fragment.showToast("亲，网络错误");
	}
}

package com.ximalaya.ting.android.modelmanage;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.net.RequestManager;

import java.util.HashMap;

/**
 * 积分: 取各行为的积分规则与当前积分; 分享完成后向服务器领取积分. 只在登录后可用
 */
public class ScoreManage {

	public static final String TAG = "ScoreManage";

	/** 当前实例; 未登录时为 null, 此时已发出的请求的结果不再处理 */
	static ScoreManage scoreManage;

	private final Context mCon;

	/** 实例所属的用户 */
	private final long mUid;

	/** 行为 → 每次得到的积分 */
	final HashMap<Integer, Integer> mBehaviorPointConfig = new HashMap<Integer, Integer>();

	/** 行为 → 每天最多计分的次数 */
	final HashMap<Integer, Integer> mBehaviorTotalTimes = new HashMap<Integer, Integer>();

	boolean isGetScoreConfig = false;

	int tryGetScoreConfig = 0;

	boolean isGetMyScore = false;

	int tryGetMyScore = 0;

	/** 当前积分, 还没取到时为 -1 */
	private int mScore = -1;

	/**
	 * 一串请求(查询、领取、提交)共用的重试计数
	 */
	static class RetryCounter {
		int count = 0;
		int limit = 3;
	}

	private ScoreManage(Context context, long uid) {
		mCon = context.getApplicationContext();
		mUid = uid;
	}

	/**
	 * 已登录时返回当前用户的实例(新建时取积分规则和当前积分); 未登录时返回 null
	 */
	public static synchronized ScoreManage getInstance(Context context) {
		if (!UserInfoMannage.hasLogined()) {
			scoreManage = null;
			return null;
		}
		long uid = UserInfoMannage.getInstance().getUser().uid;
		if ((scoreManage == null || scoreManage.mUid != uid) && context != null) {
			scoreManage = new ScoreManage(context, uid);
			scoreManage.initBehaviorScore();
			scoreManage.updateScore();
		}
		return scoreManage;
	}

	/**
	 * 取各行为的积分规则
	 */
	void initBehaviorScore() {
		RequestManager.getInstance().get("mobile/api1/point/config", null, new ScoreConfigCallback(this));
	}

	/**
	 * 取当前积分
	 */
	void updateScore() {
		RequestManager.getInstance().get("mobile/api1/point/query", null, new ScoreQueryCallback(this));
	}

	public void setScore(int score) {
		mScore = score;
	}

	/**
	 * 某行为每次得到的积分, 规则未取到时为 0
	 */
	public int getShareScoreConfig(int behavior) {
		Integer point = mBehaviorPointConfig.get(behavior);
		return point == null ? 0 : point;
	}

	/**
	 * 某行为每天最多计分的次数, 规则未取到时为 0
	 */
	public int getObtainScoreTotalTimes(int behavior) {
		Integer times = mBehaviorTotalTimes.get(behavior);
		return times == null ? 0 : times;
	}

	/**
	 * 分享完成: 查询这类分享今天还能否得分, 能则领取
	 */
	public void onShareFinishMain(int type) {
		onShareFinish(type, new RetryCounter());
	}

	void onShareFinish(int type, RetryCounter retryCounter) {
		RequestParams params = new RequestParams();
		params.put("behavior", String.valueOf(type));
		RequestManager.getInstance().get("mobile/api1/point/query/earn/rest", params,
				new ScoreInfoCallback(this, type, retryCounter));
	}

	/**
	 * 为这次分享领取凭证, 然后提交得分
	 */
	void addScoreMain(int type) {
		addScore(type, new RetryCounter());
	}

	void addScore(int type, RetryCounter retryCounter) {
		RequestParams params = new RequestParams();
		params.put("behavior", String.valueOf(type));
		RequestManager.getInstance().post("mobile/api1/point/share/token", params,
				new ScoreShareCallback(this, type, retryCounter));
	}

	/**
	 * 凭证提交得分
	 */
	void postScoreMain(int type, String token) {
		postScore(type, token, new RetryCounter());
	}

	void postScore(int type, String token, RetryCounter retryCounter) {
		RequestParams params = new RequestParams();
		params.put("behavior", String.valueOf(type));
		params.put("token", token);
		RequestManager.getInstance().post("mobile/api1/point/earn", params,
				new ScorePostCallback(this, type, retryCounter, token));
	}

	/**
	 * 记下这类分享得分的时间
	 */
	void saveShareTime(String key) {
		SharedPreferencesUtil.getInstance(mCon).saveLong(key, System.currentTimeMillis());
	}

	void showToast(String msg) {
		Toast.makeText(mCon, msg, Toast.LENGTH_SHORT).show();
	}
}

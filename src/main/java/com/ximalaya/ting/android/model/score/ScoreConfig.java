package com.ximalaya.ting.android.model.score;

/**
 * 一种行为的积分规则
 */
public class ScoreConfig {

	/** 行为类型 */
	public int behavior;

	/** 每次得到的积分 */
	public int point;

	/** 每天最多计分的次数 */
	public int operatePerDay;
}

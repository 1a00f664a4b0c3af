/*
 * Holds one points task: how many points each completion earns, the daily limit and the
 * completions left.
 */
package com.ximalaya.ting.android.model.share;

public class ScoreTask {

    /** 任务描述信息 */
    public String comment;

    /** 每天可积分次数 */
    public int operatePerDay;

    /** 任务名称 */
    public String title;

    /** 图片资源 */
    public int drawableImg;

    /** 做任务可获得的积分数量 */
    public int score;

    /** 剩余次数 */
    public int restTimes;
}

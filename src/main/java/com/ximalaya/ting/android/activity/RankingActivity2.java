package com.ximalaya.ting.android.activity;

/**
 * The ranking screen as opened from Honeycomb on; it shows the same list as RankingActivity.
 */
public class RankingActivity2 extends RankingActivity {
}

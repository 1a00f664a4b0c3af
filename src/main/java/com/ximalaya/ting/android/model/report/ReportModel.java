package com.ximalaya.ting.android.model.report;

/**
 * 一个举报理由
 */
public class ReportModel {

	public int id;

	public String title;
}

/*
 * Adds paging fields to BaseModel; pages start at 1 with 30 items each unless overwritten.
 */
package com.ximalaya.ting.android.model;

public class BaseListModel extends BaseModel{
    public int pageId = 1;
	
	public int pageSize = 30;
	
	public int totalCount;
	
	public int maxPageId;


}

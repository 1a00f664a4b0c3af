package com.ximalaya.ting.android.model;

/**
 * 一些共用的有关返回值的字段
 */
public class BaseModel {
	/**
     * 0 表示成功, 其余表示失败
     */
	public int ret = -1;
	/**
	 * 一般用于错误描述
	 */
    public String msg;
    
}

/*
 * Callback with one no-argument method for caller-defined work.
 */
package com.ximalaya.ting.android.util;

public interface MyCallback{
	public void execute();
}

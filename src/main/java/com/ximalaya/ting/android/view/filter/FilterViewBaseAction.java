/*
 * Common show and hide calls implemented by each filter menu view.
 */
package com.ximalaya.ting.android.view.filter;

public interface FilterViewBaseAction {
	public void show();
	public void hide();
}

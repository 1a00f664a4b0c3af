/*
 * Recommended entry with position, name, cover, intro and link.
 */
package com.ximalaya.ting.android.model.ad;

public class Recommend {
	public int position;
	public String name;
	public String cover;
	public String intro;
	public String link;
}

/*
 * Stand-in for the ad SDK's URL filter (com.taobao.newxp, not served by any registry): it lets every
 * URL through.
 */
package com.taobao.newxp.view.container;

public class UrlFilter {

	public boolean accept(String url) {
		return true;
	}
}

/*
 * Compact recommended album: id, title, small cover and play count.
 */
package com.ximalaya.ting.android.model.album;

public class RecommendAlbumModel {
	public long id;
	public String title;
	public String coverSmall;
	public int playsCounts;

}

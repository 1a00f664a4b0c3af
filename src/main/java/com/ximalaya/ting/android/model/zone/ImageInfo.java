package com.ximalaya.ting.android.model.zone;

/**
 * 帖子里一张图片的一种尺寸
 */
public class ImageInfo {

	private String imageUrl;

	private int width;

	private int height;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}

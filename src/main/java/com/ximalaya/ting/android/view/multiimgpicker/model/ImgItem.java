package com.ximalaya.ting.android.view.multiimgpicker.model;

import java.io.Serializable;

/**
 * 相册里的一张图片
 */
public class ImgItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imageId;

	/** 图片文件路径 */
	private String path;

	/** 缩略图路径, 没有时为 null */
	private String thumbPath;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
}

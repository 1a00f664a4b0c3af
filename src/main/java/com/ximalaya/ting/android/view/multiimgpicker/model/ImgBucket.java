package com.ximalaya.ting.android.view.multiimgpicker.model;

import java.util.ArrayList;

/**
 * 相册里的一个图片目录
 */
public class ImgBucket {

	private String bucketName;

	/** 图片数 */
	private int count;

	/** 目录里最新图片的修改时间 */
	private long updatedTime;

	private ArrayList<ImgItem> imageList;

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(long updatedTime) {
		this.updatedTime = updatedTime;
	}

	public ArrayList<ImgItem> getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList<ImgItem> imageList) {
		this.imageList = imageList;
	}
}

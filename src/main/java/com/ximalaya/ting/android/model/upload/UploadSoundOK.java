/*
 * Plain data holder with public fields and no methods or validation.
 */
package com.ximalaya.ting.android.model.upload;

/**
 * 上传后返回的对象
 */
public class UploadSoundOK {
	public String fileName;
	public String contentType;
	public Long uid;
	public String ip;
	public Double fileSize;
	public Long id;
}

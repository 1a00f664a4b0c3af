/*
 * Holds a local recording along with its upload state. Identity comes from a local row id plus a
 * server track id, and upload progress is derived from bytes sent against the file length held by
 * the parent class.
 */
package com.ximalaya.ting.android.model.sound;

import android.graphics.Bitmap;

import com.ximalaya.ting.android.model.Likeable;

/**
 * 封装录音信息
 */
public class RecordingModel extends SoundModel implements Likeable {
	public long		_id;

	public long		audioId;

	public String	fileName;		// 音频文件名

	public String	fileExtName;	// 音频文件的扩展名

	public long		uploadedBytes;	// 已上传音频文件的字节数

	public boolean	isAudioUploaded	= false;	// 音频文件是否已上传

	public boolean	isFormUploaded	= false;	// 提交表单是否已经发送

	public boolean	isNeedUpload	= false;	// 是否要立即启动上传

	public String	checkCode;					// 上传校验码

	public String	checkUUID;					// 上传UUID
	public int		status			= 1;		// 默认1

	public int		uploadPercent;				// 录音上传进度（百分比）
	public int		activityId;
	public Bitmap	image;						// 封面的位图
	public String	shareList;					// 分享的平台列表，用逗号分隔

	/**
	 * Two recordings match when their _id and trackId are both equal, or when their _id values
	 * differ but they share the same nonzero server trackId. Having the same _id but a different
	 * trackId does not make them equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (o == this)
			return true;
		if (o instanceof RecordingModel) {
			RecordingModel recorder = (RecordingModel) o;
			// 都是在手机端成功的，则比较_id
			if (recorder._id == _id && recorder.trackId == trackId)
				return true;
			if (recorder._id != _id && recorder.trackId == trackId && trackId != 0)// 都有服务器返回的同一个track_id视为同一个
				return true;
		}
		return false;
	}

	/**
	 * Computes the percentage from bytes sent and the inherited audioFileLen, and stores it in
	 * uploadPercent as well. For example, 512 of 2048 bytes gives 25. A length of zero or less
	 * resets the value to 0, so the division never runs.
	 */
	public int getUploadPercent() {
		if (audioFileLen > 0) {
			// The multiplication is done in long before dividing, so the integer division does not
			// truncate the result to 0 early.
			uploadPercent = (int) (uploadedBytes * 100 / audioFileLen);
			return uploadPercent;
		}
		uploadPercent = 0;
		return 0;
	}

	@Override
	public boolean isLiked() {
		return isLike;
	}

	@Override
	public void toggleLikeStatus() {
		isLike = !isLike;
	}

	/**
	 * The server trackId is returned here, not the local _id.
	 */
	@Override
	public long getId() {
		return trackId;
	}
}

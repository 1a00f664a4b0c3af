package com.ximalaya.ting.android.storage.download;

/**
 * 加入下载列表的结果. 只有 ENUM_SUCCESS 的 status 和 code 为 1.
 */
public enum DownloadResult {

	ENUM_SUCCESS(1, 1, "已加入下载列表"),
	ENUM_NO_SDCARD(0, 2, "没有可用的储存卡，无法下载"),
	ENUM_SAVE_FAILED(0, 3, "加入下载列表失败，请重试"),
	ENUM_NONE_NETWORK(0, 4, "没有可用的网络，无法下载"),
	ENUM_DUMP_TASK(0, 5, "该声音已在下载列表中"),
	ENUM_EMPTY_LIST(0, 6, "没有可下载的声音");

	private final int status;
	private final int code;
	private final String message;

	private DownloadResult(int status, int code, String message) {
		this.status = status;
		this.code = code;
		this.message = message;
	}

	/** 1 成功, 0 失败 */
	public int getStatus() {
		return status;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}

package com.ximalaya.ting.android.model.download;

import java.util.ArrayList;

/**
 * 下载进度或下载列表的更新消息, 由 DownloadHandler 发给界面的 Handler
 */
public class PercentUpdatePacket {

	/** 声音ID */
	public long trackId;

	/** 任务的下载状态, 4 为完成 */
	public int action;

	/** 下载百分比 */
	public int percentage;

	/** 已下载字节数 */
	public long downloaded;

	/** 文件总字节数 */
	public long filesize;

	/** 更新后的下载列表 */
	public ArrayList<DownloadTask> downloadList;
}

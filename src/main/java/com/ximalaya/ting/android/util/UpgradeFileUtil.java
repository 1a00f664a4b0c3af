package com.ximalaya.ting.android.util;

import java.io.File;

/**
 * 升级安装包.
 */
public class UpgradeFileUtil {

	/** 下载到的新版本安装包, 下载完成后安装它 */
	public static File updateFile;
}

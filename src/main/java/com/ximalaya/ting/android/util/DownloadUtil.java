/*
 * Routes the one-argument download call to the overload that takes a path, supplying a default
 * relative download folder.
 */
package com.ximalaya.ting.android.util;

public class DownloadUtil {

    private static final String DOWNLOAD_PATH = "Android/ting/download";

    public static void download(String url) {
        download(url, DOWNLOAD_PATH);
    }

    public static void download(String url, String path) {

    }

}

/*
 * Reads an asset file into a string. readAssetFileData opens the named asset, hands the stream to
 * inputStream2String with UTF-8, and closes the stream. Failures are logged or printed and produce
 * an empty string rather than an exception.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class FileOption {
    /** UTF-8 编码 */
    private static final String ENCODE = "UTF-8";

    /**
     * 将输入流内容转换成字符串类型
     * @param is 输入流
     * @return 字符串
     */
    public static String inputStream2String(InputStream is, String ENCODE) {
        String tmp = "";
        try {
            // The buffer is sized from available() and filled by a single read call, then decoded
            // with the given charset.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            tmp = EncodingUtils.getString(buffer, ENCODE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException leaves the empty string, so callers never receive null.
        return (tmp == null) ? "" : tmp;
    }

    /**
     * 读取Asset下assets resource 转成string
     * @param pFileName asset名称
     * @return 需要的字符串
     */
    public static String readAssetFileData(Context context , String pFileName) {
        // A null context returns an empty string without touching assets.
        if (context == null)
            return "";
        String tmp = "";
        if (tmp == null || (tmp != null && tmp.equals(""))) {
            AssetManager assets = context.getResources().getAssets();
            InputStream inputStream = null;
            try{
                inputStream = assets.open(pFileName);
                tmp = inputStream2String(inputStream, ENCODE);
            }catch (Exception e) {
                Logger.log("readCategoryTagMenuData getAssets 发生异常:" + e.toString());
            } finally
            {
                // Closing in finally releases the asset stream even when opening or reading
                // failed.
                try {
                    if (inputStream != null)
                    {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    Logger.log("readCategoryTagMenuData close getAssets 发生异常:" + e.toString());
                }
            }
        }
        return (tmp == null) ? "" : tmp;
    }
}

package com.ximalaya.ting.android.transaction.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 用 Range 请求下载 DownloadFile 的一段, 结果放进它的 buffer, 顺带记下文件总长度
 */
public class SegmentDownloader {
    private final HttpClient httpClient;
    private final DownloadFile downloadFile;
    private final int segment;

    public SegmentDownloader(HttpClient httpClient, DownloadFile downloadFile, int segment) {
        this.httpClient = httpClient;
        this.downloadFile = downloadFile;
        this.segment = segment;
    }

    public void download() throws IOException {
        DownloadFile.Index index = downloadFile.getIndex();
        long start = downloadFile.getSegmentStart(segment);
        long end = start + index.getSegmentLength(segment) - 1;
        HttpGet get = new HttpGet(downloadFile.getUrl());
        get.addHeader("Range", "bytes=" + start + "-" + end);
        InputStream in = null;
        try {
            HttpResponse response = httpClient.execute(get);
            int code = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            if (entity == null) {
                throw new IOException("empty response");
            }
            long skip;
            if (code == HttpStatus.SC_PARTIAL_CONTENT) {
                Header range = response.getFirstHeader("Content-Range");
                downloadFile.setTotalLength(parseTotalLength(range == null ? null : range.getValue()));
                skip = 0;
            } else if (code == HttpStatus.SC_OK) {
                // 服务器不支持 Range, 整个文件从头返回
                downloadFile.setTotalLength(entity.getContentLength());
                skip = start;
            } else {
                throw new IOException("http " + code);
            }
            int length = index.getSegmentLength(segment);
            in = entity.getContent();
            while (skip > 0) {
                long n = in.skip(skip);
                if (n <= 0) {
                    throw new IOException("unexpected end of stream");
                }
                skip -= n;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream(length);
            byte[] buf = new byte[8192];
            while (out.size() < length) {
                int n = in.read(buf, 0, Math.min(buf.length, length - out.size()));
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
            }
            downloadFile.setBuffer(ByteBuffer.wrap(out.toByteArray()));
        } finally {
            // 只取了需要的部分, 其余的连接内容丢弃
            get.abort();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 从 "bytes 0-131071/4567890" 取出总长度, 取不到时为 -1
     */
    static long parseTotalLength(String contentRange) {
        if (contentRange == null) {
            return -1;
        }
        int slash = contentRange.lastIndexOf('/');
        if (slash < 0) {
            return -1;
        }
        try {
            return Long.parseLong(contentRange.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

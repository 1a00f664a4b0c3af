package com.ximalaya.ting.android.transaction.http;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.library.util.FreeFlowUtilBase;
import com.ximalaya.ting.android.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

/**
 * 处理播放器对本地代理的一次请求: 从请求的位置起, 已缓存的段读缓存文件, 没缓存的用 Range
 * 向原地址取, 边发给播放器边存成缓存段
 */
public class ConnectionHandler {
    private static final String TAG = "dl_mp3";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private final Socket socket;
    private final String id;
    private volatile boolean running = true;
    private volatile ResponseWriter responseWriter;
    private volatile HttpURLConnection upstream;
    private InputStream upstreamInput;
    private String contentType;

    public ConnectionHandler(Socket socket, String id) {
        this.socket = socket;
        this.id = id;
    }

    public ResponseWriter getResponseWriter() {
        return responseWriter;
    }

    /**
     * 停止这次传输并断开与原地址的连接
     */
    public void stop() {
        running = false;
        HttpURLConnection conn = upstream;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public void handle(HttpSession session) throws IOException {
        responseWriter = new ResponseWriter(session);
        Object param = session.getParameter("streamUrl");
        if (param == null || "".equals(param)) {
            responseWriter.writeHeaders(404, "Not Found");
            return;
        }
        String url = param.toString();
        long start = 0;
        Object rangeStart = session.getRequestProperty("Range.start");
        if (rangeStart != null) {
            try {
                start = Long.parseLong(rangeStart.toString());
            } catch (NumberFormatException e) {
                start = 0;
            }
        }
        Logger.log(TAG, "[" + id + "] proxy " + url + " from " + start, true);

        DownloadFile df = DownloadFile.create(AppConstants.incompleteDir, url);
        DownloadFile.Index index = df.getIndex();
        int segmentSize = DownloadFile.SEGMENT_SIZE;
        long upstreamPos = -1;
        try {
            int firstSegment = (int) (start / segmentSize);
            if (index.getTotalLength() <= 0 || !index.isSegmentDone(firstSegment)) {
                upstreamPos = openUpstream(df, df.getSegmentStart(firstSegment));
            }
            long total = index.getTotalLength();
            if (total <= 0) {
                // 长度未知: 不分段缓存, 原样转发
                responseWriter.setHeader("Content-Type", contentTypeOrDefault());
                responseWriter.writeHeaders(200, "OK");
                if (upstreamPos >= 0) {
                    pipe(upstreamPos, start);
                }
                return;
            }
            if (start >= total) {
                responseWriter.setHeader("Content-Range", "bytes */" + total);
                responseWriter.writeHeaders(416, "Requested Range Not Satisfiable");
                return;
            }
            responseWriter.setHeader("Content-Type", contentTypeOrDefault());
            responseWriter.setHeader("Accept-Ranges", "bytes");
            responseWriter.setHeader("Content-Length", String.valueOf(total - start));
            if (start > 0) {
                responseWriter.setHeader("Content-Range", "bytes " + start + "-" + (total - 1) + "/" + total);
                responseWriter.writeHeaders(206, "Partial Content");
            } else {
                responseWriter.writeHeaders(200, "OK");
            }
            if ("HEAD".equals(session.getRequestProperty("method"))) {
                return;
            }

            byte[] segment = new byte[segmentSize];
            long pos = start;
            while (running && pos < total && !socket.isClosed()) {
                int seg = (int) (pos / segmentSize);
                long segStart = df.getSegmentStart(seg);
                int segLength = index.getSegmentLength(seg);
                int offset = (int) (pos - segStart);
                if (index.isSegmentDone(seg)) {
                    int n = df.readSegment(seg, segment);
                    if (n <= offset) {
                        break;
                    }
                    responseWriter.write(segment, offset, n - offset);
                    pos = segStart + n;
                    continue;
                }
                if (upstreamPos != segStart) {
                    upstreamPos = openUpstream(df, segStart);
                    if (upstreamPos != segStart) {
                        break;
                    }
                }
                // 取满一段: 越过 offset 的部分随到随发, 取满后存入缓存
                int filled = 0;
                while (running && filled < segLength) {
                    int n = upstreamInput.read(segment, filled, segLength - filled);
                    if (n < 0) {
                        break;
                    }
                    int sendFrom = Math.max(filled, offset);
                    filled += n;
                    if (filled > sendFrom) {
                        responseWriter.write(segment, sendFrom, filled - sendFrom);
                    }
                }
                upstreamPos = segStart + filled;
                if (filled < segLength) {
                    break;
                }
                df.writeSegment(seg, segment, 0, segLength);
                pos = segStart + segLength;
            }
        } finally {
            closeUpstream();
        }
    }

    /**
     * 从 position 起连接原地址, 返回连接后流所在的位置, 失败时为 -1
     */
    private long openUpstream(DownloadFile df, long position) throws IOException {
        closeUpstream();
        HttpURLConnection conn = FreeFlowUtilBase.getHttpURLConnection(new URL(df.getUrl()));
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setRequestProperty("Range", "bytes=" + position + "-");
        upstream = conn;
        int code = conn.getResponseCode();
        if (contentType == null) {
            contentType = conn.getContentType();
        }
        long skip;
        if (code == HttpURLConnection.HTTP_PARTIAL) {
            df.setTotalLength(SegmentDownloader.parseTotalLength(conn.getHeaderField("Content-Range")));
            skip = 0;
        } else if (code == HttpURLConnection.HTTP_OK) {
            // 不支持 Range 的服务器从头返回, 跳到所需位置
            df.setTotalLength(conn.getContentLength());
            skip = position;
        } else {
            Logger.log(TAG, "[" + id + "] upstream http " + code, true);
            closeUpstream();
            return -1;
        }
        upstreamInput = conn.getInputStream();
        while (skip > 0) {
            long n = upstreamInput.skip(skip);
            if (n <= 0) {
                closeUpstream();
                return -1;
            }
            skip -= n;
        }
        return position;
    }

    /**
     * 不分段, 把原地址从 upstreamPos 起的数据转发给播放器(跳过 start 之前的部分)
     */
    private void pipe(long upstreamPos, long start) throws IOException {
        byte[] buf = new byte[8192];
        long pos = upstreamPos;
        int n;
        while (running && !socket.isClosed() && (n = upstreamInput.read(buf)) >= 0) {
            int from = (int) Math.max(0, Math.min(n, start - pos));
            if (n > from) {
                responseWriter.write(buf, from, n - from);
            }
            pos += n;
        }
    }

    private String contentTypeOrDefault() {
        return contentType != null ? contentType : "audio/mpeg";
    }

    private void closeUpstream() {
        if (upstreamInput != null) {
            try {
                upstreamInput.close();
            } catch (IOException e) {
            }
            upstreamInput = null;
        }
        if (upstream != null) {
            upstream.disconnect();
            upstream = null;
        }
    }
}

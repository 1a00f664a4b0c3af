package com.ximalaya.ting.android.transaction.http;

import java.io.IOException;

/**
 * 向播放器写本次请求的响应: 数据先进 HttpSession 的缓冲区再整批发出
 */
public class ResponseWriter {
    private final HttpSession session;
    private volatile boolean closed;

    public ResponseWriter(HttpSession session) {
        this.session = session;
    }

    public void writeHeaders(int statusCode, String statusText) {
        session.sendStatusAndHeaders(statusCode, statusText);
    }

    public void setHeader(String name, String value) {
        session.setResponseHeader(name, value);
    }

    public void write(byte[] data, int offset, int length) throws IOException {
        if (closed) {
            throw new IOException("response closed");
        }
        session.getResponseBuffer().write(data, offset, length);
        session.sendBuffered(true);
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * 结束响应并关闭到播放器的输出; 可重复调用
     */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        session.endResponse();
    }
}

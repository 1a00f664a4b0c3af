package com.ximalaya.ting.android.transaction.http;

import com.ximalaya.ting.android.util.ToolUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * 一个音频地址在缓存目录里的分段缓存: &lt;md5(url)&gt;.chunk 存数据, 每段放在 段号*段长 处;
 * &lt;md5(url)&gt;.index 记总长度和已完成的段。写入第一段数据时才生成 .index。
 */
public class DownloadFile {
    /** 每段的字节数 */
    public static final int SEGMENT_SIZE = 128 * 1024;

    /** 多个 DownloadFile 可能同时写同一地址的缓存, 写索引时互斥 */
    private static final Object FILE_LOCK = new Object();

    private final String url;
    private final File chunkFile;
    private final File indexFile;
    private final Index index;
    private ByteBuffer buffer;

    private DownloadFile(String dir, String url) {
        this.url = url;
        String name = ToolUtil.md5(url);
        chunkFile = new File(dir, name + ".chunk");
        indexFile = new File(dir, name + ".index");
        index = new Index();
    }

    /**
     * 打开 dir 下该地址的缓存, 已有索引时读入
     */
    public static DownloadFile create(String dir, String url) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        DownloadFile df = new DownloadFile(dir, url);
        synchronized (FILE_LOCK) {
            df.index.load(df.indexFile);
        }
        return df;
    }

    public String getUrl() {
        return url;
    }

    public Index getIndex() {
        return index;
    }

    /** SegmentDownloader 下好的一段数据 */
    public ByteBuffer getBuffer() {
        return buffer;
    }

    public void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * 记下从服务器得知的文件总长度
     */
    public void setTotalLength(long totalLength) throws IOException {
        if (totalLength <= 0 || index.totalLength == totalLength) {
            return;
        }
        synchronized (FILE_LOCK) {
            index.load(indexFile);
            index.totalLength = totalLength;
            index.ensureCapacity();
            if (indexFile.exists()) {
                index.save(indexFile);
            }
        }
    }

    /**
     * 把第 segment 段写进缓存文件; 数据是整段时记为已完成
     */
    public void writeSegment(int segment, byte[] data, int offset, int length) throws IOException {
        synchronized (FILE_LOCK) {
            RandomAccessFile file = new RandomAccessFile(chunkFile, "rw");
            try {
                file.seek(getSegmentStart(segment));
                file.write(data, offset, length);
            } finally {
                file.close();
            }
            // 先合并别人写下的完成标记, 再加上这一段
            index.load(indexFile);
            if (index.totalLength > 0 && length >= index.getSegmentLength(segment)) {
                index.setSegmentDone(segment);
            }
            index.save(indexFile);
        }
    }

    /**
     * 读出已完成的第 segment 段, 返回读到的字节数
     */
    public int readSegment(int segment, byte[] dst) throws IOException {
        int length = Math.min(index.getSegmentLength(segment), dst.length);
        RandomAccessFile file = new RandomAccessFile(chunkFile, "r");
        try {
            file.seek(getSegmentStart(segment));
            int read = 0;
            while (read < length) {
                int n = file.read(dst, read, length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return read;
        } finally {
            file.close();
        }
    }

    /**
     * 第 segment 段在文件里的起始字节
     */
    public long getSegmentStart(int segment) {
        return (long) segment * index.segmentSize;
    }

    /**
     * 分段索引: 总长度(未知时为 -1)、段长、各段是否已缓存
     */
    public static class Index {
        long totalLength = -1;
        int segmentSize = SEGMENT_SIZE;
        private boolean[] done = new boolean[0];

        /**
         * 段数; 总长度未知时按 1 段算, 先取第一段得知长度
         */
        public int getSegmentCount() {
            if (totalLength <= 0) {
                return 1;
            }
            return (int) ((totalLength + segmentSize - 1) / segmentSize);
        }

        public long getTotalLength() {
            return totalLength;
        }

        /**
         * 第 segment 段的字节数, 最后一段可能不满
         */
        public int getSegmentLength(int segment) {
            if (totalLength <= 0) {
                return segmentSize;
            }
            long remain = totalLength - (long) segment * segmentSize;
            return (int) Math.max(0, Math.min(segmentSize, remain));
        }

        public boolean isSegmentDone(int segment) {
            return segment >= 0 && segment < done.length && done[segment];
        }

        public boolean isComplete() {
            if (totalLength <= 0) {
                return false;
            }
            for (int i = 0; i < getSegmentCount(); i++) {
                if (!isSegmentDone(i)) {
                    return false;
                }
            }
            return true;
        }

        void setSegmentDone(int segment) {
            ensureCapacity();
            if (segment >= 0 && segment < done.length) {
                done[segment] = true;
            }
        }

        void ensureCapacity() {
            int count = getSegmentCount();
            if (done.length < count) {
                boolean[] grown = new boolean[count];
                System.arraycopy(done, 0, grown, 0, done.length);
                done = grown;
            }
        }

        /**
         * 读入磁盘上的索引, 已完成的标记与内存中的合并
         */
        void load(File file) throws IOException {
            if (!file.exists()) {
                return;
            }
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                long total = in.readLong();
                int size = in.readInt();
                int count = in.readInt();
                if (size != segmentSize) {
                    // 段长不同的旧索引不可用
                    return;
                }
                if (total > 0) {
                    totalLength = total;
                }
                ensureCapacity();
                for (int i = 0; i < count; i++) {
                    if (in.readBoolean()) {
                        setSegmentDone(i);
                    }
                }
            } catch (EOFException e) {
                // 写了一半的索引: 读到的部分照用
            } finally {
                in.close();
            }
        }

        void save(File file) throws IOException {
            ensureCapacity();
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
            try {
                out.writeLong(totalLength);
                out.writeInt(segmentSize);
                out.writeInt(done.length);
                for (boolean d : done) {
                    out.writeBoolean(d);
                }
            } finally {
                out.close();
            }
        }
    }
}

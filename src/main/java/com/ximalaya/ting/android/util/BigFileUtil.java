package com.ximalaya.ting.android.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 大文件操作, 分块读写, 不整个读入内存.
 */
public class BigFileUtil {

	private static final int BUFFER_SIZE = 64 * 1024;

	/**
	 * 把 src 中从 offset 起的 length 字节写成 dst. src 与 dst 可以是同一个文件 (就地截取).
	 */
	public static void subFile(String src, String dst, long offset, long length) throws IOException {
		File srcFile = new File(src);
		File dstFile = new File(dst);
		boolean inPlace = srcFile.getCanonicalPath().equals(dstFile.getCanonicalPath());
		RandomAccessFile in = new RandomAccessFile(srcFile, inPlace ? "rw" : "r");
		RandomAccessFile out = inPlace ? in : new RandomAccessFile(dstFile, "rw");
		try {
			long available = Math.max(0L, Math.min(length, in.length() - offset));
			byte[] buffer = new byte[BUFFER_SIZE];
			long done = 0L;
			// 读位置总在写位置之后 (offset >= 0), 所以就地截取也不会覆盖未读的数据
			while (done < available) {
				int n = (int) Math.min(buffer.length, available - done);
				in.seek(offset + done);
				in.readFully(buffer, 0, n);
				out.seek(done);
				out.write(buffer, 0, n);
				done += n;
			}
			out.setLength(available);
		} finally {
			in.close();
			if (out != in) {
				out.close();
			}
		}
	}
}

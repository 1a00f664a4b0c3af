package com.ximalaya.ting.android.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RawDataUtils {
	/**
	 * <p>
	 * 把整型数据转成二进制序列
	 * </p>
	 * <p>
	 * 例如：0x0001 0209
	 * <ul>
	 * <li>使用Little-endian：0x09 02 01 00</li>
	 * <li>使用Big-endian：0x00 01 02 09</li>
	 * <ul>
	 * </p>
	 * 
	 * @param value
	 * @param order
	 *            Big-endian和Little-endian表示的字节序 {@link ByteOrder}
	 * @return 把整型按看字节序列转换成二进制
	 */
	public static byte[] intToByteArray(final int value, ByteOrder order) {
		// Integer.SIZE is 32 bits, so shifting right by 3 gives a 4-byte buffer.
		byte bytes[] = new byte[Integer.SIZE >> 3];
		// The byte order must be set before putInt, because the buffer's default is big-endian.
		ByteBuffer buff = ByteBuffer.wrap(bytes).order(order);
		buff.putInt(value);
		return buff.array();
	}

	/**
	 * <p>
	 * 把长整型数据转成二进制序列
	 * </p>
	 * <p>
	 * 例如：0x0001 0203 0405 0607
	 * <ul>
	 * <li>使用Little-endian：0x07 06 05 04 03 02 01 00</li>
	 * <li>使用Big-endian：0x00 01 02 03 04 05 06 07</li>
	 * <ul>
	 * </p>
	 * 
	 * @param value
	 * @param order
	 *            Big-endian和Little-endian表示的字节序 {@link ByteOrder}
	 * @return 把长整型按字节序列转换成二进制
	 */
	public static byte[] longToByteArray(final long value, ByteOrder order) {
		// Long.SIZE is 64 bits, so the buffer is 8 bytes.
		byte bytes[] = new byte[Long.SIZE >> 3];
		ByteBuffer buff = ByteBuffer.wrap(bytes).order(order);
		buff.putLong(value);
		return buff.array();
	}

	/**
	 * <p>
	 * 把浮点型数据转成二进制序列
	 * </p>
	 * <p>
	 * 例如：0x0001 0209
	 * <ul>
	 * <li>使用Little-endian：0x09 02 01 00</li>
	 * <li>使用Big-endian：0x00 01 02 09</li>
	 * <ul>
	 * </p>
	 * 
	 * @param value
	 * @param order
	 *            Big-endian和Little-endian表示的字节序 {@link ByteOrder}
	 * @return 把浮点型按字节序列转换成二进制
	 */
	public static byte[] floatToByteArray(final float value, ByteOrder order) {
		// Float.SIZE is 32 bits, so the buffer is 4 bytes holding the IEEE 754 bit pattern, not an
		// integer value.
		byte bytes[] = new byte[Float.SIZE >> 3];
		ByteBuffer buff = ByteBuffer.wrap(bytes).order(order);
		buff.putFloat(value);
		return buff.array();
	}
}

/*
 * Converts objects to and from byte arrays with Java serialization, and maps a nullable Integer to
 * a boolean.
 */
package com.ximalaya.ting.android.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TypeConvertHelpler {
	/**
	 * The bytes must hold a complete serialization stream, such as one from object2Bytes. A class
	 * unknown here throws ClassNotFoundException, and the caller must cast the result.
	 */
	public static Object bytes2Object(byte[] bytes) throws IOException, ClassNotFoundException {
		ByteArrayInputStream bais = null;
		bais = new ByteArrayInputStream(bytes);
		ObjectInputStream ois = new ObjectInputStream(bais);
		return ois.readObject();
	}

	public static byte[] object2Bytes(Object object) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(object);
		return baos.toByteArray();
	}
	/**
	 * null 或 0 返回 false，其余返回 true
	 */
	public static boolean getBooleanFromInt(Integer value){
		if(value == null || value == 0){
			return false;
		}else{
			return true;
		}
	}
}

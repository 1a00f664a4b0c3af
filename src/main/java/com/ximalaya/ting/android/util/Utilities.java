/*
 * Provides density conversions, string checks that treat the literal text "null" as empty, and a
 * reader for a small XML file on external storage holding username, password and isRegisterFirst.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class Utilities {
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 11 dip at density 1.5 is
		// 16.5, plus 0.5 gives 17.
		return (int) (dipValue * scale + 0.5f);
	}

	public static boolean isBlank(String str) {
		// Besides null and empty, the text "null" counts as blank. Otherwise any non-whitespace
		// character makes the string non-blank, so "  " is blank and " a" is not.
		if (str == null || str.length() == 0 || str.equals("null"))
			return true;
		for (int i = 0, len = str.length(); i < len; i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isEmpty(String Str) {
		// Unlike isBlank, whitespace-only strings such as " " are not empty here.
		if ((Str == null) || (Str.length() == 0 || Str.equals("null")))
			return true;
		return false;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	public static boolean isNotEmpty(String Str) {
		return !isEmpty(Str);
	}

	public static float pixels2Sp(Context context, float pixelValue) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return pixelValue / scale;
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Returns null when storage is not mounted, the parser cannot be built, or parsing fails.
	 * Returns an empty map when the storage root or target directory is missing or not writable.
	 * Returns defaults (empty username and password, isRegisterFirst "true") when the file is
	 * absent, and otherwise the three values from the file.
	 */
	public static Map<String, String> readXMLFileFromSdcard(String path,
			String fileName) {
		Map<String, String> map = null;
		map = null;
		if (!"mounted".equals(Environment.getExternalStorageState()))
			return map;// 如果sdcard读不到返回
		Map<String, String> templateInitData = new HashMap<String, String>();

		File write = Environment.getExternalStorageDirectory();
		if (!write.canWrite()) {
			return templateInitData; // 如果sdcard不可写，则不作任何操作
		}
		File targetPath = new File(Environment.getExternalStorageDirectory()
				.getPath());
		if (!targetPath.exists()) {
			return templateInitData;
		}
		if (!targetPath.canWrite()) {
			return templateInitData;
		}
		File thePath = new File(targetPath.getAbsolutePath() + path);
		Logger.w("test", targetPath.getAbsolutePath() + path);
		// This creates the directory when it is absent, so the call writes to storage even when no
		// file exists.
		thePath.mkdirs();
		if (!thePath.exists()) {
			return templateInitData;
		}
		if (!thePath.canWrite()) {
			return templateInitData;
		}
		File file = new File(thePath.getAbsolutePath() + "/" + fileName);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 文件位于共享存储，禁止解析外部实体
		factory.setExpandEntityReferences(false);
		try {
			// Where the parser supports this feature, any document with a DOCTYPE declaration
			// fails to parse, which ends in a SAXException and a null return.
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性时按默认方式解析
		}
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			return map;
		}
		if (!file.exists()) {
			templateInitData.put("username", "");
			templateInitData.put("password", "");
			templateInitData.put("isRegisterFirst", "true");
			map = templateInitData;
		} else {
			Document document = null;
			try {
				document = builder.parse(file);
			} catch (SAXException e) {
				Logger.log("readXMLFileFromSdcard", e.getMessage(), true);
				return map;
			} catch (DOMException e) {
				Logger.log("readXMLFileFromSdcard", e.getMessage(), true);
				return map;
			} catch (IOException e) {
				Logger.log("readXMLFileFromSdcard", e.getMessage(), true);
				return map;
			}
			// Only the first element of each name is read. A missing element, or one with no child
			// text, falls back to the same default a missing file would give.
			Node name = document.getElementsByTagName("username").item(0);
			Node password = document.getElementsByTagName("password").item(0);
			Node isRegisterFirst = document.getElementsByTagName(
					"isRegisterFirst").item(0);

			String username = (name == null || name.getFirstChild() == null) ? ""
					: name.getFirstChild().getNodeValue();
			String pw = (password == null || password.getFirstChild() == null) ? ""
					: password.getFirstChild().getNodeValue();
			String registFirst = (isRegisterFirst == null || isRegisterFirst
					.getFirstChild() == null) ? "true" : isRegisterFirst
					.getFirstChild().getNodeValue();

			templateInitData.put("username", username);
			templateInitData.put("password", pw);
			templateInitData.put("isRegisterFirst", registFirst);

			map = templateInitData;
		}
		return map;
	}

}

/*
 * One answer of the content server replacement: status, type, body and extra headers.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Res {

	int status = 200;
	String contentType;
	byte[] body;
	final List<String[]> headers = new ArrayList<String[]>();

	static Res json(Object value) {
		Res r = new Res();
		r.contentType = "application/json;charset=utf-8";
		r.body = JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect)
				.getBytes(StandardCharsets.UTF_8);
		return r;
	}

	static Res bytes(String contentType, byte[] body) {
		Res r = new Res();
		r.contentType = contentType;
		r.body = body;
		return r;
	}

	static Res html(String html) {
		return bytes("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	static Res text(int status, String text) {
		Res r = bytes("text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		r.status = status;
		return r;
	}

	static Res status(int status) {
		Res r = new Res();
		r.status = status;
		return r;
	}

	Res header(String name, String value) {
		headers.add(new String[] {name, value});
		return this;
	}
}

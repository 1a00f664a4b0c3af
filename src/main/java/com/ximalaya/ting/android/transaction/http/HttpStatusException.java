/*
 * IOException carrying an HTTP status code, which sendErrorResponse puts on the status line.
 */
package com.ximalaya.ting.android.transaction.http;

import java.io.IOException;

public class HttpStatusException extends IOException {
	public final int statusCode;
	public HttpStatusException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}
}

package com.ximalaya.ting.android.net;

/**
 * RequestManager 请求的回调, 都在主线程调用.
 * <p>
 * 开始时 onStart, 结束时 (无论成败) onFinish. 成功 (2xx) 时 onSuccess(响应体); 失败时
 * onError(code, msg): 服务器返回了错误状态时 code 为 HTTP 状态码, msg 为响应体; 没有响应 (网络不通、
 * 超时) 时 code 为 0, msg 为异常信息. 其余同义的方法依次由上一个转来, 子类只需重写其中一个:
 * onSuccess → onResponse → onNetSuccess → onCollectResponse,
 * onError → onFailure → onNetError → onNetworkError → onCollectError.
 */
public abstract class ApiCallback {

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onSuccess(String content) {
		onResponse(content);
	}

	public void onResponse(String content) {
		onNetSuccess(content);
	}

	public void onNetSuccess(String content) {
		onCollectResponse(content);
	}

	public void onCollectResponse(String content) {
	}

	public void onError(int code, String message) {
		onFailure(code, message);
	}

	public void onFailure(int code, String message) {
		onNetError(code, message);
	}

	public void onNetError(int code, String message) {
		onNetworkError(code, message);
	}

	public void onNetworkError(int code, String message) {
		onCollectError(code, message);
	}

	public void onCollectError(int code, String message) {
	}
}

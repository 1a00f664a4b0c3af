/*
 * A refusal of the content server replacement: answered as {"ret": ret, "msg": msg}.
 */
package server;

final class ApiError extends RuntimeException {

	final int ret;

	ApiError(int ret, String msg) {
		super(msg);
		this.ret = ret;
	}
}

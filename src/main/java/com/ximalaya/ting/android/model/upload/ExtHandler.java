/*
 * Android Handler subclass that also implements Serializable; each constructor passes its
 * arguments straight to the matching Handler constructor.
 */
package com.ximalaya.ting.android.model.upload;

import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;

/**
 * 自定义的Handler
 */
public class ExtHandler extends Handler implements Serializable {
    
	private static final long serialVersionUID = -8115974877529978758L;

	/**
	 * Binds to the Looper of the calling thread.
	 */
	public ExtHandler() {
        super();
    }
    public ExtHandler(Callback callback) {
        super(callback);
    }
    public ExtHandler(Looper looper) {
        super(looper);
    }
    
    public ExtHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }
}

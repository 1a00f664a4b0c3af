package com.ximalaya.ting.android.modelmanage;

import android.content.Context;

import com.ximalaya.ting.android.model.NoReadModel;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.storage.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读计数: 从服务器取回, 交给各个监听者显示; 界面清零后也由此通知
 */
public class NoReadManage {

	/**
	 * 未读计数有变化时通知
	 */
	public interface NoReadUpdateListener {
		void update(NoReadModel model);
	}

	private static NoReadManage noReadManage;

	private NoReadModel mNoReadModel;

	private final List<NoReadUpdateListener> mListeners = new ArrayList<NoReadUpdateListener>();

	private NoReadManage() {
	}

	public static synchronized NoReadManage getInstance() {
		if (noReadManage == null) {
			noReadManage = new NoReadManage();
		}
		return noReadManage;
	}

	/**
	 * 最近一次取回的未读计数, 还没取过时为 null
	 */
	public NoReadModel getNoReadModel() {
		return mNoReadModel;
	}

	public void setOnNoReadUpdateListenerListener(NoReadUpdateListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeNoReadUpdateListenerListener(NoReadUpdateListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * 已登录时从服务器取未读计数, 取到后通知
	 */
	public void updateNoReadManageFromNet(Context context) {
		if (!UserInfoMannage.hasLogined()) {
			return;
		}
		RequestManager.getInstance().get(ApiUrls.NO_READ_COUNT, null, new NoReadCallback(this));
	}

	/**
	 * 计数在本地改过后(如已读清零)通知各监听者; 还没取到计数时没有可通知的
	 */
	public void updateNoReadManageManual() {
		notifyUpdate();
	}

	/**
	 * 服务器返回了新的未读计数
	 */
	final void setNoReadModel(NoReadModel model) {
		mNoReadModel = model;
		notifyUpdate();
	}

	private void notifyUpdate() {
		if (mNoReadModel == null) {
			return;
		}
		for (NoReadUpdateListener listener : new ArrayList<NoReadUpdateListener>(mListeners)) {
			listener.update(mNoReadModel);
		}
	}
}

package com.ximalaya.ting.android.listener;

/**
 * 选择对话框的回调.
 *
 * @see com.ximalaya.ting.android.view.RecodingPictureDialog
 */
public interface SelectClickListener {

	/**
	 * @param which
	 *            选中的项
	 */
	void onSelectClick(int which);
}

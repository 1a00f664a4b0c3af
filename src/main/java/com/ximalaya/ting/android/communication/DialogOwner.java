package com.ximalaya.ting.android.communication;

/**
 * 弹出对话框的一方, DismissDialogListener 关闭的对话框属于它
 */
interface DialogOwner {
}

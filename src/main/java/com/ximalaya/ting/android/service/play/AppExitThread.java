package com.ximalaya.ting.android.service.play;

import android.os.Process;

/**
 * 从通知栏退出且没有主界面时: 等退出清理做完, 结束本进程
 */
class AppExitThread extends Thread {
    final PlayerActionReceiver receiver;

    AppExitThread(PlayerActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        Process.killProcess(Process.myPid());
    }
}

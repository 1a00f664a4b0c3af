package com.ximalaya.ting.android.modelmanage;

import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;

/**
 * Passes playback progress, pause and completion on to the play history, so each sound's resume
 * position is kept.
 */
class HistoryProgressListener extends OnPlayerStatusUpdateListenerProxy {
    final HistoryManage historyManage;

    HistoryProgressListener(HistoryManage historyManage) {
        this.historyManage = historyManage;
    }

    @Override
    public void onPlayProgressUpdate(int position, int duration) {
        historyManage.updateListenerPosition(position, duration);
    }

    @Override
    public void onPlayPaused() {
        historyManage.pauseListening();
    }

    @Override
    public void onPlayCompleted() {
        historyManage.finishListening();
    }
}

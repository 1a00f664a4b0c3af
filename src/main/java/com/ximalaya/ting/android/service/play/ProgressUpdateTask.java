package com.ximalaya.ting.android.service.play;

/**
 * 播放中每秒一次: 更新播放进度, 检查断网后是否需要提示, 再排下一次
 */
class ProgressUpdateTask implements Runnable {
    final TingMediaPlayer player;

    ProgressUpdateTask(TingMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // 只在播放状态(4)下更新, 暂停或停止时由 stopUpdateProgress 取消
        if (player.mediaplayer == null || player.mediaPlayerState != 4) {
            return;
        }
        int position = player.getCurrentPosition();
        player.mCurrentPosition = position;
        player.updateOnPlayProgressUpdate(position, player.getDuration());
        player.makeNotificationAtNetworkChanged();
        player.startUpdateProgress();
    }
}

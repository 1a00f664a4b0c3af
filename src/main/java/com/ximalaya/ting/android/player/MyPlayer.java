package com.ximalaya.ting.android.player;

/**
 * 播放相关的事件编号, 界面以其序号作 Handler 消息
 */
public class MyPlayer {

    public enum PlayerEvent {
        /** 列表停止滚动后恢复加载 */
        RECOVER_BEGIN
    }
}

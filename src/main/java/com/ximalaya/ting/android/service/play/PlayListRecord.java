/*
 * JSON snapshot of queue state that savePlayList writes and readPlayList restores.
 */
package com.ximalaya.ting.android.service.play;

import com.ximalaya.ting.android.model.sound.SoundInfo;

import java.util.List;

public class PlayListRecord {
	public	int listType;
	public String curPlaySrc;
	public	int lastPlayPositon;//播放列表里最后播放的距离开头的位置
	public int curIndex;
	public List<SoundInfo>playlist;
}

/*
 * Holds a public, mutable int index together with a list of SoundInfo, both set by the
 * constructor.
 */
package com.ximalaya.ting.android.util;

import com.ximalaya.ting.android.model.sound.SoundInfo;

import java.util.List;

public class PlaylistFromDownload {
	public int index;
	public List<SoundInfo> soundsList;

	public PlaylistFromDownload(int index, List<SoundInfo> soundsList) {
		this.index = index;
		this.soundsList = soundsList;
	}
}

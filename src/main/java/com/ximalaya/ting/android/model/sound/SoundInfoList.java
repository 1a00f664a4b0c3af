/*
 * Holds the sounds of one album along with an update timestamp.
 */
package com.ximalaya.ting.android.model.sound;

import com.ximalaya.ting.android.model.BaseModel;

import java.util.List;

public class SoundInfoList extends BaseModel {
	public long					updateAt;
	public long					albumId;
	public List<SoundInfo>		data;
}

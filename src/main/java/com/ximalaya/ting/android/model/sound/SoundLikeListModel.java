/*
 * Holds one page of users who liked a given track.
 */
package com.ximalaya.ting.android.model.sound;

import com.ximalaya.ting.android.model.BaseModel;

import java.util.List;

public class SoundLikeListModel extends BaseModel {

	public int						pageSize;

	public long						trackId;

    public List<SoundInfoDetail.UserInfo>  list;

}

/*
 * Grid entry for the user space, made of a label, a count and an unread flag, with the label
 * strings used as entry names kept as constants.
 */
package com.ximalaya.ting.android.model.UserSpace;

public class UserSpaceGVModel {
	public String name;
	/**
	 * Stays -1 unless the three-argument constructor supplies a count.
	 */
	public int count = -1;
	public boolean isNoRead = false;
	
	//收起，更多， 控制换进，换出
	public final static String UP = "收起";
	public final static String DOWN = "更多";
	
	//控制是否显示数字
	public final static String NEW_THINGS = "新鲜事";
	
	public final static String CARES_FRIEND = "关注";
	public final static String FANS = "粉丝";
	public final static String PRIVATE_MSG = "私信";
	public final static String MY_SCORE = "我的积分";
	
	public final static String COLLECT = "订阅";
	public final static String COMMENT = "评论";
	public final static String PLAY_HISTORY = "播放历史";
	public final static String LIKED = "赞过的";
	
	public UserSpaceGVModel(int count, String name, boolean isNoRead) {
		this.count = count;
		this.name = name;
		this.isNoRead = isNoRead;
	}
	
	/**
	 * Only the label is set; count keeps -1 and isNoRead keeps false.
	 */
	public UserSpaceGVModel(String name) {
		this.name = name;
	}
	
	/**
	 * Entries are equal when their names match, so a list lookup finds an entry by label alone.
	 * The other entry's name is dereferenced and must be non-null. hashCode is not overridden
	 * here.
	 */
	@Override
	public boolean equals(Object o) {
		boolean isEquals = false;
		
		if(o != null){
			if(o == this)
				isEquals = true;
			
			if(o instanceof UserSpaceGVModel){
				if(((UserSpaceGVModel)o).name.equals(name))
					isEquals = true;
			}
		}
		
		return isEquals;
	}
}

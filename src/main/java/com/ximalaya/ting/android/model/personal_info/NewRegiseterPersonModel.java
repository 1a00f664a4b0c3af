package com.ximalaya.ting.android.model.personal_info;

import com.ximalaya.ting.android.model.album.Album;

/**
 * 注册引导页推荐关注的主播
 */
public class NewRegiseterPersonModel {

	public long uid;

	public String nickname;

	public String smallLogo;

	public String personDescribe;

	public boolean isVerified;

	public boolean isFollowed;

	public int tracks;

	public int followers;

	/**
	 * 把专辑数据转成其主播
	 */
	public class DataComparator {

		/**
		 * 专辑没有主播时返回 null
		 */
		public NewRegiseterPersonModel parseModel(Album album) {
			if (album == null || album.uid <= 0) {
				return null;
			}
			NewRegiseterPersonModel person = new NewRegiseterPersonModel();
			person.uid = album.uid;
			person.nickname = album.nickname;
			person.smallLogo = album.smallLogo;
			person.personDescribe = album.personDescribe;
			person.isVerified = album.isVerified;
			person.isFollowed = album.isFollowed;
			person.tracks = album.tracks;
			person.followers = album.followers;
			return person;
		}
	}
}

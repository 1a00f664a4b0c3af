/*
 * Holds one sound as it appears in lists. Equality and hashing rest only on id, so two instances
 * with the same id are interchangeable in sets and maps. The like interface reads and flips
 * isFavorite.
 */
package com.ximalaya.ting.android.model.sound;

import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.Likeable;

public class SoundInfoNew  extends BaseModel  implements Likeable{


	/**
	 * sound id
	 */
	public long		id;

	/**
	 * 标题
	 */
	public String	title;

	/**
	 * 封面
	 */
	public String	coverSmall;

	/**
	 * 富文本的封面
	 */
	public String	coverWebSmall;

	/**
	 * 时长
	 */
	public float    duration;

	/**
	 * 创建时间
	 */
	public long		createdAt;

	public long     uid;

	public String   nickname;

	/**
	 * 播放数
	 */
	public int		playsCounts;

	/**
	 * 评论数
	 */
	public int		commentsCounts;

	/**
	 * 喜欢数
	 */
	public int		favoritesCounts;

	/**
	 * 分享数
	 */
	public int		sharesCounts;

	/**
	 * 标记是否被收藏
	 */
	public boolean	isFavorite;

	/**
	 * 高音质的地址
	 */
	public String   playPath64;

	/**
	 * 低音质的地址
	 */
	public String   playPath32;

	public boolean	isRelay;

	public int userSource;



	/**
	 * Folds the 64-bit id into an int and adds 31. For example, id 5 gives 5 XOR 0, plus 31, which
	 * is 36.
	 */
	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32)) + 31;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		// Comparing with getClass means a subclass instance is never equal to a SoundInfoNew, even
		// when the ids match.
		if (getClass() != obj.getClass()) {
			return false;
		}

		SoundInfoNew other = (SoundInfoNew) obj;
		return id == other.id   ;
	}


	@Override
	public boolean isLiked() {
		return isFavorite;
	}

	/**
	 * Changes only the local flag. favoritesCounts is left as it is.
	 */
	@Override
	public void toggleLikeStatus() {
		isFavorite = !isFavorite;
	}





	@Override
	public long getId() {
		return id;
	}


}

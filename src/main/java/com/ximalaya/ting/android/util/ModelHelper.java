/*
 * Converts the app's many track-shaped models (album sounds, feed items, download tasks, hot,
 * search and comment results, recordings, detail responses) into the shared SoundInfo model, and
 * converts SoundInfo to and from Track. It also builds DownloadTask, AlbumModel and SoundDetails
 * objects. Each list method walks its input in order and hands every element to the matching
 * toSoundInfo overload, so output order follows input order; only downloadlistToPlayList and
 * recordingModelToSoundInfoList drop elements. Nothing here keeps state: every method works on its
 * arguments alone, and the two updateSoundInfo overloads write into a SoundInfo the caller already
 * owns instead of building a new one. Null input is handled differently from method to method, as
 * noted on each.
 */
package com.ximalaya.ting.android.util;

import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.communication.AlbumDetailDTO;
import com.ximalaya.ting.android.communication.TrackInfoBelongAlbumDTO;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.anchor.Track;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.feed.BaseFeedModel;
import com.ximalaya.ting.android.model.feed.ChildFeedModel;
import com.ximalaya.ting.android.model.feed.FeedData;
import com.ximalaya.ting.android.model.feed.FeedModel;
import com.ximalaya.ting.android.model.feed2.FeedSoundInfo;
import com.ximalaya.ting.android.model.message.SoundInCommentModel;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.model.sound.AlbumSoundModel;
import com.ximalaya.ting.android.model.sound.HotSoundModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.sound.SoundDetailModel;
import com.ximalaya.ting.android.model.sound.SoundDetails;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfoDetail;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.model.sound.SoundModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Overloads of toSoundInfo are picked at compile time from the declared argument type, so a
 * RecordingModel held in a SoundModel variable reaches the SoundModel mapping.
 */
public class ModelHelper
{

	/**
	 * Maps each album sound through toSoundInfo(AlbumSoundModel), one result per input in the same
	 * order; the list must not be null, since the for-each loop would throw NullPointerException.
	 */
	public static final List<SoundInfo> albumSoundlistToSoundInfoList(List<AlbumSoundModel> list)
	{
		List<SoundInfo> result = new ArrayList<SoundInfo>();
		for (AlbumSoundModel model : list)
		{
			result.add(toSoundInfo(model));
		}
		return result;
	}

	/**
	 * Uses only the child feed list of the given feed, so the parent's own fields are not read;
	 * both baseFeedModel and its child list must be non-null.
	 */
	public static final List<SoundInfo> baseFeedToSoundInfoList(BaseFeedModel baseFeedModel)
	{
		List<SoundInfo> result = new ArrayList<SoundInfo>();
		for (ChildFeedModel feedData : baseFeedModel.getChildFeedList())
		{
			result.add(toSoundInfo(feedData));
		}
		return result;
	}

	/**
	 * Builds a playlist from completed downloads and finds where the chosen task sits in it.
	 * Example: tasks A(status 4), B(status 1), C(status 4) with downloadTask C give [A, C] and
	 * index 1, because B is skipped and does not advance i.
	 */
	public static final PlaylistFromDownload downloadlistToPlayList(DownloadTask downloadTask, List<DownloadTask> list)
	{
		List<SoundInfo> result = new ArrayList<SoundInfo>();
		int i = 0;
		// Stays -1 when no kept task has the chosen trackId, for example when the chosen task
		// itself has a downloadStatus other than 4; callers get -1 in that case.
		int j = -1;
		for (DownloadTask task : list)
		{
			// Only tasks whose downloadStatus equals 4 enter the playlist; i counts kept tasks
			// only, so j is an index into result and not into list.
			if (task.downloadStatus != 4)
				continue;
			result.add(toSoundInfo(task));
			// Matching is by trackId alone; if several kept tasks share it, the last one wins
			// because j is overwritten.
			if (task.trackId == downloadTask.trackId)
				j = i;
			i++;
		}
		return new PlaylistFromDownload(j, result);
	}

	/**
	 * Unlike downloadlistToPlayList, this keeps every task whatever its downloadStatus.
	 */
	public static final List<SoundInfo> downloadlistToSoundInfoList(List<DownloadTask> list)
	{
		List<SoundInfo> result = new ArrayList<SoundInfo>();
		for (DownloadTask task : list)
		{
			result.add(toSoundInfo(task));
		}
		return result;
	}

	public static final List<SoundInfo> feedlistToSoundInfoList(List<FeedModel> list)
	{
		List<SoundInfo> result = new ArrayList<SoundInfo>();
		for (FeedModel model : list)
		{
			result.add(toSoundInfo(model));
		}
		return result;
	}

	public static final List<SoundInfo> hotlistToSoundInfoList(List<HotSoundModel> list)
	{
		List<SoundInfo> result = new ArrayList<SoundInfo>();
		for (HotSoundModel model : list)
		{
			result.add(toSoundInfo(model));
		}
		return result;
	}

	/**
	 * RecordingModel must be a subtype of SoundModel for this loop to compile, so each element
	 * goes to toSoundInfo(SoundModel).
	 */
	public static final List<SoundInfo> recordingModelToSoundInfoList(List<RecordingModel> list)
	{
		List<SoundInfo> result = new ArrayList<SoundInfo>();
		for (SoundModel model : list)
		{
			// Keeps only recordings whose processState equals 2; all others are skipped and the
			// result can be shorter than the input, or empty.
			if (model.processState != 2)
				continue;
			result.add(toSoundInfo(model));
		}
		return result;
	}

	public static final List<SoundInfo> searchSoundToSoundInfoList(List<SearchSound> list)
	{
		List<SoundInfo> result = new ArrayList<SoundInfo>();
		for (SearchSound model : list)
		{
			result.add(toSoundInfo(model));
		}
		return result;
	}

	public static final List<SoundInfo> soundInCommentModelToSoundInfoList(List<SoundInCommentModel> list)
	{
		List<SoundInfo> result = new ArrayList<SoundInfo>();
		for (SoundInCommentModel model : list)
		{
			result.add(toSoundInfo(model));
		}
		return result;
	}

	/**
	 * Returns null, not an empty list, when the input is null; a null element becomes a null
	 * entry, because toSoundInfo(SoundInfoDetail) returns null for null.
	 */
	public static List<SoundInfo> soundInfoDetailListToSoundInfoList(List<SoundInfoDetail> list)
	{
		List<SoundInfo> result;
		if (list == null)
		{
			result = null;
		} else
		{
			result = new ArrayList<SoundInfo>();
			SoundInfo tmpSoundinfo;
			for (SoundInfoDetail sid : list)
			{
				tmpSoundinfo = toSoundInfo(sid);
				result.add(tmpSoundinfo);
			}

		}
		return result;
	}

	public static final List<SoundInfo> soundModelToSoundInfoList(List<SoundModel> list)
	{
		List<SoundInfo> result = new ArrayList<SoundInfo>();
		for (SoundModel model : list)
		{
			result.add(toSoundInfo(model));
		}
		return result;
	}

	/**
	 * Copies search fields into a fresh AlbumModel; cover_path goes to coverSmall and is_v to
	 * isVerified, and no large cover is set. searchAlbum must be non-null.
	 */
	public static final AlbumModel toAlbumModel(SearchAlbum searchAlbum)
	{
		AlbumModel albumModel = new AlbumModel();
		albumModel.albumId = searchAlbum.id;
		albumModel.title = searchAlbum.title;
		albumModel.updatedAt = searchAlbum.updated_at;
		albumModel.createdAt = searchAlbum.created_at;
		albumModel.categoryId = searchAlbum.category_id;
		albumModel.coverSmall = searchAlbum.cover_path;
		albumModel.intro = searchAlbum.intro;
		albumModel.uid = searchAlbum.uid;
		albumModel.isVerified = searchAlbum.is_v;
		albumModel.nickname = searchAlbum.nickname;
		albumModel.avatarPath = searchAlbum.avatar_path;
		return albumModel;
	}

	/**
	 * Returns an empty list, never null, when dto is null, ret is not 0, the album is missing, or
	 * the track list is missing or empty; otherwise one DownloadTask per track in list order.
	 */
	public static final List<DownloadTask> toDownloadList(AlbumDetailDTO dto)
	{
		List<DownloadTask> list = new ArrayList<DownloadTask>();
		int i;
		DownloadTask downloadtask;
		if (dto != null && dto.ret == 0 && dto.album != null && dto.tracks != null && dto.tracks.list != null && dto.tracks.list.size() != 0)
		{
			// Position counter, stored as orderNum, so tasks are numbered 0, 1, 2 in the order the
			// tracks arrive.
			i = 0;

			// Raw Iterator with a cast: every element must be a TrackInfoBelongAlbumDTO, or the
			// cast throws ClassCastException.
			for (Iterator iterator = dto.tracks.list.iterator(); iterator.hasNext();)
			{
				TrackInfoBelongAlbumDTO trackinfobelongalbumdto = (TrackInfoBelongAlbumDTO) iterator.next();
				downloadtask = new DownloadTask();
				downloadtask.trackId = trackinfobelongalbumdto.trackId;
				downloadtask.title = trackinfobelongalbumdto.title;
				downloadtask.playUrl32 = trackinfobelongalbumdto.playUrl32;
				downloadtask.playUrl64 = trackinfobelongalbumdto.playUrl64;
				downloadtask.duration = trackinfobelongalbumdto.duration;
				downloadtask.create_at = trackinfobelongalbumdto.createdAt;
				downloadtask.plays_counts = trackinfobelongalbumdto.playtimes;
				downloadtask.favorites_counts = trackinfobelongalbumdto.likes;
				downloadtask.nickname = trackinfobelongalbumdto.nickname;
				downloadtask.orderNum = i;
				downloadtask.uid = trackinfobelongalbumdto.uid;
				downloadtask.comments_counts = trackinfobelongalbumdto.comments;
				// Every new task starts with zero bytes downloaded.
				downloadtask.downloaded = 0L;
				downloadtask.coverSmall = trackinfobelongalbumdto.coverSmall;
				downloadtask.coverLarge = trackinfobelongalbumdto.coverLarge;
				// A track's own albumId is used only when positive; zero or a negative value falls
				// back to the album from dto. Example: albumId 0 with dto.album.albumId 57 gives
				// 57.
				if (trackinfobelongalbumdto.albumId > 0L)
				{
					downloadtask.albumId = trackinfobelongalbumdto.albumId;
				} else
				{
					downloadtask.albumId = dto.album.albumId;
				}
				// The album name and cover follow the same fallback: the track's value when
				// Utilities.isNotBlank accepts it, otherwise the album header's title or
				// coverSmall.
				if (Utilities.isNotBlank(trackinfobelongalbumdto.albumTitle))
				{
					downloadtask.albumName = trackinfobelongalbumdto.albumTitle;
				} else
				{
					downloadtask.albumName = dto.album.title;
				}
				if (Utilities.isNotBlank(trackinfobelongalbumdto.albumImage))
				{
					downloadtask.albumCoverPath = trackinfobelongalbumdto.albumImage;
				} else
				{
					downloadtask.albumCoverPath = dto.album.coverSmall;
				}
				downloadtask.userCoverPath = trackinfobelongalbumdto.smallLogo;
				// On API level 10 exactly, the download URL is the 64 play URL; on every other
				// level it is the track's downloadUrl.
				if (Build.VERSION.SDK_INT == 10)
				{
					downloadtask.downLoadUrl = downloadtask.playUrl64;
				} else
				{
					downloadtask.downLoadUrl = trackinfobelongalbumdto.downloadUrl;
				}
				downloadtask.processState = trackinfobelongalbumdto.processState;
				downloadtask.is_favorited = trackinfobelongalbumdto.isLike;
				downloadtask.user_source = trackinfobelongalbumdto.userSource;
				downloadtask.opType = trackinfobelongalbumdto.opType;
				downloadtask.isRelay = trackinfobelongalbumdto.isRelay;
				downloadtask.isPublic = trackinfobelongalbumdto.isPublic;
				downloadtask.favorites_counts = trackinfobelongalbumdto.likes;
				downloadtask.plays_counts = trackinfobelongalbumdto.playtimes;
				downloadtask.comments_counts = trackinfobelongalbumdto.comments;
				downloadtask.shares_counts = trackinfobelongalbumdto.shares;
				downloadtask.status = trackinfobelongalbumdto.status;
				// New tasks start not playing and marked running.
				downloadtask.is_playing = false;
				downloadtask.isRunning = true;
				// sequnceId, downloadType and albumHeader come from dto, so every task in one call
				// shares the same values and the same album object reference.
				downloadtask.sequnceId = dto.sequnceId;
				downloadtask.downloadType = dto.downloadType;
				downloadtask.albumHeader = dto.album;
				list.add(downloadtask);
				i++;
			}
		}
		return list;
	}

	/**
	 * Each task is built by the DownloadTask constructor that takes an AlbumSoundModel; the list
	 * must not be null.
	 */
	public static final List<DownloadTask> toDownloadListForAlbum(List<AlbumSoundModel> list)
	{
		List<DownloadTask> result = new ArrayList<DownloadTask>();
		for (AlbumSoundModel model : list)
		{
			result.add(new DownloadTask(model));
		}
		return result;
	}

	/**
	 * Returns null for null input; otherwise copies the detail fields, renaming smallLogo to
	 * userCoverPath and albumTitle to albumName.
	 */
	public static final SoundDetails toSoundDetail(SoundDetailModel detailModel)
	{
		if (detailModel == null)
			return null;
		SoundDetails detail = new SoundDetails();
		detail.trackId = detailModel.trackId;
		detail.tags = detailModel.tags;
		detail.title = detailModel.title;
		detail.uid = detailModel.uid;
		detail.nickname = detailModel.nickname;
		detail.userCoverPath = detailModel.smallLogo;
		detail.coverLarge = detailModel.coverLarge;
		detail.coverSmall = detailModel.coverSmall;
		detail.albumId = detailModel.albumId;
		detail.albumName = detailModel.albumTitle;
		detail.categoryId = detailModel.categoryId;
		detail.categoryName = detailModel.categoryName;
		detail.intro = detailModel.intro;
		detail.playUrl32 = detailModel.playUrl32;
		detail.playUrl64 = detailModel.playUrl64;
		detail.create_at = detailModel.createdAt;
		detail.processState = detailModel.processState;
		detail.duration = detailModel.duration;
		detail.is_favorited = detailModel.isLike;
		detail.favorites_counts = detailModel.likes;
		detail.comments_counts = detailModel.comments;
		detail.plays_counts = detailModel.playtimes;
		detail.shares_counts = detailModel.shares;
		detail.isRelay = detailModel.isRelay;
		detail.isPublic = detailModel.isPublic;
		detail.opType = detailModel.opType;
		detail.refUid = detailModel.refUid;
		detail.refNickname = detailModel.refNickname;
		detail.refSmallLogo = detailModel.refSmallLogo;
		detail.commentContent = detailModel.commentContent;
		detail.commentId = detailModel.commentId;
		detail.trackBlocks = detailModel.trackBlocks;
		detail.firstComment = detailModel.firstComment;
		detail.isFollowed = detailModel.isFollowed;
		return detail;
	}

	/**
	 * filesize and orderNum are set to 0 instead of being copied, so an album sound's position is
	 * not carried into the SoundInfo.
	 */
	public static SoundInfo toSoundInfo(AlbumSoundModel model)
	{
		SoundInfo soundInfo = new SoundInfo();
		soundInfo.trackId = model.trackId;
		soundInfo.title = model.title;
		soundInfo.playUrl32 = model.playUrl32;
		soundInfo.playUrl64 = model.playUrl64;
		soundInfo.coverSmall = model.coverSmall;
		soundInfo.coverLarge = model.coverLarge;
		soundInfo.filesize = 0L;
		soundInfo.duration = model.duration;
		soundInfo.create_at = model.createdAt;
		soundInfo.orderNum = 0L;
		soundInfo.uid = model.uid;
		soundInfo.nickname = model.nickname;
		soundInfo.userCoverPath = model.smallLogo;
		soundInfo.albumId = model.albumId;
		soundInfo.albumName = model.albumTitle;
		soundInfo.albumCoverPath = model.albumImage;
		soundInfo.plays_counts = model.playtimes;
		soundInfo.favorites_counts = model.likes;
		soundInfo.is_favorited = model.isLike;
		soundInfo.isRelay = model.isRelay;
		soundInfo.comments_counts = model.comments;
		soundInfo.shares_counts = model.shares;
		soundInfo.user_source = model.userSource;
		soundInfo.is_playing = model.is_playing;
		return soundInfo;
	}

	public static SoundInfo toSoundInfo(ChildFeedModel feedData)
	{
		SoundInfo soundInfo = new SoundInfo();
		// toTid is a numeric string: blank gives track id 0, otherwise Long.valueOf parses it and
		// throws NumberFormatException if it is not a number.
		soundInfo.trackId = Utilities.isBlank(feedData.toTid) ? 0L : Long.valueOf(feedData.toTid).longValue();
		soundInfo.title = feedData.title;
		// mUrl fills the 32 play URL and url the 64 one; mtImagePath is the only cover set, as
		// coverSmall.
		soundInfo.playUrl32 = feedData.mUrl;
		soundInfo.playUrl64 = feedData.url;
		soundInfo.coverSmall = feedData.mtImagePath;
		soundInfo.filesize = 0L;
		soundInfo.duration = feedData.duration;
		soundInfo.create_at = feedData.createdAt;
		soundInfo.orderNum = 0L;
		soundInfo.uid = feedData.toUid;
		soundInfo.nickname = feedData.toNickName;
		soundInfo.userCoverPath = feedData.toImage;
		// A null albumID becomes 0 and a blank albumName becomes the empty string, so neither
		// field is left null.
		soundInfo.albumId = feedData.albumID != null ? feedData.albumID.longValue() : 0L;
		soundInfo.albumName = Utilities.isBlank(feedData.albumName) ? "" : feedData.albumName;
		soundInfo.albumCoverPath = feedData.albumImage;
		soundInfo.plays_counts = feedData.playtimes;
		soundInfo.favorites_counts = feedData.likes;
		// Boolean.valueOf yields true only for "true" in any letter case; any other non-blank
		// text, such as "yes", gives false.
		soundInfo.is_favorited = Utilities.isBlank(feedData.isLike) ? false : Boolean.valueOf(feedData.isLike).booleanValue();
		soundInfo.isRelay = feedData.isRelay != null ? feedData.isRelay.booleanValue() : false;
		soundInfo.comments_counts = feedData.comments;
		soundInfo.shares_counts = feedData.shares;
		// A blank userSource defaults to 2; otherwise Integer.valueOf parses it and throws
		// NumberFormatException for non-numeric text.
		soundInfo.user_source = Utilities.isBlank(feedData.userSource) ? 2 : Integer.valueOf(feedData.userSource).intValue();
		return soundInfo;
	}

	/**
	 * Copies the task field by field, including filesize, orderNum and downLoadUrl, which most
	 * other overloads leave unset.
	 */
	public static SoundInfo toSoundInfo(DownloadTask downloadTask)
	{
		SoundInfo soundInfo = new SoundInfo();
		soundInfo.trackId = downloadTask.trackId;
		soundInfo.title = downloadTask.title;
		soundInfo.playUrl32 = downloadTask.playUrl32;
		soundInfo.playUrl64 = downloadTask.playUrl64;
		soundInfo.coverSmall = downloadTask.coverSmall;
		soundInfo.coverLarge = downloadTask.coverLarge;
		soundInfo.filesize = downloadTask.filesize;
		soundInfo.duration = downloadTask.duration;
		soundInfo.create_at = downloadTask.create_at;
		soundInfo.orderNum = downloadTask.orderNum;
		soundInfo.uid = downloadTask.uid;
		soundInfo.nickname = downloadTask.nickname;
		soundInfo.userCoverPath = downloadTask.userCoverPath;
		soundInfo.albumId = downloadTask.albumId;
		soundInfo.albumName = downloadTask.albumName;
		soundInfo.albumCoverPath = downloadTask.albumCoverPath;
		soundInfo.plays_counts = downloadTask.plays_counts;
		soundInfo.favorites_counts = downloadTask.favorites_counts;
		soundInfo.is_favorited = downloadTask.is_favorited;
		soundInfo.isRelay = downloadTask.isRelay;
		soundInfo.comments_counts = downloadTask.comments_counts;
		soundInfo.shares_counts = downloadTask.shares_counts;
		soundInfo.user_source = downloadTask.user_source;
		soundInfo.is_playing = downloadTask.is_playing;
		soundInfo.isRelay = downloadTask.isRelay;
		soundInfo.downLoadUrl = downloadTask.downLoadUrl;
		return soundInfo;
	}

	public static SoundInfo toSoundInfo(FeedModel feedModel)
	{
		SoundInfo soundInfo;
		FeedData feeddata;
		soundInfo = new SoundInfo();
		// Reads only the first entry of datas; any later entries are ignored, and an empty datas
		// throws when get(0) runs.
		feeddata = (FeedData) feedModel.datas.get(0);
		soundInfo.trackId = feeddata.toTid;
		soundInfo.title = feeddata.title;
		soundInfo.playUrl32 = feeddata.mUrl;
		soundInfo.playUrl64 = feeddata.url;
		soundInfo.coverSmall = feeddata.mtImagePath;
		soundInfo.filesize = 0L;
		soundInfo.duration = feeddata.duration;
		soundInfo.create_at = feeddata.createdAt;
		soundInfo.orderNum = 0L;
		// The owner fields (uid, nickname, avatar) come from the outer feed model, while the track
		// fields come from the first data entry.
		soundInfo.uid = feedModel.uid;
		soundInfo.nickname = feedModel.nickName;
		soundInfo.userCoverPath = feedModel.imagePath;
		soundInfo.albumId = feeddata.albumID;
		soundInfo.albumName = feeddata.albumName;
		soundInfo.albumCoverPath = feeddata.albumImage;
		soundInfo.plays_counts = feeddata.playtimes;
		soundInfo.favorites_counts = feeddata.likes;
		soundInfo.is_favorited = feeddata.isLike;
		soundInfo.isRelay = feeddata.isRelay;
		soundInfo.comments_counts = feeddata.comments;
		soundInfo.shares_counts = feeddata.shares;
		soundInfo.user_source = feeddata.userSource;
		// coverLarge is set from the album image, the same value as albumCoverPath.
		soundInfo.coverLarge = feeddata.albumImage;
		return soundInfo;

	}

	public static final SoundInfo toSoundInfo(HotSoundModel model)
	{
		SoundInfo soundInfo = new SoundInfo();
		soundInfo.trackId = model.id;
		soundInfo.title = model.title;
		soundInfo.playUrl32 = model.play_path_32;
		soundInfo.playUrl64 = model.play_path_64;
		// The (long) cast drops any fractional part, so a duration of 125.7 would become 125.
		soundInfo.duration = (long) model.duration;
		soundInfo.create_at = model.createdAt;
		soundInfo.plays_counts = model.plays_counts;
		soundInfo.favorites_counts = model.favorites_counts;
		soundInfo.nickname = model.nickname;
		soundInfo.orderNum = model.order_num;
		soundInfo.albumId = model.album_id;
		soundInfo.albumName = model.album_title;
		soundInfo.uid = model.uid;
		soundInfo.comments_counts = model.comments_counts;
		soundInfo.coverSmall = model.coverSmall;
		soundInfo.albumCoverPath = model.album_cover_path_86;
		soundInfo.userCoverPath = model.avatar_path;
		soundInfo.is_playing = model.is_playing;
		soundInfo.is_favorited = model.is_favorited;
		soundInfo.isRelay = model.isRelay;
		return soundInfo;
	}

	/**
	 * Returns null, not an empty list, when the input is null; each element goes to
	 * toSoundInfo(SoundInfoNew), so a null element becomes a null entry.
	 */
	public static List<SoundInfo> toSoundInfo(List<SoundInfoNew> soundInfolist)
	{
		List<SoundInfo> results = new ArrayList<SoundInfo>();
		if (soundInfolist == null)
		{
			results = null;
		} else
		{
			SoundInfo soundInfo;
			for (SoundInfoNew item : soundInfolist)
			{
				soundInfo = toSoundInfo(item);
				results.add(soundInfo);
			}

		}
		return results;
	}

	/**
	 * Maps the search result's field names (count_play, count_like, count_comment, play_path_32
	 * and so on) to SoundInfo; smallLogo fills coverSmall. searchSound must be non-null.
	 */
	public static SoundInfo toSoundInfo(SearchSound searchSound)
	{
		SoundInfo soundInfo = new SoundInfo();
		soundInfo.trackId = searchSound.id;
		soundInfo.title = searchSound.title;
		soundInfo.playUrl32 = searchSound.play_path_32;
		soundInfo.playUrl64 = searchSound.play_path_64;
		soundInfo.duration = (long) searchSound.duration;
		soundInfo.create_at = searchSound.created_at;
		soundInfo.plays_counts = searchSound.count_play;
		soundInfo.favorites_counts = searchSound.count_like;
		soundInfo.nickname = searchSound.nickname;
		soundInfo.albumId = searchSound.album_id;
		soundInfo.albumName = searchSound.album_title;
		soundInfo.uid = searchSound.uid;
		soundInfo.comments_counts = searchSound.count_comment;
		soundInfo.coverSmall = searchSound.smallLogo;
		soundInfo.albumCoverPath = searchSound.album_cover_path;
		soundInfo.userCoverPath = searchSound.avatar_path;
		soundInfo.is_playing = searchSound.is_playing;
		return soundInfo;
	}

	/**
	 * Fills only the track id, title, owner uid, cover and nickname; play URLs, counts and album
	 * fields keep whatever SoundInfo starts with.
	 */
	public static final SoundInfo toSoundInfo(SoundInCommentModel model)
	{
		SoundInfo soundInfo = new SoundInfo();
		soundInfo.trackId = model.trackId;
		soundInfo.title = model.trackTitle;
		soundInfo.uid = model.trackUid;
		soundInfo.coverSmall = model.trackCoverPath;
		soundInfo.nickname = model.trackNickname;
		return soundInfo;
	}

	/**
	 * Returns null for null input; nickname and userCoverPath are set only when userInfo is
	 * present, otherwise they keep their starting values.
	 */
	public static SoundInfo toSoundInfo(SoundInfoDetail sid)
	{
		SoundInfo soundinfo;
		if (sid == null)
		{
			soundinfo = null;
		} else
		{
			soundinfo = new SoundInfo();
			soundinfo.trackId = sid.trackId;
			soundinfo.title = sid.title;
			soundinfo.playUrl32 = sid.playUrl32;
			soundinfo.playUrl64 = sid.playUrl64;
			soundinfo.coverSmall = sid.coverSmall;
			soundinfo.coverLarge = sid.coverLarge;
			soundinfo.duration = sid.duration;
			soundinfo.create_at = sid.createdAt;
			soundinfo.uid = sid.uid;
			soundinfo.albumId = sid.albumId;
			soundinfo.albumCoverPath = sid.albumImage;
			soundinfo.plays_counts = sid.playtimes;
			soundinfo.favorites_counts = sid.likes;
			soundinfo.is_favorited = sid.isLike;
			soundinfo.isRelay = sid.isRelay;
			soundinfo.comments_counts = sid.comments;
			soundinfo.shares_counts = sid.shares;
			soundinfo.user_source = sid.userSource;
			if (sid.userInfo != null)
			{
				soundinfo.nickname = sid.userInfo.nickname;
				soundinfo.userCoverPath = sid.userInfo.smallLogo;
			}
		}
		return soundinfo;

	}

	/**
	 * Returns null for null input; the counts and play paths are copied under their renamed
	 * SoundInfo fields.
	 */
	public static SoundInfo toSoundInfo(SoundInfoNew sin)
	{
		SoundInfo Mysoundinfo;
		if (sin == null)
		{
			Mysoundinfo = null;
		} else
		{
			Mysoundinfo = new SoundInfo();
			Mysoundinfo.trackId = sin.id;
			Mysoundinfo.title = sin.title;
			Mysoundinfo.uid = sin.uid;
			Mysoundinfo.nickname = sin.nickname;
			Mysoundinfo.duration = sin.duration;
			Mysoundinfo.plays_counts = sin.playsCounts;
			Mysoundinfo.comments_counts = sin.commentsCounts;
			Mysoundinfo.shares_counts = sin.sharesCounts;
			Mysoundinfo.favorites_counts = sin.favoritesCounts;
			Mysoundinfo.playUrl32 = sin.playPath32;
			Mysoundinfo.playUrl64 = sin.playPath64;
			Mysoundinfo.coverSmall = sin.coverSmall;
			// TextUtils.isEmpty is true for null or "", so an absent small cover falls back to
			// coverWebSmall.
			if (TextUtils.isEmpty(Mysoundinfo.coverSmall))
			{
				Mysoundinfo.coverSmall = sin.coverWebSmall;
			}
			Mysoundinfo.user_source = sin.userSource;
			Mysoundinfo.create_at = sin.createdAt;
			Mysoundinfo.is_favorited = sin.isFavorite;
			Mysoundinfo.isRelay = sin.isRelay;
		}

		return Mysoundinfo;

	}

	/**
	 * Shares the field mapping used for recordings; shares_counts, user_source and the album cover
	 * are not set here.
	 */
	public static final SoundInfo toSoundInfo(SoundModel model)
	{
		SoundInfo soundInfo = new SoundInfo();
		soundInfo.trackId = model.trackId;
		soundInfo.title = model.title;
		soundInfo.playUrl32 = model.playUrl32;
		soundInfo.playUrl64 = model.playUrl64;
		soundInfo.duration = model.duration;
		soundInfo.create_at = model.createdAt;
		soundInfo.plays_counts = model.playtimes;
		soundInfo.favorites_counts = model.likes;
		soundInfo.nickname = model.nickname;
		soundInfo.orderNum = model.orderNum;
		soundInfo.albumId = model.albumId;
		soundInfo.albumName = model.albumTitle;
		soundInfo.uid = model.uid;
		soundInfo.comments_counts = model.comments;
		soundInfo.is_playing = model.isPlaying;
		soundInfo.is_favorited = model.isLike;
		soundInfo.isRelay = model.isRelay;
		soundInfo.coverSmall = model.coverSmall;
		soundInfo.coverLarge = model.coverLarge;
		return soundInfo;
	}

	/**
	 * Produces the same mapping as albumSoundlistToSoundInfoList: one toSoundInfo(AlbumSoundModel)
	 * call per element, in order.
	 */
	public static final List<SoundInfo> toSoundInfoforAlbum(List<AlbumSoundModel> list)
	{
		List<SoundInfo> result = new ArrayList<SoundInfo>();
		for (AlbumSoundModel model : list)
		{
			result.add(toSoundInfo(model));
		}
		return result;
	}

	/**
	 * Returns null for a null list, but a null element throws, since toSoundInfo(SearchSound)
	 * reads its fields without a check.
	 */
	public static List<SoundInfo> toSoundInfoFromSearch(List<SearchSound> searchList)
	{
		List<SoundInfo> result;
		if (searchList == null)
		{
			result = null;
		} else
		{
			result = new ArrayList<SoundInfo>();
			SoundInfo soundInfo;
			for (SearchSound searchSound : searchList)
			{
				soundInfo = toSoundInfo(searchSound);
				result.add(soundInfo);
			}

		}
		return result;

	}

	/**
	 * Keeps only the fields Track holds; album, counts and small cover are not carried over, so a
	 * SoundInfo to Track to SoundInfo round trip loses them.
	 */
	public static Track toTrack(SoundInfo soundInfo)
	{
		Track track = new Track();
		track.setCoverLarge(soundInfo.coverLarge);
		track.setTitle(soundInfo.title);
		track.setPlayPath32(soundInfo.playUrl32);
		track.setPlayPath64(soundInfo.playUrl64);
		track.setTrackId(soundInfo.trackId);
		track.setUid(soundInfo.uid);
		// Math.round gives the nearest whole value, e.g. 12.6 becomes 13 and 12.4 becomes 12.
		track.setDuration(Math.round(soundInfo.duration));
		track.setAnchorType(soundInfo.anchorType);
		return track;
	}

	public static List<Track> toTracks(List<SoundInfo> soundInfos)
	{
		// Sized to the input up front; one Track per SoundInfo, same order, and the list must not
		// be null.
		ArrayList<Track> tracks = new ArrayList<Track>(soundInfos.size());
		for (SoundInfo info : soundInfos)
		{
			tracks.add(toTrack(info));
		}
		return tracks;
	}

	public static List<SoundInfo> tracksToSoundInfos(List<Track> tracks)
	{
		// Same one-to-one, order-keeping pattern as toTracks, in the other direction.
		ArrayList<SoundInfo> soundInfos = new ArrayList<SoundInfo>(tracks.size());
		for (Track track : tracks)
		{
			soundInfos.add(trackToSoundInfo(track));
		}
		return soundInfos;
	}

	public static SoundInfo trackToSoundInfo(Track track)
	{
		SoundInfo soundInfo = new SoundInfo();
		// Track has a single cover, so the album cover, large cover and small cover all receive
		// it.
		soundInfo.albumCoverPath = track.getCoverLarge();
		soundInfo.coverLarge = track.getCoverLarge();
		soundInfo.coverSmall = track.getCoverLarge();
		soundInfo.title = track.getTitle();
		soundInfo.playUrl32 = track.getPlayPath32();
		soundInfo.playUrl64 = track.getPlayPath64();
		soundInfo.trackId = track.getTrackId();
		soundInfo.uid = track.getUid();
		// getDuration returns a boxed value; if it is null, longValue throws NullPointerException.
		soundInfo.duration = track.getDuration().longValue();
		soundInfo.anchorType = track.getAnchorType();
		return soundInfo;
	}

	/**
	 * Copies source into sound field by field, but only when both are non-null and share a
	 * trackId; otherwise sound is left untouched. trackId and any field not listed, such as
	 * orderNum, keep their current values.
	 */
	public static void updateSoundInfo(SoundInfo sound, SoundInfo source)
	{
		if (sound == null || source == null || sound.trackId != source.trackId)
			return;
		sound.title = source.title;
		sound.playUrl32 = source.playUrl32;
		sound.playUrl64 = source.playUrl64;
		sound.coverSmall = source.coverSmall;
		sound.coverLarge = source.coverLarge;
		sound.filesize = source.filesize;
		sound.duration = source.duration;
		sound.create_at = source.create_at;
		sound.status = source.status;
		sound.history_listener = source.history_listener;
		sound.history_duration = source.history_duration;
		sound.uid = source.uid;
		sound.nickname = source.nickname;
		sound.userCoverPath = source.userCoverPath;
		sound.albumId = source.albumId;
		sound.albumName = source.albumName;
		sound.albumCoverPath = source.albumCoverPath;
		sound.plays_counts = source.plays_counts;
		sound.favorites_counts = source.favorites_counts;
		sound.is_favorited = source.is_favorited;
		sound.comments_counts = source.comments_counts;
		sound.shares_counts = source.shares_counts;
		sound.user_source = source.user_source;
		sound.downLoadUrl = source.downLoadUrl;
		sound.is_playing = source.is_playing;
		sound.isPublic = source.isPublic;
		sound.anchorType = source.anchorType;
	}

	/**
	 * The target is the second argument here, unlike the other overload. Values from detailInfo
	 * are merged into sound only when present: blank strings and zero numbers leave the existing
	 * value. Example: sound has 350 plays; detail playtimes 0 keeps 350, detail playtimes 400 sets
	 * 400.
	 */
	public static void updateSoundInfo(SoundInfoDetail detailInfo, SoundInfo sound)
	{
		if (sound == null || detailInfo == null || sound.trackId != detailInfo.trackId)
			return;
		// uid is the one field copied without a blank or zero check.
		sound.uid = detailInfo.uid;
		if (!Utilities.isBlank(detailInfo.title) && !detailInfo.title.equals(sound.title))
			sound.title = detailInfo.title;
		if (!Utilities.isBlank(detailInfo.playUrl32) && !detailInfo.playUrl32.equals(sound.playUrl32))
			sound.playUrl32 = detailInfo.playUrl32;
		if (!Utilities.isBlank(detailInfo.playUrl64) && !detailInfo.playUrl64.equals(sound.playUrl64))
			sound.playUrl64 = detailInfo.playUrl64;
		if (!Utilities.isBlank(detailInfo.coverSmall) && !detailInfo.coverSmall.equals(sound.coverSmall))
			sound.coverSmall = detailInfo.coverSmall;
		if (!Utilities.isBlank(detailInfo.coverLarge) && !detailInfo.coverLarge.equals(sound.coverLarge))
			sound.coverLarge = detailInfo.coverLarge;
		// A zero duration or creation time counts as absent, so it never clears a value already
		// held.
		if (detailInfo.duration != 0d && detailInfo.duration != sound.duration)
			sound.duration = detailInfo.duration;
		if (detailInfo.createdAt != 0L && detailInfo.createdAt != sound.create_at)
			sound.create_at = detailInfo.createdAt;
		if (detailInfo.playtimes != 0 && detailInfo.playtimes != sound.plays_counts)
			sound.plays_counts = detailInfo.playtimes;
		if (detailInfo.likes != 0 && detailInfo.likes != sound.favorites_counts)
			sound.favorites_counts = detailInfo.likes;
		if (detailInfo.comments != 0 && detailInfo.comments != sound.comments_counts)
			sound.comments_counts = detailInfo.comments;
		if (detailInfo.shares != 0 && detailInfo.shares != sound.shares_counts)
			sound.shares_counts = detailInfo.shares;
		// Booleans have no absent value, so isLike and isRelay always end up equal to the detail's
		// values.
		if (detailInfo.isLike != sound.is_favorited)
			sound.is_favorited = detailInfo.isLike;
		if (detailInfo.isRelay != sound.isRelay)
			sound.isRelay = detailInfo.isRelay;
		if (detailInfo.userSource != 0 && detailInfo.userSource != sound.user_source)
			sound.user_source = detailInfo.userSource;
		if (!Utilities.isBlank(detailInfo.albumImage) && !detailInfo.albumImage.equals(sound.albumCoverPath))
			sound.albumCoverPath = detailInfo.albumImage;
		if (!Utilities.isBlank(detailInfo.title) && !detailInfo.title.equals(sound.title))
			sound.title = detailInfo.title;
		// With userInfo present, nickname and userCoverPath are replaced even if those values are
		// null or empty.
		if (detailInfo.userInfo != null)
		{
			sound.nickname = detailInfo.userInfo.nickname;
			sound.userCoverPath = detailInfo.userInfo.smallLogo;
		}
		// The album name changes only when albumTitle is non-null and non-empty.
		if (!TextUtils.isEmpty(detailInfo.albumTitle))
			sound.albumName = detailInfo.albumTitle;
	}

	/**
	 * Sized to the input; one toSoundInfo(FeedSoundInfo) result per element, in order. infoList
	 * must not be null.
	 */
	public static List<SoundInfo> toSoundInfoList(List<FeedSoundInfo> infoList)
	{
		ArrayList<SoundInfo> soundInfoList = new ArrayList<SoundInfo>(infoList.size());
		for (FeedSoundInfo feedSoundInfo : infoList)
		{
			soundInfoList.add(toSoundInfo(feedSoundInfo));
		}
		return soundInfoList;
	}

	/**
	 * Fills only owner uid, track id, title, both play URLs and the small cover, taken from
	 * coverPath; counts and album fields keep SoundInfo's starting values.
	 */
	public static SoundInfo toSoundInfo(FeedSoundInfo feedSoundInfo)
	{
		SoundInfo soundInfo = new SoundInfo();
		soundInfo.uid = feedSoundInfo.uid;
		soundInfo.trackId = feedSoundInfo.trackId;
		soundInfo.title = feedSoundInfo.title;
		soundInfo.playUrl32 = feedSoundInfo.playUrl32;
		soundInfo.playUrl64 = feedSoundInfo.playUrl64;
		soundInfo.coverSmall = feedSoundInfo.coverPath;
		return soundInfo;
	}
}

/*
 * The things the content server replacement keeps in memory: users, categories, albums, tracks,
 * comments, subjects, banners, zones with posts, messages, ads, alarm sounds and uploads.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Entities {

	private Entities() {
	}

	static final class User {
		long uid;
		String account;
		String phone;
		String email;
		String password;
		/** Session token, null while logged out */
		String token;
		String nickname;
		String intro = "";
		String ptitle = "";
		boolean verified;
		/** Category name for the anchor lists, null for a listener */
		String category;
		/** Uploaded avatar / background (a blob id), null for the generated picture */
		String avatarBlob;
		String backgroundBlob;
		boolean emailVerified;
		boolean phoneVerified;
		long createdAt;
		int points;
		/** Third-party bindings: thirdpartyId (1 sina, 2 qq, 3 renren) -> the user's id there (openId) */
		final Map<Integer, String> bindings = new LinkedHashMap<Integer, String>();
		/** Share sync settings: thirdpartyName (tSina, tQQ, qzone, renren) -> setting (webTrack...) -> on */
		final Map<String, Map<String, Boolean>> sync = new LinkedHashMap<String, Map<String, Boolean>>();
		/** Push switches by name (pushNewFollower...) */
		final Map<String, Boolean> push = new LinkedHashMap<String, Boolean>();
		/** Followed uid -> when */
		final LinkedHashMap<Long, Long> following = new LinkedHashMap<Long, Long>();
		/** Following groups */
		final List<Group> groups = new ArrayList<Group>();
		/** Liked track id -> when */
		final LinkedHashMap<Long, Long> likes = new LinkedHashMap<Long, Long>();
		/** Subscribed album id -> when */
		final LinkedHashMap<Long, Long> subscriptions = new LinkedHashMap<Long, Long>();
		/** Feed: blocked album id -> when; pinned album ids */
		final LinkedHashMap<Long, Long> blockedAlbums = new LinkedHashMap<Long, Long>();
		final Set<Long> toppedAlbums = new HashSet<Long>();
		/** Listened track id -> when */
		final LinkedHashMap<Long, Long> listened = new LinkedHashMap<Long, Long>();
		/** Zone memberships: zone id -> when joined */
		final LinkedHashMap<Long, Long> zones = new LinkedHashMap<Long, Long>();
		/** Phone numbers from the user's address book */
		final Set<String> contacts = new HashSet<String>();
		/** Disliked radio anchors */
		final Set<Long> dislikedAnchors = new HashSet<Long>();
		/** When the user last read the fan list / feed (for the unread counts) */
		long fansSeenAt;
		long feedSeenAt;
		long eventsSeenAt;
		long commentsSeenAt;
		long contentsSeenAt;

		boolean isAnchor() {
			return category != null;
		}
	}

	/** A group of followed users */
	static final class Group {
		int id;
		String title;
		final List<Long> uids = new ArrayList<Long>();
	}

	static final class Category {
		long id;
		String name;
		String title;
		final List<String> tags = new ArrayList<String>();
	}

	static final class Album {
		long id;
		long uid;
		String title;
		String intro;
		long categoryId;
		final List<String> tags = new ArrayList<String>();
		long createdAt;
		long updatedAt;
		/** 1 finished, 0 going on */
		int serialState;
		int shares;
		/** Track ids in album order */
		final List<Long> tracks = new ArrayList<Long>();
	}

	static final class Track {
		long id;
		long uid;
		long albumId;
		String title;
		String intro = "";
		String tags = "";
		long categoryId;
		int duration = Media.TONE_SECONDS;
		long createdAt;
		long updatedAt;
		int plays;
		int shares;
		int downloads;
		boolean isPublic = true;
		/** 2 = ready (transcoded) */
		int processState = 2;
		/** 1 original, 2 collected */
		int userSource = 1;
		/** Uploaded audio / cover (blob ids), null for the generated tone and picture */
		String audioBlob;
		String coverBlob;
		String lyric = "";
		long activityId;
		boolean deleted;
	}

	static final class Comment {
		long id;
		long trackId;
		long uid;
		String content;
		long createdAt;
		/** Comment replied to, 0 for none */
		long parentId;
		/** Second of the track the comment is about */
		long second;
		/** Relayed along with the comment */
		boolean relay;
		boolean deleted;
	}

	static final class Subject {
		long id;
		String title;
		String intro;
		long uid;
		/** 1 albums, 2 tracks */
		int contentType;
		final List<Long> items = new ArrayList<Long>();
		long releasedAt;
		int clicks;
	}

	static final class Focus {
		long id;
		/** 1 user, 2 album, 3 track, 4 web, 5 users, 6 albums, 7 tracks, 8 web in the app */
		int type;
		String title;
		long uid;
		long albumId;
		long trackId;
		String url;
		final List<Long> items = new ArrayList<Long>();
		int clicks;
	}

	static final class Zone {
		long id;
		String name;
		String description;
		long ownerUid;
		long createdAt;
	}

	static final class Post {
		long id;
		long zoneId;
		long uid;
		String title;
		String content;
		final List<String> images = new ArrayList<String>();
		long createdAt;
		long updatedAt;
		boolean top;
		boolean prime;
		boolean deleted;
	}

	/** A comment in a zone post: a floor (groupId 0) or a reply within a floor */
	static final class ZoneComment {
		long id;
		long postId;
		long uid;
		String content;
		final List<String> images = new ArrayList<String>();
		long createdAt;
		/** Floor comment this reply belongs to, 0 for a floor */
		long groupId;
		/** Comment this reply answers */
		long parentId;
		int floor;
		boolean deleted;
	}

	static final class Message {
		long id;
		long fromUid;
		long toUid;
		String content;
		long createdAt;
		boolean read;
		final Set<Long> deletedBy = new HashSet<Long>();
	}

	static final class SystemMessage {
		long id;
		/** 0 for everyone */
		long toUid;
		String content;
		long createdAt;
		/** Users who deleted it from their list */
		final Set<Long> deletedBy = new HashSet<Long>();
	}

	static final class Ad {
		long id;
		String name;
		String description;
		/** feed, banner or comm_top */
		String position;
		long activityId;
		int clicks;
	}

	static final class Alarm {
		long id;
		int type;
		String title;
	}

	static final class Activity {
		long id;
		String title;
		String intro;
	}

	/** An uploaded file */
	static final class Blob {
		String id;
		String contentType;
		String fileName;
		byte[] data;
		long uid;
		long createdAt;
	}

	/** A report of a post, comment, track or user */
	static final class Report {
		long id;
		long uid;
		String kind;
		long targetId;
		String reason;
		long createdAt;
		final Map<String, String> fields = new HashMap<String, String>();
	}
}

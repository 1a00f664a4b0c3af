/*
 * Orders of the lists the content server replacement answers with.
 */
package server;

import java.util.Comparator;

import server.Entities.Album;
import server.Entities.Track;

final class Sorts {

	private Sorts() {
	}

	static final Comparator<Track> TRACK_NEW = new Comparator<Track>() {
		@Override
		public int compare(Track a, Track b) {
			return a.createdAt != b.createdAt ? Long.compare(b.createdAt, a.createdAt) : Long.compare(b.id, a.id);
		}
	};

	static final Comparator<Track> TRACK_HOT = new Comparator<Track>() {
		@Override
		public int compare(Track a, Track b) {
			return a.plays != b.plays ? Integer.compare(b.plays, a.plays) : TRACK_NEW.compare(a, b);
		}
	};

	static final Comparator<Album> ALBUM_UPDATED = new Comparator<Album>() {
		@Override
		public int compare(Album a, Album b) {
			return a.updatedAt != b.updatedAt ? Long.compare(b.updatedAt, a.updatedAt) : Long.compare(b.id, a.id);
		}
	};

	static final Comparator<Album> ALBUM_NEW = new Comparator<Album>() {
		@Override
		public int compare(Album a, Album b) {
			return a.createdAt != b.createdAt ? Long.compare(b.createdAt, a.createdAt) : Long.compare(b.id, a.id);
		}
	};
}

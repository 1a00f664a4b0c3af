/*
 * Plays a tapped history entry. A downloaded sound with a real album id is played inside a
 * playlist built from that album's local sounds. Otherwise, the sound is played alone. Each
 * gotoPlay call passes 10 as its first argument.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.transaction.download.LocalSoundCreateDescSorter;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.PlaylistFromDownload;

import java.util.ArrayList;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
  final HistoryFragment fragment;

  HistoryItemClickListener(HistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if ((fragment.tSoundInfoList == null) || (fragment.tSoundInfoList.size() == 0)) return;

    int adjustedPosition = position - fragment.mListView.getHeaderViewsCount();
    // Taps on header rows give a negative index and are ignored.
    if (adjustedPosition < 0) return;

    SoundInfo target = fragment.tSoundInfoList.get(adjustedPosition);
    // An albumId of -1 is filled in from getRealAlubmId before use, and the change stays on the
    // list item.
    if (target.albumId == -1L) {
      target.albumId = target.getRealAlubmId();
    }

    if (DownloadHandler.getInstance(fragment.mActivity).isDownloadCompleted(target)) {
      // With album id 0, no album playlist is built, and the single sound plays.
      if (target.albumId == 0L) {
        PlayTools.gotoPlay(10, target, fragment.getActivity());
      } else {
        ArrayList downloaded =
            DownloadHandler.getInstance(fragment.mActivity).getLocalAlbumRelateSound(
                target.albumId, new LocalSoundCreateDescSorter());
        // With no local sounds found for that album, the single sound plays.
        if ((downloaded == null) || (downloaded.size() == 0)) {
          PlayTools.gotoPlay(10, target, fragment.getActivity());
        } else {
          // The playlist's soundsList and index are passed on as the queue and the start position.
          PlaylistFromDownload playlist =
              ModelHelper.downloadlistToPlayList(new DownloadTask(target), downloaded);
          PlayTools.gotoPlay(10, playlist.soundsList, playlist.index,
              fragment.getActivity());
        }
      }
    } else
      PlayTools.gotoPlay(10, target, fragment.getActivity());
  }
}

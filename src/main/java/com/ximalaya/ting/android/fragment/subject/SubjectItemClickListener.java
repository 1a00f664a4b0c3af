/*
 * Handles taps on a subject page's rows. It maps the list position to an item and reports the
 * click with the subject id and the item's id. It then either opens the album page or starts
 * playback of the page's sounds.
 */
package com.ximalaya.ting.android.fragment.subject;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.CommonRequestNew;
import com.ximalaya.ting.android.util.ModelHelper;

import java.util.Arrays;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {

    final SubjectFragment fragment;

    SubjectItemClickListener(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Header rows count toward position, so they are subtracted; e.g. with one header,
        // position 3 is item 2. Taps on header or footer rows give an index outside the list and
        // are ignored.
        int index = position - fragment.mListView.getHeaderViewsCount();
        if (index < 0 || index >= fragment.mSubjectItems.size())
            return;
        // Report the click
        Object obj = fragment.mSubjectItems.get(index);
        if (obj instanceof AlbumModelNew) {
            AlbumModelNew album = (AlbumModelNew) obj;
            CommonRequestNew.subjectClickCount(fragment.mSubjectId, album.id);
        } else if (obj instanceof SoundInfoNew) {
            SoundInfoNew soundInfo = (SoundInfoNew) obj;
            CommonRequestNew.subjectClickCount(fragment.mSubjectId, soundInfo.id);
        }
        Bundle bundle = new Bundle();
        // The branch follows the content type the page was opened with, not the loaded subject's;
        // type 1 expects album items and type 2 sound items.
        if (fragment.mContentType == 1) {
            AlbumModelNew albumNew = (AlbumModelNew) obj;
            // Open the album page
            AlbumModel album = new AlbumModel();
            // The album page receives an AlbumModel that carries only the id, serialized to JSON.
            album.albumId = albumNew.id;
            bundle.putString("album", JSON.toJSONString(album));
            bundle.putInt("from", 5);
            fragment.startFragment(AlbumFragment.class, bundle);
        } else if (fragment.mContentType == 2) {
            // Play sound
            if (fragment.mSoundInfos == null || fragment.mSoundInfos.size() != fragment.mSubjectItems.size()) {
                // The converted play list is cached in mSoundInfos and rebuilt only when it is
                // missing or its size no longer equals the item count. Copying into a SoundInfoNew
                // array requires every item to be a SoundInfoNew.
                fragment.mSoundInfos = ModelHelper.toSoundInfo(Arrays.asList(fragment.mSubjectItems
                        .toArray(new SoundInfoNew[0])));
            }
            // index points to the same sound in both lists, so playback starts at the tapped row.
            PlayTools.gotoPlay(22, fragment.mSoundInfos, index,
                    fragment.mActivity);
        }
    }

}

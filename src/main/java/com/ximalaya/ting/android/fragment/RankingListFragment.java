package com.ximalaya.ting.android.fragment;

import com.ximalaya.ting.android.fragment.findings.FindingsHotSoundFragmentNew;

/**
 * The ranking of a category's sounds: its hot sound list, by play count. Arguments as the hot
 * sound list reads them ("category", "title").
 */
public class RankingListFragment extends FindingsHotSoundFragmentNew {
}

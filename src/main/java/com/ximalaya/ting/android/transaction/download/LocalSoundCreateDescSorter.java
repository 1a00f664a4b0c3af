package com.ximalaya.ting.android.transaction.download;

import com.ximalaya.ting.android.model.download.DownloadTask;

import java.util.Comparator;

/**
 * 本地声音按创建时间倒序, 最新的在前
 */
public class LocalSoundCreateDescSorter implements Comparator<DownloadTask> {

    @Override
    public int compare(DownloadTask lhs, DownloadTask rhs) {
        return lhs.create_at > rhs.create_at ? -1 : (lhs.create_at == rhs.create_at ? 0 : 1);
    }
}

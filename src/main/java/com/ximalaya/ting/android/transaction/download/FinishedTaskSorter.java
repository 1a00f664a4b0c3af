package com.ximalaya.ting.android.transaction.download;

import com.ximalaya.ting.android.model.download.DownloadTask;

import java.util.Comparator;

/**
 * 已完成任务的排序: 按专辑内的序号, 序号相同按创建时间
 */
class FinishedTaskSorter implements Comparator<DownloadTask> {
    final DownloadHandler handler;

    FinishedTaskSorter(DownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public int compare(DownloadTask lhs, DownloadTask rhs) {
        if (lhs.orderNum != rhs.orderNum) {
            return lhs.orderNum < rhs.orderNum ? -1 : 1;
        }
        return lhs.create_at < rhs.create_at ? -1 : (lhs.create_at == rhs.create_at ? 0 : 1);
    }
}

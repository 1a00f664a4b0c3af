/*
 * Measures download and cache storage in the background and writes the figures into the first
 * three rows of UsedSpaceSizeAct's list. It also keeps the download and cache figures on the
 * activity.
 */
package com.ximalaya.ting.android.activity.setting;

import com.ximalaya.ting.android.model.UserSpace.CommonItem;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.StorageUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class StorageSizeTask2 extends MyAsyncTask {
    final UsedSpaceSizeAct activity;

    StorageSizeTask2(UsedSpaceSizeAct activity) {
        this.activity = activity;
    }

    @Override // com.ximalaya.ting.android.util.MyAsyncTask
    protected Object doInBackground(Object[] params) {
        return computeSizes();
    }

    @Override // com.ximalaya.ting.android.util.MyAsyncTask
    protected void onPostExecute(Object result) {
        showSizes((List) result);
    }

    protected List<Long> computeSizes(Void... args) {
        long downloadSpace = StorageUtils.getTotalDownloadSize();
        long cacheSpace = StorageUtils.getCachesSize();
        ArrayList arrayList = new ArrayList();
        // The order is fixed, and showSizes depends on it: total, then downloads, then caches. For
        // example, 300 and 50 give [350, 300, 50].
        arrayList.add(Long.valueOf(downloadSpace + cacheSpace));
        arrayList.add(Long.valueOf(downloadSpace));
        arrayList.add(Long.valueOf(cacheSpace));
        return arrayList;
    }

    protected void showSizes(List<Long> spaces) {
        // Nothing is written unless both lists have at least three entries. Each value goes
        // through BigDecimal with scale 1 and ROUND_HALF_UP (mode 4) before becoming a float, so
        // 350 becomes 350.0f.
        if (this.activity.spacesizeList != null && this.activity.spacesizeList.size() >= 3 && spaces.size() >= 3) {
            ((CommonItem) this.activity.spacesizeList.get(0)).spaceOccupySize = new BigDecimal(spaces.get(0).longValue()).setScale(1, 4).floatValue();
            ((CommonItem) this.activity.spacesizeList.get(1)).spaceOccupySize = new BigDecimal(spaces.get(1).longValue()).setScale(1, 4).floatValue();
            ((CommonItem) this.activity.spacesizeList.get(2)).spaceOccupySize = new BigDecimal(spaces.get(2).longValue()).setScale(1, 4).floatValue();
            this.activity.spaceSizeAdapter.notifyDataSetChanged();
            // The sizes are read back from the rows, so the activity holds the same float values
            // the list shows.
            this.activity.downloadSize = ((CommonItem) this.activity.spacesizeList.get(1)).spaceOccupySize;
            this.activity.cachesSize = ((CommonItem) this.activity.spacesizeList.get(2)).spaceOccupySize;
        }
    }
}

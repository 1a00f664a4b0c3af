/*
 * Measures the total download size and the free storage, then posts both to the UI thread through
 * SpaceOccupyUiUpdater if the activity still exists and is not finishing.
 */
package com.ximalaya.ting.android.fragment.download;

import com.ximalaya.ting.android.util.StorageUtils;

class StorageSizeLoader
    implements Runnable
{

    final DownloadFragmentGroup group;

    public void run()
    {
    	// The total is cast to int as it is returned, with no unit conversion.
    	final int totalSize = (int)StorageUtils.getTotalDownloadSize();
        // free storage converted from bytes to MB
        final int freeSize = (int)((double)StorageUtils.getFreeStorageSize() / 1024D / 1024D);
        if(group.getActivity() != null && !group.getActivity().isFinishing())
        {
            group.getActivity().runOnUiThread(new SpaceOccupyUiUpdater(this,totalSize,freeSize ));
        }
    }

    StorageSizeLoader(DownloadFragmentGroup downloadfragmentgroup)
    {
        super();
    	group = downloadfragmentgroup;
    }

}

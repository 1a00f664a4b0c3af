/*
 * UI-thread step posted by StorageSizeLoader. It writes the measured total and free sizes to the
 * group's text and progress views, and skips both when the group is no longer added.
 */
package com.ximalaya.ting.android.fragment.download;

class SpaceOccupyUiUpdater
    implements Runnable
{
	final StorageSizeLoader loader;
    final int totalSize;
    final int freeSize;
    public void run()
    {
        if(loader.group.isAdded())
        {
            loader.group.updateSpaceOccupyText(totalSize,freeSize);
            loader.group.updateSpaceOccupyProgress(totalSize,freeSize);
        }
    }

    SpaceOccupyUiUpdater(StorageSizeLoader storagesizeloader,int totalSize,int freeSize)
    {
        super();
    	loader = storagesizeloader;
        this.totalSize = totalSize;
        this.freeSize = freeSize;
    }

	
}

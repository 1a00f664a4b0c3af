/*
 * Scans external-storage images through MediaStore and groups them into buckets by bucket id.
 * getImagesBucketList clears both shared maps, then fills the thumbnail map from the thumbnails
 * table. It then walks the images table, adding one item per row to its bucket, and each item
 * carries the thumbnail path found by image id. The buckets are copied into a new list sorted by
 * BucketComparator. The single shared instance owns the maps, so each call rebuilds them.
 */
package com.ximalaya.ting.android.view.multiimgpicker;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.util.Log;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.view.multiimgpicker.model.ImgBucket;
import com.ximalaya.ting.android.view.multiimgpicker.model.ImgItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ImageFetcher {

  private Context mContext;
  private HashMap<String, String> mThumbnailList = new HashMap<String, String>();
  private HashMap<String, ImgBucket> mBucketList = new HashMap<String, ImgBucket>();
  /**
   * Holds the context from the first getInstance call; contexts passed later are ignored.
   */
  private static ImageFetcher instance;

  private ImageFetcher() {
  }

  private ImageFetcher(Context context) {
    this.mContext = context;
  }

  public static ImageFetcher getInstance(Context context) {
	  // A null context falls back to the application context.
	  if(context==null){
		  context = MyApplication.getAppContext();
	  }
    if (instance == null) {
      synchronized (ImageFetcher.class) {
        instance = new ImageFetcher(context);
      }
    }
    return instance;
  }

  public List<ImgBucket> getImagesBucketList() {
    // Clearing first keeps a second scan from adding its counts and items to the buckets of the
    // previous one.
    mBucketList.clear();
    mThumbnailList.clear();
    buildImagesBucketList();
    List<ImgBucket> tmpList = new ArrayList<ImgBucket>();
    Iterator<Entry<String, ImgBucket>> itr = mBucketList.entrySet().iterator();
    while (itr.hasNext()) {
      Map.Entry<String, ImgBucket> entry = (Map.Entry<String, ImgBucket>) itr.next();
      tmpList.add(entry.getValue());
    }
    // The order comes from BucketComparator, which receives this fetcher.
    Collections.sort(tmpList, new BucketComparator(this));
    return tmpList;
  }

  private void buildImagesBucketList() {
    Cursor cur = null;
    try {
      long startTime = System.currentTimeMillis();
      // Thumbnails must load first, because each image row below looks up its thumbnail path in
      // mThumbnailList.
      getThumbnail();

      String columns[] = new String[] { Media._ID, Media.BUCKET_ID, Media.DATA, Media.BUCKET_DISPLAY_NAME, Media.DATE_MODIFIED };
      // The sort column has no direction, so rows come in ascending modification time and each
      // bucket's images are added oldest first.
      cur = mContext.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, columns, null, null, Media.DATE_MODIFIED);

      if (cur != null) {
        // An empty result skips the loop, so no buckets are built and an empty list is returned.
        if (cur.moveToFirst()) {

          // 获取指定列的索引
          int photoIDIndex = cur.getColumnIndexOrThrow(Media._ID);
          int photoPathIndex = cur.getColumnIndexOrThrow(Media.DATA);
          int updatedTimeIndex = cur.getColumnIndexOrThrow(Media.DATE_MODIFIED);
          int bucketDisplayNameIndex = cur.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);

          int bucketIdIndex = cur.getColumnIndexOrThrow(Media.BUCKET_ID);

          do {
            String _id = cur.getString(photoIDIndex);
            String path = cur.getString(photoPathIndex);
            long updatedTime = cur.getLong(updatedTimeIndex);
            String bucketDisplayName = cur.getString(bucketDisplayNameIndex);
            String bucketId = cur.getString(bucketIdIndex);

            // The first row seen for a bucket id creates that bucket and gives it this row's
            // display name.
            ImgBucket item = mBucketList.get(bucketId);
            if (item == null) {
              item = new ImgBucket();
              mBucketList.put(bucketId, item);

              item.setImageList(new ArrayList<ImgItem>());
              item.setBucketName(bucketDisplayName);
            }
            // Incremented once per row, so the count equals the size of the bucket's image list.
            item.setCount(item.getCount()+1);

            // Keeps the newest time; for rows with times 100 and 250, the bucket ends at 250.
            if (item.getUpdatedTime() < updatedTime) {
              item.setUpdatedTime(updatedTime);
            }

            ImgItem photoItem = new ImgItem();
            photoItem.setImageId(_id);
            photoItem.setPath(path);
            // This is null when the thumbnails table had no row for this image id.
            photoItem.setThumbPath(mThumbnailList.get(_id));

            item.getImageList().add(photoItem);
          } while (cur.moveToNext());
        }
        // Time is logged only when the query returned a cursor.
        long endTime = System.currentTimeMillis();
        Log.d(ImageFetcher.class.getName(), "use time: " + (endTime - startTime) + " ms");
      }
    } finally {
      if (cur != null) {
        cur.close();
      }
    }
  }

  /**
   * 
   * @Description: 获取缩略图
   */
  private void getThumbnail() {
    Cursor cur = null;
    try {
      String columns[] = new String[] { Thumbnails.IMAGE_ID, Thumbnails.DATA };
      cur = mContext.getContentResolver().query(Thumbnails.EXTERNAL_CONTENT_URI, columns, null, null, null);
      getThumbnailColumnData(cur);
    } finally {
      if (cur != null) {
        cur.close();
      }
    }
  }

  private void getThumbnailColumnData(Cursor cur) {
    if (cur != null ) {
      if (cur.moveToFirst()) {
        int image_id;
        String image_path;
        // Unlike getColumnIndexOrThrow above, getColumnIndex returns -1 for a missing column
        // instead of throwing.
        int image_idColumn = cur.getColumnIndex(Thumbnails.IMAGE_ID);
        int dataColumn = cur.getColumnIndex(Thumbnails.DATA);

        do {
          // Get the field values
          image_id = cur.getInt(image_idColumn);
          image_path = cur.getString(dataColumn);

          // The int id is stored as a decimal string, for example 42 as "42", to match the string
          // _ID read from the images table; for a repeated image id, the later row wins.
          mThumbnailList.put("" + image_id, image_path);
        } while (cur.moveToNext());
      }
    }
  }
}

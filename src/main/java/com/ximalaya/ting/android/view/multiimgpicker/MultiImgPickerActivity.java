package com.ximalaya.ting.android.view.multiimgpicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.view.multiimgpicker.model.ImgBucket;
import com.ximalaya.ting.android.view.multiimgpicker.model.ImgItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks several pictures: lists the phone's picture folders, newest first; a folder opens
 * ImageChooseActivity on its pictures. Takes "can_add_size" (how many may still be picked) and
 * "max_size"; answers RESULT_OK with the picked ImgItem list in "image_list".
 */
public class MultiImgPickerActivity extends BaseActivity {
    private static final int REQUEST_CHOOSE = 1;

    private final List<ImgBucket> mBuckets = new ArrayList<ImgBucket>();
    private BucketAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_multi_img_picker);
        initCommon();
        setTitleText("选择相册");
        ListView listView = (ListView) findViewById(R.id.bucket_list);
        listView.setEmptyView(findViewById(R.id.bucket_empty));
        mAdapter = new BucketAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MultiImgPickerActivity.this, ImageChooseActivity.class);
                intent.putExtras(getIntent());
                intent.putExtra(ImageChooseActivity.EXTRA_BUCKET_IMAGES, mBuckets.get(position).getImageList());
                intent.putExtra(ImageChooseActivity.EXTRA_BUCKET_NAME, mBuckets.get(position).getBucketName());
                startActivityForResult(intent, REQUEST_CHOOSE);
            }
        });
        new LoadBucketsTask().myexec();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /** Reads the picture folders off the UI thread. */
    private class LoadBucketsTask extends MyAsyncTask<Void, Void, List<ImgBucket>> {
        @Override
        protected List<ImgBucket> doInBackground(Void... params) {
            return ImageFetcher.getInstance(getApplicationContext()).getImagesBucketList();
        }

        @Override
        protected void onPostExecute(List<ImgBucket> result) {
            if (isFinishing()) {
                return;
            }
            mBuckets.clear();
            if (result != null) {
                mBuckets.addAll(result);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private class BucketAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mBuckets.size();
        }

        @Override
        public Object getItem(int position) {
            return mBuckets.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MultiImgPickerActivity.this).inflate(R.layout.item_img_bucket,
                        parent, false);
            }
            ImgBucket bucket = mBuckets.get(position);
            ((TextView) convertView.findViewById(R.id.bucket_name)).setText(bucket.getBucketName());
            ((TextView) convertView.findViewById(R.id.bucket_count)).setText(bucket.getCount() + "张");
            ImageView cover = (ImageView) convertView.findViewById(R.id.bucket_cover);
            List<ImgItem> images = bucket.getImageList();
            if (images != null && !images.isEmpty()) {
                // Folders hold their pictures oldest first; the newest is the cover.
                ImgItem item = images.get(images.size() - 1);
                String path = item.getThumbPath() != null ? item.getThumbPath() : item.getPath();
                ImageManager2.from(MultiImgPickerActivity.this).displayImage(cover, "file://" + path,
                        R.drawable.image_default_01, 200, 200);
            }
            return convertView;
        }
    }
}

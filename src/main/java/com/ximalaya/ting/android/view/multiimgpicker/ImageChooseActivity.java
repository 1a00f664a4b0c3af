package com.ximalaya.ting.android.view.multiimgpicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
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
 * A grid of pictures to tick: those of one folder (when MultiImgPickerActivity sends them) or
 * all of the phone's, newest first. At most "can_add_size" may be ticked (9 when not given).
 * "完成" answers RESULT_OK with the ticked ImgItem list in "image_list".
 */
public class ImageChooseActivity extends BaseActivity {
    static final String EXTRA_BUCKET_IMAGES = "bucket_images";
    static final String EXTRA_BUCKET_NAME = "bucket_name";
    private static final int DEFAULT_CAN_ADD_SIZE = 9;

    private final List<ImgItem> mImages = new ArrayList<ImgItem>();
    private final ArrayList<ImgItem> mChecked = new ArrayList<ImgItem>();
    private int mCanAddSize;
    private ImageAdapter mAdapter;
    private TextView mFinishTv;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_choose);
        initCommon();
        mCanAddSize = getIntent().getIntExtra("can_add_size", DEFAULT_CAN_ADD_SIZE);
        String bucketName = getIntent().getStringExtra(EXTRA_BUCKET_NAME);
        setTitleText(bucketName == null ? "选择图片" : bucketName);
        mFinishTv = (TextView) findViewById(R.id.finish_tv);
        mFinishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChecked.isEmpty()) {
                    showToast("请选择图片");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("image_list", mChecked);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        GridView gridView = (GridView) findViewById(R.id.image_grid);
        mAdapter = new ImageAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImgItem item = mImages.get(position);
                if (mChecked.contains(item)) {
                    mChecked.remove(item);
                } else if (mChecked.size() >= mCanAddSize) {
                    showToast("最多选择" + getIntent().getIntExtra("max_size", mCanAddSize) + "张图片");
                    return;
                } else {
                    mChecked.add(item);
                }
                updateFinishText();
                mAdapter.notifyDataSetChanged();
            }
        });
        updateFinishText();
        List<ImgItem> bucketImages = (List<ImgItem>) getIntent().getSerializableExtra(EXTRA_BUCKET_IMAGES);
        if (bucketImages != null) {
            showImages(bucketImages);
        } else {
            new LoadImagesTask().myexec();
        }
    }

    private void updateFinishText() {
        mFinishTv.setText("完成(" + mChecked.size() + "/" + mCanAddSize + ")");
    }

    /** Shows the pictures newest first (folders list them oldest first). */
    private void showImages(List<ImgItem> images) {
        mImages.clear();
        for (int i = images.size() - 1; i >= 0; i--) {
            mImages.add(images.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    /** Reads all pictures off the UI thread. */
    private class LoadImagesTask extends MyAsyncTask<Void, Void, List<ImgItem>> {
        @Override
        protected List<ImgItem> doInBackground(Void... params) {
            List<ImgItem> all = new ArrayList<ImgItem>();
            List<ImgBucket> buckets = ImageFetcher.getInstance(getApplicationContext()).getImagesBucketList();
            // Newest folder first; within a folder newest last, so the list reversed is newest first.
            for (int i = buckets.size() - 1; i >= 0; i--) {
                if (buckets.get(i).getImageList() != null) {
                    all.addAll(buckets.get(i).getImageList());
                }
            }
            return all;
        }

        @Override
        protected void onPostExecute(List<ImgItem> result) {
            if (!isFinishing()) {
                showImages(result);
            }
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ImageChooseActivity.this).inflate(R.layout.item_img_choose,
                        parent, false);
            }
            ImgItem item = mImages.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            String path = item.getThumbPath() != null ? item.getThumbPath() : item.getPath();
            ImageManager2.from(ImageChooseActivity.this).displayImage(image, "file://" + path,
                    R.drawable.image_default_01, 200, 200);
            convertView.findViewById(R.id.checked_flag).setVisibility(
                    mChecked.contains(item) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}

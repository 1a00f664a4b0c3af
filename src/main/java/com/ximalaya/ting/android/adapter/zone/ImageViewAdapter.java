/*
 * Shows a comment's images as a vertical list, each scaled to fit the screen width minus 25dp with
 * its aspect ratio kept. CommentAdapter refills the display list through setDataList and hands
 * over the original images and the viewer through setImageViewer. getImgPaths turns those
 * originals into URLs, and each image view gets a click listener that holds its position.
 */
package com.ximalaya.ting.android.adapter.zone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.fragment.play.ImageViewer;
import com.ximalaya.ting.android.model.zone.ImageInfo;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageViewAdapter extends BaseAdapter
{

    /**
     * setDataList clears and refills this same list, so it must not be null, and the list passed
     * to the constructor changes too.
     */
    private ArrayList<ImageInfo> mDataList;
    private BaseFragment mFragment;
    ImageViewer mImageViewer;
    /**
     * Null until setImageViewer is called. Until then getImgPaths returns an empty list.
     */
    private ArrayList<ImageInfo> mOriginalPicList;
    private Context mContext;

    public ImageViewAdapter(BaseFragment basefragment, Context context, ArrayList<ImageInfo> arraylist)
    {
        mFragment = basefragment;
        mContext = context;
        mDataList = arraylist;
    }

    @Override
    public int getCount()
    {
        int i;
        if (mDataList == null)
        {
            i = 0;
        } else
        {
            i = mDataList.size();
        }
        return i;
    }

    @Override
    public Object getItem(int i)
    {
        if (mDataList == null || mDataList.isEmpty())
        {
            return null;
        } else
        {
            // An out-of-range index on a non-empty list still throws.
            return (ImageInfo)mDataList.get(i);
        }
    }

    @Override
    public long getItemId(int i)
    {
        return 0L;
    }

    final List<String> getImgPaths()
    {
        // URLs come out in the same order as the originals, one per image.
        List<String> arraylist = new ArrayList<String>();
        if (mOriginalPicList != null)
        {
            for (ImageInfo imageinfo : mOriginalPicList)
            {
                arraylist.add(imageinfo.getImageUrl());
            }

        }
        return arraylist;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        ImageViewHolder holder;
        if (view == null)
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_image, null);
            holder = new ImageViewHolder();
            holder.image = (ImageView)view.findViewById(R.id.iv);
            holder.image.setTag(R.id.default_in_src, Boolean.valueOf(true));
            holder.image.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
            // The fragment is given each image view once, when its row is inflated.
            mFragment.markImageView(holder.image);
            view.setTag(holder);
        } else
        {
            holder = (ImageViewHolder)view.getTag();
        }
        ImageInfo imageinfo = mDataList.get(i);
        int maxWidth = ToolUtil.getScreenWidth(mContext) - ToolUtil.dp2px(mContext, 25F);
        int width = maxWidth;
        // Width is capped at the screen width minus 25dp and height follows the aspect ratio: with
        // a cap of 1005, a 2010x1000 image becomes 1005x500 and a 400x300 image stays 400x300.
        if (maxWidth > imageinfo.getWidth())
        {
            width = imageinfo.getWidth();
        }
        float height = ((float)width / (float)imageinfo.getWidth()) * (float)imageinfo.getHeight();
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(width, (int)height);
        // Layout params are replaced on each bind because a recycled view may still hold another
        // image's size.
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        holder.image.setLayoutParams(layoutparams);
        // Images at least 150 pixels on both sides get the big placeholder, and a smaller side
        // picks the small one. Both requests use the computed view size.
        if (imageinfo.getWidth() >= 150 && imageinfo.getHeight() >= 150)
        {
            ImageManager2.from(mContext).displayImage(holder.image, imageinfo.getImageUrl(), R.drawable.bg_zone_img_big, width, (int)height);
        } else
        {
            ImageManager2.from(mContext).displayImage(holder.image, imageinfo.getImageUrl(), R.drawable.bg_zone_img_small_zoom, width, (int)height);
        }
        // The listener is rebuilt with the current position so a recycled view reports the right
        // image.
        holder.image.setOnClickListener(new ImageClickListener(this, holder, i));
        return view;
    }

    public void setDataList(ArrayList<ImageInfo> arraylist)
    {
        mDataList.clear();
        mDataList.addAll(arraylist);
    }

    public void setImageViewer(ArrayList<ImageInfo> arraylist, ImageViewer imageviewer)
    {
        mOriginalPicList = arraylist;
        mImageViewer = imageviewer;
    }

    static class ImageViewHolder
    {

        ImageView image;

    }

}

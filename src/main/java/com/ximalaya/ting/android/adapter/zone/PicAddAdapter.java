/*
 * Feeds a grid of picked image paths. Each local file is shown as a 65dp thumbnail with a delete
 * button tied to its position, and the placeholder path shows an add-picture button. A cell is
 * bound only when the grid lays out the matching child, and the first cell skips rebinding while
 * its path is unchanged.
 */
package com.ximalaya.ting.android.adapter.zone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicAddAdapter extends BaseAdapter
{
    private class PicViewHolder
    {

        private ImageView deleteButton;
        private ImageView image;

    }


    List<String> mDataList;
    private boolean mFirstLoaded;
    private String mFirstPath;
    private Context mContext;
    private Map<String, String> mUploadResult;

    public PicAddAdapter(Context context, List<String> list, Map<String, String> map)
    {
        mDataList = new ArrayList<String>();
        mUploadResult = new HashMap<String, String>();
        mContext = context;
        // The given list and map are kept by reference, and getCount and getItem treat a null list
        // as empty.
        mDataList = list;
        mUploadResult = map;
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
        if (mDataList == null)
        {
            return null;
        } else
        {
            return (String)mDataList.get(i);
        }
    }

    @Override
    public long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        PicViewHolder holder;
        if (view == null)
        {
            view = View.inflate(mContext, R.layout.item_pic_gridview, null);
            holder = new PicViewHolder();
            holder.image = (ImageView)view.findViewById(R.id.iv_image);
            holder.image.setTag(R.id.default_in_src, Boolean.valueOf(true));
            holder.deleteButton = (ImageView)view.findViewById(R.id.iv_delete_btn);
            view.setTag(holder);
        } else
        {
            holder = (PicViewHolder)view.getTag();
        }
        // only bind when the grid is laying out this position for real
        if (viewgroup != null && viewgroup.getChildCount() == i)
        {
            String s;
            // A null list or an index past the end falls back to the add_default placeholder path.
            if (mDataList == null || i >= mDataList.size())
            {
                s = "add_default";
            } else
            {
                s = mDataList.get(i);
            }
            // skip rebinding the first cell when it still shows the same path
            if (i == 0)
            {
                // mFirstPath is set whenever mFirstLoaded turns true, so equals never runs on
                // null. The same path at position 0 returns the view without reloading it.
                if (mFirstLoaded && mFirstPath.equals(s))
                {
                    return view;
                }
                mFirstLoaded = true;
                mFirstPath = s;
            }
            // Any path containing add_default, not only the exact placeholder, shows the add
            // button without a delete button.
            if (s.contains("add_default"))
            {
                holder.image.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
                holder.image.setImageResource(R.drawable.btn_add_pic);
                holder.deleteButton.setVisibility(View.GONE);
            } else
            {
                holder.image.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                // The path is read again from the list, given a file prefix and loaded at 65dp
                // square.
                ImageManager2.from(mContext).displayImage(holder.image, ToolUtil.addFilePrefix(mDataList.get(i)), R.drawable.bg_zone_img_small_zoom, ToolUtil.dp2px(mContext, 65F), ToolUtil.dp2px(mContext, 65F));
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
            // The delete listener gets the bound position, the add cell included.
            holder.deleteButton.setOnClickListener(new PicRemoveClickListener(this, i));
        }
        return view;
    }

}

/*
 * Binds forum post and reply rows: getView fills a recycled CommentViewHolder from each
 * CommentModel, styles the main post differently from replies, shows a host badge for posters
 * whose uid matches mHostUid, and shows a quoted parent comment when there is one. Images go to a
 * nested ImageViewAdapter per row. getImagesAndSetHeightForListView picks the displayed entries
 * and sizes that list view, and getOriginalImgs supplies each image's third entry for the image
 * viewer. Click listeners for reply, report and the icons are created on each bind with the row's
 * model.
 */
package com.ximalaya.ting.android.adapter.zone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.fragment.play.ImageViewer;
import com.ximalaya.ting.android.model.zone.CommentModel;
import com.ximalaya.ting.android.model.zone.ImageInfo;
import com.ximalaya.ting.android.model.zone.PostReportInfo;
import com.ximalaya.ting.android.util.EmotionUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.TimeHelper;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter
{

    private Context mCon;
    private ArrayList<CommentModel> mDataList;
    BaseFragment mFragment;
    /**
     * Compared against each poster and parent poster to show the host badge. It stays 0 unless set
     * through the five-argument constructor or setHostUid.
     */
    private long mHostUid;
    private ImageViewer mImageViewer;
    /**
     * Null unless the fragment given to the constructor implements PostActionListner.
     */
    PostActionListner mActionListener;

    public CommentAdapter(BaseFragment basefragment, ImageViewer imageviewer, Context context, ArrayList<CommentModel> arraylist, long l)
    {
        // Delegates the rest of the setup to the four-argument constructor before it stores the
        // host uid.
        this(basefragment, imageviewer, context, arraylist);
        mHostUid = l;
    }

    public CommentAdapter(BaseFragment basefragment, ImageViewer imageviewer, Context context, ArrayList<CommentModel> arraylist)
    {
        mFragment = basefragment;
        mImageViewer = imageviewer;
        if (mFragment instanceof PostActionListner)
        {
            mActionListener = (PostActionListner)mFragment;
        }
        mCon = context;
        // The list is kept by reference, so the caller's later changes show up after
        // notifyDataSetChanged.
        mDataList = arraylist;
    }

    // Collects the smaller of each image's two sizes and resizes the list view to hold them all
    private ArrayList<ImageInfo> getImagesAndSetHeightForListView(ListView listview, CommentModel commentmodel)
    {
        ArrayList<ImageInfo> arraylist = new ArrayList<ImageInfo>();
        // With a null image list, the list view keeps the size it had in the recycled row. getView
        // then hides the layout because the adapter count is zero.
        if (commentmodel.getImages() != null)
        {
            // Images wider than the screen minus 25dp are scaled down to that width; e.g. a 1080px
            // screen at density 3 gives 1080 - 75 = 1005.
            int maxAvailableWidth = ToolUtil.getScreenWidth(mCon) - ToolUtil.dp2px(mCon, 25F);
            int size = commentmodel.getImages().size();
            int maxWidth = 0;
            int totalHeight = 0;
            for (int i = 0; i != size; i++)
            {
                ImageInfo imageinfo;
                // Each image is a list whose entries 1 and 2 are candidate sizes. The one with the
                // smaller width is displayed, and a tie goes to entry 1.
                if (((ImageInfo)((List)commentmodel.getImages().get(i)).get(1)).getWidth() <= ((ImageInfo)((List)commentmodel.getImages().get(i)).get(2)).getWidth())
                {
                    imageinfo = (ImageInfo)((List)commentmodel.getImages().get(i)).get(1);
                } else
                {
                    imageinfo = (ImageInfo)((List)commentmodel.getImages().get(i)).get(2);
                }
                float f;
                if (maxAvailableWidth <= imageinfo.getWidth())
                {
                    // Height keeps the aspect ratio: a 2010x1000 image scales to 1005 / 2010 *
                    // 1000 = 500 and sets maxWidth to 1005, while a 400x300 image keeps its height
                    // of 300.
                    f = (float)maxAvailableWidth / imageinfo.getWidth() * imageinfo.getHeight();
                    if (maxAvailableWidth > maxWidth)
                    {
                        maxWidth = maxAvailableWidth;
                    }
                } else
                {
                    f = imageinfo.getHeight();
                    if (imageinfo.getWidth() > maxWidth)
                    {
                        maxWidth = imageinfo.getWidth();
                    }
                }
                // The running total is truncated to int after each image, so fractions are dropped
                // one image at a time.
                totalHeight = (int)(f + totalHeight);
                arraylist.add(imageinfo);
            }
            ViewGroup.LayoutParams layoutparams = listview.getLayoutParams();
            int dividerHeight = listview.getDividerHeight();
            // Dividers sit only between images, so n images add n - 1 divider heights; the two
            // images above with a divider of 10 give 500 + 300 + 10 = 810.
            layoutparams.height = (commentmodel.getImages().size() == 0 ? 0 : commentmodel.getImages().size() - 1) * dividerHeight + totalHeight;
            layoutparams.width = maxWidth;
            listview.setLayoutParams(layoutparams);
        }
        return arraylist;
    }

    /**
     * Takes entry 2 of every image, in order, whichever entry was chosen for display.
     */
    private ArrayList<ImageInfo> getOriginalImgs(CommentModel commentmodel)
    {
        ArrayList arraylist = new ArrayList();
        if (commentmodel.getImages() != null)
        {
            int k = commentmodel.getImages().size();
            for (int i = 0; i != k; i++)
            {
                arraylist.add(((List)commentmodel.getImages().get(i)).get(2));
            }

        }
        return arraylist;
    }

    @Override
    public int getCount()
    {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i)
    {
        // Returns null for any index at or past the end instead of throwing. The while acts as an
        // if because it returns on its first pass.
        while (mDataList.size() < i + 1) 
        {
            return null;
        }
        return (CommentModel)mDataList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Every row reports id 0, so item ids don't tell comments apart.
        return 0L;
    }

    /**
     * Every field is reset on each bind because row views
     * are recycled.
     */
    @Override
    @SuppressLint("InflateParams")
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        CommentViewHolder holder;
        // Child views and the nested image adapter are created once per inflated row and reused
        // through the tag when the list recycles the row.
        if (view == null)
        {
            holder = new CommentViewHolder();
            view = LayoutInflater.from(mCon).inflate(R.layout.item_post_detail, null);
            holder.posterIcon = (RoundedImageView)view.findViewById(R.id.poster_icon_img);
            holder.posterIcon.setTag(R.id.default_in_src, Boolean.valueOf(true));
            holder.title = (TextView)view.findViewById(R.id.post_title_tv);
            holder.posterName = (TextView)view.findViewById(R.id.poster_name_tv);
            holder.hostIcon = (ImageView)view.findViewById(R.id.host_iv);
            holder.lastUpdate = (TextView)view.findViewById(R.id.lastupdate_tv);
            holder.floor = (TextView)view.findViewById(R.id.floor_tv);
            holder.reply = (TextView)view.findViewById(R.id.reply_tv);
            holder.report = (TextView)view.findViewById(R.id.report_tv);
            holder.content = (TextView)view.findViewById(R.id.content_tv);
            holder.border = view.findViewById(R.id.border);
            holder.temp = view.findViewById(R.id.temp);
            // Each row owns one ImageViewAdapter over its own list, which setDataList later
            // refills in place.
            holder.imageAdapter = new ImageViewAdapter(mFragment, mCon, new ArrayList<ImageInfo>());
            holder.imageListView = (ListView)view.findViewById(R.id.img_listview);
            holder.imageListView.setAdapter(holder.imageAdapter);
            holder.imageListLayout = (RelativeLayout)view.findViewById(R.id.img_listview_layout);
            holder.parentLayout = (RelativeLayout)view.findViewById(R.id.parent_layout);
            holder.parentIcon = (RoundedImageView)view.findViewById(R.id.parent_icon_img);
            holder.parentName = (TextView)view.findViewById(R.id.parent_name_tv);
            holder.parentLastUpdate = (TextView)view.findViewById(R.id.parent_lastupdate_tv);
            holder.parentFloor = (TextView)view.findViewById(R.id.parent_floor_tv);
            holder.parentContent = (TextView)view.findViewById(R.id.parent_content_tv);
            holder.parentHostIcon = (ImageView)view.findViewById(R.id.parent_host_iv);
            view.setTag(holder);
        } else
        {
            holder = (CommentViewHolder)view.getTag();
        }
        CommentModel commentmodel = mDataList.get(i);
        ImageManager2 imagemanager2 = ImageManager2.from(mCon);
        RoundedImageView imageview = holder.posterIcon;
        String s;
        // A missing poster gives an empty URL, with R.drawable.image_default_01 passed as the
        // fallback image.
        if (commentmodel.getPoster() == null)
        {
            s = "";
        } else
        {
            s = commentmodel.getPoster().getSmallLogo();
        }
        imagemanager2.displayImage(imageview, s, R.drawable.image_default_01);
        // Main post rows show the title, report button, reply count and an orange name. Reply rows
        // hide those and show the floor number instead. Each view whose visibility differs is set
        // in both branches, so a recycled row shows nothing left from the other kind.
        if (commentmodel.isMainPost())
        {
            TextView textview = holder.title;
            if (commentmodel.getTitle() == null)
            {
                s = "";
            } else
            {
                s = commentmodel.getTitle();
            }
            textview.setText(s);
            holder.title.setVisibility(View.VISIBLE);
            holder.report.setVisibility(View.VISIBLE);
            holder.posterName.setTextColor(mCon.getResources().getColor(R.color.zone_orange));
            holder.floor.setText("\u697C\u4E3B");
            holder.report.setOnClickListener(new ReportClickListener(this, commentmodel));
            // On the main post the reply view doubles as a comment counter, formatted by
            // StringUtil.getFriendlyNumStr.
            holder.reply.setText(StringUtil.getFriendlyNumStr(commentmodel.getNumOfComments()));
            holder.temp.setVisibility(View.VISIBLE);
        } else
        {
            holder.title.setVisibility(View.GONE);
            holder.reply.setText("\u56DE\u590D");
            holder.posterName.setTextColor(mCon.getResources().getColor(R.color.zone_normal_gray));
            holder.floor.setText((new StringBuilder()).append(commentmodel.getNumOfFloor()).append("\u697C").toString());
            holder.report.setVisibility(View.GONE);
            holder.temp.setVisibility(View.GONE);
        }
        // New listeners are made on each bind with this row's model, so a recycled view never acts
        // on an earlier comment.
        holder.reply.setOnClickListener(new ReplyClickListener(this, commentmodel));
        // The host badge needs a poster whose uid equals mHostUid. While mHostUid is still 0, only
        // a poster with uid 0 matches.
        if (commentmodel.getPoster() != null && commentmodel.getPoster().getUid() == mHostUid)
        {
            holder.hostIcon.setVisibility(View.VISIBLE);
        } else
        {
            holder.hostIcon.setVisibility(View.GONE);
        }
        TextView textview1 = holder.posterName;
        if (commentmodel.getPoster() == null)
        {
            s = "";
        } else
        {
            s = commentmodel.getPoster().getNickname();
        }
        textview1.setText(s);
        // The created time is passed to TimeHelper.countTime2 as its decimal string.
        holder.lastUpdate.setText(TimeHelper.countTime2(String.valueOf(commentmodel.getCreatedTime())));
        textview1 = holder.content;
        if (commentmodel.getContent() == null)
        {
            textview1.setText("");
        } else
        {
            textview1.setText(EmotionUtil.getInstance().convertEmotionText(commentmodel.getContent()));
        }
        // Refilling the nested adapter also resizes its list view before notifyDataSetChanged
        // redraws it.
        holder.imageAdapter.setDataList(getImagesAndSetHeightForListView(holder.imageListView, commentmodel));
        holder.imageAdapter.setImageViewer(getOriginalImgs(commentmodel), mImageViewer);
        holder.imageAdapter.notifyDataSetChanged();
        // The image area is hidden when there are no images, and its visibility is written only
        // when it changes.
        if (holder.imageAdapter.getCount() == 0)
        {
            if (holder.imageListLayout.getVisibility() != View.GONE)
            {
                holder.imageListLayout.setVisibility(View.GONE);
            }
        } else
        if (holder.imageListLayout.getVisibility() != View.VISIBLE)
        {
            holder.imageListLayout.setVisibility(View.VISIBLE);
        }
        // A parent comment is shown as a quoted block with its own icon, floor, name, time and
        // host badge, using the same empty-string fallbacks as the main row.
        if (commentmodel.getParentComment() == null)
        {
            holder.parentLayout.setVisibility(View.GONE);
        } else
        {
            imagemanager2 = ImageManager2.from(mCon);
            imageview = holder.parentIcon;
            if (commentmodel.getParentComment().getPoster() == null)
            {
                s = "";
            } else
            {
                s = commentmodel.getParentComment().getPoster().getSmallLogo();
            }
            imagemanager2.displayImage(imageview, s, R.drawable.image_default_01);
            textview1 = holder.parentContent;
            if (commentmodel.getParentComment().getContent() == null)
            {
                textview1.setText("");
            } else
            {
                textview1.setText(EmotionUtil.getInstance().convertEmotionText(commentmodel.getParentComment().getContent()));
            }
            holder.parentFloor.setText((new StringBuilder()).append(commentmodel.getParentComment().getNumOfFloor()).append("\u697C").toString());
            textview1 = holder.parentName;
            if (commentmodel.getParentComment().getPoster() == null)
            {
                s = "";
            } else
            {
                s = commentmodel.getParentComment().getPoster().getNickname();
            }
            textview1.setText(s);
            holder.parentLastUpdate.setText(TimeHelper.countTime2(String.valueOf(commentmodel.getParentComment().getCreatedTime())));
            if (commentmodel.getParentComment().getPoster() != null && commentmodel.getParentComment().getPoster().getUid() == mHostUid)
            {
                holder.parentHostIcon.setVisibility(View.VISIBLE);
            } else
            {
                holder.parentHostIcon.setVisibility(View.GONE);
            }
            holder.parentLayout.setVisibility(View.VISIBLE);
        }
        holder.posterIcon.setOnClickListener(new PosterSpaceClickListener(this, commentmodel));
        // The parent icon gets a listener even when the parent block is hidden.
        holder.parentIcon.setOnClickListener(new ParentPosterSpaceClickListener(this, commentmodel));
        // The divider below the row is hidden only for the last item.
        if (i + 1 == mDataList.size())
        {
            holder.border.setVisibility(View.GONE);
        } else
        {
            holder.border.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Takes effect on the next bind, so rows already shown need notifyDataSetChanged.
     */
    public void setHostUid(long l)
    {
        mHostUid = l;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    static class CommentViewHolder
    {

        View border;
        TextView content;
        TextView floor;
        ImageViewAdapter imageAdapter;
        ListView imageListView;
        RelativeLayout imageListLayout;
        ImageView hostIcon;
        TextView lastUpdate;
        RoundedImageView posterIcon;
        TextView posterName;
        RelativeLayout parentLayout;
        ImageView parentHostIcon;
        TextView parentContent;
        TextView parentFloor;
        TextView parentLastUpdate;
        RoundedImageView parentIcon;
        TextView parentName;
        TextView reply;
        TextView report;
        View temp;
        TextView title;

    }


    /**
     * Optional callback interface for the fragment; the constructor picks it up only through an
     * instanceof check.
     */
    public interface PostActionListner
    {
        void comment();

        void reply(String content, long postId, long uid);

        void report(PostReportInfo info);
    }

}

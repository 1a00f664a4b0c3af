/*
 * Abstract list adapter whose rows have a title part and a collapsible content part, both built by
 * the subclass through getTitleView and getContentView. getView places those views in a title
 * container and a content container, found by id inside either a default ExpandableItemContainer
 * or a given layout. It shows the content only if the item id is in mVisibleIds. A
 * ToggleClickListener on the row or on an action view expands or collapses the content with a
 * height animation from ExpandAnimationHelper. When mLimit is positive, opening one item past the
 * limit first collapses the earliest opened item, using mExpandedViews to find its row on screen.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ExpandableListItemAdapter extends BaseAdapter {
    /**
     * These equal the ids 10000 and 10001 that ExpandableItemContainer gives its title and content
     * frames, so findViewById finds them when no layout is set.
     */
    private static final int DEFAULTTITLEPARENTRESID = 10000;
    private static final int DEFAULTCONTENTPARENTRESID = 10001;
    private Context mContext;
    /**
     * Maps an expanded item id to the row view showing it. Entries are kept only while mLimit is
     * positive, so the oldest open row can be found and collapsed by id.
     */
    private Map<Long, View> mExpandedViews;
    /**
     * Ids of expanded items in the order they were opened; index 0 is the one dropped first when
     * the limit is reached.
     */
    private List<Long> mVisibleIds;
    private int mViewLayoutResId;
    private int mContentParentResId;
    private int mTitleParentResId;
    private int mActionViewResId;
    /**
     * Zero or less means no cap on how many items may be open at once.
     */
    private int mLimit;

    protected ExpandableListItemAdapter(Context context) {
        this.mContext = context;
        this.mTitleParentResId = DEFAULTTITLEPARENTRESID;
        this.mContentParentResId = DEFAULTCONTENTPARENTRESID;
        this.mVisibleIds = new ArrayList();
        this.mExpandedViews = new HashMap();
    }

    /**
     * The layout must contain views with titleParentResId and contentParentResId, since getView
     * looks them up and adds children to them.
     */
    protected ExpandableListItemAdapter(Context context, int viewLayoutResId, int titleParentResId, int contentParentResId) {
        this.mContext = context;
        this.mViewLayoutResId = viewLayoutResId;
        this.mTitleParentResId = titleParentResId;
        this.mContentParentResId = contentParentResId;
        this.mVisibleIds = new ArrayList();
        this.mExpandedViews = new HashMap();
    }

    /**
     * When nonzero, only that view in the row toggles the content; when 0, the whole row does. It
     * takes effect only for rows whose title view gets replaced, because that is when the listener
     * is attached.
     */
    public void setActionViewResId(int actionViewResId) {
        this.mActionViewResId = actionViewResId;
    }

    /**
     * Changing the limit clears all expanded state, so every row is collapsed on its next bind.
     */
    public void setLimit(int limit) {
        this.mLimit = limit;
        this.mVisibleIds.clear();
        this.mExpandedViews.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup rootView = (ViewGroup)convertView;
        ExpandableListItemAdapter.ExpandableViewHolder holder;
        if(rootView == null) {
            rootView = this.createView(parent);
            holder = new ExpandableListItemAdapter.ExpandableViewHolder();
            holder.titleContainer = (ViewGroup)rootView.findViewById(this.mTitleParentResId);
            holder.contentContainer = (ViewGroup)rootView.findViewById(this.mContentParentResId);
            rootView.setTag(holder);
        } else {
            holder = (ExpandableListItemAdapter.ExpandableViewHolder)rootView.getTag();
        }

        if(this.mLimit > 0) {
            // A recycled row may still be mapped to the item it showed before. Removing every
            // entry for this view, then re-adding it under the current id if expanded, keeps the
            // map pointing at rows that really show expanded items.
            this.mExpandedViews.values().removeAll(Collections.singleton(rootView));
            if(this.mVisibleIds.contains(Long.valueOf(this.getItemId(position)))) {
                this.mExpandedViews.put(Long.valueOf(this.getItemId(position)), rootView);
            }
        }

        View titleView = this.getTitleView(position, holder.titleView, holder.titleContainer);
        // The subclass gets its previous title view back. Returning that same view keeps the
        // children and the click listener already attached; returning a new one replaces both.
        if(titleView != holder.titleView) {
            holder.titleContainer.removeAllViews();
            holder.titleContainer.addView(titleView);
            if(this.mActionViewResId == 0) {
                rootView.setOnClickListener(new ExpandableListItemAdapter.ToggleClickListener(holder.contentContainer));
            } else {
                rootView.findViewById(this.mActionViewResId).setOnClickListener(new ExpandableListItemAdapter.ToggleClickListener(holder.contentContainer));
            }
        }

        holder.titleView = titleView;
        View contentView = this.getContentView(position, holder.contentView, holder.contentContainer);
        if(contentView != holder.contentView) {
            holder.contentContainer.removeAllViews();
            holder.contentContainer.addView(contentView);
        }

        holder.contentView = contentView;
        // 0 and 8 are View.VISIBLE and View.GONE. The item id stored as the tag is what
        // ToggleClickListener reads, so getItemId must be stable and distinct for each item.
        holder.contentContainer.setVisibility(this.mVisibleIds.contains(Long.valueOf(this.getItemId(position)))?0:8);
        holder.contentContainer.setTag(Long.valueOf(this.getItemId(position)));
        return rootView;
    }

    public abstract View getContentView(int position, View convertView, ViewGroup parent);

    public abstract View getTitleView(int position, View convertView, ViewGroup parent);

    private ViewGroup createView(ViewGroup parent) {
        // With no layout id, the default two-frame container is built in code; otherwise the
        // layout is inflated without being attached to the parent.
        return (ViewGroup)(this.mViewLayoutResId == 0?new ExpandableListItemAdapter.ExpandableItemContainer(this.mContext):LayoutInflater.from(this.mContext).inflate(this.mViewLayoutResId, parent, false));
    }


    private static class ExpandableItemContainer extends LinearLayout {
        private ViewGroup titleFrame;
        private ViewGroup contentFrame;

        public ExpandableItemContainer(Context context) {
            super(context);
            this.setupChildFrames();
        }

        private void setupChildFrames() {
            this.setOrientation(LinearLayout.VERTICAL);
            this.titleFrame = new FrameLayout(this.getContext());
            this.titleFrame.setId(10000);
            this.addView(this.titleFrame);
            this.contentFrame = new FrameLayout(this.getContext());
            this.contentFrame.setId(10001);
            this.addView(this.contentFrame);
        }
    }

    private class ToggleClickListener implements View.OnClickListener {
        private View content;

        private ToggleClickListener(View content) {
            this.content = content;
        }

        @Override
        public void onClick(View v) {
            // Whether the item is open is judged from the content's visibility, not from
            // mVisibleIds.
            boolean expanded = this.content.getVisibility() == View.VISIBLE;
            // Example with mLimit 2: after A and B are opened, the list is [A, B]. Opening C
            // collapses A if its row is on screen, drops A, and leaves [B, C].
            if(!expanded && ExpandableListItemAdapter.this.mLimit > 0 && ExpandableListItemAdapter.this.mVisibleIds.size() >= ExpandableListItemAdapter.this.mLimit) {
                Long toRemoveId = ExpandableListItemAdapter.this.mVisibleIds.get(0);
                View toRemoveView = ExpandableListItemAdapter.this.mExpandedViews.get(toRemoveId);
                if(toRemoveView != null) {
                    ExpandableListItemAdapter.ExpandAnimationHelper.collapse(((ExpandableListItemAdapter.ExpandableViewHolder)toRemoveView.getTag()).contentContainer);
                    ExpandableListItemAdapter.this.mExpandedViews.remove(ExpandableListItemAdapter.this.mVisibleIds.get(0));
                }

                ExpandableListItemAdapter.this.mVisibleIds.remove(ExpandableListItemAdapter.this.mVisibleIds.get(0));
            }

            if(expanded) {
                ExpandableListItemAdapter.ExpandAnimationHelper.collapse(this.content);
                // The tag is typed Object, so List.remove(Object) removes by value rather than by
                // index.
                ExpandableListItemAdapter.this.mVisibleIds.remove(this.content.getTag());
                ExpandableListItemAdapter.this.mExpandedViews.remove(this.content.getTag());
            } else {
                ExpandableListItemAdapter.ExpandAnimationHelper.expand(this.content);
                ExpandableListItemAdapter.this.mVisibleIds.add((Long)this.content.getTag());
                if(ExpandableListItemAdapter.this.mLimit > 0) {
                    // The content container's parent is stored as the row, and the limit branch
                    // reads an ExpandableViewHolder from that view's tag. So the content container
                    // has to be a direct child of the row root.
                    View parent = (View)this.content.getParent();
                    ExpandableListItemAdapter.this.mExpandedViews.put((Long)this.content.getTag(), parent);
                }
            }

        }
    }

    private static class ExpandAnimationHelper {
        public static void collapse(final View view) {
            // Shrinks the view from its current height to 0. The helper resets the height to wrap
            // content on end and this listener sets GONE, so the view ends hidden with its natural
            // height ready for the next expand.
            ValueAnimator animator = createHeightAnimator(view, view.getHeight(), 0);
            animator.addListener(new AnimatorListener() {
                public void onAnimationStart(Animator animation) {
                }

                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }

                public void onAnimationCancel(Animator animation) {
                }

                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        }

        public static void expand(View view) {
            view.setVisibility(View.VISIBLE);
            // Both specs are UNSPECIFIED with size 0, so the target is the content's unconstrained
            // measured height, and the animation grows the view from 0 up to it.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            ValueAnimator animator = createHeightAnimator(view, 0, view.getMeasuredHeight());
            animator.start();
        }

        public static ValueAnimator createHeightAnimator(final View view, int start, int end) {
            ValueAnimator animator = ValueAnimator.ofInt(new int[]{start, end});
            animator.addUpdateListener(new AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer)animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // An exact height is set on each frame; once the animation ends the height
                    // returns to wrap content.
                    layoutParams.height = value.intValue();
                    view.setLayoutParams(layoutParams);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    view.setLayoutParams(layoutParams);
                }
            });
            return animator;
        }
    }

    /**
     * Keeps the containers and the last title and content views, so the subclass gets them back as
     * convertView when the row is rebound.
     */
    private static class ExpandableViewHolder {
        ViewGroup titleContainer;
        ViewGroup contentContainer;
        View titleView;
        View contentView;
    }
}

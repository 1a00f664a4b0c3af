/*
 * Shows a popup menu anchored to the bottom of the screen, holding a grid of buttons that each
 * have an icon and a title. The setters only store titles, icon resource ids, column count,
 * selector and background ids. The first showAt builds the PopupWindow and GridView in init, and
 * every showAt reattaches the key and item click listeners before showing. The inner adapter reads
 * the shared title and icon lists by position. dismiss detaches the listeners before closing,
 * while TabMenuKeyListener closes the window on the menu or back key.
 */
package com.ximalaya.ting.android.view.menu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class TabMenu{
    /**
     * Package-private so that TabMenuKeyListener can check and dismiss it; it stays null until the
     * first showAt.
     */
    PopupWindow mMenuWindow;
    private Context mContext;
    private GridView mGridView;
    private MenuAdapter mMenuAdapter;
    /**
     * Both lists are filled with clear plus addAll, so later changes to a caller's list do not
     * reach the menu; entries pair up by position.
     */
    private List<String> mTitle = new ArrayList<String>();
    private List<Integer> mIcon = new ArrayList<Integer>();
    /**
     * Read only when init first builds the grid.
     */
    private int mColNumber = 3;
    /**
     * Resource ids; for the selector and grid background, zero or less means unset and init skips
     * them.
     */
    private int mMenuClickSelector;
    private OnKeyListener mOnKeyListener;
    private OnItemClickListener mOnItemClickListener;
    private int mGridBackground;
    private int mItemBackground;

    public TabMenu(Context context) {
        super();
        mContext = context;
    }

    public TabMenu(Context context, List<String> title, List<Integer> icon,
            OnItemClickListener itemClickListener) {
        super();
        this.mContext = context;
        this.mTitle.clear();
        this.mTitle.addAll(title);
        this.mIcon.clear();
        this.mIcon.addAll(icon);
        this.mOnItemClickListener = itemClickListener;
    }

    /**
     * 设置菜单上的按钮名称
     */
    public void setMenuTitle(List<String> title) {
        mTitle.clear();
        mTitle.addAll(title);
    }

    /**
     * 设置菜单按钮上的图标
     */
    public void setMenuIcon(List<Integer> icon) {
        mIcon.clear();
        mIcon.addAll(icon);
    }

    /**
     * 设置每行放置几个菜单
     */
    public void setMenuColumn(int col) {
        // Zero or negative counts are ignored and the previous count stays.
        if (col > 0) {
            mColNumber = col;
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    /**
     * 按钮点击的背景
     */
    public void setMenuSelector(int selctor) {
        mMenuClickSelector = selctor;
    }

    /**
     * Builds the window and grid only once, so column count, selector and grid background set
     * after the first showAt never reach the existing grid; the adapter refresh at the end runs on
     * every call.
     */
    private void init() {
        if (mMenuWindow == null) {
            mMenuWindow = new PopupWindow(mContext);
            mGridView = new GridView(mContext);
            mGridView.setNumColumns(mColNumber);
            mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            mGridView.setVerticalSpacing(ToolUtil.dp2px(mContext, 10.0F));
            mGridView.setHorizontalSpacing(1);
            mGridView.setGravity(Gravity.CENTER);
            if (mGridBackground > 0) {
                mGridView.setBackgroundResource(mGridBackground);
            }
            if (mMenuClickSelector > 0) {
                mGridView.setSelector(mMenuClickSelector);
            }

            // Ten dp of padding, used on all four sides of the grid.
            int p = ToolUtil.dp2px(mContext, 10.0F);
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mGridView.setLayoutParams(layoutParams);

            mGridView.setPadding(p, p, p, p);
            // Created here rather than in a constructor, so mOnKeyListener is null until the first
            // showAt.
            mOnKeyListener = new TabMenuKeyListener(this);

            mMenuAdapter = new MenuAdapter();
            mGridView.setAdapter(mMenuAdapter);
            mMenuWindow.setContentView(mGridView);
            mMenuWindow.setWidth(LayoutParams.FILL_PARENT);
            mMenuWindow.setHeight(LayoutParams.WRAP_CONTENT);
            // PopupWindow needs some background drawable, even an empty one, for the outside-touch
            // dismissal set below to work.
            mMenuWindow.setBackgroundDrawable(new BitmapDrawable());
            mMenuWindow.setAnimationStyle(R.style.PopupWindowFromButtomAnimation);
            mMenuWindow.setOutsideTouchable(true);
            mMenuWindow.setFocusable(true);
        }
        // Redraws the cells, so title or icon lists changed since the last showing appear.
        mMenuAdapter.notifyDataSetChanged();
    }

    /**
     * 设置背景图片
     * 
     * @param resid 资源id
     */
    public void setBackground(int resid) {
        mGridBackground = resid;
    }

    public void setItemBackgroud(int resid) {
        mItemBackground = resid;
    }

    private class MenuAdapter extends BaseAdapter {

        public MenuAdapter() {
            super();
        }

        @Override
        public int getCount() {
            // The cell count follows the titles only; for example, four titles and three icons
            // give four cells, and cell 3 gets its title while its icon is skipped.
            return mTitle.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New cells are inflated and given the item background only when no recycled view is
            // offered; recycled views reuse the holder stored in their tag.
            View view = convertView;
            ViewHolder holder;
            if (view == null) {
                view = View.inflate(mContext, R.layout.tab_menu_item, null);
                view.setBackgroundResource(mItemBackground);
                holder = new ViewHolder();
                holder.mIcon = (ImageView) view.findViewById(R.id.tab_menu_icon);
                holder.mTitle = (TextView) view.findViewById(R.id.tab_menu_title);   
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // These size checks keep positions beyond either list from throwing.
            if (mIcon.size() > position) {
                holder.mIcon.setImageResource(mIcon.get(position));
            }
            if (mTitle.size() > position) {
                holder.mTitle.setText(mTitle.get(position));
            }
            return view;
        }
    }

    private class ViewHolder {
        ImageView mIcon;
        TextView mTitle;
    }

    public boolean isShowing() {
        // Reports false before the first showAt has created the window.
        return null == mMenuWindow ? false : mMenuWindow.isShowing();
    }

    public void dismiss() {
        if (null != mMenuWindow) {
            // The listeners are cleared on dismiss, and showAt sets them again.
            mGridView.setOnItemClickListener(null);
            mGridView.setOnKeyListener(null);
            mMenuWindow.dismiss();
        }
    }

    public void showAt(View v) {
        // init must run first, because it creates mGridView and mOnKeyListener, which the next
        // lines use.
        init();
        mGridView.setOnKeyListener(mOnKeyListener);
        mGridView.setOnItemClickListener(mOnItemClickListener);
        mMenuWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }
}

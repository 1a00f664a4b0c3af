/*
 * Fills the user-space grid with one cell per UserSpaceGVModel. Each cell shows a name, an
 * optional unread dot and either a count or an icon. A count of -1 means the cell has no number;
 * its icon is then chosen by matching the name against four fixed labels. Counts are shown as
 * plain numbers in the user's own space and in friendly form elsewhere.
 */
package com.ximalaya.ting.android.adapter.userspace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.UserSpace.UserSpaceGVModel;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.util.List;

public class UserSpaceGVAdapter extends BaseAdapter {
    public List<UserSpaceGVModel> usModelList;
    private Context applicContext;
    private boolean isMySpace;

    /**
     * Not callable from outside, so the adapter is always built with a list, a context and the
     * own-space flag.
     */
    @SuppressWarnings("unused")
	private UserSpaceGVAdapter() {

    }

    public UserSpaceGVAdapter(List<UserSpaceGVModel> usModelList, Context applicContext, boolean isMySpace) {
        this.usModelList = usModelList;
        this.applicContext = applicContext;
        this.isMySpace = isMySpace;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a position.
        return usModelList == null ? 0 : usModelList.size();
    }

    @Override
    public UserSpaceGVModel getItem(int position) {
        return usModelList == null ? null : usModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0; positions alone identify cells.
        return 0L;
    }

    /**
     * Holds the three cell views looked up once per inflated cell and kept in its tag.
     */
    private static class GridViewHolder {
        public TextView nameView;
        public TextView countView;
        public View unreadDot;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            // Each new cell is given a fixed height of 50 dp and full width, whatever the inflated
            // layout declares.
            convertView = LayoutInflater.from(applicContext).inflate(R.layout.user_space_gridview_item, null);
            AbsListView.LayoutParams p1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ToolUtil.dp2px(applicContext, 50.0F));
            convertView.setLayoutParams(p1);

            holder = new GridViewHolder();
            holder.countView = (TextView) convertView.findViewById(R.id.txt_itemCount);
            holder.unreadDot = convertView.findViewById(R.id.img_prvMsg_noRead);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_itemName);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        UserSpaceGVModel model = usModelList.get(position);
        holder.nameView.setText(model.name);
        // Icons are cleared first on every bind, so a recycled cell does not keep the icon of the
        // label it showed before.
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        holder.nameView.setCompoundDrawablePadding(Utilities.dip2px(applicContext, 5.0F));

        if (model.isNoRead) {
            holder.unreadDot.setVisibility(View.VISIBLE);
        } else {
            holder.unreadDot.setVisibility(View.GONE);
        }

        // For -1 cells, the count view is hidden and an icon is set only for the four matched
        // names. Any other name keeps the cleared state. The last label puts its arrow on the
        // right instead of the left.
        if (model.count == -1) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.GONE);
            if (model.name.equals("私信")) {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(applicContext.getResources().getDrawable(R.drawable.private_msg_icon), null, null, null);
            } else if (model.name.equals("订阅")) {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(applicContext.getResources().getDrawable(R.drawable.collect), null, null, null);
            } else if (model.name.equals("评论")) {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(applicContext.getResources().getDrawable(R.drawable.comment_icon), null, null, null);
            } else if (model.name.equals("更多")) {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, applicContext.getResources().getDrawable(R.drawable.arrow_right), null);
            }
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.VISIBLE);
            // For example, a count of 12000 shows as "12000" in the user's own space but goes
            // through getFriendlyNumStr for others.
            if (isMySpace) {
                holder.countView.setText(model.count + "");
            } else {
                holder.countView.setText(StringUtil.getFriendlyNumStr(model.count));
            }
        }

        return convertView;
    }

}

package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.util.Utilities;

import java.util.List;

/**
 * One line of text per row for the filter menus; the selected row gets its own background and
 * text colour.
 */
public class TextAdapter extends BaseAdapter {

	/** Click on a row, with the row's position. */
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private Context mContext;
	private List<String> mList;
	private int selectedBgRes;
	private int normalBgRes;
	private int selectedTextColorRes;
	private int normalTextColorRes;
	private float textSize = 15;
	private int paddingLeft = 15;
	int selectedPos = -1;
	/** False hides the selection, e.g. while another group's children are shown. */
	boolean canSelected = true;
	OnItemClickListener mOnItemClickListener;
	private View.OnClickListener onClickListener;

	public TextAdapter(Context context, List<String> list, int selectedBgRes, int normalBgRes,
			int selectedTextColorRes, int normalTextColorRes) {
		mContext = context;
		mList = list;
		this.selectedBgRes = selectedBgRes;
		this.normalBgRes = normalBgRes;
		this.selectedTextColorRes = selectedTextColorRes;
		this.normalTextColorRes = normalTextColorRes;
		onClickListener = new TextItemClickListener(this);
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	/** Left padding of the text, in dp. */
	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public void setSelectedPosition(int position) {
		selectedPos = position;
		notifyDataSetChanged();
	}

	public void setSelectedPositionNoNotify(int position) {
		selectedPos = position;
	}

	public void setSelected(boolean selected) {
		canSelected = selected;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			view = new TextView(mContext);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					Utilities.dip2px(mContext, 45)));
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setSingleLine(true);
			view.setOnClickListener(onClickListener);
		} else {
			view = (TextView) convertView;
		}
		view.setTag(position);
		view.setText(mList.get(position));
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setPadding(Utilities.dip2px(mContext, paddingLeft), 0, 0, 0);
		if (canSelected && position == selectedPos) {
			view.setBackgroundResource(selectedBgRes);
			view.setTextColor(mContext.getResources().getColorStateList(selectedTextColorRes));
		} else {
			view.setBackgroundResource(normalBgRes);
			view.setTextColor(mContext.getResources().getColorStateList(normalTextColorRes));
		}
		return view;
	}
}

package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.search.AssociateModel;

import java.util.List;

/**
 * Search words under the search box: suggestions for the typed words, the search history or hot
 * words. A suggestion that is a sound, album or user is marked as such.
 */
public class AssocicateAdapter extends BaseAdapter {
	public static final int KEYWORD_TYPE_SUGGEST = 1;
	public static final int KEYWORD_TYPE_HISTORY = 2;
	public static final int KEYWORD_TYPE_HOT_WORD = 3;

	private Activity mActivity;
	private List<Object> mData;
	private int mType;

	public AssocicateAdapter(Activity activity, List<Object> data, int type) {
		mActivity = activity;
		mData = data;
		mType = type;
	}

	public int getAdapterType() {
		return mType;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			textView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.simple_list_item_2, parent, false);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			textView = (TextView) convertView;
		}
		Object item = mData.get(position);
		if (item instanceof AssociateModel) {
			AssociateModel model = (AssociateModel) item;
			String label = null;
			if (mType == KEYWORD_TYPE_SUGGEST) {
				if ("sound".equals(model.type)) {
					label = "声音";
				} else if ("album".equals(model.type)) {
					label = "专辑";
				} else if ("user".equals(model.type)) {
					label = "用户";
				}
			}
			String title = model.title == null ? "" : TextUtils.htmlEncode(model.title);
			textView.setText(label == null ? Html.fromHtml(title)
					: Html.fromHtml(title + "  <font color='#999999'>" + label + "</font>"));
		} else {
			textView.setText(item == null ? "" : item.toString());
		}
		return textView;
	}
}

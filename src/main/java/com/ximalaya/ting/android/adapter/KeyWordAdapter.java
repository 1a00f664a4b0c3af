/*
 * Shows a list of keyword objects as single-line rows with a leading icon, cutting off long text
 * with an ellipsis at the end; items that are not Strings show as empty rows.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.R;

import java.util.List;

public class KeyWordAdapter extends BaseAdapter{
	private Activity mActivity;
	private List<Object> mKeyWords;
	public KeyWordAdapter(Activity activity, List<Object> keyWords){
		mActivity = activity;
		mKeyWords = keyWords;
	}
	
	@Override
	public int getCount() {
		return null == mKeyWords ? 0 : mKeyWords.size();
	}

	@Override
	public Object getItem(int position) {
		return mKeyWords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView != null) {
			view = convertView;
		} else {
			// The inflated row is cast to TextView below, so the layout's root has to be a
			// TextView.
			view = LayoutInflater.from(mActivity).inflate(R.layout.simple_list_item_2, parent, false);
		}
		
		TextView textView = (TextView)view;
		Object item = mKeyWords.get(position);
		// Non-String items are shown with empty text.
		if (item instanceof String)
			textView.setText((String)item);
		else
			textView.setText("");
		textView.setSingleLine(true);
		// Resolves to TruncateAt.END, so a keyword too long for the row keeps its start and ends
		// in an ellipsis.
		textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.finding_group_icon, 0, 0, 0);
		return view;
	}
}

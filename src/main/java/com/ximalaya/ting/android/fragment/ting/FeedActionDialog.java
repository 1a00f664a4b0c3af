/*
 * Shows a titleless dialog listing action titles and reports the tapped row through an
 * AdapterView.OnItemClickListener. setTitles swaps the list and refreshes the adapter if the
 * adapter exists. The listener is applied in onCreate and again in show, so a listener set after
 * construction still takes effect. The inner TitleAdapter reads mTitles directly, so the displayed
 * rows follow whichever list the dialog currently holds.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class FeedActionDialog extends Dialog {

	private List<String> mTitles;
	private TextView titleTv;
	private ListView mListView;
	private AdapterView.OnItemClickListener mListener;
	private Activity mContext;
	private TitleAdapter mAdapter;

	public FeedActionDialog(Activity context, List<String> titles) {
		super(context, R.style.shareDialog);
		mContext = context;
		mTitles = titles;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feed_action_dialog);
		 // On tablets the content container is fixed at 350 dp wide instead of the layout's own
		 // width.
		 if(AppConstants.isPad){
	            LinearLayout rl = (LinearLayout)findViewById(R.id.context_ll);
	            ViewGroup.LayoutParams lp = rl.getLayoutParams();
	            lp.width = ToolUtil.dp2px(getContext(),350);
	            rl.setLayoutParams(lp);
	        }
		titleTv = (TextView) findViewById(R.id.feed_action_dialog_title);
	    titleTv.setText("请选择需要的操作");
		mListView = (ListView) findViewById(R.id.feed_action_list);
		mAdapter = new TitleAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mListener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Called before the dialog is created, this only stores the list, and onCreate's new adapter
	 * picks it up.
	 */
	public void setTitles(List<String> titles) {
		mTitles = titles;
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void show() {
		super.show();
		// super.show() creates the dialog on the first call, so mListView exists here. Setting the
		// listener again picks up a change made since the previous show.
		mListView.setOnItemClickListener(mListener);
	}

	class TitleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// mTitles must be non-null whenever the list is shown, or this throws.
			return mTitles.size();
		}

		@Override
		public Object getItem(int position) {
			return mTitles.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a row is inflated and given a holder tag only when convertView is
			// null. Otherwise the cached TextView is reused and just retitled.
			ItemViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.feed_action_item, null);
				holder = new ItemViewHolder();
				convertView.setTag(holder);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.group_item);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			holder.titleView.setText(mTitles.get(position));
			return convertView;
		}

	}

	class ItemViewHolder {
		TextView titleView;
	}

}

/*
 * Shows post actions as a title-less list in a dialog and passes each tap to an AdapterView item
 * listener supplied by the caller. Builder copies a prefix of four fixed action labels into a
 * mutable list. The dialog and its inner adapter share that list, and setTitles rewrites it in
 * place before telling the adapter to redraw. Dialog runs onCreate on the first show, and the
 * adapter and list view exist only after that, so setTitles needs a shown dialog.
 */
package com.ximalaya.ting.android.fragment.zone;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PostActionDialog extends Dialog{
	
	private PostActionAdapter mAdapter;
	private ListView mListView;
	private TextView titleTv;
	private Activity mContext;
	/**
	 * Shared with PostActionAdapter and cleared and refilled by setTitles, so it must be a mutable
	 * list; passing this same list back into setTitles leaves it empty.
	 */
	private List<String> mTitles;
	private AdapterView.OnItemClickListener mListener;
	
	public PostActionDialog(Activity context, List<String> titles ) {
		super(context, R.style.shareDialog);
		mContext = context;
		mTitles = titles;
	}
	
	public void setTitles(List<String> titles ) {
		mTitles.clear();
		mTitles.addAll(titles);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feed_action_dialog);
		if(AppConstants.isPad) {
			LinearLayout contentView = (LinearLayout) findViewById(R.id.context_ll);
			ViewGroup.LayoutParams params = contentView.getLayoutParams();
			// On tablets the content width is fixed at 350 dp instead of the layout's own width.
			params.width = ToolUtil.dp2px(getContext(), 350);
			contentView.setLayoutParams(params);
		}
		titleTv = (TextView) findViewById(R.id.feed_action_dialog_title);
		titleTv.setText( "请选择需要的操作");
		mListView = (ListView) findViewById(R.id.feed_action_list);
		mAdapter = new PostActionAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mListener);

    }
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listerner) {
		mListener = listerner;
	}
	
	@Override
	public void show() {
		super.show();
		// Reapplies the listener on each show, because a listener set after the first show would
		// otherwise never reach the list view that onCreate built.
		mListView.setOnItemClickListener(mListener);
	}
	
	/**
	 * Builds the dialog with the first itemCnt of the post actions, in the order the item
	 * listeners switch on: 查看资料, 回复, 举报, 删除.
	 */
	public static class Builder {
		private final Activity mActivity;
		private final int mItemCnt;

		public Builder(Activity activity, int itemCnt) {
			mActivity = activity;
			mItemCnt = itemCnt;
		}

		public PostActionDialog create() {
			// The ArrayList copy makes the titles resizable, which setTitles needs when it clears
			// them; mItemCnt must be 0 to 4 or subList throws, and 2, for example, keeps only 查看资料
			// and 回复.
			List<String> titles = new ArrayList<String>(
					Arrays.asList("查看资料", "回复", "举报", "删除").subList(0, mItemCnt));
			return new PostActionDialog(mActivity, titles);
		}
	}

	class ItemViewHolder {
		TextView titleTv;
	}
	
	class PostActionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mTitles.size();
		}

		@Override
		public Object getItem(int position) {
			return mTitles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			// A recycled row already carries its ItemViewHolder as its tag, so only new rows are
			// inflated and searched for the title view.
			if(convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.feed_action_item, null);
				holder = new ItemViewHolder();
				convertView.setTag(holder);
				holder.titleTv = (TextView)convertView.findViewById(R.id.group_item);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			holder.titleTv.setText( mTitles.get(position));
			
			return convertView;
		}
		
	}

}

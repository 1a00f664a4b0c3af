/*
 * Lists private-message conversations for PrivateMsgFragment, with one fixed extra row at position
 * 0 that shows only the write-message button. The fragment fills the public pmmList. getView maps
 * position p to element p-1 and shows the contact's avatar, name, update time, content and unread
 * count. Entries whose flag is false are shown as the progress layout instead.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.userspace.PrivateMsgFragment;
import com.ximalaya.ting.android.model.message.PrivateMsgModel;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.TimeHelper;

import java.util.List;

public class PrivateMsgAdapter extends BaseAdapter {

	/**
	 * Application context used for inflation and image loading; cleared by releseData.
	 */
	Context appContext;
	public List<PrivateMsgModel> pmmList;
	PrivateMsgFragment fragment;

	public PrivateMsgAdapter(PrivateMsgFragment f) {
		super();
		this.fragment = f;
		this.appContext = f.getActivity().getApplicationContext();
	}

	public void releseData() {
		appContext = null;
		fragment = null;
	}

	/**
	 * Always one more than the list size, so a null list yields only the write-message row.
	 */
	public int getCount() {
		if (pmmList == null) {
			return 1;
		} else {
			return pmmList.size() + 1;
		}
	}

	/**
	 * Maps position p to element p-2 and returns null when the list is null or that index is out
	 * of range: position 2 gives element 0, and positions 0 and 1 give null.
	 */
	public PrivateMsgModel getItem(int position) {
		if (pmmList == null || position - 2 >= pmmList.size()
				|| position - 2 < 0) {
			return null;
		}
		return pmmList.get(position - 2);
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			// Inflated without a parent, so layout parameters from the XML root are not applied.
			convertView = LayoutInflater.from(appContext).inflate(
					R.layout.my_privarte_msg_item, null);
			vh.img_privateMsg_goWritePrivateMsg = convertView
					.findViewById(R.id.img_privateMsg_goWritePrivateMsg);
			vh.img_privateMsg_userHead = (ImageView) convertView
					.findViewById(R.id.img_privateMsg_userHead);
			vh.ll_privateMsg_trueContent = convertView
					.findViewById(R.id.ll_privateMsg_trueContent);
			vh.ll_progress_false = convertView
					.findViewById(R.id.ll_progress_false);
			vh.ll_tempId1 = convertView.findViewById(R.id.ll_tempId1);
			vh.txt_privateMsg_content = (TextView) convertView
					.findViewById(R.id.txt_privateMsg_content);
			vh.txt_privateMsg_noReadCount = (TextView) convertView
					.findViewById(R.id.txt_privateMsg_noReadCount);
			vh.txt_privateMsg_time = (TextView) convertView
					.findViewById(R.id.txt_privateMsg_time);
			vh.txt_privateMsg_userName = (TextView) convertView
					.findViewById(R.id.txt_privateMsg_userName);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The first row reuses the same layout: it hides the conversation details and the progress
		// layout, shows only the write button and gives that button a listener holding this
		// adapter.
		if (position == 0) {
			vh.ll_progress_false.setVisibility(View.GONE);
			vh.ll_privateMsg_trueContent.setVisibility(View.VISIBLE);
			vh.ll_tempId1.setVisibility(View.GONE);
			vh.img_privateMsg_goWritePrivateMsg.setVisibility(View.VISIBLE);
			vh.img_privateMsg_goWritePrivateMsg
					.setOnClickListener(new FreeFlowTouchListener(this));
		} else {
			// Offset by one for the fixed first row; a null entry leaves the recycled view as it
			// was.
			final PrivateMsgModel pmm = pmmList.get(position - 1);
			if (pmm != null) {
				if (pmm.flag) {
					vh.ll_progress_false.setVisibility(View.GONE);
					vh.ll_privateMsg_trueContent.setVisibility(View.VISIBLE);
					vh.ll_tempId1.setVisibility(View.VISIBLE);
					// The write button is hidden explicitly because this view may earlier have
					// served as the first row.
					vh.img_privateMsg_goWritePrivateMsg.setVisibility(View.GONE);
					ImageManager2.from(appContext.getApplicationContext()).displayImage(vh.img_privateMsg_userHead, pmm.getLinkmanAvatarPath(), R.drawable.image_default);
					vh.txt_privateMsg_userName.setText(pmm.getLinkmanNickname());
					vh.txt_privateMsg_time.setText(TimeHelper.countTime2(""
							+ pmm.getUpdatedAt()));
					vh.txt_privateMsg_content.setText(pmm.getContent());
					// INVISIBLE rather than GONE keeps the badge's space in the layout when
					// nothing is unread.
					if (pmm.getNoReadCount() > 0) {
						vh.txt_privateMsg_noReadCount.setText(pmm
								.getNoReadCount() + "");
						vh.txt_privateMsg_noReadCount
								.setVisibility(View.VISIBLE);
					} else {
						vh.txt_privateMsg_noReadCount
								.setVisibility(View.INVISIBLE);
					}
				} else {
					// Placeholder rows show only the progress layout and lose their background.
					vh.ll_progress_false.setVisibility(View.VISIBLE);
					vh.ll_privateMsg_trueContent.setVisibility(View.GONE);
					convertView.setBackgroundDrawable(null);
				}
			}
		}
		return convertView;
	}

	public static class ViewHolder {
		ImageView img_privateMsg_userHead;
		public TextView txt_privateMsg_userName;
		public TextView txt_privateMsg_time;
		public TextView txt_privateMsg_content;
		public TextView txt_privateMsg_noReadCount;
		View img_privateMsg_goWritePrivateMsg;
		View ll_tempId1;
		View ll_privateMsg_trueContent;
		View ll_progress_false;
	}

}

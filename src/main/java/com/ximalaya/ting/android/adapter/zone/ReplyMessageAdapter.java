/*
 * Binds messages about replies to the user's comments into list rows. getView inflates
 * item_reply_msg_list only for rows that are not being recycled and caches the views in a
 * ReplyMessageViewHolder. It then fills the row from the ReplyMessageModel: the poster's avatar,
 * an HTML line of coloured parts, the reply text passed through EmotionUtil.convertEmotionText,
 * the creation time and the zone name. Tapping the avatar opens the poster's space through
 * ReplyPosterSpaceClickListener.
 */
package com.ximalaya.ting.android.adapter.zone;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.zone.ReplyMessageModel;
import com.ximalaya.ting.android.util.EmotionUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.TimeHelper;
import com.ximalaya.ting.android.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class ReplyMessageAdapter extends BaseAdapter {
	private Context mCon;
	/**
	 * The constructor replaces this empty list with its argument, which may be null. getCount and
	 * getItem treat a null list as empty.
	 */
	private List<ReplyMessageModel> mDataList = new ArrayList<ReplyMessageModel>();
	public ReplyMessageAdapter(Context con,List<ReplyMessageModel> list){
		this.mDataList = list;
		this.mCon = con;
	}
	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or an out-of-range position. For example, position 2 on a
		// two-item list gives null.
		return mDataList == null || mDataList.size() < position + 1? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyMessageViewHolder holder;
		if (convertView == null) {
			holder = new ReplyMessageViewHolder();
			convertView = LayoutInflater.from(mCon).inflate(R.layout.item_reply_msg_list, parent, false);

			holder.posterIcon = (RoundedImageView)convertView.findViewById(R.id.poster_icon_img);
			holder.posterIcon.setTag(R.id.default_in_src, true);
			holder.messageContent = (TextView)convertView.findViewById(R.id.messge_content_tv);
			holder.replyContent = (TextView)convertView.findViewById(R.id.reply_content_tv);
			holder.zoneNameView = (TextView)convertView.findViewById(R.id.zone_name_tv);
			holder.lastUpdateView = (TextView)convertView.findViewById(R.id.lastupdate_tv);
			
			convertView.setTag(holder);
		}else{
			holder = (ReplyMessageViewHolder)convertView.getTag();
		}
		
		ReplyMessageModel model = mDataList.get(position);
		// When the poster is missing, an empty path is passed to ImageManager2 together with
		// image_default_01 as the drawable resource.
		ImageManager2.from(mCon).displayImage(holder.posterIcon, model.getPoster() == null ? "" : model.getPoster().getSmallLogo(), R.drawable.image_default_01);
		StringBuilder sb = new StringBuilder();
		// Joins three font-coloured parts: the nickname, a fixed label, and the parent comment in
		// quotation marks. The quoted part is left out when getpContent is empty. Html.fromHtml
		// then turns the markup into styled text.
		sb.append("<font color='#f86442'>").append(model.getPoster() == null ? "" : model.getPoster().getNickname()).append("</font> ")
				  .append("<font color='#707788'>回复了我的评论 </font>")
				  .append(TextUtils.isEmpty(model.getpContent()) ? "" : "<font color='#394257'>“" + model.getpContent() + "”</font>");
		holder.messageContent.setText(Html.fromHtml(sb.toString()));
		holder.replyContent.setText(model.getContent() == null ? "" : EmotionUtil.getInstance().convertEmotionText(model.getContent()));
		holder.lastUpdateView.setText(TimeHelper.countTime2(String.valueOf(model.getCreatedAt())));
		// A null zone name leaves the field empty, so the prefix is not shown on its own.
		holder.zoneNameView.setText(model.getZoneName() == null ? "" : "来自 " + model.getZoneName());
		// A new listener is set on every bind, so a recycled avatar opens the poster of the row it
		// now shows.
		holder.posterIcon.setOnClickListener(new ReplyPosterSpaceClickListener(this, model));
		
		return convertView;
	}
	
	
	
	static class ReplyMessageViewHolder{
		RoundedImageView posterIcon;
		TextView messageContent;
		TextView replyContent;
		TextView zoneNameView;
		TextView lastUpdateView;
	}
}

/*
 * Turns a CommentListInCommentNotice into list rows of comment notices. Each row shows an avatar,
 * an HTML sentence built from the notice's message type, the comment text and its age. Whether the
 * sentence is phrased from the sender's side or the receiver's side depends on the static curType.
 * The constructor and setCicn copy curType from the list's sendType, so every instance shares the
 * latest value. Tapping a row's cover image hands the sound to PlayTools through realAct, and
 * setDataNull drops both context references.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.message.BaseCommentModel;
import com.ximalaya.ting.android.model.message.CommentListInCommentNotice;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.TimeHelper;
import com.ximalaya.ting.android.util.Utilities;

public class NoticeAdapter extends BaseAdapter {

	/**
	 * Application context, used for inflating rows, loading images and showing toasts.
	 */
	private Context act;
	/**
	 * The context exactly as passed in, kept only for starting playback in goPlaySound.
	 */
	private Context realAct;
	private CommentListInCommentNotice cicn;

	/**
	 * Static, so it is shared by all instances and was last written by whichever adapter was most
	 * recently created or given a list; getView compares it with SendType and ReceiveType to
	 * decide which side of a notice is written as 我 (me).
	 */
	public static String curType = "收到的";
	public static final String SendType = "发出的";
	public static final String ReceiveType = "收到的";

	public NoticeAdapter(Context act, CommentListInCommentNotice cicn) {
		super();
		this.act = act.getApplicationContext();
		this.realAct = act;
		this.cicn = cicn;
		// A null list leaves curType at the value set by whichever adapter wrote it last.
		if (cicn != null) {
			curType = cicn.sendType;
		}

	}

	public CommentListInCommentNotice getCicn() {
		return cicn;
	}

	@Override
	public int getCount() {
		// Zero rows when either the notice object or its list is null.
		if (cicn != null && cicn.list != null) {
			return cicn.list.size();
		} else {
			return 0;
		}
	}

	@Override
	public BaseCommentModel getItem(int position) {
		// Returns null for a null or empty list; otherwise position must lie within the list.
		if (cicn != null && cicn.list != null && !cicn.list.isEmpty()) {
			return cicn.list.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Rows are recycled: the layout is inflated and its children cached in a ViewHolder only
		// once, and later calls reuse the holder stored as the view's tag, so each branch below
		// must reset any visibility or background it changes.
		if (convertView == null) {
			convertView = LayoutInflater.from(act).inflate(
					R.layout.comment_item, parent, false);
			vh = new ViewHolder();
			vh.headImage = (ImageView) convertView
					.findViewById(R.id.img_comment_head);
			vh.tempLayout = convertView.findViewById(R.id.ll_tempId3);
			vh.mvImage = (ImageView) convertView
					.findViewById(R.id.img_comment_mv_img);
			vh.realContentLayout = convertView.findViewById(R.id.ll_comment_real_content);
			vh.progressLayout = convertView.findViewById(R.id.ll_progress_false);
			vh.commentText = (TextView) convertView
					.findViewById(R.id.txt_comment);
			vh.timeText = (TextView) convertView
					.findViewById(R.id.txt_comment_time);
			vh.contentText = (TextView) convertView
					.findViewById(R.id.txt_content);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final BaseCommentModel bcm = cicn.list.get(position);
		// Rows whose flag is true show the full notice; the others show only the progress layout,
		// with the content hidden and the row background cleared.
		if (bcm.isFlag()) {
			vh.tempLayout.setVisibility(View.VISIBLE);
			// Restores the selector background that the progress branch may have removed from this
			// recycled view.
			convertView
					.setBackgroundResource(R.drawable.bg_feed_list_seletor);
			vh.progressLayout.setVisibility(View.GONE);
			vh.realContentLayout.setVisibility(View.VISIBLE);
			ImageManager2.from(act).displayImage(vh.headImage, bcm.avatarPath, R.drawable.image_default_01);
			// The listener is attached for every content row, including message types that hide
			// the cover image.
			vh.mvImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					goPlaySound(bcm);
				}
			});
			// Puts the arrow background back when an earlier binding of this view cleared it
			// because that comment's text was blank.
			if (vh.tempLayout.getBackground() == null) {
				vh.tempLayout.setBackgroundResource(R.drawable.have_arrow_bg);
			}
			// Only types 2, 3, 4, 8 and 14 rewrite contentText; for any other value the row keeps
			// whatever the recycled view last showed there.
			switch (bcm.messageType) {
			case 2:// 评论了你的声音
			{
				vh.mvImage.setVisibility(View.VISIBLE);
				// The sentence is actor + 评论了 + target + 的声音： + track title; with curType equal to
				// ReceiveType and nickname A, it reads A in a coloured font tag followed by
				// 评论了我的声音： and the title, and missing sound info gives an empty title.
				String content = (curType.equals(SendType) ? "我"
						: "<font color='#2ab5db'>" + bcm.nickname + "</font>")
						+ "评论了";
				content += (curType.equals(ReceiveType) ? "我"
						: "<font color='#2ab5db'>" + bcm.getToNickname()
								+ "</font>");
				content += "的声音："
						+ (bcm.getSicm() == null ? "" : bcm.getSicm()
								.getTrackTitle());
				vh.contentText.setText(Html.fromHtml(content));
				vh.mvImage.setTag(R.id.show_in_backGround, true);
				ImageManager2
						.from(act)
						.displayImage(
								vh.mvImage,
								bcm.getSicm() == null ? "" : bcm.getSicm()
										.getTrackCoverPath(),
								R.drawable.image_default);
			}
				break;
			case 3: // 回复了你的评论
			{
				vh.mvImage.setVisibility(View.GONE);
				// Unlike case 2, both sides are chosen by comparing with SendType: when sending,
				// the actor is 我 and the target is the coloured toNickname, otherwise the reverse.
				String content = (curType.equals(SendType) ? "我"
						: "<font color='#2ab5db'>" + bcm.getNickname()
								+ "</font>") + "回复了";
				content += (curType.equals(SendType) ? "<font color='#2ab5db'>"
						+ bcm.getToNickname() + "</font>" : "我");
				content += "的评论："
						+ (bcm.getSicm() == null ? "" : bcm.getSicm().getPcommentContent());
				vh.contentText.setText(Html.fromHtml(content));
			}
				break;
			case 4: // 在声音里@了你
			{
				vh.mvImage.setVisibility(View.VISIBLE);
				String content = "";
				// Phrased the same way whatever curType is: nickname, then toNickname, then
				// 的声音里@了我： and the track title.
				content += "<font color='#2ab5db'>" + bcm.getNickname()
						+ "</font>在" + "<font color='#2ab5db'>" + bcm.getToNickname() + "</font>" 
						+ "的声音里@了我："
						+ (bcm.getSicm() == null ? "" : bcm.getSicm().getTrackTitle());
				vh.contentText.setText(Html.fromHtml(content));
				vh.mvImage.setTag(R.id.show_in_backGround, true);
				ImageManager2
						.from(act)
						.displayImage(
								vh.mvImage,
								bcm.getSicm() == null ? "" : bcm.getSicm()
										.getTrackCoverPath(),
								R.drawable.image_default);
			}
				break;
			case 8://转采声音
			{
				// Also independent of curType; the cover is shown and loaded the same way as in
				// case 2.
				vh.mvImage.setVisibility(View.VISIBLE);
				String content = "<font color='#2ab5db'>" + bcm.getNickname()
						+ "</font>转采了我的声音:"
						+ (bcm.getSicm() == null ? "" : bcm.getSicm().getTrackTitle());
				vh.contentText.setText(Html.fromHtml(content));
				vh.mvImage.setTag(R.id.show_in_backGround, true);
				ImageManager2
						.from(act)
						.displayImage(
								vh.mvImage,
								bcm.getSicm() == null ? "" : bcm.getSicm()
										.getTrackCoverPath(),
								R.drawable.image_default);
			}
				break;
			case 14: // 发布声音时@了你
			{
				vh.mvImage.setVisibility(View.GONE);
				// Uses a different font colour from the other cases, and when there is no sound
				// info the title and its font tag are left out entirely.
				String content = (curType.equals(SendType) ? "我"
						: "<font color='#F86442'>" + bcm.getNickname()
								+ "</font>") + "在发布声音"
								+ (bcm.getSicm() == null ? "" : "<font color='#F86442'>" + bcm.getSicm().getTrackTitle() + "</font>")
								+ "的时候@了";
				content += (curType.equals(SendType) ? "<font color='#F86442'>"
						+ bcm.getToNickname() + "</font>" : "我");
				vh.contentText.setText(Html.fromHtml(content));
			}
				break;
			}
			// A blank comment hides commentText and removes the arrow background, which the check
			// above restores the next time this view is bound.
			if(Utilities.isBlank(bcm.getContent())){
				vh.tempLayout.setBackgroundDrawable(null);
				vh.commentText.setVisibility(View.GONE);
			}else{
				vh.commentText.setVisibility(View.VISIBLE);
				vh.commentText.setText(bcm.getContent());
			}
			// createdAt is turned into a string before TimeHelper.CountTime formats it for
			// display.
			vh.timeText.setText(TimeHelper.CountTime(""
					+ bcm.getCreatedAt()));
		} else {
			vh.realContentLayout.setVisibility(View.GONE);
			vh.progressLayout.setVisibility(View.VISIBLE);
			convertView.setBackgroundDrawable(null);
		}
		return convertView;
	}

	/**
	 * Holds the child views of one inflated comment_item row, so findViewById runs only when a row
	 * is inflated.
	 */
	static class ViewHolder {
		TextView timeText;
		TextView commentText;
		TextView contentText;
		ImageView headImage;
		ImageView mvImage;
		View tempLayout;
		View progressLayout;
		View realContentLayout;
	}

	final void goPlaySound(BaseCommentModel bcm) {
		// Without sound info the user gets a short toast instead of playback.
		if (bcm.getSicm() == null) {
			Toast.makeText(act, "声音数据不存在~", Toast.LENGTH_SHORT).show();
		} else {
			// Starts playback with realAct rather than the application context.
			PlayTools.gotoPlayWithoutUrl(8, ModelHelper.toSoundInfo(bcm.getSicm()), realAct, true);
		}
	}

	/**
	 * 释放对上下文的引用
	 */
	public void setDataNull() {
		act = null;
		realAct = null;
	}

	/**
	 * Replaces the backing list without calling notifyDataSetChanged itself; a non-null list also
	 * overwrites curType for every instance.
	 */
	public void setCicn(CommentListInCommentNotice cicn) {
		this.cicn = cicn;
		if (cicn != null) {
			curType = cicn.sendType;
		}

	}
}

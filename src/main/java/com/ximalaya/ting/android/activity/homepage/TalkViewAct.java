/*
 * Runs a chat screen that shows either a one-to-one private conversation or a read-only list of
 * system messages, chosen by the isSystemMsg intent extra. onCreate reads the intent extras and
 * binds the views, then starts a load task. SysMsgLoadTask or TalkMsgLoadTask fetches a page off
 * the UI thread, parses the JSON and inserts time-divider rows. On the UI thread the task then
 * either creates the matching adapter (CommentAdapter2 or TalkAdapter) or merges the page into
 * that adapter's data. onResume asks for newer messages once an adapter exists, and the header row
 * asks for earlier ones; SendMsgTask posts one message and marks the row with the same client key
 * as sent or failed.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.activity.web.WebActivityNew;
import com.ximalaya.ting.android.model.TalkModel;
import com.ximalaya.ting.android.model.message.BaseCommentModel;
import com.ximalaya.ting.android.model.message.CommentListInCommentNotice;
import com.ximalaya.ting.android.model.message.SendPrivateMsgModel;
import com.ximalaya.ting.android.model.message.TalkModelList;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.util.EmotionUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.TimeHelper;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.ResizeRelativeLayout;
import com.ximalaya.ting.android.view.emotion.EmotionSelector;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TalkViewAct extends BaseActivity implements
		ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * When this holds non-whitespace text, initViews prefills the input box with it wrapped in 【】.
	 */
	private String comingFromSubject;
	private ResizeRelativeLayout linLayout;
	private View mRootView;
	// 目前消息列表每次请求的数量（包含单聊消息和系统消息）
	private int msg_list_request_count = 20;
	EmotionSelector mEmotionSelector;
	private String title;
	boolean isSystemMsg;
	/**
	 * 是否是来自官方的消息，是则用富文本来显示消息内容
	 */
	private boolean isOfficialAccount;
	PullToRefreshListView list;
	/**
	 * Set true by the first successful page load of either kind; finish uses it to choose between
	 * RESULT_OK and RESULT_CANCELED.
	 */
	private boolean isFirstRequestSucess = false;
	CommentAdapter2 msma;
	TalkAdapter talkAda;
	/**
	 * Running sum of the list sizes of every page parsed so far, added on the background thread.
	 * An adapter copies it only when the adapter is created, and compares its copy with the
	 * server's data.totalCount to decide whether to show the load-earlier row.
	 */
	private int totalCount;
	String meHeadUrl;
	/**
	 * Conversation partner id, or -1 when the extra is absent; it is sent as the toUid parameter
	 * of every talk list request.
	 */
	long toUid;
	/**
	 * 大于0时发私信会附带此id
	 */
	private long mSpecialId = 0L;

	private void findViews() {
		linLayout = (ResizeRelativeLayout) this.findViewById(R.id.reSize_layout);
		mEmotionSelector = (EmotionSelector) this.findViewById(R.id.emotion_view);
		list = (PullToRefreshListView) this.findViewById(R.id.listview_talk_view);
		mRootView = this.findViewById(R.id.slideRightOutView);
	}

	/**
	 * Result rules: RESULT_OK carries a "lastMsg" extra when a page has loaded and a talk adapter
	 * exists. It is plain RESULT_OK when a page has loaded but talkAda is null, as on the
	 * system-message path. It is RESULT_CANCELED when no page has loaded yet, which includes the
	 * not-logged-in exit in onCreate.
	 */
	@Override
	public void finish() {

		if (isFirstRequestSucess) {
			if (talkAda != null) {
				Intent intent = new Intent();
				intent.putExtra("lastMsg", talkAda.getLastContent());
				this.setResult(Activity.RESULT_OK, intent);
			} else {
				this.setResult(Activity.RESULT_OK);
			}
		} else {
			this.setResult(Activity.RESULT_CANCELED);
		}
		super.finish();
	}

	/**
	 * Calls the base finish directly, so none of the result logic in finish() runs; the argument
	 * is ignored.
	 */
	public void finish(boolean hasSendIntent) {
		super.finish();
	}

	/**
	 * Opens the link in the app's own web screen; UrlClickableSpan routes taps on message links
	 * here.
	 */
	private void goToUrl(String url) {
		Intent intent = new Intent(this, WebActivityNew.class);
		intent.putExtra("ExtraUrl", url);
		startActivity(intent);
	}

	/**
	 * Missing extras fall back to null, -1, false or 0; a specialId of 0 means SendMsgTask leaves
	 * that parameter out.
	 */
	private void initDatas() {
		meHeadUrl = getIntent().getStringExtra("meHeadUrl");
		title = getIntent().getStringExtra("title");
		toUid = getIntent().getLongExtra("toUid", -1);
		isSystemMsg = getIntent().getBooleanExtra("isSystemMsg", false);
		isOfficialAccount = getIntent().getBooleanExtra("isOfficialAccount",
				false);
		mSpecialId = getIntent().getLongExtra("specialId", 0L);
		comingFromSubject = getIntent().getStringExtra("subjectTitle");
	}

	private void initViews() {
		// The listener fires on every layout pass and drives the keyboard check in onGlobalLayout.
		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		linLayout.setOnResizeListener(new ResizeListener(this));
		list.setOnItemLongClickListener(new ItemLongClickListener(this));
		// trim() only tests for blank text; the untrimmed subject is what goes inside the
		// brackets.
		mEmotionSelector
				.setText((comingFromSubject != null && !comingFromSubject.trim()
						.equals("")) ? "【" + comingFromSubject + "】" : "");
		mEmotionSelector
				.setOnEmotionTextChange(new EmotionTextChangeListener(this));
		mEmotionSelector.setOnSendButtonClickListener(new SendButtonClickListener(this));
		topTextView.setText(title);

		// 系统消息不用发送信息，屏蔽发送框
		if (isSystemMsg) {
			mEmotionSelector.setVisibility(View.GONE);
		}
		// The send button starts enabled only when the prefill left some text in the box, which
		// happens only with a subject title.
		mEmotionSelector.hideEmotionPanel();
		mEmotionSelector.enableSendBtn(!TextUtils.isEmpty(mEmotionSelector
				.getText()));
	}

	/**
	 * Reverses the page in place, then walks it while newTime holds the createdAt of the last
	 * message that got a divider. A message gets a divider when it is at least 600000 ms after
	 * that value; because newTime starts at 0, the first message gets one whenever its createdAt
	 * is at least 600000. Example: createdAt 1000000, 1300000 and 1700000 give dividers before the
	 * first (diff 1000000) and the third (diff 700000), but not before the second (diff 300000).
	 */
	private void insertTimeForSysMsg(List<BaseCommentModel> listData) {
		Collections.reverse(listData);
		Map<BaseCommentModel, String> timeList = new HashMap<BaseCommentModel, String>();

		long newTime = 0l;
		for (int i = 0; i < listData.size(); i++) {
			BaseCommentModel m = listData.get(i);
			String timeString = m.createdAt + "";
			long oldTime = m.createdAt;
			// 十分钟后插入时间
			if (oldTime - newTime >= 10 * 60 * 1000) {
				timeList.put(m, TimeHelper.countTime2(timeString));
				newTime = oldTime;
			}
		}
		// Dividers are added only after the scan, and each position is found again with indexOf.
		// Earlier inserts shift later messages, but each lookup still places the divider directly
		// before its own message, whatever order the HashMap yields.
		for (BaseCommentModel key : timeList.keySet()) {
			BaseCommentModel myModel = new BaseCommentModel();
			myModel.flag = false;
			myModel.time = timeList.get(key);
			listData.add(listData.indexOf(key), myModel);
		}
		timeList.clear();

	}

	/**
	 * Unlike the system version, this does not reverse the list, and it first strips any existing
	 * divider rows (flag false), so a list that already has dividers gets a fresh set rather than
	 * duplicates. createdAt is a numeric string. If it does not parse, the message is logged and
	 * gets no divider, and newTime stays unchanged. Example: "900000" then "1200000" gives a
	 * divider only before the first message, since 1200000 - 900000 = 300000 is under ten minutes.
	 */
	final void insertTimeForTalkMsg(List<TalkModel> listData) {
		Map<TalkModel, String> timeList = new HashMap<TalkModel, String>();
		List<TalkModel> talkModels = new ArrayList<TalkModel>();// 用来存储旧的时间对象，最后从listData里删除
		String newTime = "0";
		for (TalkModel m : listData) {
			if (m.flag) {// 如果是消息对象
				String oldTime = m.getCreatedAt();
				try {
					if (Long.valueOf(oldTime) - Long.valueOf(newTime) >= 10 * 60 * 1000) {
						newTime = oldTime;
						timeList.put(m, TimeHelper.countTime2(oldTime));
					} else
						continue;
				} catch (NumberFormatException e) {
					Logger.e(e);
				}
			} else {// 如果是时间对象
				talkModels.add(m);
			}
		}
		// Old dividers are collected and removed after the loop, because removing them inside the
		// for-each would throw ConcurrentModificationException.
		listData.removeAll(talkModels);

		for (TalkModel key : timeList.keySet()) {
			TalkModel myModel = new TalkModel();
			myModel.flag = false;
			myModel.time = timeList.get(key);
			listData.add(listData.indexOf(key), myModel);
		}
		timeList.clear();

	}

	/**
	 * Returns true when either wrapper is null, when either list is null or empty, when the sizes
	 * differ, or when the first rows have different uid values; otherwise false. The caller uses
	 * it to decide whether to scroll to the newest row.
	 */
	private boolean isDataListChange(
			CommentListInCommentNotice oldCommentListData,
			CommentListInCommentNotice newCommentListData) {
		if (oldCommentListData != null && newCommentListData != null) {
			if (oldCommentListData.list == null
					|| oldCommentListData.list.isEmpty()
					|| newCommentListData.list == null
					|| newCommentListData.list.isEmpty()) {
				return true;
			}
			if (oldCommentListData.list.size() != newCommentListData.list
					.size()) {
				return true;
			}
			if (oldCommentListData.list.get(0).uid != newCommentListData.list
					.get(0).uid) {
				return true;
			}
		} else {
			return true;
		}

		return false;
	}

	/**
	 * Same as the comment-list version, except it compares toUid and the list sizes instead of the
	 * first row's uid.
	 */
	private boolean isDataListChange(TalkModelList oldTalkListData,
			TalkModelList newTalkListData) {
		if (oldTalkListData != null && newTalkListData != null) {
			if (oldTalkListData.list == null
					|| oldTalkListData.list.isEmpty()
					|| newTalkListData.list == null
					|| newTalkListData.list.isEmpty()) {
				return true;
			}
			if (oldTalkListData.toUid != newTalkListData.toUid) {
				return true;
			}
			if (oldTalkListData.list.size() != newTalkListData.list.size()) {
				return true;
			}
		} else {
			return true;
		}

		return false;
	}

	/**
	 * Skips leading divider rows and uses the id of the first real message as the key, with isDown
	 * "true", so the server returns messages before it. If the list has no message rows, nothing
	 * is requested.
	 */
	final void loadAgoSysMsg() {
		if (msma != null) {
			CommentListInCommentNotice cl = msma.data;
			for (BaseCommentModel m : cl.list) {
				if (m.flag) {
					new SysMsgLoadTask().myexec(new String[] { m.id + "", "true" });
					break;
				}
			}
		}
	}

	/**
	 * Talk counterpart of loadAgoSysMsg, using the first message's string id as lastId.
	 */
	final void loadAgoTalkMsg() {
		if (talkAda != null) {
			TalkModelList cl = talkAda.data;
			for (TalkModel m : cl.list) {
				if (m.flag) {
					new TalkMsgLoadTask().myexec(new String[] { m.getId(), "true" });
					break;
				}
			}
		}
	}

	private void loadMsgs() {
		if (isSystemMsg) {
			loadNewSysMsg();
		} else {
			loadNewTalkMsg();
		}
	}

	/**
	 * Does nothing until the first page has created msma. Otherwise it requests with isDown
	 * "false", keyed on the id of the model the adapter returns for position getCount().
	 */
	private void loadNewSysMsg() {
		if (msma != null) {
			BaseCommentModel c = msma.getModel(msma.getCount());
			new SysMsgLoadTask().myexec(new String[] { c.id + "", "false" });
		}
	}

	/**
	 * Scans from the end for the newest row that is a message (flag true) and has a blank myKey,
	 * the key SendMsgTask matches on. That row's id becomes lastId for a newer-messages request.
	 */
	private void loadNewTalkMsg() {
		if (talkAda != null) {
			// 获取消息lastId
			for (int i = talkAda.data.list.size() - 1; i >= 0; i--) {
				TalkModel tm = talkAda.data.list.get(i);
				if (tm.flag && Utilities.isBlank(tm.myKey)) {
					String lastId = tm.getId();
					new TalkMsgLoadTask().myexec(new String[] { lastId, "false" });
					return;
				}
			}
			// With no such row, it falls back to lastId "0", and onTalkMsgsLoaded then replaces
			// the adapter data wholesale.
			new TalkMsgLoadTask().myexec(new String[] { "0", "false" });
		}
	}

	/**
	 * onResume also runs after this, but loadMsgs does nothing while no adapter exists, so the
	 * request started here is the only one on a fresh start.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.talk_view);
		// loginInfoModel belongs to BaseActivity; when it is null, finish runs before any load, so
		// the caller gets RESULT_CANCELED.
		if (loginInfoModel == null) {
			Toast.makeText(this.getApplicationContext(), "没有登录，请登录",
					Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			initCommon();
			// Order matters: initDatas fills title, isSystemMsg and comingFromSubject, and
			// findViews binds the views, both before initViews reads them.
			initDatas();
			findViews();
			initViews();
			if (isSystemMsg) {
				new SysMsgLoadTask().myexec(new String[] { "0", "false" });
			} else {
				if (talkAda == null) {
					new TalkMsgLoadTask().myexec(new String[] { "0", "false" });
				} else {
					list.setAdapter(talkAda);
				}
			}
		}
	}

	/**
	 * Compares the full root view height with the visible window frame to guess whether the soft
	 * keyboard is open, and swaps the selector icon to match.
	 */
	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		// r will be populated with the coordinates of your view that area still
		// visible.
		mRootView.getWindowVisibleDisplayFrame(r);

		// Example: root height 1920 with a visible frame of 1200 gives 720, above the 100 px
		// threshold, so the emotion icon is shown; with no keyboard the difference is about 0, so
		// the keyboard icon is shown.
		int heightDiff = mRootView.getRootView().getHeight() - (r.bottom - r.top);
		if (Math.abs(heightDiff) > 100) { // if more than 100 pixels, its probably a
			// keyboard...
			mEmotionSelector.setEmotionSelectorIcon(R.drawable.emotion_selector);
		} else {
			mEmotionSelector.setEmotionSelectorIcon(R.drawable.keyboard_selector);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only the back key is handled. Other keys return false without calling super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		switch (keyCode) {
		// 返回键只会隐藏下方面板或者结束当前activity
		case KeyEvent.KEYCODE_BACK:
			// A status of 0 makes back close the panel and consume the event; any other status
			// finishes the activity, which sets the result as described in finish().
			if (mEmotionSelector.getEmotionPanelStatus() == 0) {
				mEmotionSelector.shouldHandleFocusChangeEvent(false);
				mEmotionSelector.hideEmotionPanel();
				consumed = true;
			} else {
				finish();
			}
			break;
		default:
			break;
		}
		return consumed;
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveSomthing();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadMsgs();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Builds the long-press menu labels. System messages offer only "copy". Talk rows offer "view
	 * profile" and "copy", with "resend" added between them when the row's SendMsg_FLAG is false,
	 * the same flag that shows the send-fail icon.
	 */
	final String[] returnStringArrays(boolean isSysMsg, int pos) {
		if (isSysMsg) {
			return new String[] { "复制" };
		} else {
			if (talkAda.getModel(pos).SendMsg_FLAG) {
				return new String[] { "查看资料", "复制" };
			} else {
				return new String[] { "查看资料", "重新发送", "复制", };
			}
		}
	}

	private void saveSomthing() {

	}

	/**
	 * 设置富文本消息内容
	 */
	private void setMsgTextWithHtml(TextView msgTextView, String content) {
		// Parses the content as HTML, then rebuilds the text so that every link becomes a
		// UrlClickableSpan and opens in the in-app web screen.
		Spanned text = Html.fromHtml(content);
		msgTextView.setText(text);
		// 使TextView可点超链接
		msgTextView.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence sequence = msgTextView.getText();
		if (sequence instanceof Spannable) {
			int end = sequence.length();
			Spannable sp = (Spannable) msgTextView.getText();
			// Link positions are read from the displayed text before clearSpans runs. clearSpans
			// also removes any other HTML formatting spans, so only the text and the re-added
			// links survive.
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(sequence);
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				// 链接样式设置
				UrlClickableSpan myURLSpan = new UrlClickableSpan(
						url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			msgTextView.setText(style);
		}
	}

	/**
	 * Caches one row's child views through setTag so recycled rows skip findViewById; both
	 * adapters share it, but only TalkAdapter fills sendFailImage.
	 */
	static class ViewHolder {

		View btnLoadAgoMsg;
		/** 发送失败按钮 */
		View sendFailImage;
		ImageView meHeadImage;
		ImageView otherHeadImage;
		View otherSpeakLayout;
		View meSpeakLayout;
		TextView otherSpeakText;
		TextView meSpeakText;
		TextView timeText;
	}

	/**
	 * Adapter for system messages; every row appears on the "other" side, and divider rows show a
	 * time.
	 */
	class CommentAdapter2 extends BaseAdapter {
		CommentListInCommentNotice data;
		/**
		 * Set once when the adapter is created, from the activity's running count at that moment.
		 */
		int totalCount;

		public CommentAdapter2(CommentListInCommentNotice data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			if (data == null || data.list == null) {
				return 0;
			}
			// A header row is added while the server reports more messages than were loaded.
			// Example: data.totalCount 50 and totalCount 20 give list size + 1 rows, with the
			// button at position 0.
			if (data.totalCount > totalCount) {// 有更早消息
				return data.list.size() + 1;
			} else {// 无更早消息
				return data.list.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return getModel(position);
		}

		public BaseCommentModel getModel(int position) {
			BaseCommentModel m = null;
			if (data != null && data.list != null) {
				if (data.totalCount > totalCount) {// 有更早消息
					if (position == 0) {
						m = null;
					} else {
						m = data.list.get(position - 2);
					}
				} else {// 无更早消息
					m = data.list.get(position - 1);
				}
			}
			return m;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int _position, View oldView, ViewGroup parent) {
			View content = null;
			final ViewHolder holder;
			// Inflating with a null parent skips the list's layout params; the holder is attached
			// to the new view so later recycling can reuse it.
			if (oldView == null) {
				holder = new ViewHolder();
				content = getLayoutInflater().inflate(R.layout.talk_view_item,
						null);
				holder.btnLoadAgoMsg = content.findViewById(R.id.btn_load_ago_msg);
				holder.meHeadImage = (ImageView) content.findViewById(R.id.img_me_head);
				holder.otherHeadImage = (ImageView) content.findViewById(R.id.img_otherOne_head);
				holder.otherSpeakLayout = content.findViewById(R.id.ll_otherOne_speak);// 别人的说话内容显示
				holder.meSpeakLayout = content.findViewById(R.id.rl_me_speak);// 我自己的说话内容显示
				holder.meSpeakText = (TextView) content
						.findViewById(R.id.txt_me_speak);
				holder.otherSpeakText = (TextView) content
						.findViewById(R.id.txt_otherOne_speak);
				holder.timeText = (TextView) content
						.findViewById(R.id.txt_talkView_time);
				content.setTag(holder);
			} else {
				content = oldView;
				holder = (ViewHolder) content.getTag();
			}
			// With the header shown, data rows are shifted by one, so position p binds list
			// element p - 1.
			if (data.totalCount > totalCount) {// 有更早消息
				if (_position == 0) {
					holder.btnLoadAgoMsg.setVisibility(View.VISIBLE);
					holder.btnLoadAgoMsg
							.setOnClickListener(new CommentLoadAgoClickListener(this));
					holder.otherSpeakLayout.setVisibility(View.GONE);
					holder.meSpeakLayout.setVisibility(View.GONE);
					holder.timeText.setVisibility(View.GONE);
				} else {
					bindItem(data.list.get(_position - 1), holder,
							_position);
				}
			} else {// 无更早消息
				bindItem(data.list.get(_position), holder, _position);
			}

			return content;
		}

		/**
		 * Every visibility is set explicitly because a recycled row may last have shown the
		 * header, a divider or a message.
		 */
		void bindItem(BaseCommentModel model, ViewHolder holder,
				final int position) {
			if (model.flag) {
				holder.btnLoadAgoMsg.setVisibility(View.GONE);
				holder.otherSpeakLayout.setVisibility(View.VISIBLE);
				holder.meSpeakLayout.setVisibility(View.GONE);
				holder.timeText.setVisibility(View.GONE);
				// 判断系统消息是不是来自官方
				if (isOfficialAccount) {
					setMsgTextWithHtml(holder.otherSpeakText,
							model.getContent());
				} else {
					holder.otherSpeakText.setText(model
							.getContent());
				}
				ImageManager2.from(TalkViewAct.this.getApplicationContext())
						.displayImage(holder.otherHeadImage,
								model.avatarPath, R.drawable.image_default_01);
			} else {
				holder.btnLoadAgoMsg.setVisibility(View.GONE);
				holder.otherSpeakLayout.setVisibility(View.GONE);
				holder.meSpeakLayout.setVisibility(View.GONE);
				holder.timeText.setVisibility(View.VISIBLE);
				holder.timeText.setText(model.time);
			}
		}

	}

	/**
	 * Parameters are {toUid, content, key}. sendMessage returns -1 when the response parses and 0
	 * when parsing fails or gives null; the server's ret code is checked later in onSendResult.
	 */
	class SendMsgTask extends MyAsyncTask {

		SendPrivateMsgModel result = null;
		String myKey = null;

		@Override
		protected Object doInBackground(Object... params) {
			// MyAsyncTask passes Object varargs; they are copied into a String array for the typed
			// helper.
			return sendMessage(java.util.Arrays.copyOf(params, params.length, String[].class));
		}

		@Override
		protected void onPostExecute(Object result) {
			onSendResult((Integer) result);
		}

		protected Integer sendMessage(String... params) {
			Integer r;
			// The client key is kept in a field so onSendResult, on the UI thread, can find the
			// row it belongs to.
			myKey = params[2];
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("uid", loginInfoModel.uid + ""));
			list.add(new BasicNameValuePair("token", loginInfoModel.token));
			// specialId is sent only when the intent supplied a positive value.
			if (mSpecialId > 0) {
				list.add(new BasicNameValuePair("specialId", mSpecialId + ""));
			}
			list.add(new BasicNameValuePair("toUid", params[0]));
			list.add(new BasicNameValuePair("content", params[1]));
			list.add(new BasicNameValuePair("key", params[2]));
			String json = new HttpUtil(TalkViewAct.this.getApplicationContext())
					.executePost(ApiUrls.SEND_PRIVATE_MSG, list);
			// 解析
			try {
				result = JSON.parseObject(json, SendPrivateMsgModel.class);
				if (result == null)
					r = 0;
				else
					r = -1;
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常：" + e.getMessage()
						+ Logger.getLineInfo());
				r = 0;
			}
			return r;
		}

		/**
		 * Marks a row sent only when parsing succeeded and the server's ret is 0, and stores the
		 * server id on it. Any other outcome marks it failed, which shows the fail icon and the
		 * "resend" menu item. The list is redrawn only when the flag actually changes to true, or
		 * on failure.
		 */
		protected void onSendResult(Integer result) {
			if (TalkViewAct.this == null
					|| TalkViewAct.this.isFinishing()
					|| TalkViewAct.this.talkAda == null
					|| TalkViewAct.this.talkAda.data == null) {
				return;
			}
			Iterator<TalkModel> it = talkAda.data.list.iterator();
			TalkModel model;
			while (it.hasNext()) {
				model = it.next();
				// Only the first row with an equal myKey is updated.
				if (model.myKey.equals(myKey)) {
					if (result == -1
							&& ((SendPrivateMsgModel) SendMsgTask.this.result).ret == 0) {
						model.setId(((SendPrivateMsgModel) this.result)
								.getId());
						if (!model.SendMsg_FLAG) {
							model.SendMsg_FLAG = true;
							talkAda.notifyDataSetChanged();
						}
					} else {
						model.SendMsg_FLAG = false;
						talkAda.notifyDataSetChanged();
					}
					break;
				}
			}
		}
	}

	/**
	 * Parameters are {key, isDown}. The request, the JSON parse, the count update and the divider
	 * insertion all run in the background; the result code is -1 on success and 0 otherwise.
	 */
	class SysMsgLoadTask extends MyAsyncTask {
		private CommentListInCommentNotice result;
		private String key;
		private String isDown;

		@Override
		protected Object doInBackground(Object... params) {
			return requestSysMsgs(java.util.Arrays.copyOf(params, params.length, String[].class));
		}

		@Override
		protected void onPostExecute(Object result) {
			onSysMsgsLoaded((Integer) result);
		}

		protected Integer requestSysMsgs(String... params) {
			Integer r;
			key = params[0];
			isDown = params[1];
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("uid", loginInfoModel.uid + ""));
			list.add(new BasicNameValuePair("token", loginInfoModel.token));
			list.add(new BasicNameValuePair("pageSize", msg_list_request_count
					+ ""));
			list.add(new BasicNameValuePair("key", params[0]));
			list.add(new BasicNameValuePair("isDown", params[1]));
			String json = new HttpUtil(TalkViewAct.this.getApplicationContext())
					.executePost(ApiUrls.SYSTEM_MSG_LIST, list);
			try {
				result = JSON
						.parseObject(json, CommentListInCommentNotice.class);
				if (result == null || result.list == null)
					r = 0;
				else {
					// This adds to the activity's shared totalCount, not the adapter's copy, so an
					// existing adapter's header test does not change.
					totalCount += result.list.size();
					insertTimeForSysMsg(result.list);
					r = -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				r = 0;
			}
			return r;
		}

		/**
		 * The first success creates msma and scrolls to the last row. Later pages are merged into
		 * a new list that replaces msma.data, followed by notifyDataSetChanged.
		 */
		protected void onSysMsgsLoaded(Integer result) {
			if (result == -1) {
				isFirstRequestSucess = true;
				if (msma == null) {
					msma = new CommentAdapter2(
							SysMsgLoadTask.this.result);
					msma.totalCount = totalCount;
					list.setAdapter(msma);
					list.setSelection(msma.getCount() - 1);
				} else {
					if (key.equals(0)) {// 刷新最新
						boolean isDataChange = isDataListChange(msma.data,
								SysMsgLoadTask.this.result);
						msma.data = SysMsgLoadTask.this.result;
						if (isDataChange) {
							list.setSelection(msma.getCount() - 1);
						}
						msma.notifyDataSetChanged();
					} else {// 加载更多

						// The fetched page goes first and the existing rows follow, so the earlier
						// messages end up on top.
						if (isDown.equals("true")) {// 加载更早
							SysMsgLoadTask.this.result.list
									.addAll(msma.data.list);
							boolean isDataChange = isDataListChange(msma.data,
									SysMsgLoadTask.this.result);
							msma.data = SysMsgLoadTask.this.result;
							if (isDataChange) {
								list.setSelection(msma.getCount() - 1);
							}
							msma.notifyDataSetChanged();
						} else if (isDown.equals("false")) {// 加载更新
							SysMsgLoadTask.this.result.list.addAll(0,
									msma.data.list);
							boolean isDataChange = isDataListChange(msma.data,
									SysMsgLoadTask.this.result);
							msma.data = SysMsgLoadTask.this.result;
							if (isDataChange) {
								list.setSelection(msma.getCount() - 1);
							}
							msma.notifyDataSetChanged();
						}
					}
				}
			}
		}

	}

	/**
	 * Adapter for a private conversation; it uses the same header-row scheme as CommentAdapter2
	 * but places each message on the incoming or outgoing side.
	 */
	class TalkAdapter extends BaseAdapter {
		public TalkModelList data;
		int totalCount = 0;

		public TalkAdapter(TalkModelList data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			if (data == null || data.list == null) {
				return 0;
			}
			if (data.totalCount > totalCount) {// 有更早消息
				return data.list.size() + 1;
			} else {// 无更早消息
				return data.list.size();
			}

		}

		@Override
		public Object getItem(int position) {
			return getModel(position);
		}

		public TalkModel getModel(int _position) {
			TalkModel m = null;
			if (data != null && data.list != null) {
				if (data.totalCount > totalCount) {// 有更早消息
					if (_position == 0) {
						m = null;
					} else {
						m = data.list.get(_position - 2);
					}
				} else {// 无更早消息
					m = data.list.get(_position - 1);
				}
			}
			return m;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Returns the content of the last element, or null for a missing or empty list; finish
		 * sends this back as "lastMsg".
		 */
		public String getLastContent() {
			if (data != null && data.list != null && data.list.size() > 0) {
				return data.list.get(data.list.size() - 1).content;
			}
			return null;
		}

		@Override
		public View getView(int _position, View oldView, ViewGroup parent) {
			View content = null;
			ViewHolder holder;
			if (null == oldView) {
				holder = new ViewHolder();
				content = getLayoutInflater().inflate(R.layout.talk_view_item,
						null);
				holder.btnLoadAgoMsg = content.findViewById(R.id.btn_load_ago_msg);
				holder.meHeadImage = (ImageView) content.findViewById(R.id.img_me_head);
				holder.otherHeadImage = (ImageView) content.findViewById(R.id.img_otherOne_head);
				holder.otherSpeakLayout = content.findViewById(R.id.ll_otherOne_speak);// 别人的说话内容显示
				holder.meSpeakLayout = content.findViewById(R.id.rl_me_speak);// 我自己的说话内容显示
				holder.sendFailImage = content
						.findViewById(R.id.img_send_fail);// 我自己的说话内容显示,失败则显示圆圈
				holder.meSpeakText = (TextView) content
						.findViewById(R.id.txt_me_speak);
				holder.otherSpeakText = (TextView) content
						.findViewById(R.id.txt_otherOne_speak);
				holder.timeText = (TextView) content
						.findViewById(R.id.txt_talkView_time);
				content.setTag(holder);
			} else {
				content = oldView;
				holder = (ViewHolder) content.getTag();
			}
			if (data.totalCount > totalCount) {// 有更早消息
				if (_position == 0) {
					holder.btnLoadAgoMsg.setVisibility(View.VISIBLE);
					holder.btnLoadAgoMsg
							.setOnClickListener(new TalkLoadAgoClickListener(this));
					holder.otherSpeakLayout.setVisibility(View.GONE);
					holder.meSpeakLayout.setVisibility(View.GONE);
					holder.timeText.setVisibility(View.GONE);
				} else {
					bindItem(data.list.get(_position - 1), holder,
							_position);
				}
			} else {// 无更早消息
				bindItem(data.list.get(_position), holder, _position);
			}

			return content;
		}

		/**
		 * Dividers are always inserted before their message, so a divider row here only shows its
		 * time text.
		 */
		void bindItem(TalkModel model, ViewHolder holder, final int position) {
			if (model.flag) {
				holder.btnLoadAgoMsg.setVisibility(View.GONE);
				holder.timeText.setVisibility(View.GONE);
				// Incoming messages go on the left with the partner's avatar. Plain text passes
				// through the emotion conversion, and HTML is used only for official accounts.
				if (model.getIsIn()) {// 别人发送给我
					holder.sendFailImage.setVisibility(View.GONE);
					holder.otherSpeakLayout.setVisibility(View.VISIBLE);
					holder.meSpeakLayout.setVisibility(View.GONE);
					// 判断消息是不是来自官方
					if (isOfficialAccount) {
						setMsgTextWithHtml(holder.otherSpeakText,
								model.getContent());
					} else {
						holder.otherSpeakText.setText(EmotionUtil
								.getInstance().convertEmotion(
										model.getContent()));
					}
					holder.otherHeadImage
							.setOnClickListener(new OtherHeadClickListener(
									this));
					ImageManager2.from(TalkViewAct.this.getApplicationContext())
							.displayImage(holder.otherHeadImage,
									model.withAvatarPath,
									R.drawable.image_default_01);
				} else {// 我发送给别人
					// The fail icon is shown until SendMsgTask sets SendMsg_FLAG to true for this
					// row.
					if (model.SendMsg_FLAG) {
						holder.sendFailImage.setVisibility(View.GONE);
					} else {
						holder.sendFailImage.setVisibility(View.VISIBLE);
					}

					holder.otherSpeakLayout.setVisibility(View.GONE);
					holder.meSpeakLayout.setVisibility(View.VISIBLE);
					holder.meSpeakText.setText(EmotionUtil.getInstance()
							.convertEmotion(model.getContent()));
					ImageManager2.from(TalkViewAct.this.getApplicationContext())
							.displayImage(holder.meHeadImage,
									model.avatarPath, R.drawable.image_default_01);
				}
			} else {
				holder.btnLoadAgoMsg.setVisibility(View.GONE);
				holder.otherSpeakLayout.setVisibility(View.GONE);
				holder.meSpeakLayout.setVisibility(View.GONE);
				holder.timeText.setVisibility(View.VISIBLE);
				holder.timeText.setText(model.time);
			}

		}

	}

	/**
	 * Parameters are {lastId, isDown}, sent as a GET. The result code is 3 on success and 1 when
	 * parsing fails or gives no list.
	 */
	class TalkMsgLoadTask extends MyAsyncTask {

		TalkModelList result = null;
		private String lastId;
		private String isDown;

		@Override
		protected Object doInBackground(Object... params) {
			return requestTalkMsgs(java.util.Arrays.copyOf(params, params.length, String[].class));
		}

		@Override
		protected void onPostExecute(Object result) {
			onTalkMsgsLoaded((Integer) result);
		}

		protected Integer requestTalkMsgs(String... params) {
			Integer r;
			lastId = params[0];
			isDown = params[1];

			HashMap<String, String> params1 = new HashMap<String, String>();
			params1.put("uid", loginInfoModel.uid + "");
			params1.put("token", loginInfoModel.token);
			params1.put("pageSize", msg_list_request_count + "");
			params1.put("toUid", toUid + "");
			params1.put("lastId", params[0]);
			params1.put("isDown", params[1]);

			String json = new HttpUtil(TalkViewAct.this.getApplicationContext())
					.executeGet(ApiUrls.TALK_MSG_LIST, params1);

			// 解析
			try {
				// A parse exception leaves result null, which becomes code 1 below.
				result = JSON.parseObject(json, TalkModelList.class);
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常：" + e.getMessage()
						+ Logger.getLineInfo());
			}

			if (result == null || result.list == null) {
				r = 1;
			} else {
				// Counted before deduplication, so rows already shown still add to the running
				// total.
				totalCount += result.list.size();
				if (talkAda != null) {
					List<TalkModel> oldList = talkAda.data.list;
					List<TalkModel> newList = new ArrayList<TalkModel>(
							result.list);
					Iterator<TalkModel> iterator = oldList
							.iterator();
					while (iterator.hasNext()) {
						TalkModel oldModel = iterator
								.next();
						// Drops from the new page every model that equals one already in the
						// adapter; this reads the adapter's list from the background thread.
						if (newList.contains(oldModel)) {
							newList.remove(oldModel);
						}
					}
					result.list = newList;
				}
				// Runs on the deduplicated page only, giving it a fresh set of dividers.
				insertTimeForTalkMsg(result.list);
				r = 3;
			}
			return r;
		}

		/**
		 * The first success creates talkAda without scrolling. Afterwards, lastId "0" replaces the
		 * data outright, and other requests merge the page.
		 */
		protected void onTalkMsgsLoaded(Integer result) {
			if (result == 3) {
				isFirstRequestSucess = true;
				if (talkAda == null) {
					talkAda = new TalkAdapter(TalkMsgLoadTask.this.result);
					talkAda.totalCount = totalCount;
					list.setAdapter(talkAda);
				} else {
					// Reached when loadNewTalkMsg found no confirmed message row, so the page
					// replaces everything rather than being appended.
					if (lastId.equals("0")) {// 刷新最新
						talkAda.data = TalkMsgLoadTask.this.result;
						talkAda.notifyDataSetChanged();
					} else {// 加载更多
						// The older page goes first and the existing rows follow; the scroll
						// position is left alone.
						if (isDown.equals("true")) {// 加载更早
							TalkMsgLoadTask.this.result.list
									.addAll(talkAda.data.list);
							talkAda.data = TalkMsgLoadTask.this.result;
							talkAda.notifyDataSetChanged();
						} else if (isDown.equals("false")) {// 加载更新
							TalkMsgLoadTask.this.result.list.addAll(0,
									talkAda.data.list);
							boolean isDataChange = isDataListChange(
									talkAda.data,
									TalkMsgLoadTask.this.result);
							talkAda.data = TalkMsgLoadTask.this.result;
							talkAda.notifyDataSetChanged();
							if (isDataChange) {
								list.setSelectionFromTop(talkAda.getCount() - 1,
										0);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Keeps the URL taken from the original link so a tap opens it through goToUrl instead of the
	 * default link handling.
	 */
	private class UrlClickableSpan extends ClickableSpan {
		private String url;

		UrlClickableSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			goToUrl(url);
		}
	}
}

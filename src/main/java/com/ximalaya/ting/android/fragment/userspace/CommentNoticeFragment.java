/*
 * Shows the user's sent or received comments in one pull-to-refresh list, switched by a radio
 * group. SendCommentsTask and ReceiveCommentsTask post the same paging fields (uid, token, page
 * size, notice_key, notice_isDown) to different endpoints. Both feed one shared NoticeAdapter: the
 * first success creates it, a key of "0" replaces its data, and any other key appends a page. Each
 * task drops its result if its tab is no longer checked. getNoticeNeedItem builds the per-comment
 * action menu, and CommentOperationTask deletes a comment and removes its row.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.NoticeAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.message.BaseCommentModel;
import com.ximalaya.ting.android.model.message.CommentListInCommentNotice;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommentNoticeFragment extends BaseActivityLikeFragment {
	View networkError;

	private RadioGroup rg_commentNotice;
	private View txt_aginRequest;
	PullToRefreshListView noticeListView;
	NoticeAdapter noticeAdapter;// 适配器
	LinearLayout ll_progress;
	private LinearLayout mEmptyView;

	/**
	 * Filled alongside the options from getNoticeNeedItem, index for index: entry 0 is the user id
	 * to show, -1 marks reply and -2 marks delete.
	 */
	long[] noticeArray = null;
	/**
	 * Page size sent with every sent or received request.
	 */
	private int msg_list_request_count = 37;// 每次返回的条数
	boolean notice_isDown = false;
	/**
	 * Paging key; the result handlers treat "0" as a fresh load that replaces the adapter's data
	 * rather than adding to it.
	 */
	String notice_key = "0";
	private final int GO_SEND_COMMENT = 175;

	/**
	 * Each flag is set true in the task's onPreExecute and set back to false at the end of its
	 * handleResult.
	 */
	volatile boolean isSendTaskLoading = false;//发出的评论更新是否在进行
	volatile boolean isReceiveTaskLoading = false;// 收到的评论更新是否在进行

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.act_comment, null);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViews();
		initViews();
		initData();
	}

	private void initData() {
		noticeListView.toRefreshing();

	}

	private void findViews() {
		rg_commentNotice = (RadioGroup) findViewById(R.id.rg_commentNotice);
		networkError = findViewById(R.id.ll_networkError);
		txt_aginRequest = findViewById(R.id.txt_aginRequest);
		noticeListView = (PullToRefreshListView) findViewById(R.id.notice);
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);

		// The empty message is a list footer whose visibility showEmptyView toggles, so it appears
		// below the pull-to-refresh header rather than replacing the list.
		mEmptyView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.empty_view_layout, noticeListView, false);
		((TextView) mEmptyView.findViewById(R.id.empty_view_title)).setText("亲~ 你还没有评论哦");
		((TextView) mEmptyView.findViewById(R.id.empty_view_message)).setVisibility(View.GONE);
		((Button) mEmptyView.findViewById(R.id.empty_view_btn)).setVisibility(View.GONE);
		noticeListView.addFooterView(mEmptyView);
	}

	private void initViews() {
		initCommon();
		rg_commentNotice.setOnCheckedChangeListener(new CommentNoticeCheckedListener(this));
		txt_aginRequest.setOnClickListener(new CommentNoticeRetryClickListener(this));
		noticeListView.setOnScrollListener(new CommentNoticeScrollListener(this));
		noticeListView.setOnRefreshListener(new CommentNoticeRefreshListener(this));
		noticeListView.setOnItemClickListener(new CommentNoticeItemClickListener(this));


	}

	/**
	 * 在列表为空时用来显示"空列表布局"
	 *
	 * @param isShow true:显示 false:不显示
	 */
	private void showEmptyView(boolean isShow) {
		String title;
		// The title follows whichever tab the adapter last recorded in NoticeAdapter.curType.
		if (NoticeAdapter.curType == "发出的")
			title = "亲~ 还没有你的评论哦";
		else if (NoticeAdapter.curType == "收到的")
			title = "亲~ 还没有别人的评论哦";
		else
			title = "亲~ 还没有评论哦";

		((TextView) mEmptyView.findViewById(R.id.empty_view_title)).setText(title);

		if (isShow)
			mEmptyView.setVisibility(View.VISIBLE);
		else
			mEmptyView.setVisibility(View.GONE);
	}

	/**
	 * Used only when a load fails before any adapter exists. It swaps the progress bar and the
	 * list for the network error view, whose retry text has a click listener.
	 */
	private void firstRequestFail() {
		ll_progress.setVisibility(View.GONE);
		networkError.setVisibility(View.VISIBLE);
		noticeListView.setVisibility(View.GONE);
	}

	class SendCommentsTask extends MyAsyncTask {
		CommentListInCommentNotice commentList;

		@Override
		protected Object doInBackground(Object[] params) {
			return requestComments(java.util.Arrays.copyOf(params, params.length, String[].class));
		}

		@Override
		protected void onPostExecute(Object o) {
			handleResult((Integer) o);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isSendTaskLoading = true;
			showEmptyView(false);
		}

		protected Integer requestComments(String... params) {
			// Runs on the background thread and reads loginInfoModel directly, so a logged-in user
			// is expected here.
			List<NameValuePair> loparams = new ArrayList<>();
			loparams.add(new BasicNameValuePair("uid", "" + loginInfoModel.uid));
			loparams.add(new BasicNameValuePair("token", loginInfoModel.token));
			loparams.add(new BasicNameValuePair("pageSize", "" + msg_list_request_count));
			loparams.add(new BasicNameValuePair("key", notice_key));
			loparams.add(new BasicNameValuePair("isDown", "" + notice_isDown));
			String json = new HttpUtil(mCon).executePost(ApiUrls.GET_SENT_COMMENTS, loparams);
			if (Utilities.isNotBlank(json)) {
				try {
					commentList = JSON.parseObject(json, CommentListInCommentNotice.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (commentList != null) {
					// Result codes: 3 when ret is 0, 2 for any other ret, 1 for a blank or
					// unparseable response.
					return commentList.ret == 0 ? 3 : 2;
				}
			}
			return 1;
		}

		protected void handleResult(Integer result) {
			// Discards the result if the fragment can no longer continue or the user has switched
			// away from the sent tab.
			if (!canGoon() || rg_commentNotice.getCheckedRadioButtonId() != R.id.rb_sendComm)
				return;

			if (noticeListView.isRefreshing()) {
				noticeListView.onRefreshComplete();
			}
			if (result == 3) {
				// An empty success shows the empty footer and returns before the adapter is
				// touched.
				if (commentList == null || commentList.list == null || commentList.list.size() <= 0) {
					showEmptyView(true);
					return;
				} else
					showEmptyView(false);

				// Tags the data so the adapter knows it is showing sent comments.
				commentList.sendType = "发出的";

				if (noticeAdapter == null) {
					noticeAdapter = new NoticeAdapter(getActivity(), commentList);
					noticeListView.setAdapter(noticeAdapter);
					ll_progress.setVisibility(View.GONE);
				} else if (noticeAdapter != null && notice_key.equals("0")) {
					if (commentList != null)
						noticeAdapter.setCicn(commentList);
					noticeAdapter.notifyDataSetChanged();
				} else {
					// Paging: removes the current list's last entry (index getCount() - 1), then
					// puts the remaining old entries in front of the new page. For example, 37 old
					// entries become 36 old ones followed by the new page.
					noticeAdapter.getCicn().list.remove(noticeAdapter.getCount() - 1);
					commentList.list.addAll(0, noticeAdapter.getCicn().list);

					noticeAdapter.setCicn(commentList);
					noticeAdapter.notifyDataSetChanged();
				}

			} else {
				// On failure, a first load shows the error screen, and a refresh only shows a
				// toast. A failed page fetch also drops the last entry, as a successful one does.
				if (noticeAdapter == null) {
					firstRequestFail();
				} else if (noticeAdapter != null && notice_key.equals("0")) {
					makeToast(getString(R.string.request_error));
				} else {
					noticeAdapter.getCicn().list.remove(noticeAdapter.getCount() - 1);
					makeToast(getString(R.string.request_error));
				}
			}
			isSendTaskLoading = false;
		}
	}

	class ReceiveCommentsTask extends MyAsyncTask {
		final CommentNoticeFragment commentNoticeFragment = CommentNoticeFragment.this;
		CommentListInCommentNotice commentList;

		@Override
		protected Object doInBackground(Object[] params) {
			return requestComments(java.util.Arrays.copyOf(params, params.length, String[].class));
		}

		@Override
		protected void onPostExecute(Object o) {
			handleResult((Integer) o);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isReceiveTaskLoading = true;
			showEmptyView(false);
		}

		protected Integer requestComments(String... params) {
			List<NameValuePair> loparams = new ArrayList<>();
			loparams.add(new BasicNameValuePair("uid", "" + loginInfoModel.uid));
			loparams.add(new BasicNameValuePair("token", loginInfoModel.token));
			loparams.add(new BasicNameValuePair("pageSize", "" + msg_list_request_count));
			loparams.add(new BasicNameValuePair("key", notice_key));
			loparams.add(new BasicNameValuePair("isDown", "" + notice_isDown));
			// Same request as the sent task except for the endpoint; a parse exception here is
			// swallowed silently and gives result 1.
			String json = new HttpUtil(mCon).executePost(ApiUrls.GET_RECEIVED_COMMENTS, loparams);
			if (Utilities.isNotBlank(json)) {
				try {
					commentList = JSON.parseObject(json, CommentListInCommentNotice.class);
				} catch (Exception e) {
				}
				if (commentList != null) {
					return commentList.ret == 0 ? 3 : 2;
				}
			}
			return 1;
		}

		protected void handleResult(Integer result) {
			if (!canGoon() || rg_commentNotice.getCheckedRadioButtonId() != R.id.rb_receiveComm
					|| rg_commentNotice.getCheckedRadioButtonId() != R.id.rb_receiveComm)
				return;

			// Unlike the sent task, the empty footer is set before the result is checked, and an
			// empty success still goes on to update the adapter.
			if (commentList != null && commentList.list != null && commentList.list.size() > 0) {
				showEmptyView(false);
			} else {
				showEmptyView(true);
			}

			if (noticeListView.isRefreshing()) {
				noticeListView.onRefreshComplete();
			}

			if (result == 3) {
				commentList.sendType = "收到的";

				if (noticeAdapter == null) {
					noticeAdapter = new NoticeAdapter(getActivity(), commentList);
					long trash = getAnimationLeftTime();
					// The new adapter is attached once the remaining entry animation has finished,
					// or immediately when none is left.
					noticeListView.postDelayed(new CommentNoticeAdapterSetter(this), trash <= 0 ? 0 : trash);
					ll_progress.setVisibility(View.GONE);
				} else if (noticeAdapter != null && notice_key.equals("0")) {
					if (commentList != null)
						noticeAdapter.setCicn(commentList);
					noticeAdapter.notifyDataSetChanged();
				} else {
					noticeAdapter.getCicn().list.remove(noticeAdapter.getCount() - 1);
					// Null guard: the old entries are merged only when the new page has a list.
					if (commentList != null && commentList.list != null) {
						commentList.list.addAll(0, noticeAdapter.getCicn().list);
						noticeAdapter.setCicn(commentList);
						noticeAdapter.notifyDataSetChanged();
					}
				}
			} else {
				if (noticeAdapter == null) {
					firstRequestFail();
				} else if (noticeAdapter != null && notice_key.equals("0")) {
					makeToast(getString(R.string.request_error));
				} else {
					noticeAdapter.getCicn().list.remove(noticeAdapter.getCount() - 1);
					makeToast(getString(R.string.request_error));
				}
			}
			isReceiveTaskLoading = false;
		}
	}

	private void makeToast(String text) {
		Toast.makeText(mCon, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 按当前评论类型生成可选操作，并填充noticeArray
	 */
	final String[] getNoticeNeedItem(BaseCommentModel cl) {
		String[] options = null;
		// The delete option is always offered for sent comments. For received comments it is
		// offered only when the comment's uid equals the logged-in uid. If curType matches neither
		// tab, this returns null and leaves noticeArray unchanged.
		if ((NoticeAdapter.curType).equals("发出的")) {
			options = new String[]{"查看" + cl.getToNickname() + "的资料", "回复", "删除"};
			noticeArray = new long[3];
			noticeArray[0] = cl.getToUid();
			noticeArray[1] = -1;
			noticeArray[2] = -2;
		} else if ((NoticeAdapter.curType).equals("收到的")) {
			if (cl.uid == loginInfoModel.uid) {
				options = new String[]{"查看" + cl.getNickname() + "的资料", "回复", "删除"};

				noticeArray = new long[3];
				noticeArray[0] = cl.getUid();
				noticeArray[1] = -1;
				noticeArray[2] = -2;
			} else {
				options = new String[]{"查看" + cl.getNickname() + "的资料", "回复"};

				noticeArray = new long[2];
				noticeArray[0] = cl.getUid();
				noticeArray[1] = -1;
			}
		}
		return options;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a return from request code 175 with result code 1 shows the reply-success toast.
		if (requestCode == GO_SEND_COMMENT && resultCode == 1) {
			Toast.makeText(mCon, "回复成功", Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 删除评论任务
	 * 
	 * parms[0]:commentId parms[1]:trackId parms[2]:messageId
	 * parms[3]:position
	 */
	class CommentOperationTask extends MyAsyncTask {
		BaseModel result;
		ProgressDialog progressDialog;
		/**
		 * Row taken from params[3]. 0 removes nothing; any other row n removes list index n - 1,
		 * so row 3 removes index 2.
		 */
		int position = 0;

		@Override
		protected Object doInBackground(Object[] params) {
			return deleteComment(java.util.Arrays.copyOf(params, params.length, String[].class));
		}

		@Override
		protected void onPostExecute(Object o) {
			onDeleteResult((Integer) o);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("正在删除...");
			progressDialog.show();

		}

		protected Integer deleteComment(String... params) {
			// Parsed on the background thread; a non-numeric params[3] throws
			// NumberFormatException.
			position = Integer.valueOf(params[3]);
			List<NameValuePair> loparams = new ArrayList<>();
			loparams.add(new BasicNameValuePair("uid", "" + loginInfoModel.uid));
			loparams.add(new BasicNameValuePair("token", loginInfoModel.token));
			// Null parameters are sent as empty strings, not omitted.
			loparams.add(new BasicNameValuePair("commentId", params[0] == null ? "" : params[0]));
			loparams.add(new BasicNameValuePair("trackId", params[1] == null ? "" : params[1]));
			loparams.add(new BasicNameValuePair("messageId", params[2] == null ? "" : params[2]));

			String json = new HttpUtil(mCon).executePost(ApiUrls.DELETE_COMMENT, loparams);
			if (Utilities.isNotBlank(json)) {
				try {
					result = JSON.parseObject(json, BaseModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (result != null)
					return result.ret == 0 ? 3 : 2;
			}
			return 1;
		}

		protected void onDeleteResult(Integer param) {
			if (!canGoon()) return;
			// The progress dialog is closed before the result is handled, so a toast does not
			// appear behind it.
			if (progressDialog != null) {
				progressDialog.cancel();
				progressDialog = null;
			}

			if (param == 3) {
				if (position != 0) {
					noticeAdapter.getCicn().list.remove(position - 1);
					noticeAdapter.notifyDataSetChanged();
				}

			} else if (param == 2) {
				// For ret other than 0, the server's message is shown. Codes 1 and anything else
				// get a fixed failure text.
				Toast.makeText(mCon, result.msg, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mCon, "删除失败，请稍后再试~", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Releases the adapter's data and reference when the view is destroyed; a later task
		// result sees a null adapter and takes the first-load path.
		if (noticeAdapter != null) {
			noticeAdapter.setDataNull();
			noticeAdapter= null;
		}
		super.onDestroyView();
	}
}

/*
 * Shows the logged-in user's private-message conversations in a pull-to-refresh list, loads pages
 * from the server and deletes messages exchanged with one other user. onActivityCreated finds the
 * views, wires listeners (separate classes that receive this fragment) and starts LoadMsgListTask.
 * Both background tasks post a form with uid and token and turn the outcome into a code: 1 for a
 * blank response, 2 for unparseable data, 3 for parsed data. They apply that code on completion
 * only when canGoon() returns true. The adapter pma, the paging fields and
 * curClickPos_byPrivateMsg are shared by the tasks, the listeners and onActivityResult.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.PrivateMsgAdapter;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.message.PrivateMsgModel;
import com.ximalaya.ting.android.model.message.PrivateMsgModelList;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.HashMap;

//私信
public class PrivateMsgFragment extends BaseActivityLikeFragment {

	/**
	 * Made visible only by firstRequestFail, which also hides the list and the progress views.
	 */
	View networkError;
	private View txt_aginRequest;
	PullToRefreshListView private_msg;
	LinearLayout ll_progress;
	PrivateMsgAdapter pma;

	/**
	 * Sent as pageSize on every list request.
	 */
	int msg_list_request_count = 37;
	/**
	 * Sent as isDown on every list request.
	 */
	boolean privateMsg_isDown = false;
	/**
	 * Sent as key. While it equals "0", a successful load replaces the list and a failure only
	 * shows a toast; otherwise the result is treated as a further page.
	 */
	String privateMsg_key = "0";
	
	/**
	 * Request codes matched in onActivityResult.
	 */
	private final int GO_SEND_COMMENT = 175;
	private final int GO_PRIVATE_ACT = 2575;
	/**
	 * Position of the clicked list row, read by onActivityResult and by the delete result; the
	 * delete path indexes pmmList at this value minus two.
	 */
	int curClickPos_byPrivateMsg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.act_prv_msg, null);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initData();
		findViews();
		initViews();
		
		// Starts the first load with the field defaults: key "0", isDown false and 37 per page.
		new LoadMsgListTask().myexec();
	}

	private void initData() {
	}
	
	private void findViews() {
		networkError = findViewById(R.id.ll_networkError);
		txt_aginRequest = findViewById(R.id.txt_aginRequest);
		private_msg = (PullToRefreshListView) findViewById(R.id.private_msg);
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
	}

	private void initViews() {
		
		TextView txt = ((TextView)findViewById(R.id.top_tv));
		txt.setText("私信");

		//单击再次请求
		txt_aginRequest.setOnClickListener(new PrivateMsgRetryClickListener(this));
		private_msg.setOnItemLongClickListener(new PrivateMsgLongClickListener(this));
		private_msg.setOnItemClickListener(new PrivateMsgItemClickListener(this));
		//下拉刷新加载更多
		private_msg.setOnRefreshListener(new PrivateMsgRefreshListener(this));
		//滚动到底执行下面请求
		private_msg.setMyScrollListener2(new PrivateMsgScrollListener(this));
	}
	
	
	
	/**
	 * Used only while no adapter exists: it replaces the progress view and the list with the
	 * network error panel.
	 */
	private void firstRequestFail() {
		ll_progress.setVisibility(View.GONE);
		networkError.setVisibility(View.VISIBLE);
		private_msg.setVisibility(View.GONE);
	}

	private void makeToast(String text) {
		Toast t = Toast.makeText(mCon, text, Toast.LENGTH_LONG);
		t.show();
	}

	//加载私信列表
	class LoadMsgListTask extends MyAsyncTask<String, Void, Integer> {
		final PrivateMsgFragment fragment = PrivateMsgFragment.this;
		/**
		 * Parsed page, kept so that applyMsgListResult can use it on completion.
		 */
		PrivateMsgModelList result;

		@Override
		protected Integer doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uid", loginInfoModel.uid + "");
			map.put("token", loginInfoModel.token);
			map.put("pageSize", msg_list_request_count + "");// 一次请求的条数
			map.put("isDown", privateMsg_isDown + "");// 上拉刷新 下拉加载更多
			map.put("key", privateMsg_key);// 标示请求第几页

			HttpUtil mHttpUtil = new HttpUtil(mCon);
			String json = mHttpUtil.executePost(ApiUrls.PRIVATE_MSG_LIST, map);
			// A blank response gives 1; JSON that fails to parse or parses to null gives 2; a
			// parsed page in result gives 3.
			if (Utilities.isBlank(json)) {
				return 1;
			}

			try {
				result = JSON.parseObject(json, PrivateMsgModelList.class);

				if (result != null) {
					return 3;
				}
			} catch (Exception e) {
			}

			return 2;
		}

		@Override
		protected void onPostExecute(Integer rs) {
			applyMsgListResult(rs);
		}

		protected void applyMsgListResult(Integer rs) {
			// Stops when canGoon() reports false, before any view is touched.
			if (canGoon() == false) {
				return;
			}

			// Any pull-to-refresh in progress is ended, whatever the outcome.
			if (private_msg.isRefreshing() == true) {
				private_msg.onRefreshComplete();
			}

			switch (rs) {
			case 3:
				// A null adapter means no load has succeeded yet, so this result is the first
				// page.
				if (pma == null) {
					// 首次加载成功
					pma = new PrivateMsgAdapter(PrivateMsgFragment.this);
					long lt = getAnimationLeftTime();
					// Sets the adapter after the remaining animation time, clamped at zero; for
					// example, -40 ms becomes 0 and 120 ms stays 120.
					private_msg.postDelayed(new PrivateMsgAdapterSetter(this),
							lt <= 0 ? 0 : lt);
					ll_progress.setVisibility(View.GONE);
					if (result != null) {
						pma.pmmList = result.list;
					}
				} else {
					// pma is always non-null in this branch, so the choice depends only on the
					// key.
					if (pma != null && privateMsg_key.equals("0")) {
						// 刷新第一页
						if (result != null) {
							pma.pmmList = result.list;
							pma.notifyDataSetChanged();
						}
					} else {
						// 加载更多
						pma.pmmList.remove(pma.pmmList.size() - 1);
						// The current last entry is removed first and the new page is appended
						// after it; a null list still triggers a redraw.
						if (result.list != null) {
							pma.pmmList.addAll(result.list);
						}
						pma.notifyDataSetChanged();
					}
				}

				break;
			default:
				// Without an adapter the failure shows the error panel. With one, a first-page
				// refresh keeps the old list, and a later page drops the last entry just as the
				// success path does.
				if (pma == null) {
					firstRequestFail();
				} else {
					if (pma != null && privateMsg_key.equals("0")) {
						// 刷新第一页失败
						makeToast(getString(R.string.request_error));
					} else {
						// 加载更多
						pma.pmmList.remove(pma.pmmList.size() - 1);// 删除最后一条
						pma.notifyDataSetChanged();
						makeToast(getString(R.string.request_error));
					}
				}
				break;
			}
		}

	}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(requestCode == GO_SEND_COMMENT){
			if (resultCode == Activity.RESULT_OK) {
				
				Toast.makeText(mCon, "回复成功", Toast.LENGTH_LONG).show();
			}
		}else if(requestCode == GO_PRIVATE_ACT){
			if(resultCode == Activity.RESULT_OK){
				if(pma != null){
					// lastMsg is null when no Intent comes back; the unread count of the clicked
					// row is reset either way.
					String lastMsg = data == null ? null: data.getStringExtra("lastMsg");
					
					//更改指定条数的信息
					PrivateMsgModel pmm = pma.getItem(curClickPos_byPrivateMsg);
					//更改显示未读
					pmm.setNoReadCount(0);
					//更改最后回复的私信的内容
					if(lastMsg != null){
						pmm.setContent(lastMsg);	
					}
					pma.notifyDataSetChanged();
				}
			}else if(resultCode == 22){//删除 直接销毁自身
				this.finish();
			}
		}
		
	}
	
	//删除私信
	class DeletePrivateMsgTask extends MyAsyncTask<String, Void, Integer> {
		BaseModel response;

		@Override
		protected Integer doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uid", loginInfoModel.uid + "");
			map.put("token", loginInfoModel.token);
			// params[0] is the other user's id, sent as toUid.
			map.put("toUid", params[0]);

			HttpUtil mHttpUtil = new HttpUtil(mCon);
			String json = mHttpUtil.executePost(ApiUrls.DELETE_PRIVATE_MSG, map);
			if (Utilities.isBlank(json)) {
				return 1;
			}

			JSONObject jo = null;
			try {
				jo = JSON.parseObject(json);
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常：" + e.getMessage()+Logger.getLineInfo());
			}

			if (jo != null) {
				response = new BaseModel();

				response.ret = jo.getInteger("ret");
				// msg is read only when ret is not -1.
				if (response.ret != -1) {
					response.msg = jo.getString("msg");
				}
			} else {
				// Unparseable JSON gives 2; any parsed object gives 3 and leaves the ret check to
				// applyDeleteResult.
				return 2;
			}

			return 3;
		}

		@Override
		protected void onPostExecute(Integer rs) {
			applyDeleteResult(rs);
		}

		protected void applyDeleteResult(Integer rs) {
			if (!canGoon()) {
				return;
			}
			switch (rs) {
			case 3:
				// ret 0 means success; any other value shows the server's msg.
				if (response.ret == 0) {
					// The position minus two gives the list index. For index 0 or 1 (positions 2
					// or 3), the row is kept and its content is cleared in the model and in the
					// visible row; position 5, for example, removes index 3 instead.
					if((curClickPos_byPrivateMsg-2) == 0 ||(curClickPos_byPrivateMsg-2) ==1){
						pma.pmmList.get(curClickPos_byPrivateMsg-2).setContent("");
						//找到列表 用id获取到他，再改。。。
						View child = private_msg.getChildAt(curClickPos_byPrivateMsg - private_msg.getFirstVisiblePosition());
						if (child != null) {
							TextView preView = (TextView) child.findViewById(R.id.txt_privateMsg_content);
							preView.setText("");
						}
					}else{
						
						pma.pmmList.remove(curClickPos_byPrivateMsg-2);
						pma.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(mCon, response.msg, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				Toast.makeText(mCon, "删除失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		// The adapter's data is released before the view hierarchy is torn down.
		if (pma != null) {
			pma.releseData();
		}
		super.onDestroyView();
	}
}

/*
 * Shows a paged list of users in one of three modes, chosen by the "flag" argument: accounts
 * followed by toUid, followers of toUid, or users who liked trackId. onActivityCreated builds the
 * list, the empty-view footer and the listeners, reads the arguments and starts a refresh, then
 * sets the header text for the mode. Each page is fetched by UserListLoadTask on a background
 * thread into the shared userList field. onLoadFinished then merges that page into mUserList,
 * advances mPageId and updates the empty view through onRefreshOk. loadData starts a new task only
 * when no earlier one is pending or running.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.UserListAdapter;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.fragment.findings.FindingHotStationCategoryFragment;
import com.ximalaya.ting.android.model.personal_info.UserInfoModel;
import com.ximalaya.ting.android.model.personal_info.UserList;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionFragment extends BaseListFragment{
	
	/**
	 * Rows shown by itemAdapter. Page 1 clears and refills them; later pages append to them.
	 */
	List<UserInfoModel> mUserList = new ArrayList<UserInfoModel>();
	UserListAdapter itemAdapter;

	/**
	 * Next page to request, starting at 1. It grows only after a successful response, so a failed
	 * page is requested again on retry. Example: after two successful loads it holds 3.
	 */
	int mPageId = 1;
    int mPageSize = 15;
    private LinearLayout mEmptyView;
    
    private long trackId;
    
	/**
	 * Values of the "flag" argument. They select the header text, the empty-view text and which
	 * request doInBackground makes.
	 */
	public static final int FLAG_CARE_FRIENDS=0;
	public static final int FLAG_FANS=1;
	public static final int FLAG_LOVERS=2;
	public static final int FLAG_CARE_FRIEND=3;
	/**
	 * Result of the latest request. It is written on the background thread and read in
	 * onLoadFinished, and is null when the request or the parsing failed.
	 */
	UserList userList;
	private int flag;
	private long toUid;
	private UserListLoadTask mLoadTask;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.myitem_view3, null);
		return fragmentBaseContainerView;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mListView = (PullToRefreshListView) findViewById(R.id.myitem_list);
		super.onActivityCreated(savedInstanceState);
		initUI();
		initData();
		updateUI();
	}
	
	
	/**
	 * Missing argument values fall back to mode FLAG_CARE_FRIENDS and ids of 0. Paging is reset to
	 * page 1 before the list is put into its refreshing state.
	 */
	private void initData(){
		Bundle args = getArguments();
		flag=args.getInt("flag",0);
		toUid = args.getLong("toUid", 0);
		trackId = args.getLong("trackId", 0);

		mPageId = 1;
		((PullToRefreshListView)mListView).toRefreshing();
		
	}
	/**
	 * 更新UI
	 */
	private void updateUI(){
		// FLAG_CARE_FRIEND and any other value leave the header text unchanged. In the lovers mode
		// the header is later replaced by the like count, once a page reports a nonzero
		// totalCount.
		switch (flag) {
		case FLAG_CARE_FRIENDS:
			topTextView.setText(R.string.mefollowings_lable);
			break;
		case FLAG_FANS:
			topTextView.setText(R.string.mefollowers_lable);
			break;
		case FLAG_LOVERS:
			topTextView.setText(R.string.sound_lover);
		default:
			break;
		}
	}
	
	/**
	 * Runs after every load. When mUserList is empty it fills in and shows the empty-view footer
	 * with text for the current mode; otherwise it hides the footer. Only the followings mode
	 * shows the message and a button, whose listener receives FindingHotStationCategoryFragment. A
	 * flag outside the three modes shows the title view with null text.
	 */
	private void showEmptyView() {
        if (mUserList == null || mUserList.size() == 0) {
            Class<FindingHotStationCategoryFragment> classzz = null;
			
            String title = null;
            boolean showMessage = false; 
            String displayMessage = null;
            boolean showBtn = false;
            String btnTxt = null;
            TextView titleView = null;
            TextView messageView = null;
            Button btn = null;
            titleView = (TextView) mEmptyView.findViewById(R.id.empty_view_title);
            messageView = (TextView) mEmptyView.findViewById(R.id.empty_view_message);
            btn = (Button) mEmptyView.findViewById(R.id.empty_view_btn);
            switch(flag){
            
			case FLAG_CARE_FRIENDS:
				title = "亲~ 你还没有关注的人哦";
                showMessage = true; 
                displayMessage = "想定制你的专属电台吗？";
                showBtn = true;
                btnTxt = "去看看推荐电台";
                classzz = FindingHotStationCategoryFragment.class;
				break;
			case FLAG_FANS:
				title = "亲~ 你还没有粉丝哦";
                showMessage = false; 
                displayMessage = "";
                showBtn = false;
                btnTxt = "";
				break;
			case FLAG_LOVERS:
				title = "亲~ 你还没有赞过人哦";
                showMessage = false; 
                displayMessage = "";
                showBtn = false;
                btnTxt = "";
			break;
			default:
				break;
			}
            
            
            // The message and the button are hidden first and shown again only when the mode asks
            // for them, so text or visibility from an earlier call does not linger.
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            messageView.setVisibility(View.GONE);
            if (showMessage) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(displayMessage);
            }
            btn.setVisibility(View.GONE);
            if (showBtn) {
                btn.setVisibility(View.VISIBLE);
                btn.setText(btnTxt);
                btn.setOnClickListener(new MyAttentionTabClickListener(this, classzz));
            }
            
           
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
        	mEmptyView.setVisibility(View.GONE);
        }
    }
    private ProgressDialog mDialog;
   
    /**
     * Each call builds a new dialog and overwrites mDialog, so dismissConcertProgressDialog closes
     * only the most recent one. Touches outside the dialog do not cancel it.
     */
    public void showConcertProgressDialog() {
		mDialog = new ProgressDialog(getActivity());
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setTitle("正在处理...");
		mDialog.show();
	}
	
	public void dismissConcertProgressDialog() {
		if (mDialog != null)
			mDialog.dismiss();
	}
	
	/**
	 * Inflates the empty view with its title, message and button hidden, and adds it as a list
	 * footer so it sits below the rows. The adapter receives mUserList, the list that
	 * onLoadFinished changes before it calls notifyDataSetChanged.
	 */
	private void initUI(){
		mEmptyView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.empty_view_layout, mListView, false);
        ((TextView) mEmptyView.findViewById(R.id.empty_view_title)).setVisibility(View.GONE);
        ((TextView) mEmptyView.findViewById(R.id.empty_view_message)).setVisibility(View.GONE);
        ((Button) mEmptyView.findViewById(R.id.empty_view_btn)).setVisibility(View.GONE);
        
        mListView.addFooterView(mEmptyView);
        //创建adapter
        itemAdapter = new UserListAdapter(this,mUserList,loginInfoModel);
        mListView.setAdapter(itemAdapter);
        
        ((PullToRefreshListView)mListView).setOnRefreshListener(new MyAttentionRefreshListener(this));
		 
        mListView.setOnScrollListener(new MyAttentionScrollListener(this));
        mListView.setOnItemClickListener(new MyAttentionItemClickListener(this));
	}
	
	/**
	 * True only while the task is RUNNING; a task that is still PENDING does not count as loading
	 * here.
	 */
	final boolean isLoading() {
        return mLoadTask != null && mLoadTask.getStatus() == AsyncTask.Status.RUNNING;
    }
	/**
	 * Creates a task only when none exists or the last one has FINISHED, so calls made while one
	 * is pending or running do nothing.
	 */
	final void loadData(){
    	if (mLoadTask == null || mLoadTask.getStatus() == AsyncTask.Status.FINISHED) {
            mLoadTask = new UserListLoadTask();
            mLoadTask.myexec();
        }
    }

    @Override
    public void onDestroyView() {
    	itemAdapter.cleanData();
    	itemAdapter=null;
        super.onDestroyView();
    }
    /**
     * Ends the pull-to-refresh animation and checks the empty view again against the current
     * mUserList.
     */
    final void onRefreshOk() {
        ((PullToRefreshListView) mListView).onRefreshComplete();
        showEmptyView();
    }
	
    /**
     * Fetches one page (mPageId, mPageSize) for the current mode on a background thread, then
     * applies the result on the UI thread.
     */
    class UserListLoadTask extends MyAsyncTask<Void, Void, Void>{
        final MyAttentionFragment myAttentionFragment = MyAttentionFragment.this;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				String json = null;
				// The logged-in uid and token are sent as 0 and null when loginInfoModel is null.
				// The lovers request uses only trackId.
				if (flag == FLAG_CARE_FRIENDS) {
					json = CommonRequest.doGetFollowings(mCon, 
									loginInfoModel != null?loginInfoModel.uid:0, 
									loginInfoModel != null ? loginInfoModel.token : null,
									toUid,mPageId, mPageSize);
				} else if (flag == FLAG_FANS) {
					json = CommonRequest.doGetFollowers(mCon, 
									loginInfoModel != null?loginInfoModel.uid:0, 
									loginInfoModel != null ? loginInfoModel.token : null,
									toUid, mPageId, mPageSize);
				} else if (flag == FLAG_LOVERS) {
					json = CommonRequest.doGetLovers(mCon, trackId, mPageId, mPageSize);
				}
				// If the flag matches no mode, json stays null. Any parse or request failure is
				// caught below and leaves userList null.
				userList = JSON.parseObject(json, UserList.class);
				// A successful response without a list gets an empty one, so that addAll in
				// onLoadFinished always receives a list.
				if (userList != null && userList.list == null) {
					userList.list = new ArrayList<UserInfoModel>();
				}
			} catch (Exception e) {
				userList = null;
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			onLoadFinished(result);
		}
		
		protected void onLoadFinished(Void result) {
			// Stops before any view is touched when canGoon() reports false.
			if(!canGoon()){
				return;
			}
			
			showFooterView(FooterView.HIDE_ALL);
            
            // A ret of 0 marks success. Any other value, or a null userList, shows a toast and
            // keeps both the current rows and mPageId.
            if (userList != null && userList.ret == 0) {
                if (mPageId == 1) {
	                // On page 1, if animation time remains, replacing the rows is left to
	                // MyAttentionLoadedRunnable, posted after that many milliseconds. mPageId is
	                // still advanced straight away.
	                long animationTime = getAnimationLeftTime();
	                if (animationTime > 0) {
	                    mListView.postDelayed(new MyAttentionLoadedRunnable(this), animationTime);
	                } else {
	                    mUserList.clear();
	                    mUserList.addAll(userList.list);
	                    itemAdapter.notifyDataSetChanged();
	                    onRefreshOk();
	                }
                } else {
                	// Later pages are appended; for example, a second page of 15 users turns 15
                	// rows into 30.
                	mUserList.addAll(userList.list);
                	itemAdapter.notifyDataSetChanged();
                	onRefreshOk();
                }
                mPageId = mPageId + 1;
                // In the lovers mode a nonzero total replaces the header; for example, totalCount
                // 12 gives "12人赞过".
                if(userList.totalCount!=0&&flag==FLAG_LOVERS){
                	topTextView.setText(userList.totalCount+"人赞过");
                }
            } else {
                showToast("刷新失败，请稍后再试");
                onRefreshOk();
            }
            
		}
    }
}

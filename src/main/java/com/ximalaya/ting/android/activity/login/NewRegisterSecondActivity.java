/*
 * Runs the second registration step. It pages through a server list for the category ids passed in
 * the intent, shows the results as an always-expanded list, and then sends the user's follow
 * choices before opening the main tab. loadDataListData fetches one page on a background task and
 * appends it to dataList on the UI thread. It is started once by initData, then again by reload,
 * footer taps and scrolling near the bottom, with loadingNextPage and maxPageId limiting repeats.
 * The footer's state is kept in its view tag, so showFooterView and the footer click listener stay
 * in step. GuideNextTask performs the final post and navigation.
 */
package com.ximalaya.ting.android.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.Configure;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.model.album.Album;
import com.ximalaya.ting.android.model.personal_info.NewRegiseterPersonJsonPage;
import com.ximalaya.ting.android.model.personal_info.NewRegiseterPersonModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.SlideRightOutView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewRegisterSecondActivity extends BaseActivity {

	/**
	 * Rows backing the adapter. Each loaded page is appended here, and this code never clears it,
	 * so pages accumulate across loads.
	 */
	ArrayList<NewRegiseterPersonModel> dataList;
	/**
	 * Footer modes. showFooterView stores the chosen mode in the footer's tag, and the footer
	 * click listener reads it back to decide whether a tap reloads.
	 */
	enum FooterState {
        MORE, // 点击载入更多
        LOADING, // 加载中
        NO_CONNECTION, // 网络状况不佳
        HIDE_ALL, // 隐藏所有的footer。用于那种加载完毕,但是没有更多数据的情况。
        NO_DATA
    }
	/**
	 * Category ids from the launching intent. Entries below zero are skipped when categoryIds is
	 * built.
	 */
	int[] id;
	ExpandableListView mListView;
    MyAsyncTask mDataLoadTask;
    /**
     * Whether sharing to the third-party login is requested. It is sent as thirdpartyId only when
     * loginFromId is nonzero.
     */
    boolean isShare = false;
    TextView isShareTextView;
    /**
     * Total item count reported by the last successful page response. moreDataAvailable compares
     * against it.
     */
    int totalCount = 0;
    /**
     * Next page to request, starting at 1. It is incremented only after a page arrives with
     * results.
     */
    int pageId = 1;
    int pageSize = 15;
    /**
     * Page count computed from totalCount. It stays 0 until the first page succeeds, so
     * scroll-triggered loads cannot start before then.
     */
    private int maxPageId = 0;
    private String url = "m/category_track_list";
    /**
     * True while a page load is in flight. Both scroll callbacks check it to avoid starting a
     * second concurrent load.
     */
    boolean loadingNextPage = false;
    /**
     * Entries serialized by getFollowGroupUids into the followGroupUids parameter. It is created
     * empty in initData.
     */
    Map<Integer,String> keyMap;
    String categoryIds = "";
    NewRegisterHotRadioAdapter mHotRadioAdapter;
    private boolean isUpdating = false;
    /**
     * GuideNextTask posts only when this is non-empty.
     */
    String followingUids = "";
    private ImageButton nextButton;
    private Button reloadButton;
    private RelativeLayout noNetLayout;
    private ImageView goSetImageview;
    private RelativeLayout mFooterViewLoading;
    private OnClickListener mFooterClickListener;
    private SlideRightOutView mSlideRightOutView;  // 滑动退出

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newregistersecond_layout);
        // Example: id {3, -1, 7} builds "3,7," in the loop, and the substring then drops the
        // trailing comma to give "3,7".
        id = getIntent().getIntArrayExtra("id");
        for(int i = 0;i<id.length;i++){
        	if(id[i]>-1){
        		categoryIds = categoryIds+id[i]+",";
        	}
        }
        categoryIds  = categoryIds.substring(0, categoryIds.length()-1);
        // Read before initData, which branches on loginFromId. initUi must run before initData and
        // initListener, because both use the views it looks up.
        loginInfoModel = UserInfoMannage.getInstance().getUser();
        initUi();
        initData();
        initListener();  
    }

    /* 得到多个组的子，返回字符串*/
	private synchronized String getFollowGroupUids() {
		// Builds a JSON-style object keyed by map key. For example, {5 -> "a,b"} becomes
		// {"5":"a,b"}, and an empty map yields {}.
		StringBuffer buffer = new StringBuffer();
		buffer.append("{"); 
		if (keyMap.size() > 0) {
			for (Object key : keyMap.entrySet()) {
				buffer.append("\"" + ((Map.Entry) key).getKey().toString() + "\":");
				buffer.append("\"" + ((Map.Entry) key).getValue() + "\",");
			}
			// Removes the comma left after the last entry.
			buffer.deleteCharAt(buffer.lastIndexOf(","));
		}
		buffer.append("}");
		return buffer.toString();
	}
    
    private void initData(){
    	loadDataListData();
    	// loginFromId 0 hides the share toggle. A value of 1 shows it with sharing on, and any
    	// other nonzero value shows it with sharing off.
    	if (loginInfoModel.loginFromId == 0) {
			isShareTextView.setVisibility(View.GONE);
		}else{
			if (loginInfoModel.loginFromId == 1) {
				isShare = true;
				isShareTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.newregistr_isshare_01,0,0,0);
			}
			isShareTextView.setVisibility(View.VISIBLE);
		}
    	keyMap = new HashMap<Integer,String>();
    }
    
    private void initListener(){
    	// Reload from the empty-result page simply reruns the page load for the current pageId.
    	reloadButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadDataListData();
				
			}
		});
    	mFooterViewLoading.setOnClickListener(mFooterClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The footer state is read from the view tag, which showFooterView sets. Only
                // MORE and NO_CONNECTION start a load.
                FooterState state = (FooterState) mFooterViewLoading.getTag(R.id.property_common_footer_view_state);
                TextView loadingNotify = (TextView) mFooterViewLoading.findViewById(R.id.property_loading);
                // 加载更多
                if (state == FooterState.MORE) {
                    loadingNotify.setText("正在加载...");
                    mFooterViewLoading.setTag( R.id.property_common_footer_view_state, FooterState.LOADING);
                    loadDataListData();
                }
                //如果是网络连接问题中点击加载
                else if (state == FooterState.NO_CONNECTION) {
                    loadingNotify.setText("正在加载...");
                    mFooterViewLoading.setTag(R.id.property_common_footer_view_state, FooterState.LOADING);
                    loadDataListData();
                }
            }
        });
        
        // Two scroll paths can start the next page: idle at the last row, and any scroll where the
        // last item is visible. Both require maxPageId >= pageId and an active network.
        mListView.setOnScrollListener(new OnScrollListener() {
            
			/* (non-Javadoc)
			 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
			 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
	            // 当不滚动时
	            case OnScrollListener.SCROLL_STATE_IDLE:
	                // 判断滚动到底部
	                if (view.getLastVisiblePosition() == view.getCount() - 1 && !loadingNextPage && maxPageId>=pageId) {
	                	if (ToolUtil.isConnectToNetwork(NewRegisterSecondActivity.this)) {
	                		loadDataListData();
	                	}
	                }
	                break;
	            // 正在滚动时
	            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
	                break;
	            // 即将结束滚动
	            case OnScrollListener.SCROLL_STATE_FLING:
	                break;
	            }
				
			}
			
			/* (non-Javadoc)
			 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				//当显示的item为最后的时候，说明到了最底端或者列表的fotter重复加载
                if ((firstVisibleItem + visibleItemCount) == totalItemCount 
                        && totalItemCount != 0 && !loadingNextPage && maxPageId>=pageId) {
                	if (ToolUtil.isConnectToNetwork(NewRegisterSecondActivity.this)) {
                		loadDataListData();
                	}
                }
			}
		});
        
        nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the follow choices and then opens the main tab. Navigation happens even
				// when no request is made.
				new GuideNextTask().myexec();
				
			}
		});
        
        isShareTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips isShare and swaps the icon to match. This is the only place the choice
				// changes after initData.
				if (isShare) {
					isShare = false;
					isShareTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.newregistr_isshare_02,0,0,0);
				}else{
					isShare = true;
					isShareTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.newregistr_isshare_01,0,0,0);
				}
				
			}
		});
        
    }
    
    private void initUi() {
    	mSlideRightOutView = (SlideRightOutView) findViewById(R.id.slideRightOutView);

        mListView = (ExpandableListView) findViewById(R.id.listview);
        dataList = new ArrayList<NewRegiseterPersonModel>();
        // The adapter holds the same dataList instance, so appending to the list and calling
        // notifyDataSetChanged is enough to refresh it.
        mHotRadioAdapter = new NewRegisterHotRadioAdapter(mListView, dataList);
        mListView.setAdapter(mHotRadioAdapter);
        // Group clicks always expand and are reported as handled, so a tap never collapses a
        // group.
        mListView.setOnGroupClickListener(new OnGroupClickListener() {
            
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                parent.expandGroup(groupPosition);
                return true;
            }
        });
        noNetLayout = (RelativeLayout) findViewById(R.id.no_net_layout);
        goSetImageview = (ImageView) findViewById(R.id.go_set_imageview);
        reloadButton = (Button) findViewById(R.id.reload_button);
        // The footer must be inflated and attached before showFooterView is used, since that
        // method dereferences mFooterViewLoading.
        mFooterViewLoading = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_list_view_loading, null);
        mListView.addFooterView(mFooterViewLoading);
        showFooterView(FooterState.HIDE_ALL);
		isShareTextView = (TextView) findViewById(R.id.isshare_text);
		nextButton = (ImageButton) findViewById(R.id.next_btn4);
    }
    
    
    /**
     * Sets the footer's visibility, tag and clickability for the given mode. The property_loading
     * text and the property_footer_loading spinner show only in LOADING mode.
     */
    final void showFooterView(FooterState state) {
        mListView.setFooterDividersEnabled(false);
        mFooterViewLoading.setVisibility(View.VISIBLE);
        mFooterViewLoading.setTag(R.id.property_common_footer_view_state, state);
        if (state == FooterState.MORE) {
            mFooterViewLoading.setClickable(true);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            ((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("点击载入更多...");
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
        } else if (state == FooterState.LOADING) {
            mFooterViewLoading.setClickable(false);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.VISIBLE);
            ((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("努力加载中...");
        } else if (state == FooterState.NO_CONNECTION) {
            mFooterViewLoading.setClickable(true);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
            ((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("网络状态不佳,点击重新载入");
        } else if (state == FooterState.NO_DATA) {
            mFooterViewLoading.setClickable(true);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.VISIBLE);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
            ((TextView) mFooterViewLoading.findViewById(R.id.property_loading)).setText("获取数据失败");
        } else if (state == FooterState.HIDE_ALL) {
            mFooterViewLoading.setClickable(true);
            mFooterViewLoading.findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
            mFooterViewLoading.findViewById(R.id.property_loading).setVisibility(View.GONE);
            mFooterViewLoading.setVisibility(View.GONE);
        }
    }
    
    /**
     * 显示空连接页面
     * 
     * @param show
     */
    final void showReloadLayout(boolean show) {
        // The full empty page is shown only when no rows have been loaded. Otherwise the existing
        // list stays visible.
        if (show && (dataList == null || dataList.size() == 0)) {
        	noNetLayout.setVisibility(View.VISIBLE);
			goSetImageview.setVisibility(View.VISIBLE);
			showFooterView(FooterState.HIDE_ALL);
        } else {
        	noNetLayout.setVisibility(View.GONE);
			goSetImageview.setVisibility(View.GONE);
        }
    }
    
    /**
     * Checked before pageId is incremented. For example, page 2 of 15 against a total of 40 gives
     * 30 < 40, which is true, so a page 3 exists.
     */
    final boolean moreDataAvailable() {
        return pageId * pageSize < totalCount;
    }
    
    final void loadDataListData() {
        if (ToolUtil.isConnectToNetwork(NewRegisterSecondActivity.this)) {
            // Set on the UI thread before the task starts, so scroll callbacks fired meanwhile see
            // a load in progress.
            loadingNextPage = true;
            mDataLoadTask = new MyAsyncTask<Void, Void, List<Album>>() {
                boolean isNoConnection = false;

                @Override
                protected List<Album> doInBackground(Void... params) {
                    // Connectivity is checked again in the background, since it may have changed
                    // since the task was queued.
                    if (ToolUtil.isConnectToNetwork(NewRegisterSecondActivity.this)) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("per_page", String.valueOf(pageSize));
                        map.put("page", pageId + "");
                        map.put("categoryIds", categoryIds);
                        String result = null;
                        
                        try {
                            result = HttpUtil.getStringByGet(Configure.BASE_URL + url, map,null);
                            if (result != null) {
                            	NewRegiseterPersonJsonPage mJsonpage = JSON.parseObject(result, NewRegiseterPersonJsonPage.class);
                                // A response with an empty or missing list is treated like a
                                // failure: null is returned, and pageId does not advance.
                                if (mJsonpage.mAlbumList!=null&&mJsonpage.mAlbumList.size()>0) {
                                	
                                	totalCount = mJsonpage.totalCount;
                                	// Rounds up to whole pages. For example, 31 items at 15 per
                                	// page gives 31 / 15.0 = 2.07, which rounds up to 3.
                                	maxPageId = (int) Math.ceil(mJsonpage.totalCount
                                            / (pageSize + 0.0));
                                	return mJsonpage.mAlbumList;
                                }
                                
                                isNoConnection = true;
                            }
                        } catch (Exception e) {
                            isNoConnection = true;
                            e.printStackTrace();
                        }
                        isNoConnection = true;
                    }else {
                        isNoConnection = true;
                    }
                    
                    return null;
                }

              
                @Override
                protected void onPostExecute(List<Album> result) {
                    // Clearing the flag here, on the UI thread, re-enables scroll-triggered loads.
                    mDataLoadTask = null;
                    loadingNextPage = false;
                    if (result != null) {
                    	for(Album album:result){
                    		// Albums that parse to null are dropped, so dataList can grow by fewer
                    		// rows than the page held.
                    		NewRegiseterPersonModel rPersonModel = new NewRegiseterPersonModel().new DataComparator().parseModel(album);
                    		if (rPersonModel!=null) {
                    			dataList.add(rPersonModel);
                    		}
                    	}
                    	if (dataList.size()>0) {
                    		if (mHotRadioAdapter != null) {
                                mHotRadioAdapter.notifyDataSetChanged();
                                showFooterView(FooterState.MORE);
                            }
                    		// Expands every group, including those from earlier pages, so the list
                    		// always appears fully open.
                    		for(int i = 0;i<dataList.size();i++){
            	    			mListView.expandGroup(i);
            	    		}
						}
                    	// pageId advances after every successful page. A failed
                    	// load therefore retries the same page.
                    	if (!moreDataAvailable()) {
                            showFooterView(FooterState.HIDE_ALL);
                        }
                        pageId++;
                    	   
                    } else {
                        if (mListView != null && mListView.getFooterViewsCount() > 0) {
                            // The footer is replaced with a freshly inflated one, and
                            // mFooterViewLoading then points to the new view. The old footer's tag
                            // does not carry over, and the click listener is set on it again.
                            mListView.removeFooterView(mFooterViewLoading);
                            mFooterViewLoading = (RelativeLayout) LayoutInflater.from(NewRegisterSecondActivity.this)
                                    .inflate(R.layout.view_list_view_loading, null);
                            mListView.addFooterView(mFooterViewLoading);
                            mFooterViewLoading.setOnClickListener(mFooterClickListener);
                        }
                        // A failure with an empty list shows a retry footer (NO_CONNECTION) or a
                        // failure notice (NO_DATA). If rows already exist, the footer is hidden
                        // instead.
                        if (isNoConnection){
                            if(dataList.size()<1){
                                showFooterView(FooterState.NO_CONNECTION);
                            }else{
                                showFooterView(FooterState.HIDE_ALL);
                            }
                        }else{
                            if(dataList.size()<1) {
                                showFooterView(FooterState.NO_DATA);
                            }else{
                                showFooterView(FooterState.HIDE_ALL);
                            }
                        }
                    }
                    // Runs after every response, so the empty-page layout is hidden whether the
                    // load succeeded or not.
                    showReloadLayout(false);
                }
            }.myexec();
        }else{
        	// Without a network no task starts. The retry footer and the empty page are shown, and
        	// showReloadLayout then hides the footer if the list is still empty.
        	showFooterView(FooterState.NO_CONNECTION);
        	showReloadLayout(true);
        	Toast.makeText(NewRegisterSecondActivity.this, "无网络连接", Toast.LENGTH_SHORT).show();
        }
    }
	
	
   /**
    * Posts the registration guide choices in the background. doInBackground always returns null,
    * and the HTTP response is not read.
    */
   class GuideNextTask extends MyAsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... arg0) {
        	// With no followed uids, no request is sent and the task goes straight to opening the
        	// main tab.
        	if (!"".equals(followingUids)) {
				String url = ApiUtil.getApiHost()
						+ "mobile/register/guide/next";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("uid", ""
						+ loginInfoModel.uid));
				params.add(new BasicNameValuePair("token", loginInfoModel.token));
				params.add(new BasicNameValuePair("followingUids", followingUids));
				// thirdpartyId is added only for third-party logins whose user left sharing
				// enabled.
				if (loginInfoModel.loginFromId != 0) {
					if (isShare) {
						params.add(new BasicNameValuePair("thirdpartyId",
								"" + loginInfoModel.loginFromId));
					}
				}
				String str = getFollowGroupUids();
				params.add(new BasicNameValuePair("followGroupUids",str));
	            new HttpUtil(getApplicationContext()).executePost(url, params);
			}
            return null;
        }

       
        @Override
        protected void onPostExecute(String result) {
           openMainTab(result);
        }

        /**
         * Returns early if the activity is already finishing. Otherwise it opens the main tab
         * marked as logged in and finishes this screen.
         */
        protected void openMainTab(String result) {
            if (NewRegisterSecondActivity.this == null || NewRegisterSecondActivity.this.isFinishing()) {
                return;
            }
            Intent intent = new Intent(NewRegisterSecondActivity.this, MainTabActivity2.class);
            intent.putExtra("isLogin", true);
            startActivity(intent);
            finish();
        }
    }
}

/*
 * Shows a paged, expandable list of station categories under the title 最火主播, where each category
 * groups StationModel entries. initView wires the ExpandableListView to a HotStationAdapter that
 * holds the same mCategorys list. It hands group clicks, item clicks, scrolling and footer taps to
 * separate listener objects, each built with this fragment. loadData requests m/explore_user_index
 * for the page in mPageId, and loadFollowStatus asks m/follow_status about every uid currently
 * held; both pass the response to callback objects that receive this fragment. The loading footer
 * is one inflated view whose text, spinner and clickability are switched by showFooterView or
 * setFooterViewText.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.HotStationAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.broadcast.StationCategory;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.ArrayList;

/**
 * 最火主播
 */
public class FindingHotStationCategoryFragment extends BaseActivityLikeFragment {
    
    /**
     * Passed to the adapter by reference, so rows change when this list changes and the adapter is
     * notified. Nothing in this class clears it, including when paging restarts at 1.
     */
    ArrayList <StationCategory> mCategorys = new ArrayList<StationCategory>();
    ExpandableListView mListView;
    HotStationAdapter  mAdapter;
    /**
     * mPageId is the next page to request and is reset to 1 on every resume. mMaxPageId stays 0
     * until something assigns it, so moreDataAvailable returns false before then.
     */
    int mPageId = 1, mMaxPageId;
    /**
     * Only read in this class; while it is true, loadData sends nothing.
     */
    boolean mIsLoading = false;
    private ImageView mEmptyView;
    
    private void initView(){
        mListView=(ExpandableListView)findViewById(R.id.finding_hot_list);
        mEmptyView = (ImageView) findViewById(R.id.empty_view);
        // The footer must be inflated before showFooterView runs below, because that method
        // dereferences both it and mListView.
        mFooterViewLoading = (RelativeLayout) LayoutInflater
                .from(mCon).inflate(R.layout.view_list_view_loading, null);
        mListView.addFooterView(mFooterViewLoading);
        showFooterView(FooterView.HIDE_ALL);

        // Adds 70 dp of blank space below the loading footer at the end of the list.
        View v = new View(mActivity);
        v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ToolUtil.dp2px(mActivity, 70)));
        mListView.addFooterView(v);
        
        // Both footers are added before setAdapter, which older ListView versions require for
        // footers to appear.
        mAdapter = new HotStationAdapter(this, mListView, mCategorys);
        mListView.setAdapter(mAdapter);
        
        mListView.setOnGroupClickListener(new FindingHotStationGroupClickListener(this));
        mListView.setOnItemClickListener(new FindingHotStationItemClickListener(this));
        mListView.setOnScrollListener(new FindingHotStationScrollListener(this));
        mFooterViewLoading.setOnClickListener(new FindingHotStationFooterClickListener(this));
    }
    
    /**
     * Sends a request for mPageId only. Nothing here advances mPageId or sets mIsLoading; the
     * callback receives this fragment to handle the response.
     */
    final void loadData(){
        if(!mIsLoading){
            RequestParams params = new RequestParams();
            params.put("page", mPageId+"");
            RequestManager.getInstance().request("m/explore_user_index", params, new FindingHotStationLoadCallback(this), true);
        }
    }
    
    /**
     * With no logged-in user nothing is sent. Otherwise every station uid across all categories is
     * joined with a trailing comma: uids 5 and 9 give "5,9,".
     */
    final void loadFollowStatus(){
        LoginInfoModel user = UserInfoMannage.getInstance().getUser();
        if(user == null){
            return;
        }
        
        RequestParams params = new RequestParams();
        params.put("uid", ""+user.uid);
        StringBuilder sb = new StringBuilder();
        for(StationCategory cate: mCategorys){
            // Categories that are null or have a null list are skipped.
            if(cate != null && cate.list != null){
                for(StationModel s: cate.list){
                    sb.append(s.uid).append(",");
                }
            }
        }
        params.put("uids", sb.toString());
        RequestManager.getInstance().request("m/follow_status", params, new FindingHotStationFollowStatusCallback(this));
    }
    
    /**
     * True while the next page does not pass the last one: mPageId 2 with mMaxPageId 2 gives true,
     * and mPageId 3 gives false.
     */
    final boolean moreDataAvailable(){
        return mPageId<=mMaxPageId;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs here because its view lookups need the layout created in onCreateView.
        initView();
        setTitleText("最火主播");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentBaseContainerView = inflater.inflate(R.layout.frg_finding_hot_station, null);
        return fragmentBaseContainerView;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Each resume restarts at page 1 and requests it again, including when returning from
        // another screen.
        mPageId = 1;
        loadData();
    }
    
    
    //////////////////////////////footerview control
    /**
     * 底部状态：更多，正在加载，无网络，隐藏，无数据
     */
    public enum FooterView{
        MORE,
        LOADING,
        NO_CONNECTION,
        HIDE_ALL, 
        NO_DATA
    }
	
	private RelativeLayout mFooterViewLoading;
	/**
	 * 控制ListView底部Loading
	 * @param text
	 */
	public void setFooterViewText(String text) {
		// Shows the given text with the spinner hidden and the footer not clickable. Concatenating
		// with an empty string makes a null argument appear as the text null.
		mFooterViewLoading.setVisibility(View.VISIBLE);
		mFooterViewLoading.setClickable(false);
		mFooterViewLoading.findViewById(R.id.property_loading)
				.setVisibility(View.VISIBLE);
		mFooterViewLoading.findViewById(R.id.property_footer_loading)
				.setVisibility(View.GONE);

		((TextView) mFooterViewLoading.findViewById(R.id.property_loading))
				.setText(""+text);
	}
	/**
	 * 控制ListVIew的底部是否显示“加载中”，“无网络”以及隐藏。
	 * @param view
	 */
	public void showFooterView(FooterView view) {
		// Every branch sets the text view and the spinner explicitly, so nothing from the previous
		// state remains. MORE, NO_CONNECTION and NO_DATA leave the footer clickable, so a tap
		// reaches the footer click listener; LOADING does not.
		mListView.setFooterDividersEnabled(false);
		mFooterViewLoading.setVisibility(View.VISIBLE);
		if (view == FooterView.MORE) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading)
					.setVisibility(View.VISIBLE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading))
					.setText("点击载入更多...");
			mFooterViewLoading.findViewById(R.id.property_footer_loading)
					.setVisibility(View.GONE);
		} else if (view == FooterView.LOADING) {
			mFooterViewLoading.setClickable(false);
			mFooterViewLoading.findViewById(R.id.property_loading)
					.setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading)
					.setVisibility(View.VISIBLE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading))
					.setText("努力加载中...");
		} else if (view == FooterView.NO_CONNECTION) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading)
					.setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading)
					.setVisibility(View.GONE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading))
					.setText("网络状态不佳,点击重新载入");
		}else if (view == FooterView.NO_DATA) {
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_loading)
					.setVisibility(View.VISIBLE);
			mFooterViewLoading.findViewById(R.id.property_footer_loading)
					.setVisibility(View.GONE);
			((TextView) mFooterViewLoading.findViewById(R.id.property_loading))
					.setText("获取数据失败");
		}else if (view == FooterView.HIDE_ALL) {
			// HIDE_ALL hides both children and then the footer view itself.
			mFooterViewLoading.setClickable(true);
			mFooterViewLoading.findViewById(R.id.property_footer_loading)
					.setVisibility(View.GONE);
			mFooterViewLoading.findViewById(R.id.property_loading)
					.setVisibility(View.GONE);
			mFooterViewLoading.setVisibility(View.GONE);
		}
	}
    
}

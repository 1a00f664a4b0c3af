/*
 * Builds the zone home screen with up to three of the user's zones, a list of recommended zones
 * and a list of recommended posts. Each section is filled by its own HTTP request, sent through
 * RequestManager with a response handler built from this fragment. onActivityCreated runs
 * initViews, then initData, then initListener, because the later two use views that initViews
 * finds. Lists, loading flags and several final methods are package-visible, so classes in the
 * same package can read and update them. Following a recommended zone moves it out of both
 * recommended lists and to the front of the user's zone list.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.zone.PostAdapter;
import com.ximalaya.ting.android.adapter.zone.ZoneAdapter;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.zone.PostModel;
import com.ximalaya.ting.android.model.zone.ZoneModel;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.ViewUtil;
import com.ximalaya.ting.android.view.RoundedHexagonImageView;
import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshBase;
import com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Iterator;

public class ZoneEntryFragment extends BaseActivityLikeFragment implements ZoneAdapter.ZoneActionListener {

    /**
     * Caches the views of one fixed "my zone" slot, so refreshMyZoneView can fill the three slots
     * without repeated lookups.
     */
    static class ZoneViewHolder {
        RelativeLayout layout;
        TextView nameTv;
        TextView memberNumTv;
        TextView postNumTv;
        TextView introTv;
        RoundedHexagonImageView imgView;
        ImageView followIv;
        View borderView;
    }

    LinearLayout mLoadingView;
    RelativeLayout mNetErrorLoadingLayout;
    ProgressBar mProgressBar;
    TextView mNotInZoneTv;

    LinearLayout mMyZoneLayout;
    private ZoneViewHolder mMyZoneVh1;
    private ZoneViewHolder mMyZoneVh2;
    private ZoneViewHolder mMyZoneVh3;
    private View mMyZoneBorder;
    private TextView mMyZoneMoreTv;
    
    RelativeLayout mRecommendZoneLayout;
    RelativeLayout mPostLayout;
    ListView mRecommendListView;
    ZoneAdapter mRecommendZoneAdapter;
    ListView mPostListView;
    PostAdapter mPostAdapter;

    View mRecomendZoneBorder;
    TextView mRecommendZoneMoreTv;

    /**
     * Models behind the three my-zone slots; only indexes 0 to 2 are shown, and a count above 3
     * turns on the "more" link.
     */
    ArrayList<ZoneModel> mMyZoneList = new ArrayList<ZoneModel>();
    /**
     * Recommended zones passed to mRecommendZoneAdapter, which is notified after
     * refreshAfterFollowRecommend edits this list.
     */
    ArrayList<ZoneModel> mRecommendZoneList = new ArrayList<ZoneModel>();
    ArrayList<PostModel> mPostList = new ArrayList<PostModel>();
    
    /**
     * The full recommended set, of which mRecommendZoneList shows a part;
     * refreshAfterFollowRecommend takes the replacement for a followed zone from here.
     */
    ArrayList<ZoneModel> mAllRecomendZones = new ArrayList<ZoneModel>();

    PullToRefreshScrollView mScrollView;
    /**
     * Set by the first showErrorOnce call and cleared by doLoad, so one load round shows at most
     * one error toast.
     */
    private boolean mHasNetError = false;
    /**
     * Each flag is set just before its request is sent and blocks another request for that section
     * while true; nothing in this class clears any of them.
     */
    boolean mIsMyZoneLoading = false;
    boolean mIsRecommendZoneLoading = false;
    boolean mIsRecommendPostLoading = false;

    private LinearLayout mProgressLayout;
    private LinearLayout mContentLayout;

    private TextView mNetErrorTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in fragmentBaseContainerView, which initData and onResume use to post delayed
        // runnables.
        fragmentBaseContainerView = inflater.inflate(R.layout.fra_zone_entry, container, false);
        return fragmentBaseContainerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
        initListener();
        ToolUtil.onEvent(mCon, "zone_homepage");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reacts only when the application's activeCount is exactly 1, and sets it back to 0
        // afterwards, so each time activeCount is set to 1 this triggers once.
        if (isAdded() && mActivity != null && ((MyApplication) mActivity.getApplication()).activeCount == 1) {
            mNotInZoneTv.setVisibility(View.GONE);
            // If animation time remains, the refresh start is posted to run after that many
            // milliseconds; with 0 or less it starts at once.
            long stopTime = getAnimationLeftTime();
            if (stopTime > 0L) {
                fragmentBaseContainerView.postDelayed(new RefreshStartRunnable(this), stopTime);
            } else {
                mScrollView.setRefreshing(true);
            }
            ((MyApplication) mActivity.getApplication()).activeCount = 0;
        }
    }

    private void initListener() {
        mNotInZoneTv.setOnClickListener(new LoginClickListener(this));
        mScrollView.setOnRefreshListener(new ScrollRefreshListener(this));
        
        mMyZoneMoreTv.setOnClickListener(new MyZoneMoreClickListener(this));
        mRecommendZoneMoreTv.setOnClickListener(new RecommendZoneMoreClickListener(this));

        // The three slot layouts are fixed views, so each slot gets its own listener, not a list
        // item listener.
        mMyZoneVh1.layout.setOnClickListener(new FirstZoneClickListener(this));
        mMyZoneVh2.layout.setOnClickListener(new SecondZoneClickListener(this));
        mMyZoneVh3.layout.setOnClickListener(new ThirdZoneClickListener(this));

        mRecommendListView.setOnItemClickListener(new RecommendZoneItemClickListener(this));

        mPostListView.setOnItemClickListener(new ZonePostItemClickListener(this));
        
        mNetErrorLoadingLayout.setOnClickListener(new NetErrorRetryListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initData() {
        // Same delay rule as onResume, but here the refreshing state is switched off, either right
        // away or once the remaining animation time has passed.
        long stop = getAnimationLeftTime();
        if (stop > 0L) {
            fragmentBaseContainerView.postDelayed(new RefreshStopRunnable(this), stop);
        } else {
            mScrollView.setRefreshing(false);
        }
    }

    private void initViews() {
        TextView titleTv = (TextView) findViewById(R.id.top_tv);
        titleTv.setText("圈子");
        
        mProgressLayout = (LinearLayout) findViewById(R.id.top_loading_ll);
        // The top spinner stays visible, and the content stays invisible, until the first
        // hideContentLoading call.
        mProgressLayout.setVisibility(View.VISIBLE);

        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mLoadingView = (LinearLayout) findViewById(R.id.loading_view);
        mLoadingView.setVisibility(View.VISIBLE);

        mNetErrorLoadingLayout = (RelativeLayout) findViewById(R.id.net_reload_view);
        // The shared reload view shows only the retry text, with its loading footer hidden.
        findViewById(R.id.property_footer_loading).setVisibility(View.GONE);
        mNetErrorTv = (TextView) findViewById(R.id.property_loading);
        mNetErrorTv.setText("网络状态不佳，点击重新载入");
        
        mMyZoneLayout = (LinearLayout) findViewById(R.id.my_zone_layout);
        // Hidden until refreshMyZoneView learns the user has at least one zone.
        mMyZoneLayout.setVisibility(View.GONE);
        mRecommendZoneLayout = (RelativeLayout) findViewById(R.id.recommend_zone_layout);
        mPostLayout = (RelativeLayout) findViewById(R.id.hot_post_layout);
        mMyZoneBorder=findViewById(R.id.my_zone_border);
        mMyZoneMoreTv=(TextView)findViewById(R.id.my_zone_more_tv);
        mRecomendZoneBorder=findViewById(R.id.recommend_zone_border);
        mRecommendZoneMoreTv=(TextView)findViewById(R.id.recommend_zone_more_tv);

        mNotInZoneTv = (TextView) findViewById(R.id.not_in_zone_tv);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mContentLayout = (LinearLayout) findViewById(R.id.zone_entry_ll);
        // INVISIBLE rather than GONE, so the content keeps its layout space while loading.
        mContentLayout.setVisibility(View.INVISIBLE);
        
        initMyZoneViews();

        // 推荐
        mRecommendListView = (ListView) findViewById(R.id.recommend_zone_listview);
        // Both adapters get this fragment as well as their list; the recommended adapter reports
        // follow and unfollow taps through the ZoneActionListener methods below.
        mRecommendZoneAdapter = new ZoneAdapter(this, mCon, mRecommendZoneList);
        mRecommendListView.setAdapter(mRecommendZoneAdapter);
        
        mPostListView = (ListView) findViewById(R.id.hot_post_listview);
        mPostAdapter = new PostAdapter(this, mCon, mPostList,true);
        mPostListView.setAdapter(mPostAdapter);
    }
    
    private void initMyZoneViews(){
        mMyZoneVh1 = new ZoneViewHolder();
        mMyZoneVh1.layout = (RelativeLayout) findViewById(R.id.myzone_layout_1);
        // Every slot uses the same child IDs, so each lookup is scoped to that slot's layout
        // rather than the whole fragment.
        mMyZoneVh1.nameTv = (TextView) mMyZoneVh1.layout.findViewById(R.id.zone_name_tv);
        mMyZoneVh1.imgView = (RoundedHexagonImageView) mMyZoneVh1.layout.findViewById(R.id.zone_img_iv);
        mMyZoneVh1.introTv = (TextView) mMyZoneVh1.layout.findViewById(R.id.zone_intro_tv);
        mMyZoneVh1.memberNumTv = (TextView) mMyZoneVh1.layout.findViewById(R.id.member_num_tv);
        mMyZoneVh1.postNumTv = (TextView) mMyZoneVh1.layout.findViewById(R.id.post_num_tv);
        mMyZoneVh1.followIv = (ImageView) mMyZoneVh1.layout.findViewById(R.id.follow_iv);
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)mMyZoneVh1.followIv.getLayoutParams();
        mMyZoneVh1.borderView=mMyZoneVh1.layout.findViewById(R.id.border);
        markImageView(mMyZoneVh1.imgView);
        
        mMyZoneVh2 = new ZoneViewHolder();
        mMyZoneVh2.layout = (RelativeLayout) findViewById(R.id.myzone_layout_2);
        mMyZoneVh2.nameTv = (TextView) mMyZoneVh2.layout.findViewById(R.id.zone_name_tv);
        mMyZoneVh2.imgView = (RoundedHexagonImageView) mMyZoneVh2.layout.findViewById(R.id.zone_img_iv);
        mMyZoneVh2.introTv = (TextView) mMyZoneVh2.layout.findViewById(R.id.zone_intro_tv);
        mMyZoneVh2.memberNumTv = (TextView) mMyZoneVh2.layout.findViewById(R.id.member_num_tv);
        mMyZoneVh2.postNumTv = (TextView) mMyZoneVh2.layout.findViewById(R.id.post_num_tv);
        mMyZoneVh2.followIv = (ImageView) mMyZoneVh2.layout.findViewById(R.id.follow_iv);
        mMyZoneVh2.borderView=mMyZoneVh2.layout.findViewById(R.id.border);
        markImageView(mMyZoneVh2.imgView);
        
        mMyZoneVh3 = new ZoneViewHolder();
        mMyZoneVh3.layout = (RelativeLayout) findViewById(R.id.myzone_layout_3);
        mMyZoneVh3.nameTv = (TextView) mMyZoneVh3.layout.findViewById(R.id.zone_name_tv);
        mMyZoneVh3.imgView = (RoundedHexagonImageView) mMyZoneVh3.layout.findViewById(R.id.zone_img_iv);
        mMyZoneVh3.introTv = (TextView) mMyZoneVh3.layout.findViewById(R.id.zone_intro_tv);
        mMyZoneVh3.memberNumTv = (TextView) mMyZoneVh3.layout.findViewById(R.id.member_num_tv);
        mMyZoneVh3.postNumTv = (TextView) mMyZoneVh3.layout.findViewById(R.id.post_num_tv);
        mMyZoneVh3.followIv = (ImageView) mMyZoneVh3.layout.findViewById(R.id.follow_iv);
        mMyZoneVh3.borderView=mMyZoneVh3.layout.findViewById(R.id.border);
        markImageView(mMyZoneVh3.imgView);
    }

    final void doLoad() {
        // Clears the error state first, so a failure in this round can show its toast and the
        // retry view starts hidden.
        mHasNetError = false;
        mNetErrorLoadingLayout.setVisibility(View.GONE);
        loadMyZone();
        loadRecommendZone();
        loadRecommendPost();
    }

    final void refreshMyZoneView() {
        // Slot k (1 to 3) is visible only when the count is at least k; the last visible slot
        // hides its bottom border. For example, with 2 zones slot 1 keeps its border, slot 2 drops
        // it and slot 3 is gone.
        int myZoneCount = mMyZoneList.size();
        if (myZoneCount > 0) {
            mMyZoneVh1.layout.setVisibility(View.VISIBLE);
            setMyZoneData(mMyZoneVh1, mMyZoneList.get(0));
            // 如果圈子的数量是1，则该圈子不显示下划线
            if (myZoneCount == 1) {
                mMyZoneVh1.borderView.setVisibility(View.GONE);
            } else {
                mMyZoneVh1.borderView.setVisibility(View.VISIBLE);
            }
        } else {
            mMyZoneVh1.layout.setVisibility(View.GONE);
        }

        if (myZoneCount > 1) {
            mMyZoneVh2.layout.setVisibility(View.VISIBLE);
            setMyZoneData(mMyZoneVh2, mMyZoneList.get(1));
            if (myZoneCount == 2) {
                mMyZoneVh2.borderView.setVisibility(View.GONE);
            } else {
                mMyZoneVh2.borderView.setVisibility(View.VISIBLE);
            }
        } else {
            mMyZoneVh2.layout.setVisibility(View.GONE);
        }

        if (myZoneCount > 2) {
            mMyZoneVh3.layout.setVisibility(View.VISIBLE);
            setMyZoneData(mMyZoneVh3, mMyZoneList.get(2));
            // The third slot is always the last one shown, so its border never appears; the
            // separate my-zone border and "more" link below handle the overflow.
            mMyZoneVh3.borderView.setVisibility(View.GONE);
        } else {
            mMyZoneVh3.layout.setVisibility(View.GONE);
        }
        
        //如果超过3个项，则显示更多
        if(myZoneCount>3){
            mMyZoneBorder.setVisibility(View.VISIBLE);
            mMyZoneMoreTv.setVisibility(View.VISIBLE);
        }else{
            mMyZoneBorder.setVisibility(View.GONE);
            mMyZoneMoreTv.setVisibility(View.GONE);
        }

        // With no zones, the "not in a zone" prompt replaces the whole my-zone section.
        if (mMyZoneList != null && !mMyZoneList.isEmpty()) {
            mNotInZoneTv.setVisibility(View.GONE);
            mMyZoneLayout.setVisibility(View.VISIBLE);
        } else {
            mNotInZoneTv.setVisibility(View.VISIBLE);
            mMyZoneLayout.setVisibility(View.GONE);
        }
    }

    private void setMyZoneData(ZoneViewHolder holder, ZoneModel model) {
        holder.nameTv.setText(model.getDisplayName());
        // Counts go through StringUtil.getFriendlyNumStr before the fixed prefix is added.
        holder.memberNumTv.setText("成员" + StringUtil.getFriendlyNumStr(model.getNumOfMembers()));
        holder.postNumTv.setText("帖子" + StringUtil.getFriendlyNumStr(model.getNumOfPosts()));
        holder.introTv.setText(model.getDescription());
        ImageManager2.from(mCon).displayImage(holder.imgView, model.getImageUrl(), R.drawable.bg_zone_img_small);
        holder.followIv.setImageResource(R.drawable.arrow_right);
    }
    
    private void doFollow(ZoneModel model){
        // Shows the progress bar before sending; the handler gets the model so it can act on this
        // zone when the reply arrives.
        mProgressBar.setVisibility(View.VISIBLE);
        RequestParams param = new RequestParams();
        param.put("zoneId", model.getId() + "");
        RequestManager.getInstance().post(ZoneConstants.URL_MY_ZONES, param, new FollowRecommendResponseHandler(this,model));
    }

    /**
     * Called with the zone just followed; matching is by id, and only the first match in each list
     * is removed.
     */
    final void refreshAfterFollowRecommend(ZoneModel model) {
        //删除推荐圈子的相关数据
        Iterator<ZoneModel> rzIter=mRecommendZoneList.iterator();
        while(rzIter.hasNext()){
            ZoneModel zoneModel=rzIter.next();
            if(model.getId()==zoneModel.getId()){
                rzIter.remove();
                break;
            }
        }
        Iterator<ZoneModel> arzIter=mAllRecomendZones.iterator();
        while(arzIter.hasNext()){
            ZoneModel zoneModel=arzIter.next();
            if(model.getId()==zoneModel.getId()){
                arzIter.remove();
                break;
            }
        }
        
        //由于个数少了一个，所以界面上有一个新的需要显示
        if(mAllRecomendZones.size()>3){
            mRecommendZoneList.add(mAllRecomendZones.get(2));
        }else if(mAllRecomendZones.size()==3){
            mRecommendZoneList.add(mAllRecomendZones.get(2));
            mRecomendZoneBorder.setVisibility(View.GONE);
            mRecommendZoneMoreTv.setVisibility(View.GONE);
        }else{
            mRecomendZoneBorder.setVisibility(View.GONE);
            mRecommendZoneMoreTv.setVisibility(View.GONE);
            // Fewer than 3 left means nothing to add; the section hides only once its shown list
            // is empty.
            if(mRecommendZoneList.isEmpty()){
                mRecommendZoneLayout.setVisibility(View.GONE);
            }
        }
        ViewUtil.setListViewHeight(mRecommendListView);
        mRecommendZoneAdapter.notifyDataSetChanged();
        
        // The followed zone becomes the first my-zone slot, pushing the others down one.
        mMyZoneList.add(0, model);
        refreshMyZoneView();
        if(mMyZoneList.size()>3){
            mMyZoneBorder.setVisibility(View.VISIBLE);
            mMyZoneMoreTv.setVisibility(View.VISIBLE);
        }
    }

    private void doUnfollow(ZoneModel model) {
        mProgressBar.setVisibility(View.VISIBLE);
        // Unfollow is a DELETE on the my-zones URL with "/" and the zone id added; id 42 gives
        // that URL plus "/42".
        String url = ZoneConstants.URL_MY_ZONES + "/" + model.getId();
        RequestManager.getInstance().delete(url, new ExitRecommendResponseHandler(this,model));
    }

    private void loadMyZone() {
        // A second call while a request is in flight does nothing, so repeated refreshes don't
        // stack requests.
        if (!mIsMyZoneLoading) {
            mIsMyZoneLoading = true;
            RequestParams param = new RequestParams();
            // Fixed query values go with every my-zone request: timeline 0 and maxSizeOfZones 20.
            param.put("timeline", 0);
            param.put("maxSizeOfZones", 20);
            RequestManager.getInstance().get(ZoneConstants.URL_MY_ZONES, param, new MyZoneResponseHandler(this));
        }
    }

    private void loadRecommendZone() {
        if (!mIsRecommendZoneLoading) {
            mIsRecommendZoneLoading = true;
            RequestParams param = new RequestParams();
            // Sent with empty parameters.
            RequestManager.getInstance().get(ZoneConstants.URL_RECOMMEND_ZONES, param, new RecommendZoneCallback(this));
        }
    }

    private void loadRecommendPost() {
        if (!mIsRecommendPostLoading) {
            mIsRecommendPostLoading = true;
            RequestParams param = new RequestParams();
            RequestManager.getInstance().get(ZoneConstants.URL_RECOMMEND_POSTS, param, new RecommendPostCallback(this));
        }
    }
    
    /**
     * Returns null for an empty string or a parse failure, which is logged. A parsed object is
     * returned even when ret is nonzero, so callers must check ret themselves.
     */
    final JSONObject parseJSON(String json){
        JSONObject obj = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                obj = JSON.parseObject(json);
            } catch (Exception e) {
                Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
            }
            // 对于解析成功，但是有错误码和错误提示的，进行提示
            if (obj != null && obj.getIntValue("ret") != 0) {
                String msg = obj.getString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    // The server's message is shown only if it is not empty; otherwise the error
                    // passes silently.
                    showToast(msg);
                }
            }
        }
        return obj;
    }
    
    /**
     * Shows the hint only for the first error since the last doLoad; later failures from the other
     * two requests stay quiet.
     */
    final void showErrorOnce(String hint){
        if (!mHasNetError) {
            mHasNetError = true;
            showToast(hint);
        }
    }
    
    final void hideContentLoading(){
        // The visibility check makes this a one-time switch: after the first call the spinner is
        // gone and later calls do nothing.
        if (mProgressLayout.getVisibility() == View.VISIBLE) {
            mProgressLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
        }
    }

    /*****************ZoneActionListener 回调方法********************/
    @Override
    public void follow(int position) {
        // position + 1 <= size is the same as position < size; out-of-range or negative positions
        // are ignored, not reported.
        if (position >= 0 && position + 1 <= mRecommendZoneList.size()) {
            doFollow(mRecommendZoneList.get(position));
        }
    }

    @Override
    public void unFollow(int position) {
        // Same bounds rule as follow, so a stale position from the adapter sends no request.
        if (position >= 0 && position + 1 <= mRecommendZoneList.size()) {
            doUnfollow(mRecommendZoneList.get(position));
        }
    }

}

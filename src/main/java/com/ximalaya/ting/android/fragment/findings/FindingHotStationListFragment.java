/*
 * Lists the stations of one category a page at a time in a pull-to-refresh list, sorted by hotness
 * or newness. The fragment arguments supply the sort condition, category and title. initData reads
 * them before initView builds the headers and adapter, and loadData turns them into an
 * m/explore_user_list request whose response goes to a callback built with this fragment. Two
 * identical sort radio groups, one scrolling as a list header and one floating over the list, each
 * get a sort listener. When the title is 新晋主播, sorting is forced to new and neither sort header
 * nor the title arrow appears. The fragment also listens to LocalMediaService so rows redraw when
 * playback changes.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.HotStationListAdapter;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.filter.ViewGridMenu;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 显示某一类最火主播
 */
public class FindingHotStationListFragment extends BaseListFragment implements
        LocalMediaService.OnPlayServiceUpdateListener,
        TingMediaPlayer.OnPlayerStatusUpdateListener {

    /**
     * mPageId is the next page to request. mMaxPage stays 0 until something assigns it, so
     * moreDataAvailable returns false before then.
     */
    int mPageId = 1, mMaxPage;
    HotStationListAdapter mAdapter;
    /**
     * Passed to the adapter by reference. onResume resets the page number but does not clear this
     * list.
     */
    ArrayList<StationModel> mStations = new ArrayList<StationModel>();
    boolean mIsLoading = false;
    RadioGroup mSortHeader, mHeaderRadioGroupFloat;
    ViewGridMenu mFilterGridView;
    PopupWindow mFilterWindow;
    /**
     * mTitle also switches the page into its 新晋主播 mode, so it has to be read before initView and
     * loadData run.
     */
    String mSortBy, mCategory, mTitle = null;
    private ImageView mEmptyView;
    /**
     * Sent as per_page on every list request.
     */
    private int mPageSize = 20;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Arguments are read first because initView and loadData depend on mTitle, mSortBy and
        // mCategory. The player listeners registered last are removed again in onDestroyView.
        initData();
        initView();
        registePlayerCallback();
    }

    final boolean moreDataAvailable(){
        // Example: mPageId 3 with mMaxPage 3 gives true, and mPageId 4 gives false.
        return mPageId<=mMaxPage;
    }
    
    private void initView(){
        top_bar = findViewById(R.id.top_bar);
        mEmptyView = (ImageView) findViewById(R.id.empty_view);
        // Inflated with the list as parent but not attached to it, so it gets layout params that
        // the floating copy reuses below.
        mSortHeader = (RadioGroup) LayoutInflater.from(mActivity).inflate(R.layout.hot_album_sort_radio_group, mListView, false);
        initHeaderGroup(mSortHeader);
        if(!isNewBozhuPage()){
            ((PullToRefreshListView)mListView).addHeaderView(mSortHeader);
        }

        RelativeLayout listviewContainer = (RelativeLayout) findViewById(R.id.listview_container);
        // A second copy of the sort group is floated over the list inside the container, with 10
        // dp padding on each side, and is handed to the list through setFloatHeadView.
        mHeaderRadioGroupFloat = (RadioGroup) LayoutInflater.from(getActivity()).inflate(R.layout.hot_album_sort_radio_group, null);
        mHeaderRadioGroupFloat.setLayoutParams(mSortHeader.getLayoutParams());
        mHeaderRadioGroupFloat.setPadding(ToolUtil.dp2px(getActivity(), 10), 
        		ToolUtil.dp2px(getActivity(), 10), 
        		ToolUtil.dp2px(getActivity(), 10), 
        		ToolUtil.dp2px(getActivity(), 10));
        initHeaderGroup(mHeaderRadioGroupFloat);
        if(!isNewBozhuPage()){
            ((PullToRefreshListView)mListView).setFloatHeadView(mHeaderRadioGroupFloat);
            listviewContainer.addView(mHeaderRadioGroupFloat);
        }
        
        showFooterView(FooterView.HIDE_ALL);
        
        mAdapter = new HotStationListAdapter(this, mListView, mStations);
        ((PullToRefreshListView)mListView).setAdapter(mAdapter);
        
        // Falls back to 个人电台 when no title was passed.
        setTitleText(TextUtils.isEmpty(mTitle)?"个人电台":mTitle);
        if(!isNewBozhuPage()){
            // The down arrow appears only on pages where sorting is offered.
            topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_icon, 0);
        }
        
        mFilterGridView = new ViewGridMenu(mActivity, 0);
        
        // Each radio group gets its own listener instance, both built with this fragment, so a
        // choice in either group reaches the same handler type.
        initHeaderListener(mSortHeader);
        initHeaderListener(mHeaderRadioGroupFloat);
        topTextView.setOnClickListener(new FindingHotStationTitleClickListener(this));
        mFilterGridView.setOnSelectListener(new FindingHotStationFilterSelectListener(this));
        ((PullToRefreshListView)mListView).setOnItemClickListener(new FindingHotStationListItemClickListener(this));
        ((PullToRefreshListView)mListView).setOnScrollListener(new FindingHotStationListScrollListener(this));
        mFooterViewLoading.setOnClickListener(new FindingHotStationListFooterClickListener(this));
    }
    
    private void initHeaderListener(RadioGroup header){
        header.setOnCheckedChangeListener(new FindingHotStationSortCheckedListener(this));
    }
    
    private void initHeaderGroup(RadioGroup header){
        // Only the first and third buttons are used, labelled 最热 and 最新; the middle button is
        // hidden.
        RadioButton radio1 = (RadioButton) header.findViewById(R.id.radio_01);
        RadioButton radio2 = (RadioButton) header.findViewById(R.id.radio_02);
        RadioButton radio3 = (RadioButton) header.findViewById(R.id.radio_03);

        radio1.setText("最热");
        radio2.setVisibility(View.GONE);
        radio3.setText("最新");
    }
    
    private void initData(){
        Bundle b = getArguments();
        // Without arguments all three fields stay null, and loadData fills in the sort and
        // category defaults later.
        if(b != null){
            mSortBy = b.getString("condition");
            mCategory = b.getString("category");
            mTitle = b.getString("title");
        }
    }
    
    final boolean isNewBozhuPage(){
        // An exact title match is required; a null title never selects this mode.
        return mTitle != null && mTitle.equals("新晋主播");
    }
    
    final void loadData(){
        // Defaults are written back into the fields, so later pages reuse them. A blank condition
        // becomes hot, but the 新晋主播 page always sends new, even when the arguments said hot; a
        // blank category becomes all. Example: with no arguments, page 2 sends condition=hot,
        // category_name=all, page=2 and per_page=20.
        if(!mIsLoading){
            RequestParams params = new RequestParams();
            if(TextUtils.isEmpty(mSortBy)){
                mSortBy = "hot";
            }
            if(isNewBozhuPage()){
                mSortBy = "new";
            }
            params.put("condition", mSortBy);
            if(TextUtils.isEmpty(mCategory)){
                mCategory = "all";
            }
            params.put("category_name", mCategory);
            params.put("page", mPageId+"");
            params.put("per_page", mPageSize+"");
            RequestManager.getInstance().request("m/explore_user_list", params, new FindingHotStationListLoadCallback(this), true);
        }
    }
    
    /**
     * With no logged-in user nothing is sent. Otherwise every non-null station uid is joined with
     * a trailing comma, as in "12,34,", and the callback receives this fragment.
     */
    final void loadFollowStatus(){
        LoginInfoModel user = UserInfoMannage.getInstance().getUser();
        if(user == null){
            return;
        }
        
        RequestParams params = new RequestParams();
        params.put("uid", ""+user.uid);
        StringBuilder sb = new StringBuilder();
        for(StationModel s: mStations){
            if(s != null){
                sb.append(s.uid).append(",");
            }
        }
        params.put("uids", sb.toString());
        RequestManager.getInstance().request("m/follow_status", params, new FindingHotStationListFollowStatusCallback(this));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentBaseContainerView = inflater.inflate(R.layout.frg_finding_hot_station_list, null);
        return fragmentBaseContainerView;
    }
    
    @Override
    public void initCommon() {
        // Assigned before super.initCommon() so the list view is already set when the base
        // implementation runs.
        mListView = (ListView) findViewById(R.id.finding_hot_list);
        super.initCommon();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Every resume restarts from page 1 and reloads it.
        mPageId = 1;
        
        loadData();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the player listeners added in onActivityCreated, so the service stops calling
        // into a fragment whose views have been destroyed.
        unregistePlayerCallback();
    }

    private void registePlayerCallback(){
        LocalMediaService s = LocalMediaService.getInstance();
        // getInstance can return null here. In that case no listener is registered, and rows do
        // not refresh on playback events.
        if(s!=null){
            s.setOnPlayerStatusUpdateListener(this);
            s.setOnPlayServiceUpdateListener(this);
        }
    }
    
    private void unregistePlayerCallback(){
        LocalMediaService s = LocalMediaService.getInstance();
        if(s != null){
            s.removeOnPlayerUpdateListener(this);
            s.removeOnPlayServiceUpdateListener(this);
        }
    }

    ///////////////////////////////////////play service callback
    @Override
    public void onSoundChanged(int index) {
        // Only events that change what is playing or its state redraw the rows. The info, prepare,
        // buffering, progress and logo callbacks below do nothing.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSoundInfoChanged(int index, SoundInfo info) {
    }

    @Override
    public void onPlayCanceled() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSoundPrepared(int index) {
    }
    
    @Override
    public void onPlayStarted() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayPaused() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayCompleted() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBufferUpdated(int percent) {
    }

    @Override
    public void onPlayProgressUpdate(int position, int duration) {
        
    }
    
    @Override
    public void onPlayerBuffering(boolean isBuffering) {
    }

    @Override
    public void onStartPlayLogo() {
    }

    @Override
    public void onLogoPlayFinished() {
    }
}

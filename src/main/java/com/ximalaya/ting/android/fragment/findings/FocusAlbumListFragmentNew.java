/*
 * Shows a pull-to-refresh list of albums for one focus entry, paged from the "m/focus_list"
 * endpoint using the type, id and title passed in the fragment arguments. onActivityCreated reads
 * the arguments, then wires the list to the refresh, click and scroll listener objects and to the
 * inner adapter, which renders mAlbums. loadData sends one page request at a time, guarded by
 * mIsLoading and driven by mPageId. loadRSSStatus asks which listed albums the logged-in user has
 * subscribed to, and doCollect toggles one album's subscription, with setCollectStatus drawing the
 * button for either state.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.album.HotAlbum;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;

public class FocusAlbumListFragmentNew extends BaseListFragment {
    private long mFocusId;
    private int mType;
    private String mTitle;
    /**
     * Backing list for the adapter; every row's position indexes into it.
     */
    ArrayList<HotAlbum> mAlbums = new ArrayList<HotAlbum>();

    /**
     * Page number sent as "page", starting at 1.
     */
    int mPageId = 1;
    /**
     * Set by loadData to stop a second request starting while one is outstanding.
     */
    boolean mIsLoading;
    int mMaxPage;
    long mCurrentTaskId;
    AlbumListAdapter2 mAdapter;
    ProgressBar mLoading;

    /**
     * Sent as "per_page", so each request asks for at most 20 albums.
     */
    private int mPageSize = 20;

    /**
     * Reads type, id and title from the arguments; with no arguments they keep their defaults of
     * 0, 0 and null.
     */
    private void initData() {
        Bundle args = getArguments();
        if (args != null) {
            mType = args.getInt("type");
            mFocusId = args.getLong("id");
            mTitle = args.getString("title");
        }
    }

    private void initView() {
        // This lookup only works after onCreateView has inflated the layout, which is why initView
        // runs from onActivityCreated.
        mLoading = (ProgressBar) this.findViewById(R.id.list_loading_progress);

        ((PullToRefreshListView) mListView).setOnRefreshListener(new FocusAlbumRefreshListener(this));
        mListView.setOnItemClickListener(new FocusAlbumItemClickListener(this));

        mListView.setOnScrollListener(new FocusAlbumScrollListener(this));

        mAdapter = new AlbumListAdapter2();
        mListView.setAdapter(mAdapter);
        // Uses mTitle, so initData must run before this method.
        setTitleText(mTitle);
    }

    /**
     * Builds the paging request from mPageId and mPageSize plus the focus type and id, and hands
     * the reply to FocusAlbumListCallback.
     */
    final void loadData() {
        // Returns without a request while mIsLoading is true, so repeated scroll or refresh
        // triggers add no duplicate page requests.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        RequestParams params = new RequestParams();
        params.put("page", "" + mPageId);
        params.put("per_page", "" + mPageSize);
        params.put("type", mType);
        params.put("id", mFocusId);

        RequestManager.getInstance().get("m/focus_list", params, new FocusAlbumListCallback(this), true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Assigned before the superclass call so that any use of mListView during
        // super.onActivityCreated finds this list rather than null.
        mListView = (ListView) this.findViewById(R.id.hot_album_list);

        super.onActivityCreated(savedInstanceState);
        initData();
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentBaseContainerView = inflater.inflate(R.layout.focus_hot_album_list, null);
        return fragmentBaseContainerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs the resume task only after getAnimationLeftTime has elapsed, so it starts once the
        // entry animation is done.
        mListView.postDelayed(new FocusAlbumResumeRunnable(this), getAnimationLeftTime());
    }

    class AlbumListAdapter2 extends BaseAdapter {
        final FocusAlbumListFragmentNew fragment = FocusAlbumListFragmentNew.this;

        @Override
        public int getCount() {
            return mAlbums.size();
        }

        @Override
        public Object getItem(int position) {
            return mAlbums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotAlbum album = mAlbums.get(position);

            // Holder and click listener are created only for a fresh row; a recycled row keeps its
            // listener, so the album it acts on must come from the tag set below.
            if (convertView == null) {
                convertView = AlbumItemHolder.getView(mActivity);
                AlbumItemHolder holder = (AlbumItemHolder) convertView.getTag();
                holder.collect.setOnClickListener(new FocusAlbumCollectClickListener(this,holder));
            }

            AlbumItemHolder holder = (AlbumItemHolder) convertView.getTag();

            // Marks the cover as showing its default image until ImageManager2 replaces it with
            // the 290 cover.
            holder.cover.setTag(R.id.default_in_src, true);
            ImageManager2.from(mActivity)
                    .displayImage(holder.cover, album.album_cover_path_290, R.drawable.image_default_album_s);
            holder.name.setText(album.title);
            holder.playCount.setText(StringUtil.getFriendlyNumStr(album.plays_counts));
            holder.collectCount.setVisibility(View.GONE);
            setCollectStatus(holder, album.is_favorite);

            // Updated on every bind so the shared collect listener reads the album now shown in
            // this row, not the album shown when the row was created.
            holder.collect.setTag(R.string.app_name, album);
            // Shows the update time as a date only, in yyyy-MM-dd form.
            holder.updateAt.setText("最后更新 " + ToolUtil.formatTime(album.updatedAt, "yyyy-MM-dd"));

            return convertView;
        }

    }

    /**
     * Chooses the endpoint from the album's current state: a favourite is unsubscribed through the
     * delete URL, anything else is subscribed through the create URL.
     */
    final void doCollect(HotAlbum album, AlbumItemHolder holder) {
        String url = null;
        if (album.is_favorite) {
            url = "mobile/album/subscribe/delete";
        } else {
            url = "mobile/album/subscribe/create";
        }
        RequestParams param = new RequestParams();
        param.add("albumId", album.album_id + "");
        RequestManager.getInstance().post(url, param, new FocusAlbumCollectCallback(this, album, holder));
    }

    /**
     * Draws the collect button as "collected" or "collect", swapping background, icon visibility,
     * text and text colour together so recycled rows never mix both states.
     */
    final void setCollectStatus(AlbumItemHolder holder, boolean isFavorite) {
        if (isFavorite) {
            holder.collect.setBackgroundResource(R.drawable.follow_btn_on_shape);
            holder.collectImg.setVisibility(View.GONE);
            holder.collectTxt.setText("已收藏");
            holder.collectTxt.setTextColor(MyApplication.getAppContext().getResources()
                    .getColor(R.color.follow_btn_on_text_color));
        } else {
            holder.collect.setBackgroundResource(R.drawable.follow_btn_off_shape);
            holder.collectImg.setVisibility(View.VISIBLE);
            holder.collectTxt.setText("收藏");
            holder.collectTxt.setTextColor(MyApplication.getAppContext().getResources()
                    .getColor(R.color.follow_btn_off_text_color));
        }
    }
    /**
     * Does nothing unless the user is logged in.
     */
    final void loadRSSStatus(){
        if (UserInfoMannage.hasLogined()) {
            LoginInfoModel loginInfo = UserInfoMannage.getInstance().getUser();
            // 判断当前用户是否订阅
            RequestParams params = new RequestParams();
            StringBuilder sb = new StringBuilder();
            // Joins the ids with a trailing comma: ids 5 and 9 give "5,9,". An empty mAlbums sends
            // an empty string.
            for (HotAlbum hotAlbum : mAlbums) {
                sb.append(hotAlbum.album_id).append(",");
            }
            params.add("uid", "" + loginInfo.uid);
            params.add("album_ids", sb.toString());
            RequestManager.getInstance().get("m/album_subscribe_status", params, new FocusAlbumSubscribeStatusCallback(this));
        }
    }
}

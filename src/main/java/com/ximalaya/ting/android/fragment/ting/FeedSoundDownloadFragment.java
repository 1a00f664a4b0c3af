/*
 * Lets the user pick sounds of one album, page by page, for download. The arguments supply
 * albumId, albumUid and updateCount; the first page is requested after the enter animation ends,
 * and SoundDownloadLoadCallback handles each response. Each FeedSoundInfo carries selected and
 * downloaded flags. selectAll and refreshSelectedCount keep the select-all and download buttons in
 * line with those flags, and doAfterDownloadSuccess turns the selected items into downloaded ones.
 * markAndSelectNew preselects the first updateCount items that are not yet downloaded.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.feed.FeedSoundAdapter;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.feed2.FeedSoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;

import java.util.ArrayList;
import java.util.List;

public class FeedSoundDownloadFragment extends BaseListFragment {

    FeedSoundAdapter mAdapter;

    //数据项
    ArrayList<FeedSoundInfo> mDataList = new ArrayList<FeedSoundInfo>();

    /**
     * Number of items asked for per page request, sent as pageSize.
     */
    private static final int PAGE_SIZE = 30;
    boolean mHasMore;
    int pageId = 1;
    long mAlbumId;
    boolean mIsLoading;
    private long mAlbumUid;
    private int mUpdateCount;

    TextView mSelectBtnTv;
    TextView mDownloadBtnTv;

    @Override
    public void initCommon() {
        mListView = (ListView) findViewById(R.id.listview);
        super.initCommon();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentBaseContainerView = inflater.inflate(R.layout.fra_feed_sound_list_download, container, false);
        return fragmentBaseContainerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must run before regListener, which attaches listeners to the buttons that
        // initView looks up.
        initData();
        initView();
        regListener();
    }

    private void regListener() {
        mListView.setOnScrollListener(new SoundDownloadScrollListener(this));
        mListView.setOnItemClickListener(new SoundDownloadItemClickListener(this));
        mSelectBtnTv.setOnClickListener(new SelectAllClickListener(this));
        mDownloadBtnTv.setOnClickListener(new DownloadClickListener(this));
        mFooterViewLoading.setOnClickListener(new SoundDownloadRetryClickListener(this));
    }

    /**
     * Every selected item becomes unselected and downloaded. The refresh then counts no selection,
     * so the download button stays disabled and the label returns to select all.
     */
    final void doAfterDownloadSuccess() {
        FeedSoundInfo info;

        for (int i = 0, size = mDataList.size(); i != size; ++i) {
            info = mDataList.get(i);

            if (info.selected) {
                info.selected = false;
                info.downloaded = true;
            }
        }
        disableDownloadClick();

        mAdapter.notifyDataSetChanged();
        refreshSelectedCount();
    }

    private void disableDownloadClick() {
        mDownloadBtnTv.setBackgroundResource(R.drawable.download_btn_shape_gray);
        mDownloadBtnTv.setText("下载");
        mDownloadBtnTv.setClickable(false);
    }

    /**
     * An item that is both selected and downloaded counts only as selected. For example, with 10
     * items, 3 downloaded and 7 selected, the label becomes cancel all and the button reads
     * "下载(7)"; with only 6 selected the label stays select all.
     */
    final void refreshSelectedCount() {
        int selectCount = 0;
        int downloadCount = 0;
        for (int i = 0, size = mDataList.size(); i != size; ++i) {
            if (mDataList.get(i).selected) {
                ++selectCount;
            } else if (mDataList.get(i).downloaded) {
                ++downloadCount;
            }
        }

        if (selectCount != 0 && (selectCount + downloadCount) == mDataList.size()) {
            mSelectBtnTv.setText("取消全选");
        } else {
            mSelectBtnTv.setText("全选");
        }

        if (selectCount == 0) {
            disableDownloadClick();
        } else {
            mDownloadBtnTv.setBackgroundResource(R.drawable.download_btn_shape_orange);
            mDownloadBtnTv.setClickable(true);
            mDownloadBtnTv.setText("下载(" + selectCount + ")");
        }
    }

    /**
     * Downloaded items keep their state, so they are never selected again.
     */
    final void selectAll(boolean select) {
        for (int i = 0, size = mDataList.size(); i != size; ++i) {
            if (!mDataList.get(i).downloaded) {
                mDataList.get(i).selected = select;
            }
        }

        refreshSelectedCount();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Resets to the first page with an empty list; without arguments the album ids and update
     * count stay 0.
     */
    private void initData() {
        setValueDefault();

        Bundle bundle = getArguments();
        if (bundle != null) {
            mAlbumId = bundle.getLong("albumId");
            mAlbumUid = bundle.getLong("albumUid");
            mUpdateCount = bundle.getInt("updateCount");
        }

        // The remaining time of the enter animation in milliseconds; loading waits for it to
        // finish so the request does not compete with the animation.
        long leftTime = getAnimationLeftTime();
        if (leftTime > 0) {
            //动画没有结束前，等动画结束后，才加载数据
            fragmentBaseContainerView.postDelayed(new SoundDownloadReloadRunnable(this), leftTime);
        } else {
            loadData(true);
        }
    }

    private void initView() {
        TextView mTopTitleView = (TextView) findViewById(R.id.top_tv);

        mSelectBtnTv = (TextView) findViewById(R.id.select_btn_tv);
        mDownloadBtnTv = (TextView) findViewById(R.id.download_btn_tv);

        mAdapter = new FeedSoundAdapter(mCon, mDataList);
        mListView.setAdapter(mAdapter);

        mTopTitleView.setText("声音下载");
        mSelectBtnTv.setText("全选");

        disableDownloadClick();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setValueDefault() {
        mDataList.clear();
        pageId = 1;
    }

    /**
     * isReload is passed through to SoundDownloadLoadCallback; the page sent is the current pageId
     * with PAGE_SIZE items, and uid and token are sent only when a user is logged in.
     */
    final void loadData(boolean isReload) {
        //解决listview可能出现的重复加载
        if (mIsLoading) {
            return;
        } else {
            showFooterView(FooterView.LOADING);
        }

        RequestParams params = new RequestParams();
        if (loginInfoModel != null) {
            params.put("uid", loginInfoModel.uid);
            params.put("token", loginInfoModel.token);
        }
        params.put("albumId", mAlbumId);
        params.put("albumUid", mAlbumUid);
        params.put("pageId", pageId);
        params.put("pageSize", PAGE_SIZE);
        String url = "mobile/api/1/feed/album/list";
        RequestManager.getInstance().get(url, params, new SoundDownloadLoadCallback(this, isReload));
    }

    final void markAndSelectNew() {
        // Only the first mUpdateCount positions are visited, for example 0 to 2 when it is 3, and
        // the loop breaks at once when it is 0. Downloaded items among them are left unmarked.
        for (int i = 0, size = mDataList.size(); i != size;) {
            if (i + 1 > mUpdateCount) {
                break;
            }

            if (!mDataList.get(i).downloaded) {
                mDataList.get(i).selected = true;
                mDataList.get(i).newUpdated = true;
            }
            ++i;
        }
    }

    /**
     * Sets each item's downloaded flag from whether DownloadHandler already lists its trackId;
     * this needs an attached activity for its application context.
     */
    final void refreshDownloadStatus(List<FeedSoundInfo> list) {
        for (int i = 0, size = list.size(); i != size; ++i) {
            FeedSoundInfo soundInfo = list.get(i);
            soundInfo.downloaded = DownloadHandler.getInstance(
                    getActivity().getApplicationContext()).isInDownloadList(soundInfo.trackId);
        }
    }

    /**
     * After the refresh, scrolls to the sound now playing, placing it three rows below the top.
     * For example, position 10 selects 7, while positions 0 to 3 select themselves, because
     * position - 3 must be above 0.
     */
    final void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();

        SoundInfo currentSound = PlayListControl.getPlayListManager().getCurSound();
        if (currentSound != null) {
            int position = -1;
            for (int i = 0, size = mDataList.size(); i != size; ++i) {
                if (currentSound.trackId == mDataList.get(i).trackId) {
                    position = i;

                    break;
                }
            }

            if (position >= 0) {
                mListView.setSelection(position - 3 > 0 ? position - 3 : position);
            }
        }
    }
}

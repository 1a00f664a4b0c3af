/*
 * Lists the play history held by HistoryManage in a bounce list view, with a header holding a
 * clear action and an empty-view footer that showEmptyView turns on and off in turn.
 * onActivityCreated finds the list and then calls initData, initListener and registerListener, in
 * that order, because the listeners attach to headView, which initData creates. History changes
 * arrive through a HistoryChangeListener registered with HistoryManage and removed in
 * onDestroyView. Player callbacks update each row's favorite state, and onResume asks
 * HistoryManage to reload the history when the logged-in user object changes.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.SoundInforHistoryNewAdapter;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.HistoryManage;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.view.bounceview.BounceListView;

import java.util.List;

public class HistoryFragment extends BaseFragment
        implements
        LocalMediaService.OnPlayServiceUpdateListener
{

    SoundInforHistoryNewAdapter mAdapter;
    private LinearLayout mEmptyView;
    BounceListView mListView;
    List<SoundInfo> tSoundInfoList;
    private HistoryManage.HistoryUpdateListener historyUpdateListener;
    View headView;
    /**
     * User seen at the last setup or resume; a different object triggers a history reload in
     * onResume.
     */
    private LoginInfoModel user;
    private TingMediaPlayer.OnPlayerStatusUpdateListener mOnPlayerStatusUpdateListener;

    /**
     * The header and the empty footer are added before setAdapter. The header starts hidden when
     * the history is empty, matching what showEmptyView sets.
     */
    private void initData()
    {
        user=UserInfoMannage.getInstance().getUser();
        headView = LayoutInflater.from(getActivity()).inflate(
                R.layout.history_list_header, mListView, false);
        mListView.addHeaderView(headView);


        mEmptyView = (LinearLayout) LayoutInflater.from(mActivity).inflate(
                R.layout.empty_view_layout, mListView, false);

        ((TextView)mEmptyView.findViewById(R.id.empty_view_title)).setText("亲~ 你还没有播放过声音哦");
        ((TextView)mEmptyView.findViewById(R.id.empty_view_message)).setVisibility(View.GONE);

        Button btn=((Button)mEmptyView.findViewById(R.id.empty_view_btn));
        btn.setVisibility(View.GONE);
        mListView.addFooterView(mEmptyView);
        headView.findViewById(R.id.action_name).setOnClickListener(new HistoryHeaderClickListener(this));
        tSoundInfoList = HistoryManage.getInstance(getActivity())
                .getSoundInfoList();

        showEmptyView();
        mAdapter = new SoundInforHistoryNewAdapter(getActivity(),
                tSoundInfoList);
        mListView.setAdapter(mAdapter);
        if(tSoundInfoList.size()==0)
        {
            headView.setVisibility(View.GONE);
        }
    }

    private void initListener()
    {
        // The listener is kept in a field so onDestroyView can remove the same instance from
        // HistoryManage.
        historyUpdateListener = new HistoryChangeListener(this);

        HistoryManage.getInstance(getActivity()).setOnHistoryUpdateListener(historyUpdateListener);
        // Both headView itself and its action_name child get click listeners; they are separate
        // listener objects.
        headView.setOnClickListener(new HistoryClearClickListener(this));
        mListView
                .setOnItemLongClickListener(new HistoryItemLongClickListener(this));
        mListView.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mListView = (BounceListView) fragmentBaseContainerView.findViewById(R.id.listview);
        initData();
        initListener();
        registerListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        fragmentBaseContainerView = inflater
                .inflate(R.layout.fra_history, container, false);
        return fragmentBaseContainerView;
    }

    @Override
    public void onDestroyView()
    {
        // Unregisters from HistoryManage before the view goes away, so history updates no longer
        // reach this fragment's views.
        HistoryManage.getInstance(getActivity()).removeHistoryUpdateListener(historyUpdateListener);
        unRegisterListener();
        super.onDestroyView();
    }

    @Override
    public void onPlayCanceled()
    {

    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (UserInfoMannage.getInstance().getUser() != null)
        {
            // The users are compared by reference, so any new user object makes HistoryManage
            // reload the list and the new user is remembered.
            if (user == null || user!=UserInfoMannage.getInstance().getUser())
            {
                HistoryManage.getInstance(getActivity()).updateHistoryList();
                user=UserInfoMannage.getInstance().getUser();
            }
        }
    }

    @Override
    public void onSoundChanged(int playModuleId)
    {
        if (mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSoundInfoChanged(int playModuleId, SoundInfo soundInfo)
    {
        // playModuleId is used as a row index. The update is ignored unless the index is inside
        // the list and that row's trackId matches the sound; otherwise the favorite flag and count
        // are copied into the row.
        if (playModuleId < 0 || soundInfo == null || playModuleId >= tSoundInfoList.size() || tSoundInfoList.get(playModuleId).trackId != soundInfo.trackId)
            return;
        if (mAdapter != null)
        {

            SoundInfo info = tSoundInfoList.get(playModuleId);
            info.is_favorited=soundInfo.is_favorited;
            info.favorites_counts=soundInfo.favorites_counts;
            mAdapter.notifyDataSetChanged();
        }
    }

    private void registerListener()
    {
        LocalMediaService instance = LocalMediaService.getInstance();
        if (instance != null)
        {
            instance.setOnPlayServiceUpdateListener(this);

            // A new listener is made on each call, and the field keeps the latest one so
            // unRegisterListener removes the instance that was registered.
            mOnPlayerStatusUpdateListener = new HistoryPlayStateListener(this);

            instance.setOnPlayerStatusUpdateListener(mOnPlayerStatusUpdateListener);
        }
    }

    /**
     * Builds and shows a confirmation dialog asking whether to delete one record; each button gets
     * its own listener object from this package.
     */
    private void showDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("是否确定删除该条记录？");
        builder.setPositiveButton("取消", new HistoryDialogNoOpListener(this));
        builder.setNegativeButton("确定", new HistoryDialogNoOpListenerAlt(this));
        builder.show();
    }

    /**
     * The empty footer and the clear header are always shown one at a time: an empty list shows
     * the footer and hides the header, and a non-empty list does the reverse. Call it again
     * whenever the list size may have changed.
     */
    final void showEmptyView()
    {
        if (tSoundInfoList.size() == 0)
        {
            mEmptyView.setVisibility(View.VISIBLE);
            headView.setVisibility(View.GONE);
        }
        else
        {
            mEmptyView.setVisibility(View.GONE);
            headView.setVisibility(View.VISIBLE);
        }
    }

    private void unRegisterListener()
    {
        LocalMediaService instance = LocalMediaService.getInstance();
        if (instance != null)
        {
            instance.removeOnPlayServiceUpdateListener(this);
            instance.removeOnPlayerUpdateListener(mOnPlayerStatusUpdateListener);
        }
    }

}

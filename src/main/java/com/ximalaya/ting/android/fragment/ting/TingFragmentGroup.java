package com.ximalaya.ting.android.fragment.ting;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.fragment.BaseViewPagerFragmentGroup;
import com.ximalaya.ting.android.fragment.setting.FindFriendSettingFragment;
import com.ximalaya.ting.android.fragment.userspace.NewThingFragment;
import com.ximalaya.ting.android.model.NoReadModel;
import com.ximalaya.ting.android.modelmanage.NoReadManage;

public class TingFragmentGroup extends BaseViewPagerFragmentGroup implements View.OnClickListener, NoReadManage.NoReadUpdateListener {
    private TextView txtNoRead;
    private TextView tabBNoRead;
    private TextView tabCNoRead;
    private RadioGroup radioGroup;
    private View headView;

    @Override
    public void init() {
        super.init();
        findViewById();
        addFragment(FollowFragment.class); // 关注
        addFragment(NewThingFragment.class);// 新鲜事
        addFragment(CollectFragment.class);// 喜欢(收藏)
    }

    private void findViewById() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.ting_fragmentgroup_title_bar_layout, null);
        setTitleBarView(headView);
        txtNoRead = (TextView) headView.findViewById(R.id.txt_noRead);
        tabBNoRead = (TextView) headView.findViewById(R.id.tab_b_no_read);
        tabCNoRead = (TextView) headView.findViewById(R.id.tab_c_no_read);
        radioGroup = (RadioGroup) headView.findViewById(R.id.tab_radiogroup);
        radioGroup.findViewById(R.id.tab_a).setOnClickListener(this);
        radioGroup.findViewById(R.id.tab_b).setOnClickListener(this);
        radioGroup.findViewById(R.id.tab_c).setOnClickListener(this);
        headView.findViewById(R.id.find_friend_ImageView).setOnClickListener(this);

        if (NoReadManage.getInstance() != null) {
            NoReadManage.getInstance().setOnNoReadUpdateListenerListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (NoReadManage.getInstance() != null) {
            NoReadManage.getInstance().removeNoReadUpdateListenerListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getCurrentFragment() != null) {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRefresh() {
        if (getCurrentFragment() != null && getCurrentFragment().isAdded()) {
            ((BaseFragment) getCurrentFragment()).onRefresh();
        }
    }

    @Override
    public void update(NoReadModel mNoReadModel) {
        if (mNoReadModel != null) {
            if (mNoReadModel.newThirdRegisters > 0) {
                txtNoRead.setText(mNoReadModel.newThirdRegisters + "");
                txtNoRead.setVisibility(View.VISIBLE);
            } else {
                txtNoRead.setVisibility(View.GONE);
            }
            if (mNoReadModel.events > 0) {
                tabBNoRead.setVisibility(View.VISIBLE);
            } else {
                tabBNoRead.setVisibility(View.GONE);
            }
            if (mNoReadModel.favoriteAlbumIsUpdate) {
                tabCNoRead.setVisibility(View.VISIBLE);
            } else {
                tabCNoRead.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onPageSelected(int arg0) {
        int checkId = -1;
        if (arg0 == 0) {
            checkId = R.id.tab_a;
        } else if (arg0 == 1) {
            Fragment fragment = getCurrentFragment();
            if (fragment != null && fragment instanceof NewThingFragment) {
                ((NewThingFragment) fragment).loadData();
            }
            if (NoReadManage.getInstance() != null) {
                if (NoReadManage.getInstance().getNoReadModel() != null) {
                    NoReadManage.getInstance().getNoReadModel().events = 0;
                }
                NoReadManage.getInstance().updateNoReadManageManual();
            }
            checkId = R.id.tab_b;
        } else if (arg0 == 2) {
            Fragment fragment = getCurrentFragment();
            if (fragment != null && fragment instanceof CollectFragment) {
                ((CollectFragment) fragment).loadData();
            }
            if (NoReadManage.getInstance() != null) {
                if (NoReadManage.getInstance().getNoReadModel() != null) {
                    NoReadManage.getInstance().getNoReadModel().favoriteAlbumIsUpdate = false;
                }
                NoReadManage.getInstance().updateNoReadManageManual();
            }
            checkId = R.id.tab_c;
        }
        if (checkId != -1) {
            radioGroup.check(checkId);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tab_a:
            Fragment fragment = getCurrentFragment();
            if (fragment != null && fragment instanceof FollowFragment) {
                ((FollowFragment) fragment).showPopupWindow(view);
            } else {
                setCurrentFragment(0);
            }
            break;
        case R.id.tab_b:
            setCurrentFragment(1);
            break;
        case R.id.tab_c:
            setCurrentFragment(2);
            break;
        case R.id.find_friend_ImageView:
            startFragment(FindFriendSettingFragment.class, null);
            break;
        default:
            break;
        }
    }

    @Override
    public void setCurrentFragment(int currentId) {
        super.setCurrentFragment(currentId);
    }

}

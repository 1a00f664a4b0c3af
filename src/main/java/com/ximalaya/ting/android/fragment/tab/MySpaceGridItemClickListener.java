/*
 * Routes taps on MySpaceFragment's grid by each item's display name. The expand and collapse items
 * rebuild the grid; the other items open the matching fragment. Before opening it, the item's
 * unread marker is cleared, along with the matching counter in both the fragment's homeModel and
 * the NoReadManage model. NoReadManage is then asked to refresh.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.ting.CollectFragment;
import com.ximalaya.ting.android.fragment.userspace.CommentNoticeFragment;
import com.ximalaya.ting.android.fragment.userspace.MyAttentionFragment;
import com.ximalaya.ting.android.fragment.userspace.MyLikedSoundsFragment;
import com.ximalaya.ting.android.fragment.userspace.MyScoreFragment;
import com.ximalaya.ting.android.fragment.userspace.PlayListHostoryFragment;
import com.ximalaya.ting.android.fragment.userspace.PrivateMsgFragment;
import com.ximalaya.ting.android.model.NoReadModel;
import com.ximalaya.ting.android.model.UserSpace.UserSpaceGVModel;
import com.ximalaya.ting.android.modelmanage.NoReadManage;
import com.ximalaya.ting.android.util.ToolUtil;

class MySpaceGridItemClickListener implements AdapterView.OnItemClickListener{

		final MySpaceFragment fragment;

		MySpaceGridItemClickListener(MySpaceFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			UserSpaceGVModel  model  = (UserSpaceGVModel) fragment.user_space_gridview.getAdapter().getItem(position);
			if (model != null) {
				// The unread dot is cleared for every tapped item, including those with no
				// counter.
				model.isNoRead=false;
				NoReadManage nrm =NoReadManage.getInstance();
				NoReadModel nrM=null;
				// nrM stays null when there is no manager, and each counter reset below checks for
				// that.
				if(nrm!=null){
					nrM=nrm.getNoReadModel();
				}
				view.findViewById(R.id.img_prvMsg_noRead).setVisibility(View.GONE);
				// The Chinese labels act as the keys: 更多 (more) passes 1 and 收起 (collapse) passes
				// 2 to makeGridViewData.
				if(model.name.equals("更多")) {
					fragment.makeGridViewData(1);
				}else if(model.name.equals("收起")){
					fragment.makeGridViewData(2);
				}else if(model.name.equals("私信")){
					if(fragment.homeModel!=null)
						fragment.homeModel.leters=0;
					if(nrM!=null)
						nrM.leters=0;
					fragment.startFragment(PrivateMsgFragment.class, null);
				}else if(model.name.equals("订阅")){
					ToolUtil.onEvent(fragment.getActivity(),"Account_MyCollect");
					if(nrM!=null)
						nrM.favoriteAlbumIsUpdate=false;
					fragment.startFragment(CollectFragment.class,null);
				}else if(model.name.equals("评论")){
					if(fragment.homeModel!=null)
						fragment.homeModel.messages=0;
					if(nrM!=null)
						nrM.messages=0;
					ToolUtil.onEvent(fragment.getActivity(),"Account_MyComment");
					fragment.startFragment(CommentNoticeFragment.class, null);
				}else if(model.name.equals("关注")){
					// 关注 and 粉丝 both open MyAttentionFragment; flag 0 selects the followed list
					// and flag 1 the followers list.
					Bundle bundle = new Bundle();
					bundle.putInt("flag", 0);
					fragment.startFragment(MyAttentionFragment.class,bundle);//我的关注/普通关注
				}else if(model.name.equals("粉丝")){
					if(fragment.homeModel!=null)
						fragment.homeModel.noReadFollowers=0;
					if(nrM!=null)
						nrM.noReadFollowers =0;
					Bundle bundle = new Bundle();
					bundle.putInt("flag", 1);
					fragment.startFragment(MyAttentionFragment.class, bundle);//我的粉丝/粉丝
				}else if(model.name.equals("赞过的")){
					fragment.startFragment(MyLikedSoundsFragment.class, null);
				}else if(model.name.equals("播放历史")){
					fragment.startFragment(PlayListHostoryFragment.class, null);
				}else if(model.name.equals("我的积分")){
					fragment.startFragment(MyScoreFragment.class, null);
				}
				// Runs after every branch, including names that match no entry.
				if(nrm!=null)
					nrm.updateNoReadManageManual();
			}
		}
}

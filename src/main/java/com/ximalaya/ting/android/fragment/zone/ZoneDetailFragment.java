/*
 * Shows one zone's details, read from a serialized ZoneModel passed in the fragment arguments
 * under "zone_data". onActivityCreated reads that model. initView then fills in the name, cover,
 * member and post counts, owner and description, and decides whether and how to show the join
 * button. initListener then attaches ZoneJoinClickListener to that button. Without a zone in the
 * arguments, only the header title, progress bar and item background are set, and no listener is
 * attached.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.zone.ZoneModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.view.RoundedHexagonImageView;

public class ZoneDetailFragment extends BaseActivityLikeFragment {
	
	private RoundedHexagonImageView zoneCoverImg;
	private TextView nameTv;

	private TextView postNumTv;
	private TextView memberNumTv;
	
	ImageView followIv;

	/**
	 * Stays null when the fragment has no arguments or no zone_data entry, and every zone-specific
	 * view is then left unfilled.
	 */
	ZoneModel mZone;
	
	private TextView ownerNameTv;
	private TextView descTv;

	ProgressBar mProgressBar;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundler = getArguments();
		if (bundler != null) {
			mZone = (ZoneModel) bundler.getSerializable("zone_data");
		}
		initView();
		// Must follow initView, which assigns followIv; if mZone is null followIv is never
		// assigned, and this call sets no listener.
		initListener();
	}

	
	private void initView() {
		((TextView)findViewById(R.id.top_tv)).setText("圈子详情");
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		RelativeLayout zoneItemLayout = (RelativeLayout) findViewById(R.id.zone_item_layout);
		zoneItemLayout.setBackgroundResource(R.color.white);
		if(mZone != null) {
			nameTv = (TextView) findViewById(R.id.zone_name_tv);
			// A null display name, description or owner nickname falls back to an empty string
			// rather than passing null to setText.
			String name = mZone.getDisplayName() == null ? "" : mZone.getDisplayName();
			nameTv.setText(name);
			
			zoneCoverImg = (RoundedHexagonImageView) findViewById(R.id.zone_img_iv);
			zoneCoverImg.setFixBackground(R.drawable.bg_hexagon);
			zoneCoverImg.setTag(R.id.default_in_src, true);
			ImageManager2.from(mCon).displayImage(zoneCoverImg, mZone.getImageUrl(), R.drawable.bg_zone_img_small);
			markImageView(zoneCoverImg);
			
			TextView zoneIntroTv = (TextView) findViewById(R.id.zone_intro_tv);
			zoneIntroTv.setVisibility(View.GONE);

			memberNumTv = (TextView) findViewById(R.id.member_num_tv);
			memberNumTv.setText("成员" + StringUtil.getFriendlyNumStr(mZone.getNumOfMembers()));
			
			postNumTv = (TextView) findViewById(R.id.post_num_tv);
			postNumTv.setText("帖子" + StringUtil.getFriendlyNumStr(mZone.getNumOfPosts()));
			
			followIv = (ImageView) findViewById(R.id.follow_iv);
			LoginInfoModel user = UserInfoMannage.getInstance().getUser();
			// the zone owner cannot join or leave their own zone
			if(user != null && mZone.getOwner() != null && user.uid == mZone.getOwner().getUid() ) {
				followIv.setVisibility(View.GONE);
			} else {
				followIv.setVisibility(View.VISIBLE);
				// A joined zone shows the unfollow icon; any other state, including no membership
				// record, shows the follow icon.
				if(mZone.getMyZone() != null && mZone.getMyZone().isJoint()) {
					followIv.setImageResource(R.drawable.zone_unfollow);
				} else {
					followIv.setImageResource(R.drawable.zone_follow);
				}
			}
			
			findViewById(R.id.border).setVisibility(View.GONE);
			ownerNameTv = (TextView) findViewById(R.id.owner_tv);
			ownerNameTv.setText((mZone.getOwner() != null ) && (mZone.getOwner().getNickname() != null) ? mZone.getOwner().getNickname() : "");
			descTv = (TextView) findViewById(R.id.descript_tv);
			String description = mZone.getDescription() == null ? "" : mZone.getDescription();
			descTv.setText(description);

		}
	}
	
	private void initListener() {
		if (followIv == null) {
			return;
		}
		// The listener receives the fragment itself rather than only the zone.
		ZoneJoinClickListener listerner = new ZoneJoinClickListener(this);
		followIv.setOnClickListener(listerner);

	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is stored in fragmentBaseContainerView as well as returned; attachToRoot
		// is false because the fragment manager adds it to the container.
		fragmentBaseContainerView = inflater.inflate(R.layout.fra_zone_detail, container, false);
		return fragmentBaseContainerView;
	}

	/**
	 * Both lifecycle overrides only call through to the base class.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	

}

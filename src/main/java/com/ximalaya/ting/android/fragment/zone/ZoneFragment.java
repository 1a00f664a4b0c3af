/*
 * Shows one zone as a header holding the zone's details and its pinned posts, above a
 * pull-to-refresh list of ordinary posts. onActivityCreated builds the views, reads the zone id
 * and starts a refresh, then attaches listeners. Each listener object is given this fragment and
 * works through its package-visible fields and methods: loadZoneDetail, loadData, refreshDetail,
 * buildGroupByIsTop, parseJSON and doUnfollow. mIsLoading keeps post requests from overlapping.
 * mTopList and mPostList are the very lists the two adapters read. Follow and unfollow show the
 * progress bar and post to, or delete from, the my-zones endpoint.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.zone.PostCreateActivity;
import com.ximalaya.ting.android.adapter.zone.PostAdapter;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.zone.PostModel;
import com.ximalaya.ting.android.model.zone.ZoneModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.OneClickHelper;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ViewUtil;
import com.ximalaya.ting.android.view.RoundedHexagonImageView;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子界面
 */
public class ZoneFragment extends BaseListFragment implements View.OnClickListener {
	// 每页条目数量
	private static final int PAGE_SIZE = 30;
	/**
	 * Request code for PostCreateActivity; onActivityResult reloads the list only for this code.
	 */
	private static final int INTENT_NEW_POST = 1;
	/**
	 * Read from the "zoneId" argument and left at 0 when there are no arguments. It is used in the
	 * detail URL, in the post-list query and in the new-post intent.
	 */
	long mZoneId;
	/**
	 * Null until zone details are set. refreshDetail hides the header while it is null, and the
	 * follow click does nothing then.
	 */
	ZoneModel mZone;
	// 上面的名称
	private TextView titleTv;
	PostAdapter mAdapter;
	ProgressBar mProgressBar;
	RelativeLayout mZoneDetailMainLayout;
	View mZoneDetailBorder;
	/**
	 * Built over mTopList itself, so whatever buildGroupByIsTop puts in that list is what the
	 * pinned-post rows show.
	 */
	TopPostAdapter mTopPostAdapter;
	// 置顶的逻辑
	ArrayList<PostModel> mTopList = new ArrayList<PostModel>();
	/**
	 * Ordinary, non-pinned posts backing mAdapter. Its last element supplies the timeline for
	 * load-more requests.
	 */
	ArrayList<PostModel> mPostList = new ArrayList<PostModel>();
	ListView mTopPostListView;
	private View mHeaderLayout;
	private RelativeLayout mZoneDetailLayout;
	private TextView nameTv;
	private RoundedHexagonImageView zoneCoverImg;
	private TextView introTv;
	private TextView memberNumTv;
	private TextView postNumTv;
	// 关注按钮
	ImageView followIv;
	// 发表贴子
	private TextView createPostTv;

	// 从Server获取数据中的标记
	boolean mIsLoading;
	// 是否还有更多帖子
	boolean mHasMore;

	@Override
	public void initCommon() {
		mListView = (ListView) findViewById(R.id.listview);
		super.initCommon();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.fra_zone,
				container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first, because initData reads the visibility of header views that
		// initHeaderViews creates. initListener needs followIv and the other views to exist.
		initViews();
		initData();
		initListener();
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {

		((PullToRefreshListView) mListView)
				.setOnScrollListener(new ZoneListScrollListener(this));
		((PullToRefreshListView) mListView)
				.setOnRefreshListener(new ZoneListRefreshListener(this));
		mFooterViewLoading.setOnClickListener(new RetryClickListener(this));
		mListView.setOnItemClickListener(new PostItemClickListener(this));
		followIv.setOnClickListener(this);
		mZoneDetailLayout.setOnClickListener(this);
		zoneCoverImg.setOnClickListener(this);
		createPostTv.setOnClickListener(this);
		mTopPostListView
				.setOnItemClickListener(new TopPostItemClickListener(this));
	}

	private void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mZoneId = bundle.getLong("zoneId");
		}

		// 加载圈子详情和帖子列表
		long delay = getAnimationLeftTime();
		// The header and the pinned list stay hidden until details arrive; refreshDetail makes the
		// header visible again.
		if (mZoneDetailMainLayout.getVisibility() == View.VISIBLE) {
			mZoneDetailMainLayout.setVisibility(View.GONE);
		}
		if (mTopPostListView.getVisibility() == View.VISIBLE) {
			mTopPostListView.setVisibility(View.GONE);
		}
		// While the entry animation still runs, the refresh is posted to run after the remaining
		// time; otherwise the list goes into refreshing at once.
		if (delay > 0) {
			fragmentBaseContainerView.postDelayed(
					new RefreshRunnable(this), delay);
		} else {
			// 刷新帖子
			((PullToRefreshListView) mListView).toRefreshing();
		}
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		titleTv = (TextView) findViewById(R.id.top_tv);
		titleTv.setText("圈子");
		// 进度条
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);

		createPostTv = (TextView) findViewById(R.id.create_post_tv);
		createPostTv.setVisibility(View.VISIBLE);
		// 初始化header
		initHeaderViews();
		// 帖子列表
		mAdapter = new PostAdapter(this, mCon, mPostList, false);
		((PullToRefreshListView) mListView).setAdapter(mAdapter);
	}

	@SuppressLint("InflateParams")
	private void initHeaderViews() {
		// Inflated with no parent, which is why InflateParams is suppressed. It is added to the
		// list as a header at the end of this method.
		mHeaderLayout = LayoutInflater.from(mCon).inflate(
				R.layout.zone_header_layout, null, false);
		// 数据隐藏布局
		mZoneDetailMainLayout = (RelativeLayout) mHeaderLayout
				.findViewById(R.id.zone_detail_main_layout);
		// 圈子简介布局(点击到圈子详情)
		mZoneDetailLayout = (RelativeLayout) mHeaderLayout
				.findViewById(R.id.zone_detail_layout);
		mZoneDetailBorder = mHeaderLayout.findViewById(R.id.zone_detail_border);
		// 名称
		nameTv = (TextView) mHeaderLayout.findViewById(R.id.zone_name_tv);
		// 封面图
		zoneCoverImg = (RoundedHexagonImageView) mHeaderLayout
				.findViewById(R.id.zone_img_iv);
		// 蒙层
		markImageView(zoneCoverImg);
		// 简介
		introTv = (TextView) mHeaderLayout.findViewById(R.id.zone_intro_tv);
		// 成员数
		memberNumTv = (TextView) mHeaderLayout.findViewById(R.id.member_num_tv);
		// 帖子数
		postNumTv = (TextView) mHeaderLayout.findViewById(R.id.post_num_tv);
		// 关注按钮
		followIv = (ImageView) mHeaderLayout.findViewById(R.id.follow_iv);
		// 分隔线
		mHeaderLayout.findViewById(R.id.border).setVisibility(View.GONE);
		// 置顶帖子
		mTopPostListView = (ListView) mHeaderLayout
				.findViewById(R.id.top_post_listview);
		mTopPostAdapter = new TopPostAdapter(mTopList);
		mTopPostListView.setAdapter(mTopPostAdapter);

		((PullToRefreshListView) mListView).addHeaderView(mHeaderLayout);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * 加载圈子详情
	 */
	final void loadZoneDetail() {
		// For zone id 42 this requests URL_ZONES + "/42".
		String url = ZoneConstants.URL_ZONES + "/" + mZoneId;
		RequestParams params = new RequestParams();
		RequestManager.getInstance().get(url, params, new ZoneDetailCallback(this));
	}

	/**
	 * 刷新下圈子信息
	 */
	final void refreshDetail() {
		// Fills the header from mZone, falling back to "" for a missing name or description.
		if (mZone != null) {
			if (!TextUtils.isEmpty(mZone.getDisplayName())) {
				titleTv.setText(mZone.getDisplayName());
			}
			// 这个地方拿到数据之后，隐藏的头部显示
			if (mZoneDetailMainLayout.getVisibility() != View.VISIBLE) {
				mZoneDetailMainLayout.setVisibility(View.VISIBLE);
			}
			// 圈子名
			nameTv.setText((mZone.getDisplayName() == null ? "" : mZone
					.getDisplayName()));
			// 封面图和圈子简介
			ImageManager2.from(mCon).displayImage(zoneCoverImg,
					mZone.getImageUrl(), R.drawable.bg_zone_img_small);
			introTv.setText(mZone.getDescription() == null ? "" : mZone
					.getDescription());
			memberNumTv.setText("成员"
					+ StringUtil.getFriendlyNumStr(mZone.getNumOfMembers()));
			postNumTv.setText("帖子"
					+ StringUtil.getFriendlyNumStr(mZone.getNumOfPosts()));
			// 隐藏或是显示关注按钮
			LoginInfoModel user = UserInfoMannage.getInstance().getUser();
			// The zone's owner gets no follow button. For anyone else, the icon shows unfollow
			// when membership info says joined, and follow otherwise, including when that info is
			// missing.
			if (user != null && mZone.getOwner() != null
					&& user.uid == mZone.getOwner().getUid()) {
				followIv.setVisibility(View.GONE);
			} else {
				followIv.setVisibility(View.VISIBLE);
				if (mZone.getMyZone() != null && mZone.getMyZone().isJoint()) {
					// 已关注
					followIv.setImageResource(R.drawable.zone_unfollow);
				} else {
					// 未关注
					followIv.setImageResource(R.drawable.zone_follow);
				}
			}
		} else {
			// 不显示头部信息
			mZoneDetailMainLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载帖子列表
	 * 
	 * @param isLoadMore
	 *            true为加载更多，false为下拉刷新
	 */
	final void loadData(final boolean isLoadMore) {
		// mIsLoading is set before the request, so any further call, refresh or load-more, is
		// ignored until something clears the flag.
		if (!mIsLoading) {// 没有正在加载
			if (isLoadMore) {// 加载更多
				showFooterView(FooterView.LOADING);
			}
			mIsLoading = true;
			RequestParams params = new RequestParams();
			params.put("zoneId", mZoneId);
			// A refresh, or a load-more on an empty list, sends timeline 0. A load-more sends the
			// timeline of the last ordinary post; pinned posts are never used for paging.
			if (mPostList.isEmpty() || !isLoadMore) {
				params.put("timeline", 0);
			} else {
				params.put("timeline", mPostList.get(mPostList.size() - 1)
						.getTimeline());
			}
			params.put("timelineType", "0");
			params.put("maxSizeOfPosts", PAGE_SIZE);
			// 请求帖子列表
			RequestManager.getInstance().get(ZoneConstants.URL_POSTS, params,
					new PostListCallback(this, isLoadMore));
		}
	}

	/**
	 * 点击关注进入到加入会员状态
	 */
	private void doFollow() {
		mProgressBar.setVisibility(View.VISIBLE);
		/**
		 * 请求加入会员接口
		 */
		RequestParams params = new RequestParams();
		// The zone id is sent as a string in a POST form parameter.
		params.put("zoneId", "" + mZone.getId());
		RequestManager.getInstance().post(ZoneConstants.URL_MY_ZONES, params,
				new JoinZoneCallback(this));
	}

	/**
	 * 点击取消关注，进入到取消会员状态
	 */
	final void doUnfollow() {
		mProgressBar.setVisibility(View.VISIBLE);
		/**
		 * 请求取消会员的接口
		 */
		String url = ZoneConstants.URL_MY_ZONES + "/" + mZone.getId();
		RequestManager.getInstance().delete(url, new QuitZoneCallback(this));
	}

	/**
	 * 按置顶和普通帖子分组
	 * 
	 * @param list 数据列表
	 */
	final void buildGroupByIsTop(List<PostModel> list) {
		// Replaces both lists and keeps the server order within each group. For [A pinned, B, C
		// pinned] the result is mTopList [A, C] and mPostList [B]. An empty input leaves both
		// lists empty.
		mPostList.clear();
		mTopList.clear();

		int size = list.size();
		for (int i = 0; i != size; i++) {
			if (list.get(i).isTop())
				mTopList.add(list.get(i));
			else
				mPostList.add(list.get(i));
		}
	}

	/**
	 * json解析
	 * 
	 * @param string
	 * @return
	 */
	final JSONObject parseJSON(final String string) {
		// Returns null for a null or empty string and for text that fastjson cannot parse; the
		// error is only logged, so callers must check for null.
		JSONObject json = null;
		if (!TextUtils.isEmpty(string)) {
			try {
				json = JSON.parseObject(string);
			} catch (Exception e) {
				Logger.e("解析json异常", "解析json异常：" + e.getMessage()
						+ Logger.getLineInfo());
			}
		}
		return json;
	}

	@Override
	public void onClick(View v) {
		// When OneClickHelper rejects the click, nothing further happens.
		if(!OneClickHelper.getInstance().onClick(v))
			return;
		Intent intent;
		switch (v.getId()) {
		case R.id.zone_img_iv:
		case R.id.zone_detail_layout:
			// 进入圈子详情
			Bundle bundle = new Bundle();
			bundle.putSerializable("zone_data", mZone);
			startFragment(ZoneDetailFragment.class, bundle);
			break;
		case R.id.follow_iv:
			// 关注或取消关注
			if (!UserInfoMannage.hasLogined()) {
				startActivity(new Intent(mCon, LoginActivity.class));
				return;
			}
			// Without zone or membership data the button cannot tell join from quit, so the click
			// is dropped.
			if (mZone == null || mZone.getMyZone() == null)
				return;
			// Quitting asks for confirmation first, with UnfollowCallback receiving the answer.
			// Joining starts straight away.
			if (mZone.getMyZone().isJoint()) {
				// 取消关注
				ViewUtil.showConfirm(getActivity(), "确认要退出该圈子吗？",
				new UnfollowCallback(this));
			} else {
				// 加入会员
				doFollow();
			}
			break;
		case R.id.create_post_tv:
			// 发表帖子
			if (!UserInfoMannage.hasLogined()) {
				startActivity(new Intent(mCon, LoginActivity.class));
				return;
			} else {
				// 新建帖子
				intent = new Intent(mCon, PostCreateActivity.class);
				intent.putExtra("zoneId",mZoneId);
				// The result comes back through onActivityResult with INTENT_NEW_POST.
				startActivityForResult(intent, INTENT_NEW_POST);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case INTENT_NEW_POST:
			// Only RESULT_OK reloads the list, so a cancelled post leaves it as it is.
			if (resultCode == Activity.RESULT_OK) {
				((PullToRefreshListView) mListView).onRefresh();
			}
			break;
		}
	}

	/**
	 * 置顶帖子条目的视图缓存
	 */
	private class TopPostViewHolder {
		TextView titleTv;
		View divider;
	}

	/**
	 * 置顶贴子适配器
	 */
	class TopPostAdapter extends BaseAdapter {
		/**
		 * The constructor replaces this initial list with the caller's list, so the adapter shares
		 * the fragment's mTopList.
		 */
		private ArrayList<PostModel> topPosts = new ArrayList<PostModel>();

		public TopPostAdapter(ArrayList<PostModel> posts) {
			this.topPosts = posts;
		}

		@Override
		public int getCount() {
			// Null-guarded, although the shown constructor call always passes a non-null list.
			return topPosts == null ? 0 : topPosts.size();
		}

		@Override
		public Object getItem(int position) {
			return topPosts == null ? null : topPosts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell pinned posts apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PostModel post = topPosts.get(position);
			TopPostViewHolder holder = null;
			// New rows are inflated and their holder is stored as the tag. Recycled rows reuse the
			// holder from the tag.
			if (convertView == null) {
				convertView = View.inflate(mCon, R.layout.item_post_top, null);
				holder = new TopPostViewHolder();
				convertView.setTag(holder);

				holder.titleTv = (TextView) convertView
						.findViewById(R.id.post_name_tv);
				holder.divider = convertView.findViewById(R.id.border);
			} else {
				holder = (TopPostViewHolder) convertView.getTag();
			}
			holder.titleTv.setText(post.getTitle() == null ? "" : post
					.getTitle());
			// 最后一条不显示分割线
			if ((position + 1) == topPosts.size()) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}
}

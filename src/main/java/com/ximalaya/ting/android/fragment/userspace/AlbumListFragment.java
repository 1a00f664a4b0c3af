/*
 * Loads the albums owned by the user given by the "toUid" argument into a pull-to-refresh list,
 * one page at a time. onActivityCreated reads the arguments, builds the adapter over the shared
 * list, and starts a refresh; separate listener and runnable objects receive this fragment and
 * drive loading. LoadAlbumListTask fetches a page using pageId and pageSize, then fills the list
 * from the result. After each successful page, loadRSSStatus asks for the subscription state of
 * that page's albums, but only when a user is logged in.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.userspace.AlbumListAdapter;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.album.AlbumCollection;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * extra: toUid:Long(必需)——专辑的主人ID
 */
public class AlbumListFragment extends BaseListFragment {
	public static final String FROM = "from";
	public static final int FROM_HOT_ANCHOR = 1;
	public static final int FROM_SEARCH = 2;
	public static final int FROM_FOCUS = 3;
	public static final int FROM_SUBJECT = 5;
	public static final int FROM_RECOMMEND_ALBUM = 6;
	public static final int FROM_COLLECTION = 10;
	public static final int FROM_DISCOVERY_CATEGORY = 11;
	public static final int FROM_DISCOVERY_FOCUS = 12;
	public static final int FROM_FEED = 9;

	/**
	 * Entry source read from the FROM argument: -1 when there are no arguments, and 0 when the
	 * arguments lack the key.
	 */
	int mFrom;

	private long toUid;
	/**
	 * Page to request next. Page 1 replaces the list and any higher page appends to it; maxPageId
	 * holds the last page the server reported.
	 */
	volatile int pageId = 1;
	private volatile int pageSize = 30;
	volatile int maxPageId = 0;
	AlbumListAdapter albumAdapter;
	public List<AlbumModel> list;

	private void findViews() {
		list = new ArrayList<>();
		albumAdapter = new AlbumListAdapter(mCon, list);
		mListView.setAdapter(albumAdapter);
	}

	private void initData() {
		// Falls back to 0 when there are no arguments or the key is absent.
		toUid = getArguments() != null ? getArguments().getLong("toUid", 0) : 0;
		mFrom = getArguments() == null ? -1 : getArguments().getInt(FROM);
	}

	private void initViews() {
		setTitleText("专辑");

		((PullToRefreshListView) mListView).setMyScrollListener2(new AlbumScrollListener(this));
		mListView.setOnItemClickListener(new AlbumListItemClickListener(this));
		((PullToRefreshListView) mListView).setOnRefreshListener(new AlbumListRefreshListener(this));
		// If an entry animation is still running, the first refresh is posted to start after its
		// remaining time; otherwise it starts at once.
		long trash = getAnimationLeftTime();
		if (trash > 0) {
			fragmentBaseContainerView.postDelayed(new AlbumListRefreshRunnable(this), trash);
		} else
			((PullToRefreshListView) mListView).toRefreshing();


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.act_album_list, null);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// mListView and the arguments are set before the base class's onActivityCreated runs, and
		// the adapter and listeners are attached after it.
		mListView = ((ListView) findViewById(R.id.lv_albumList));
		initData();
		super.onActivityCreated(savedInstanceState);
		findViews();
		initViews();
	}


	class LoadAlbumListTask extends MyAsyncTask {
		AlbumCollection collection;

		@Override
		protected Object doInBackground(Object[] params) {
			// Copies the Object[] into a String[]; a non-String element would throw
			// ArrayStoreException.
			return requestAlbums(java.util.Arrays.copyOf(params, params.length, String[].class));
		}

		@Override
		protected void onPostExecute(Object o) {
			handleResult((Integer) o);
		}

		protected Integer requestAlbums(String... params) {
			String json = CommonRequest.doGetMyOrOtherAlbums(mCon,
					loginInfoModel == null ? 0L : loginInfoModel.uid,
					loginInfoModel == null ? null : loginInfoModel.token,
					toUid, pageId, pageSize);
			// Result codes: 1 for a blank response, 2 when parsing gives null, 3 for a parsed
			// collection.
			if (Utilities.isNotBlank(json)) {
				collection = JSON.parseObject(json, AlbumCollection.class);
				if (collection == null)
					return 2;
				else
					return 3;
			} else
				return 1;
		}

		protected void handleResult(Integer result) {
			if (!canGoon()) return;

			((PullToRefreshListView) mListView).onRefreshComplete();
			showFooterView(BaseListFragment.FooterView.HIDE_ALL);

			switch (result) {
				case 1:
				case 2:
					Toast.makeText(mCon, getString(R.string.request_error), Toast.LENGTH_SHORT).show();
					showFooterView(BaseListFragment.FooterView.NO_CONNECTION);
					break;
				case 3:
					if (collection.ret == 0) {
						maxPageId = collection.maxPageId;
						// For example, with pageSize 30, page 1 leaves exactly the first 30
						// albums, and page 2 adds the next 30 after them.
						if (albumAdapter != null && pageId == 1) {
							list.clear();
							list.addAll(collection.list);
							albumAdapter.notifyDataSetChanged();
							if (list.size() == 0)
								showFooterView(BaseListFragment.FooterView.NO_DATA);
						} else if (albumAdapter != null && pageId > 1) {
							list.addAll(collection.list);
							albumAdapter.notifyDataSetChanged();
						}
						// The page's list reference is passed on before the field is cleared
						// below, so the status request still holds its albums.
						loadRSSStatus(collection.list);
					} else
						Toast.makeText(mCon, collection.msg, Toast.LENGTH_SHORT).show();
					collection.list = null;
					collection = null;
					break;

			}
		}
	}

	/**
	 * 加载专辑的已订阅状态
	 */
	private void loadRSSStatus(List<AlbumModel> list) {
		if (UserInfoMannage.hasLogined()) {
			LoginInfoModel userInfo = UserInfoMannage.getInstance().getUser();
			RequestParams params = new RequestParams();
			StringBuilder sb = new StringBuilder();
			// Builds a comma-joined id string with a trailing comma, e.g. ids 5 and 7 give "5,7,";
			// an empty page gives "".
			for (AlbumModel am : list) {
				sb.append(am.albumId).append(",");
			}
			params.add("uid", "" + userInfo.uid);
			params.add("album_ids", sb.toString());
			RequestManager.getInstance().get("m/album_subscribe_status", params, new AlbumFavoriteStatusCallback(this, list));
		}
	}
}

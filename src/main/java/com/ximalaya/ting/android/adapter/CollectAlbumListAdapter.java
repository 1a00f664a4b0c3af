/*
 * Lists the user's favourited albums, one row per AlbumModel, with cover, title, track count and
 * last update date, plus an optional delete button that unfavourites the album. A delete tap reads
 * the row holder from the button tag and asks for confirmation in a dialog. On confirmation,
 * favoriteAlbum checks network and login, then runs myFavoriteAlbumAsyncTask, which calls
 * CommonRequest.favoriteAlbum off the main thread. The task's integer result picks a toast, may
 * remove the album from list or show emptyView, and in every case ends with notifyDataSetChanged.
 * list is public and held by reference, so callers and the task work on the same list.
 */
package com.ximalaya.ting.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我赞的专辑的adapter
 */
public class CollectAlbumListAdapter extends BaseAdapter implements View.OnClickListener{
	public List<AlbumModel> list;
	Context mContext;
	/**
	 * Read only when a new row is inflated, so it decides once per row view whether the delete
	 * button is shown and wired to this adapter's onClick.
	 */
	private boolean flag = true;

	/**
	 * With this constructor emptyView stays null, so a response of 0 from the unfavorite task
	 * shows no empty view.
	 */
	public CollectAlbumListAdapter(Context context, List<AlbumModel> list,boolean flag) {
		mContext = context;
		this.flag = flag;
		this.list = list;
	}
	
	View emptyView;

	public CollectAlbumListAdapter(Context context, List<AlbumModel> list,View emptyView,boolean flag) {
		mContext = context;
		this.flag = flag;
		this.list = list;
		this.emptyView = emptyView;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public AlbumModel getItem(int position) {
		// A null list or a position past the end gives a fresh empty AlbumModel instead of
		// throwing, so getView still binds a row.
		return (list == null || position >= list.size()) ? new AlbumModel() : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retval;
		AlbumItemHolder2 holder;
		if (convertView == null) {
			holder = new AlbumItemHolder2();

			// The item layout is inflated into a new RelativeLayout wrapper with attachToRoot
			// true, so the wrapper, not the layout root, is the row view that carries the holder
			// tag.
			retval = new RelativeLayout(mContext);
			LayoutInflater.from(mContext).inflate(R.layout.item_album_other_list, (RelativeLayout) retval, true);
			holder.cover = (ImageView) retval.findViewById(R.id.album_cover);
			holder.title = (TextView) retval.findViewById(R.id.album_name);
			holder.delBtn = (LinearLayout) retval.findViewById(R.id.download_del_btn);
			holder.trackCount = (TextView) retval.findViewById(R.id.album_num);
			holder.updateTime = (TextView) retval.findViewById(R.id.album_update);
			holder.updateFlag = retval.findViewById(R.id.img_update);
			holder.content = retval.findViewById(R.id.rl_content);

            if(flag){
                holder.delBtn.setVisibility(View.VISIBLE);
                holder.delBtn.setOnClickListener(this);
            }else{
                holder.delBtn.setVisibility(View.GONE);
            }
			retval.setTag(holder);

		} else {
			retval = convertView;
			holder = (AlbumItemHolder2) retval.getTag();
		}

		final AlbumModel item = getItem(position);
		holder.title.setText(item.title);

		// The extra true argument goes to displayImage only when the context is MainTabActivity2;
		// any other context uses the three-argument call.
		if (mContext instanceof MainTabActivity2) {
			ImageManager2.from(mContext).displayImage(holder.cover, item.coverSmall, R.drawable.image_default_album_s, true);
		} else {
			ImageManager2.from(mContext).displayImage(holder.cover, item.coverSmall, R.drawable.image_default_album_s);
		}

		holder.trackCount.setText("节目数  " + item.tracks);
		
		long date = 0l;
		// A zero lastUptrackAt falls back to updatedAt. Either value is treated as epoch
		// milliseconds and shown as yyyy-MM-dd in the default time zone.
		if(item.lastUptrackAt == 0){
			date = item.updatedAt;
		}else{
			date = item.lastUptrackAt;
		}
		Date d = new Date(date);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		holder.updateTime.setText("最后更新时间  " + sdf.format(d));
		holder.album = item;
		// The button's tag is the shared holder, and album and position are rewritten on each
		// bind, so a tap acts on the item the row currently shows, even after recycling.
		holder.delBtn.setTag(holder);
		holder.position = position;
		
		// Rows with new content show the update marker and move the content area 3dp in from the
		// right. Other rows hide the marker and reset the margin to 0, which recycled rows need.
		if(item.hasNew){
			holder.updateFlag.setVisibility(View.VISIBLE);
			((RelativeLayout.LayoutParams)holder.content.getLayoutParams()).rightMargin = Utilities.dip2px(mContext, 3);
		}else{
			holder.updateFlag.setVisibility(View.GONE);
			((RelativeLayout.LayoutParams)holder.content.getLayoutParams()).rightMargin = 0;
		}
		
		// The listener only records the last down and up coordinates in adapter fields and returns
		// false, so the touch is not consumed and normal click handling goes on.
		retval.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {  
	                case MotionEvent.ACTION_DOWN:  
	                	lastDownX =  event.getX();
	                	lastDownY =  event.getY();
	                	 break;  
                	 case MotionEvent.ACTION_UP:  
                 		lastUpX =  event.getX();
                 		lastUpY =  event.getY();
                 		break;
                     default:break;  
	            }
				return false;
			}
		});
		return retval;
	}
	float lastDownX ;
	float lastDownY ;
	float lastUpX;
	float lastUpY;
	static class AlbumItemHolder2 {
		ImageView cover;
		TextView title;
		LinearLayout delBtn;
		TextView trackCount;
		TextView updateTime;
		AlbumModel album;
		int position;
		View updateFlag;
		View content;

		private AlbumItemHolder2() {}
	}
	@Override
	public void onClick(View view) {
		// The view is the delete button; getView set its tag to the row holder.
		AlbumItemHolder2 holder = (AlbumItemHolder2) view.getTag();
		final AlbumModel album = holder.album;
		final int position = holder.position;
		switch (view.getId()) {
		case R.id.download_del_btn:
			AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
			adb.setTitle("提示");
			// The positive button only dismisses the dialog; only the negative button goes on to
			// favoriteAlbum with the album and position taken from the holder.
			adb.setMessage("是否取消收藏？").setPositiveButton("不取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			}).setNegativeButton("是的", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					favoriteAlbum(album, position);
				}
			});
			AlertDialog ad = adb.create();
			ad.show();
			break;
		default:
			break;
		}
	}

	/**
	 * With no network it only shows a toast. When the user is not logged in it opens LoginActivity
	 * and sends no request, so the user has to tap delete again after logging in.
	 */
	final void favoriteAlbum(AlbumModel album, int position) {
		if (ToolUtil.isConnectToNetwork(mContext)) {
			if (UserInfoMannage.hasLogined()) {
				new myFavoriteAlbumAsyncTask(position, album).myexec();
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
			}
		} else {
			showToast("网络未连接");
		}
	}

	final void showToast(String text) {
			Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
	       toast.show();
	}

	class myFavoriteAlbumAsyncTask extends MyAsyncTask<Void, Void, Integer> {
		private String mSessionId;
		private int mPosition;
		private AlbumModel mCurAlbum;

		public myFavoriteAlbumAsyncTask(int position, AlbumModel curAlbum) {
			// The session id is read when the task is built, and favoriteAlbum builds the task
			// only after hasLogined() returns true.
			mSessionId = UserInfoMannage.getInstance().getUser().getSessionId();
			mPosition = position;
			mCurAlbum = curAlbum;
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			return CommonRequest.favoriteAlbum(mCurAlbum.albumId+"", mSessionId);
		}

		@Override
		protected void onPostExecute(Integer response) {
			// A result of 0 reveals emptyView when one was given, and 3 removes the album. Results
			// 1, 2 and any other value only show a toast.
			if (response == 0) {
				if (emptyView != null) {
					emptyView.setVisibility(View.VISIBLE);
				}
			} else if (response == 1) {
				showToast("不能收藏自己的专辑");
			} else if (response == 2) {
				showToast("已收藏");
			} else if (response == 3) {
				showToast("已取消AlbumId：" + mCurAlbum.albumId + "专辑的收藏");
				// Removes the album this task was started for, wherever it now sits in the list.
				list.remove(mCurAlbum);
			} else {
				showToast("网络请求错误，请稍候再试");
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Drops the context reference. getView, favoriteAlbum and the task's toasts all use mContext,
	 * so call this only once the adapter will bind and notify no more.
	 */
	public void releseData() {
		mContext = null;
	}
}

/*
 * Shows hot-sound categories as an expandable list. Each group is a header with a title and a
 * "more" link, and each group has exactly one child: a grid of that category's sounds driven by
 * the nested SoundGridAdapter. The "more" link opens a ranking list for the category. On a pad it
 * starts a fragment; on other devices it starts one of two activities, chosen by the SDK level.
 * Tapping a grid cell's cover or play icon toggles playback, based on the media service's state
 * and the track currently loaded.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.RankingActivity;
import com.ximalaya.ting.android.activity.RankingActivity2;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.fragment.RankingListFragment;
import com.ximalaya.ting.android.model.sound.HotSoundCategory;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class FindingHotAdapter extends BaseExpandableListAdapter {
	/**
	 * The constructor keeps the caller's list by reference, so group counts and views follow
	 * whatever that list holds when the list view next asks.
	 */
	private ArrayList<HotSoundCategory> mHotSoundCategory;
	private ListView mListView;
	private Context mActivity;
	private BaseFragment mFragment;
	public FindingHotAdapter(BaseFragment fragment,ListView listView, ArrayList<HotSoundCategory> source) {
		mFragment = fragment;
		mListView = listView;
		// The context for inflation and for starting activities is taken from the list view, so
		// listView must not be null.
		mActivity = mListView.getContext();
		mHotSoundCategory = source;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Every child position returns the category's whole sound list, matching the single child
		// each group reports.
		return mHotSoundCategory.get(groupPosition).sounds;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has one child, the grid that holds all of its sounds.
		return 1;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		HotSoundCategory category = mHotSoundCategory.get(groupPosition);
		GridView grid = null;
		// A grid is built once per new child view: 6 columns on a pad and 3 otherwise. These
		// counts must stay in step with the divisor used for cell width in
		// SoundGridAdapter.getView.
		if (convertView == null) {
			grid = new MyGridView(mActivity);
			if(AppConstants.isPad){
				grid.setNumColumns(6);
			}else{
				grid.setNumColumns(3);
			}

			grid.setSelector(R.color.transparent);
			// -1 is the ARGB value 0xFFFFFFFF, an opaque white background.
			grid.setBackgroundColor(-1);
			grid.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			grid.setPadding(ToolUtil.dp2px(mActivity.getApplicationContext(), 5), 0, 
					ToolUtil.dp2px(mActivity.getApplicationContext(), 5), 
					ToolUtil.dp2px(mActivity.getApplicationContext(), 10));
			// The grid's adapter starts with no list; because setSounds ignores null, it stays
			// empty until the category's sounds are set below.
			grid.setAdapter(new SoundGridAdapter(mFragment,mActivity, null));
			
		} else {
			// A recycled grid keeps its SoundGridAdapter, whose items are then replaced with this
			// group's sounds.
			grid = (GridView) convertView;
		}
		((SoundGridAdapter) grid.getAdapter()).setSounds(category.sounds);

		return grid;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mHotSoundCategory.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mHotSoundCategory.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new header is inflated at a fixed height of 51dp; a recycled header only gets new
			// text and a new tag.
			convertView = View.inflate(mActivity, R.layout.finding_group_header, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ToolUtil.dp2px(mActivity, 51)));
				
		}
		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView more = (TextView) convertView.findViewById(R.id.more);
		
		HotSoundCategory atom = mHotSoundCategory.get(groupPosition);
		title.setText(atom.title);
		// The category travels in the tag, so the listener, which is replaced on every bind,
		// always reads the category the header currently shows.
		more.setTag(atom);
		
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HotSoundCategory tag = (HotSoundCategory) v.getTag();
				// On a pad the category name goes to RankingListFragment through the fragment; any
				// exception there is printed and swallowed.
				if (AppConstants.isPad) {
					try {
						Bundle bundle = new Bundle();
						bundle.putSerializable("category", tag.name);
						mFragment.startFragment(RankingListFragment.class, bundle);
					} catch (Exception e) {
						e.printStackTrace();
					}	
				} else {
					Intent intent = null;

					// From HONEYCOMB on RankingActivity2 is used, and RankingActivity before it;
					// both get the category name and "finding" as the source.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						intent = new Intent(mActivity, RankingActivity2.class);
					} else {
						intent = new Intent(mActivity, RankingActivity.class);
					}

					intent.putExtra("category", tag.name);
					intent.putExtra("from", "finding");
					mActivity.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class SoundGridAdapter extends BaseAdapter {
		List<SoundInfoNew> items;
		Context context;
		private BaseFragment fragment;

		public SoundGridAdapter(BaseFragment fragment,Context context, List<SoundInfoNew> list) {
			// items is created here and only ever refilled by setSounds, which copies the given
			// list into it; the grid does not see later changes to the caller's list until
			// setSounds runs again.
			items = new ArrayList<SoundInfoNew>();
			this.fragment = fragment;
			this.context = context;
			setSounds(list);
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Click listeners are set on every bind, so a recycled cell plays the sound it shows.
			final SoundInfoNew sin = items.get(position);
			if (convertView == null) {
				final SoundItemHolder holder = new SoundItemHolder();
				convertView = View.inflate(context, R.layout.finding_hot_sound_item, null);
				holder.cover = (ImageView) convertView.findViewById(R.id.cover);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.play = (ImageView) convertView.findViewById(R.id.play);
				holder.counts = (TextView) convertView.findViewById(R.id.counts);
				convertView.setTag(holder);
				
				fragment.markImageView(holder.cover);
				
				// Cell width is the screen width divided by the column count; the height adds 70dp
				// for the text. For example, a 1080px screen at density 3 on a phone gives a width
				// of 360 and a height of 360 + 210 = 570.
				int widthPerItem = (int) (ToolUtil.getScreenWidth(context)/(AppConstants.isPad?6f:3f));
				int textLayoutHeight = ToolUtil.dp2px(context, 70);
				int heightPerItem = widthPerItem + textLayoutHeight;
				convertView.setLayoutParams(new AbsListView.LayoutParams(widthPerItem, heightPerItem));
				
				int padding = ToolUtil.dp2px(context, 10);
				// The cover is a square 10dp narrower than the cell; in the 1080px, density 3
				// example, that is 360 - 30 = 330px on each side.
				int coverWidth = widthPerItem - padding;
				int coverHeight = coverWidth;
				ViewGroup.LayoutParams coverParams = holder.cover.getLayoutParams();
				coverParams.width = coverWidth;
				coverParams.height = coverHeight;
				holder.cover.setLayoutParams(coverParams);
				
				RelativeLayout.LayoutParams playParams = (RelativeLayout.LayoutParams) holder.play.getLayoutParams();
				// The top margin places a 15dp-tall play icon at the cover's vertical centre:
				// 330/2 - 45/2 = 142.5, truncated to 142.
				playParams.topMargin = (int) (coverHeight/2f - ToolUtil.dp2px(context, 15)/2f);
				holder.play.setLayoutParams(playParams);
			}
			SoundItemHolder holder = (SoundItemHolder) convertView.getTag();
			holder.cover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					togglePlay(v, position,MyApplication.soundInfoHotToSoundInfo(sin), MyApplication.soundInfoNewListToSoundInfoList(items));
				}
			});
			holder.play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					togglePlay(v, position,MyApplication.soundInfoHotToSoundInfo(sin), MyApplication.soundInfoNewListToSoundInfoList(items));
				}
			});
			
			ImageManager2.from(context).displayImage(holder.cover, sin.coverWebSmall, -1);
			holder.title.setText(sin.title);
			holder.counts.setText(StringUtil.getFriendlyNumStr(sin.playsCounts));
			LocalMediaService mediaService = LocalMediaService.getInstance();
			// The pause icon is shown only for the current track while the service is not paused;
			// every other cell shows the play icon.
			if (isCurrentSound(sin.id) && !mediaService.isPaused()) {
				holder.play.setImageResource(R.drawable.album_pause);
			} else {
				holder.play.setImageResource(R.drawable.album_play);
			}
			
			holder.play.setTag(R.string.app_name, sin);
			return convertView;
		}
		
		/**
		 * Compares against the play list's current sound; with no current sound the answer is
		 * false.
		 */
		public boolean isCurrentSound(long id) {
			return PlayListControl.getPlayListManager().getCurSound() != null
					&& id == PlayListControl.getPlayListManager().getCurSound().trackId;
		}
		
		/**
		 * The icon is set at once, before the service reports back. Each branch that starts
		 * playback plays the whole grid list from the tapped position. The service's state picks
		 * the action: state 0 always starts playback; states 1 and 3 pause the tapped track if it
		 * is the loaded one; state 2 resumes it. Any other state does nothing.
		 */
		public void togglePlay(View view,int position ,SoundInfo sound,List<SoundInfo> soundInfos) {
			ImageView v = (ImageView) view;
			LocalMediaService mediaService = LocalMediaService.getInstance();
			SoundInfo curSound = PlayListControl.getPlayListManager().getCurSound();
			if (mediaService == null) {
				return;
			}
			if (sound == null) {
				return;
			}
			// With no current sound, playback always starts from the tapped position, whatever the
			// service's state.
			if (curSound == null) {
				PlayTools.gotoPlay(1, soundInfos, position, context,false);
				v.setImageResource(R.drawable.album_pause);
				return;
			}
			switch (mediaService.getPlayServiceState()) {
			case 0:
				PlayTools.gotoPlay(1, soundInfos, position, context,false);
				v.setImageResource(R.drawable.album_pause);
				break;
			case 1:
			case 3:
				// An empty current URL or a different track both restart from the tapped item;
				// only the same loaded track is paused.
				if (TextUtils.isEmpty(mediaService.getCurrentUrl())) {// 当前没有播放中的链接
					v.setImageResource(R.drawable.album_pause);
					PlayTools.gotoPlay(1, soundInfos, position, context,false);
				} else if (sound.trackId != curSound.trackId) {// 点击的URL与正在播放的不同
					v.setImageResource(R.drawable.album_pause);
					PlayTools.gotoPlay(1, soundInfos, position, context,false);
				} else {// 当前播放
					mediaService.pause();
					v.setImageResource(R.drawable.album_play);
				}
				break;
			case 2:
				// As above, an empty URL or a different track restarts from the tapped item; the
				// same loaded track is resumed.
				if (TextUtils.isEmpty(mediaService.getCurrentUrl())) {// 当前没有播放中的链接
					v.setImageResource(R.drawable.album_pause);
					PlayTools.gotoPlay(1, soundInfos, position, context,false);
				} else if (sound.trackId != curSound.trackId) {// 点击的URL与正在播放的不同
					v.setImageResource(R.drawable.album_pause);
					PlayTools.gotoPlay(1, soundInfos, position, context,false);
				} else {// 当前暂停,继续播放
					mediaService.start();
					v.setImageResource(R.drawable.album_pause);
				}
				break;
			default:
				break;
			}
			
			
		}

		/**
		 * A null list is ignored and the old items stay; otherwise the items are replaced and the
		 * grid is told to redraw.
		 */
		public void setSounds(List<SoundInfoNew> sounds) {
			if (sounds != null) {
				items.clear();
				items.addAll(sounds);
				notifyDataSetChanged();
			}
		}

		private static class SoundItemHolder {
			ImageView cover;
			TextView title;
			ImageView play;
			TextView counts;
		}
	}
}

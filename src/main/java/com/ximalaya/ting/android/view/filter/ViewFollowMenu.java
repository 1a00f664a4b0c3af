/*
 * Follow-group picker: init registers a ViewFollowMenuUpdateListener with FollowManage and asks it
 * to refresh, and each update callback rebuilds the group list through updateFollowGroup.
 * mFollowGroupList and items are parallel lists, so row i of the adapter shows items[i] and
 * FollowItemClickListener reports mFollowGroupList[i] alongside it. The edit text opens the group
 * editor through EditGroupClickListener. finish unregisters the update listener and drops the
 * select listener.
 */
package com.ximalaya.ting.android.view.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.TextAdapter;
import com.ximalaya.ting.android.model.follow.FollowGroup;
import com.ximalaya.ting.android.modelmanage.FollowManage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewFollowMenu extends RelativeLayout implements FilterViewBaseAction {
	/** 编辑分组  */
	private TextView edit_tv;
	private ListView mListView;
	
	private TextAdapter adapter;
	List<String> items = new ArrayList<String>();
	List<FollowGroup> mFollowGroupList = new ArrayList<FollowGroup>();
	
 	
	Context mCon;
	public ViewFollowMenu(Context context) {
		super(context);
		init(context);
	}

	public ViewFollowMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private FollowManage.FollowGroupUpdateListener followGroupUpdateListener ;
	
	public void finish(){
		FollowManage.getInstance().removeFollowGroupUpdateListener(followGroupUpdateListener);
		mOnSelectListener = null;
	}

	private void init(Context context){
		this.mCon = context;
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_follow_menu, this, true);
		// The listener is set before the refresh is requested; if the callback arrives before the
		// adapter below exists, updateFollowGroup fills items but skips the notify.
		followGroupUpdateListener = new ViewFollowMenuUpdateListener(this);
		FollowManage.getInstance().setOnFollowGroupUpdateListener(followGroupUpdateListener );
		FollowManage.getInstance().updateFollowGroup(context);
		
		mListView = (ListView) layout.findViewById(R.id.listView);
		edit_tv = (TextView)layout.findViewById(R.id.edit_tv);
	
		adapter = new TextAdapter(context, items, 
				R.drawable.follow_item_selected,R.color.follow_menu_bg,
				R.color.orange,R.color.category_person_normal_text_color);
 		adapter.setTextSize(17);
 		adapter.setSelectedPosition(0);
		adapter.setPaddingLeft(30);
		mListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new FollowItemClickListener(this));
		
		edit_tv.setOnClickListener(new EditGroupClickListener(this));
	}
	
	public void show() {
	}

	public void hide() {
	}

	public interface OnSelectListener {
		void getValue(FollowGroup followGroup, String title);
		
		void hide();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}
	
	OnSelectListener mOnSelectListener;
	
	public void updateFollowGroup(){
		// Skips the rebuild when FollowManage reports no change and the list is already filled;
		// otherwise it clears the isUpdate flag and rebuilds.
		if(!FollowManage.getInstance().isUpdate&&mFollowGroupList.size()>0){
			return;
		}else{
			FollowManage.getInstance().isUpdate = false;
		}
		mFollowGroupList.clear();
		
		// Two fixed entries, ids -2 and -1, always come first, ahead of the groups from
		// FollowManage, so stored groups start at row 2.
		FollowGroup followGroup = new FollowGroup();
		followGroup.id = -2;
		followGroup.title = "全部关注";
 
		mFollowGroupList.add(followGroup);
		
		
		FollowGroup followGroup1 = new FollowGroup();
		followGroup1.id = -1;
		followGroup1.title = "必听组";
		mFollowGroupList.add(followGroup1);
		if(FollowManage.getInstance().getFollowGroupList(mCon) != null){
			mFollowGroupList.addAll(FollowManage.getInstance().getFollowGroupList(mCon));
		}
 
		
		// items is refilled in place because the adapter holds this same list.
		items.clear();
		Iterator<FollowGroup> iter = mFollowGroupList.iterator();
		while(iter.hasNext()){
			FollowGroup o = iter.next(); 
			items.add(o.title);
		}
 
		if(adapter != null){
			adapter.notifyDataSetChanged(); 
		}
	}
   
}

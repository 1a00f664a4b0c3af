/*
 * Backs a two-group expandable list of people: group 0 holds those whose isFollowed flag is set,
 * and group 1 holds the rest, both taken from the list passed to the constructor. initData
 * rebuilds the two groups from mData, and notifyDataSetChanged runs it before refreshing, then
 * expands both groups. Each row shows a name, track and follower counts, a verified marker, an
 * optional description and a follow toggle whose listener gets the row's group and child
 * positions. Group headers are HTML text with inline images.
 */
package com.ximalaya.ting.android.activity.login;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.play.HtmlImageGetter;
import com.ximalaya.ting.android.model.personal_info.NewRegiseterPersonModel;
import com.ximalaya.ting.android.util.ImageManager2;

import java.util.ArrayList;

public class NewRegisterHotRadioAdapter extends BaseExpandableListAdapter {
    Context mContext;
    
    /**
     * Holds the caller's list itself, not a copy; initData regroups it in its own order.
     */
    private ArrayList<NewRegiseterPersonModel> mData = new ArrayList<NewRegiseterPersonModel>();
    /**
     * Group 0 rows: people marked followed, in mData order.
     */
    private ArrayList<NewRegiseterPersonModel> mPushData = new ArrayList<NewRegiseterPersonModel>();
    /**
     * Group 1 rows: people not marked followed, in mData order.
     */
    private ArrayList<NewRegiseterPersonModel> mUserData = new ArrayList<NewRegiseterPersonModel>();
    private ExpandableListView mListView;
    private HtmlImageGetter mHtmlImageGetter ;
    
    public NewRegisterHotRadioAdapter(ExpandableListView listView,ArrayList<NewRegiseterPersonModel> data) {
    	mListView = listView;
        mContext = mListView.getContext();
        mData = data;
    	// Inline header images are resolved through this getter, which is built with 20 and 20.
    	mHtmlImageGetter = new HtmlImageGetter(mContext, 20, 20);	
    	
    	initData();
    }
    

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition == 0) {
            return mPushData.get(childPosition);
        }else{
            return mUserData.get(childPosition);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition == 0) {
            return mPushData.size();
        }else{
            return  mUserData.size();
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Views are inflated once and their children are cached in a ViewHolder tag; later binds
        // reuse them.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.findfriend_item, null, false);
            viewHolder.stationImage = (ImageView) convertView.findViewById(R.id.station_image);
            viewHolder.stationName = (TextView) convertView.findViewById(R.id.station_name);
            viewHolder.soundsNum = (TextView) convertView.findViewById(R.id.sounds_num);
            viewHolder.fansNum = (TextView) convertView.findViewById(R.id.fans_num);
            viewHolder.concernButton = (ToggleButton) convertView.findViewById(R.id.concern_btn);
            viewHolder.describeText = (TextView) convertView.findViewById(R.id.personDescribe);
            viewHolder.introText = (TextView) convertView.findViewById(R.id.txt_intro);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final NewRegiseterPersonModel person = (NewRegiseterPersonModel) getChild(groupPosition, childPosition);
        viewHolder.stationName.setText(person.nickname);
        viewHolder.soundsNum.setText("声音 " + person.tracks);
        viewHolder.fansNum.setText("粉丝 " + person.followers);
        
        // Both branches set the end drawable, so a recycled row does not keep a verified flag from
        // an earlier person.
        if(person.isVerified){
            viewHolder.stationName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bg_station_flag, 0);
        }else{
            viewHolder.stationName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        
        viewHolder.concernButton.setChecked(person.isFollowed);

        // A null description hides the line.
        if (person.personDescribe == null) {
            viewHolder.describeText.setVisibility(View.GONE);
        } else {
            viewHolder.describeText.setVisibility(View.VISIBLE);
            viewHolder.describeText.setText(person.personDescribe);
        }

        viewHolder.introText.setVisibility(View.GONE);

        ImageManager2.from(mContext).displayImage(viewHolder.stationImage, person.smallLogo, R.drawable.image_default_album_s);
        // A new listener is attached on every bind, so a recycled toggle acts on the row now
        // shown.
        viewHolder.concernButton.setOnClickListener(new FollowToggleListener(this,groupPosition,childPosition));
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // Always two groups: followed and not followed.
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = (View) View.inflate(mContext, R.layout.list_group_item, null);
        }
        StringBuilder sb = new StringBuilder();
        if (groupPosition == 0) {
        	// The img src holds a resource name, which Html.fromHtml passes to mHtmlImageGetter to
        	// draw inline.
        	sb.append("小编推荐了最火主播,点 ").append("<img src='").append(mContext.getResources().getResourceName(R.drawable.follow_btn_on)).append("'/> 可取消关注");
        }else{
        	sb.append("点 ").append("<img src='").append(mContext.getResources().getResourceName(R.drawable.follow_btn_off)).append("'/> TA的更新会推送到 ")
        	.append("<img src='").append(mContext.getResources().getResourceName(R.drawable.tab1)).append("'/> ").append("定制听");
        	
        } 
        TextView msg = (TextView) convertView.findViewById(R.id.msg1);
        msg.setText(Html.fromHtml(sb.toString(),mHtmlImageGetter, null));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    private class ViewHolder {
        ImageView stationImage;
        TextView stationName;
        TextView soundsNum;
        TextView fansNum;
        TextView describeText;
        TextView introText;
        ToggleButton concernButton;
    }

    /**
     * Regroups mData by isFollowed and keeps mData order within each group. Example: mData [A
     * followed, B, C] gives group 0 [A] and group 1 [B, C], after which B is flagged followed. On
     * the next call B is reset before regrouping, so it stays first in group 1 and gets its flag
     * set again.
     */
    private void initData(){//按是否关注排序并重新分组
    	// Each member of the previous group is put back into mData at the index where its equal
    	// sits, so positions in mData do not change.
    	for(NewRegiseterPersonModel person : mPushData){//将mPushData按顺序进行排序
    		int index = mData.indexOf(person);
    		if(index != -1){
    			mData.remove(index);
    			mData.add(index, person);
    		}
    	}
    	// Undoes the flag set at the end of the previous run, so that person is grouped as not
    	// followed.
    	if(mUserData.size() > 0)
    		mUserData.get(0).isFollowed = false;
    	for(NewRegiseterPersonModel person : mUserData){///将mUserData按顺序进行排序
    		int index = mData.indexOf(person);
    		if(index != -1){
    			mData.remove(index);
    			mData.add(index, person);
    		}
    	}
		mPushData.clear();
    	mUserData.clear();
		for(NewRegiseterPersonModel person : mData){//重新分组
    		if(person.isFollowed)
    			mPushData.add(person);
    		else
    			mUserData.add(person);
    	}
    	// The first not-followed person is flagged followed after grouping, so its toggle binds as
    	// checked.
    	if(mUserData.size()>0)
			mUserData.get(0).isFollowed = true;
    }

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}


	@Override
	public void notifyDataSetChanged() {
		
		initData();
		
		// The selection is read before the refresh and reapplied after every group is expanded,
		// since regrouping can move rows between groups.
		long pos = mListView.getSelectedPosition();
		super.notifyDataSetChanged();
		for(int i=0;i<getGroupCount();i++)
			mListView.expandGroup(i);
		mListView.setSelection((int)pos);
	}
}

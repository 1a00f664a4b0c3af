/*
 * Adapter that lists SettingInfo names and shows the radio_on image beside entries whose
 * isSetting() is true. Every call to getView inflates a fresh wakeup_list row instead of reusing
 * the passed-in view.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.setting.SettingInfo;

import java.util.List;

public class NetSettingAdapter extends BaseAdapter {
     private LayoutInflater layoutInflater;
	public NetSettingAdapter(Context context,List<SettingInfo> list) {
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}
	private List<SettingInfo>  list;
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position );
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NetSettingHolder holder = new NetSettingHolder();
    convertView = layoutInflater.inflate(R.layout.wakeup_list, null);
    holder.name = (TextView) convertView.findViewById(R.id.wakeup_name);
    holder.nextIcon = (ImageView) convertView.findViewById(R.id.next);
	
    SettingInfo s = (SettingInfo) getItem(position);
    // A null name leaves the layout's default text.
    if(s.getNameWake() != null){
    	holder.name.setText(s.getNameWake());
    }
    if(s.isSetting()){
    	holder.nextIcon.setVisibility(View.VISIBLE);
    	holder.nextIcon.setImageResource(R.drawable.radio_on);
    }else{
    	// INVISIBLE rather than GONE keeps the icon's space, so rows stay the same width whether
    	// or not they are set.
    	holder.nextIcon.setVisibility(View.INVISIBLE);
    }
    convertView.setTag(holder);
		return convertView;
		
	}
	private static class NetSettingHolder{
    	TextView name;
    	ImageView nextIcon;
	}
	 
}

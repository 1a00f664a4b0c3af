/*
 * Adapter for a list of SettingInfo entries that reuses rows through a holder stored in each
 * view's tag. For each row it picks a hint text and its visibility from the entry's flags. It then
 * narrows or widens the name field to match whether the hint is visible, and chooses the icon by
 * position 0 to 5. Because rows are recycled, every branch explicitly sets the hint's visibility.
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

public class BindListAdapter extends BaseAdapter {
     private LayoutInflater layoutInflater;
	public BindListAdapter(Context context,List<SettingInfo> list) {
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
		BindListHolder holder;
    // Only a new row is inflated and wired; a recycled row gets its holder back from the tag.
    if (convertView == null) {
    	holder = new BindListHolder();
    	convertView = layoutInflater.inflate(R.layout.bind_setting_list, null);
    	holder.icon = (ImageView) convertView.findViewById(R.id.setting_image);
    	holder.name = (TextView) convertView.findViewById(R.id.setting_name);
    	holder.otherInfo = (TextView) convertView.findViewById(R.id.setting_otherinfo);
    	holder.rightArrow = (ImageView) convertView.findViewById(R.id.right);
    	convertView.setTag(holder);
    } else {  
    	holder = (BindListHolder) convertView.getTag();  
    }  
	
    SettingInfo s = (SettingInfo) getItem(position);
    // Position 1 uses its own rule: the hint is hidden only when isSetting and isVerified are both
    // true. Otherwise it shows go_verify.
    if(position ==1){
    	if(s.isSetting&&s.isVerified){
    		holder.otherInfo.setVisibility(View.INVISIBLE);
    	}else{
    		holder.otherInfo.setVisibility(View.VISIBLE);
    		holder.otherInfo.setText(R.string.go_verify);
    	}
    }else{
	    // Every other row shows bind_expire when set but expired, nothing when set and current,
	    // and go_bind when not set.
	    if(s.isSetting){
	    	if(s.isExpired){
	    		holder.otherInfo.setVisibility(View.VISIBLE);
	    		holder.otherInfo.setText(R.string.bind_expire);
	    	}else{
	    		holder.otherInfo.setVisibility(View.INVISIBLE);
	    	}
	    }else {
	    	holder.otherInfo.setText(R.string.go_bind);
	    	holder.otherInfo.setVisibility(View.VISIBLE);
		}
    }
    // This reads the visibility chosen just above. A visible hint limits the name to 8 ems, e.g. a
    // not-bound row; a hidden one allows 12.
    if(holder.otherInfo.getVisibility() == View.VISIBLE){
    	holder.name.setMaxEms(8);
    }else{
    	holder.name.setMaxEms(12);
    }
    // Positions outside 0 to 5 leave the icon unchanged.
    switch(position){
    case 0:
    	holder.icon.setImageResource(R.drawable.setting_bind_iphone);
    	break;
    case 1:
    	holder.icon.setImageResource(R.drawable.setting_bind_mail);
    	break;
    case 2:
    	holder.icon.setImageResource(R.drawable.setting_bind_qq);
    	break;
    case 3:
    	holder.icon.setImageResource(R.drawable.setting_bind_weibo);
    	break;
    case 4:
    	holder.icon.setImageResource(R.drawable.setting_bind_renn);
    	break;
    case 5:
    	holder.icon.setImageResource(R.drawable.setting_findfriend);
    	break;
    }
    // The name is the plain concatenation of nameWake and textWake; Java string concatenation
    // renders a null part as "null".
    holder.name.setText(s.nameWake+s.textWake);
		return convertView;
		
	}
	private static class BindListHolder{
    	ImageView icon;
    	TextView name;
    	TextView otherInfo;
    	ImageView rightArrow;
	}
	 
}

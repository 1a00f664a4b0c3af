/*
 * Adapter for a short settings list whose icons come from three bitmaps decoded once in the
 * constructor and shared by all rows. Every getView inflates a fresh row, so the styling per
 * position starts from layout defaults. Row 2 ignores its array text and shows one of two fixed
 * labels chosen by FreeFlowUtil's order status. Border visibility depends on the array length, so
 * the same adapter can back a two- or three-item list.
 */
package com.ximalaya.ting.android.adapter.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.FreeFlowUtil;

public class AlarmAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private String[] items;
	private Bitmap bitmap01;
	private Bitmap bitmap02;
	private Bitmap bitmap03;
	public AlarmAdapter(Context context, String[] items) {
		layoutInflater = LayoutInflater.from(context);
		this.items = items;
		// Decoding here rather than in getView means each bitmap is read from resources once per
		// adapter.
		bitmap01 = BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_wakeup);
		bitmap02 = BitmapFactory.decodeResource(context.getResources(), R.drawable.setting_sleep);
		bitmap03 = BitmapFactory.decodeResource(context.getResources(), R.drawable.unicom_img);
	}
	@Override
	public int getCount() {
		return items.length;
	}
	@Override
	public Object getItem(int position) {
		return items[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlarmHolder holder = new AlarmHolder();
		convertView = layoutInflater.inflate(R.layout.setting_list_top, null);
		holder.icon = (ImageView) convertView.findViewById(R.id.setting_image);
		holder.name = (TextView) convertView.findViewById(R.id.setting_name);
		holder.flag = (ImageView) convertView.findViewById(R.id.settingflag_image);
		holder.border = convertView.findViewById(R.id.border);
		if(items[position] != null){
			holder.name.setText(items[position]);
			switch (position) {
			case 0:
				// Row 0 leaves the flag image at its layout default and shows the border.
				holder.icon.setImageBitmap(bitmap01);
				holder.border.setVisibility(View.VISIBLE);
				break;
			case 1:
				holder.icon.setImageBitmap(bitmap02);
				holder.flag.setVisibility(View.GONE);
				// With exactly two items row 1 is the last row and hides its border; with three it
				// keeps it, and row 2 hides its own instead.
				if(items.length == 2){
					holder.border.setVisibility(View.GONE);
				}
				break;
			case 2:
				holder.icon.setImageBitmap(bitmap03);
				// Order status 1 hides the flag and shows "畅听服务"; any other status shows the flag
				// and "免流量畅听". Either label replaces items[2].
				if(FreeFlowUtil.getInstance().getOrderStatus() == 1){
					holder.flag.setVisibility(View.GONE);
					holder.name.setText("畅听服务");
				}else{
					holder.flag.setVisibility(View.VISIBLE);
					holder.name.setText("免流量畅听");
				}
				// Row 2 always hides its border regardless of status.
				holder.border.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
		convertView.setTag(holder);
		return convertView;
	}
	private static class AlarmHolder{
		ImageView icon;
		TextView name;
		ImageView flag;
		View border;
	}
}

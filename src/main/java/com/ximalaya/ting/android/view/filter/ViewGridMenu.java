/*
 * Single grid of category titles: init loads the person tags when type is 0 and the sound tags
 * otherwise, and fills a GridView through the inner GridMenuAdapter. GridItemClickListener and
 * setSelectedString both set the adapter's selectedTitle and redraw, and the adapter colours
 * orange whichever cell's title equals it. The first entry's title is preselected after loading.
 */
package com.ximalaya.ting.android.view.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.category.CategoryMenu;
import com.ximalaya.ting.android.modelmanage.FilterManage;

import java.util.List;

public class ViewGridMenu extends RelativeLayout implements FilterViewBaseAction {

	/** 宿主页面  */
	private Context mContext ;
	/** 分类格子  */
	private GridView gridView ;

	GridMenuAdapter gridViewAdapter ;
	
	List<CategoryMenu> menuList ;
	
 	public ViewGridMenu(Context context) {
		super(context);
		init(context);
	}
 	
 	/**
 	 * Must be assigned before init runs; the int constructor sets it first, and the other
 	 * constructors leave it at 0.
 	 */
 	private int type = 0;
  	
	public ViewGridMenu(Context context,int type) {
		super(context);
		this.type = type ;
		init(context);
	}

	public ViewGridMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		this.mContext = context ;
		if(type == 0)
		 menuList = FilterManage.getInstance().getPersonMenuTag(context);
		else
		 menuList = FilterManage.getInstance().getSoundMenuTag(context);
		 
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.category_person_menu, this, true);
		gridView = (GridView) layout.findViewById(R.id.gridView);
		
		gridViewAdapter = new GridMenuAdapter();
		gridView.setAdapter(gridViewAdapter);
		
		if(menuList != null && menuList.size() > 0){
			gridViewAdapter.selectedTitle = menuList.get(0).title;
		}

		gridView.setOnItemClickListener(new GridItemClickListener(this));

	}
 	
	public void show() {
	 
	}


	public void hide() {
 
	}
	
	public interface OnSelectListener {
		void getValue(String categoryName, String title);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener){
		mOnSelectListener = onSelectListener;
	}
	OnSelectListener mOnSelectListener;
 
    public void setSelectedString(String value){
    	if(gridViewAdapter != null){
    		gridViewAdapter.selectedTitle = value;
    		gridViewAdapter.notifyDataSetChanged();
    	}
    }
	
	class GridMenuAdapter extends BaseAdapter {
		
		/**
		 * Compared with each cell's title by text, so duplicate titles would all be highlighted.
		 */
		public String selectedTitle = "";
		
		public GridMenuAdapter() {
		}

		@Override
		public int getCount() {
			return menuList != null ? menuList.size() : 0;
		}
		
		@Override
		public Object getItem(int position) {
			if (menuList != null && position < menuList.size()){
				return menuList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0; GridItemClickListener uses the position, not the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and then recycled; the layout's root is cast to TextView
			// below, so the item layout must be a single TextView.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_person_filter_menu, parent, false);
			}
			
			if (menuList != null && position < menuList.size()){
				CategoryMenu cm = menuList.get(position);
				if(cm != null){
					TextView tv = (TextView) convertView;
					String title = menuList.get(position).title;
					tv.setText(title);
					// The text colour is set on both branches so a recycled cell never keeps a
					// previous highlight.
					if(selectedTitle.equals(title)){
						tv.setTextColor(mContext.getResources().getColor(R.color.orange));
					}else{
						tv.setTextColor(mContext.getResources().getColor(R.color.category_person_normal_text_color));
					}
				}
			}
			return convertView;
		}

	 
	}
 
}

/*
 * Two-list category picker: init loads the category tags from FilterManage, fills the left list
 * with category titles, and builds for each category a subtag list headed by "全部". Tapping a left
 * row (LeftItemClickListener) copies that category's subtags into the shared childrenItem list
 * that the right adapter displays. Tapping a right row (RightItemClickListener) reports the choice
 * through OnSelectListener. tEaraPosition tracks the category shown on the right and
 * selectPosition the category last chosen, which decides whether the right list shows a selection.
 * When no tags are returned nothing is inflated and the view stays empty.
 */
package com.ximalaya.ting.android.view.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.TextAdapter;
import com.ximalaya.ting.android.model.category.CategoryMenu;
import com.ximalaya.ting.android.modelmanage.FilterManage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 分类页的分类选择菜单,xml中有两个listView(大类和子类)
 *
 */
public class ViewCategoryMenu extends LinearLayout implements
		FilterViewBaseAction {
 
	List<CategoryMenu> menuList;
	private ListView leftListView;

	private TextAdapter mLeftListViewAdapter;

	TextAdapter mRightListViewAdapter;
	private ListView rightListView;
	private ArrayList<String> groups = new ArrayList<String>();
	/**
	 * Backing list of the right adapter; it is cleared and refilled in place rather than replaced,
	 * so the adapter always sees the current contents.
	 */
	LinkedList<String> childrenItem = new LinkedList<String>();

	/**
	 * Keyed by category index; each list starts with "全部" followed by that category's tag_list.
	 */
	SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();   //存放所有大类的其下面的子类


	OnSelectListener mOnSelectListener;

	/**
	 * Index of the category whose subtags the right list currently shows; selectPosition holds the
	 * category last picked on the right.
	 */
	int tEaraPosition = 0;
	private int tBlockPosition = 0;
	private String showString = "全部";
	int selectPosition = 0;
	public ViewCategoryMenu(Context context) {
		super(context);
		init(context);
	}

	public ViewCategoryMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化两个list的内容以及点击监听
	 * @param context
	 */
	private void init(final Context context) {
		
		menuList = FilterManage.getInstance().getSoundMenuTag(context);
		if (menuList != null && menuList.size()!= 0) {
			LayoutInflater.from(context).inflate(R.layout.category_menu, this,
					true);
			leftListView = (ListView) findViewById(R.id.listView);
			rightListView = (ListView) findViewById(R.id.listView2);
			
			if (menuList != null && menuList.size() > 0) {
				for (int i = 0; i < menuList.size(); i++) {
					groups.add(menuList.get(i).title);
					LinkedList<String> list = new LinkedList<String>();
					list.add("全部");
					if (menuList.get(i).tag_list != null) {
						list.addAll(menuList.get(i).tag_list);
					}
					children.append(i, list);
				}
			}
			
			mLeftListViewAdapter = new TextAdapter(context,groups,
					R.color.category_selected_color,
					R.drawable.choose_eara_item_selector, R.color.orange,
					R.color.category_normal_text_color);
			mLeftListViewAdapter.setTextSize(17);
			mLeftListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
			leftListView.setAdapter(mLeftListViewAdapter);
			mLeftListViewAdapter.setOnItemClickListener(new LeftItemClickListener(this));

			// Preloads the subtags of the initial category, index 0, before the right adapter is
			// built on the same list.
			if(tEaraPosition <children.size()){
				childrenItem.addAll(children.get(tEaraPosition));
			}
			
			mRightListViewAdapter =new  TextAdapter(context, childrenItem,
					R.color.orange, R.drawable.choose_plate_item_selector,
					R.color.white, R.color.category_child_normal_text_color);
			mRightListViewAdapter.setTextSize(15);
			mRightListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);

			rightListView.setAdapter(mRightListViewAdapter);
			mRightListViewAdapter.setOnItemClickListener(new RightItemClickListener(this));

			// showString becomes the first subtag, "全部", because tBlockPosition is 0.
			if(tBlockPosition<childrenItem.size()){
				showString = childrenItem.get(tBlockPosition);
			}
			setDefaultSelect();
		}
	}

	/**
	 * 用户进入时,显示默认的选择
	 */
	public void setDefaultSelect() {
		leftListView.setSelection(tEaraPosition);

		rightListView.setSelection(tBlockPosition);
	}

	public void hide() {
		
	}


	public void show() {
	
	}

	/**
	 * 设置默认的显示分类格子
	 * @param name 分类名
	 */
	public void setDefaultCategory(String name) {
		
		if (menuList != null && menuList.size()!= 0 && name != null) {
			int position = 0;
			// Looks up the category whose name matches; if none matches, position stays 0 and the
			// first category's subtags are loaded without moving the left list's selection.
			for (int i = 0; i < menuList.size(); i++) {
				if (menuList.get(i).name != null) {
					if (name.equals(menuList.get(i).name)) {
						position = i;
						leftListView.setSelection(position);
						mLeftListViewAdapter.setSelectedPosition(position);
						break;
					}
				}
			}
			if (position < children.size()) {
				if(selectPosition == position){
					mRightListViewAdapter.setSelected(true);
				}else{
					mRightListViewAdapter.setSelected(false);
				}
				childrenItem.clear();
				childrenItem.addAll(children.get(position));
				mRightListViewAdapter.notifyDataSetChanged();
				tEaraPosition = position;
			}
		}
	}

	public String getShowText() {
		return showString;
	}

	public interface OnSelectListener {
		void getValue(String categoryName, String title, String showText);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}


}

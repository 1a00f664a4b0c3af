package com.ximalaya.ting.android.activity.login;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.category.CategoryModel;

/**
 * Ticks or unticks the tapped interest category.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    final NewRegisterFirstActivity activity;

    GridItemClickListener(NewRegisterFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryModel category = activity.list.get(position);
        category.isChecked = !category.isChecked;
        activity.gridViewAdapter.notifyDataSetChanged();
    }
}

/*
 * Shows a bouncing list of twenty placeholder rows named "0item" to "19item" under an inflated
 * header view. The layout is inflated in onCreateView and held in fragmentBaseContainerView, and
 * onActivityCreated, which the fragment lifecycle runs afterwards, looks up the list view and
 * fills it.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.view.bounceview.BounceHeadListView;

import java.util.ArrayList;

public class AppTabAFragment extends BaseFragment {

	private ArrayList<String> dataList;
	private ArrayAdapter<String> adapter;
	private BounceHeadListView listView;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dataList = new ArrayList<String>();
		for(int i=0;i<20;i++){
			dataList.add(i+"item");
		}
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item_1, dataList);
		listView = (BounceHeadListView)findViewById(R.id.listview);
		LayoutInflater inflater = LayoutInflater.from(mCon);
		// The header is inflated against the list view but not attached (false), so the list
		// itself adds it through addHeaderView together with the float layout id.
		RelativeLayout headview = (RelativeLayout) inflater.inflate(R.layout.item_bounce_headview, listView, false);
		listView.addHeaderView(headview,R.layout.item_bounce_floatview);
		listView.setAdapter(adapter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentBaseContainerView = (View) inflater.inflate(R.layout.app_tab_a_first_screen, container,false);
		return fragmentBaseContainerView; 
	}

}

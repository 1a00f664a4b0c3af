/*
 * Hosts a DownloadFragmentGroup as a child fragment of this tab. It forwards activity results,
 * pause and resume to that group and records "play_download" as the play path on each resume.
 * onCreateView must run first, since it sets the manager field that pushFragments uses and creates
 * the group that the other callbacks forward to.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.fragment.download.DownloadFragmentGroup;

public class AppTabBFragment extends BaseFragment{
	
	private View decorView;
	public DownloadFragmentGroup downloadFragmentGroup;
	private FragmentManager manager;
	private RelativeLayout container_layout;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The group exists only after onCreateView, so a result that arrives earlier is dropped.
		if (downloadFragmentGroup != null) {
			downloadFragmentGroup.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		container_layout = (RelativeLayout) inflater.inflate(R.layout.app_tab_a_second_screen, container,false);
		manager = getChildFragmentManager();
		// The group is given the child fragment manager, so fragments it manages live inside this
		// tab rather than in the activity.
		downloadFragmentGroup = new DownloadFragmentGroup(manager);
		pushFragments(downloadFragmentGroup);
		return container_layout; 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (downloadFragmentGroup != null) {
			downloadFragmentGroup.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setPlayPath("play_download");
		if (downloadFragmentGroup != null) {
			downloadFragmentGroup.onResume();
		}
	}
	
	/*
	 * push new group Fragments
	 */
	public void pushFragments(Fragment fragment) {
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(R.id.download_layout, fragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}
}

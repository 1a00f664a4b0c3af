/*
 * Base support-library fragment that keeps Activity and application Context references from
 * onActivityCreated until the view or fragment is destroyed, tracks whether it is resumed, and
 * offers helpers for toasts, view lookup, navigation through MainTabActivity2 and child back-stack
 * popping. It also runs a manual image recycling scheme: subclasses mark ImageViews, call
 * onViewPause from onPause to clear bitmaps a second later if still not resumed, and call
 * onViewResume from onResume to reload each image from the URL kept in its tag.
 */
package com.ximalaya.ting.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.util.ImageManager2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends Fragment {
	private static final String TAG = BaseFragment.class.getSimpleName();
	public Context mCon;
	public Activity mActivity;
	public View fragmentBaseContainerView = null;
	/**
	 * Views registered through markImageView, kept free of nulls and duplicates and emptied by
	 * onViewDestory.
	 */
	private List<ImageView> mImageViews = new ArrayList<ImageView>();
	/**
	 * True between onResume and onPause; the delayed recycler reads it to skip clearing while the
	 * fragment is visible.
	 */
	private boolean mIsResumed = false;

	// 图片回收机制 ----------->>>>>>
	// 需要手动管理绑在fragment中的图片,将需要管理的imageview 调用此方法标记
	public final void markImageView(ImageView iv) {  
		if (iv != null && !mImageViews.contains(iv))
			mImageViews.add(iv);
	}

	// 取消对imageview的标记,使其不再在onViewDestory()中被回收
	public final boolean removeMarkedImageView(ImageView iv) {
		return mImageViews.remove(iv);
	}

	// 需要在fragment的onPause()中调用以便做相关的回收工作
	public final void onViewPause() {
		// Each view gets its own recycler posted with a 1000 ms delay, so a pause followed by a
		// resume within a second leaves the bitmap in place.
		for (ImageView imageView : mImageViews) {
			if (imageView != null)
				imageView.postDelayed(new DelayedImageRecycler(imageView),
						1000);
		}
	}

	// 需要在fragment的onResume()中调用以便做相关的恢复工作
	public final void onViewResume() {
		for (ImageView imageView : mImageViews) {
			if (imageView != null) {

				// Only views whose plain tag is a non-empty String URL are reloaded; an Integer
				// tag, which the recycler accepts, is not reloaded here.
				Object obj = imageView.getTag();
				if (obj instanceof String) {
					String url = (String) obj;
					if (!TextUtils.isEmpty(url)) {
						Integer default_img = (Integer) imageView.getTag(R.id.default_img);
						// A stored default image id of 0 is passed on as -1.
						if(default_img == 0) default_img = -1;
						Log.e("","Xm set recover ");
						imageView.setTag(R.id.img_load_istran,false);
						ImageManager2.from(getActivity()).displayImage(imageView, url,default_img);
						// The recover mark set by DelayedImageRecycler is cleared only after the
						// reload has been requested.
						imageView.setTag(R.id.img_recover_mark, null);
					}
				}

			}
		}
	}

	// 在fragment的onDestroyView()中调用以便做相关的回收工作
	@SuppressWarnings("deprecation")
	protected final void onViewDestory() {
		ImageView imageView;
		// Removes from the front until empty, so afterwards no view stays marked; each view loses
		// both bitmap and background.
		while (mImageViews.size() > 0) {
			imageView = mImageViews.remove(0);

			if (imageView != null) {
				imageView.setImageBitmap(null);
				imageView.setBackgroundDrawable(null);
			}

		}
	}

	// 图片回收机制 <<<<<<<<============

	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		// mCon is the application Context, not the Activity; both fields are null before this
		// callback and after onDestroyView, so users must check for null.
		mCon = getActivity().getApplicationContext();
		mActivity = getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsResumed = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		mIsResumed = false;
	}

	@Override
	public void onDestroy() {
		mCon = null;
		mActivity = null;
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Images are released before the base class tears the view down.
		onViewDestory();

		mCon = null;
		mActivity = null;
		super.onDestroyView();
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		if (getActivity() != null) {
			getActivity().startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Searches the fragment's root view when set, otherwise the host Activity's whole hierarchy.
	 */
	public View findViewById(int id) {
		return fragmentBaseContainerView != null ? fragmentBaseContainerView
				.findViewById(id) : getActivity().findViewById(id);
	}

	public void showToast(String msg) {
		if (isAdded())
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	public void onRefresh() {
	}

	public boolean canGoon() {
		return isAdded() && !isRemoving() && !isDetached();
	}

	public boolean onBackPressed() {

		// Pops only when at least two child entries exist, so the first entry is never popped
		// here; e.g. with 3 entries the one at index 2 is popped inclusive, leaving 2, and true is
		// returned.
		if (this.getChildFragmentManager().getBackStackEntryCount() > 1) {
			this.getChildFragmentManager().popBackStack(
					this.getChildFragmentManager()
							.getBackStackEntryAt(
									this.getChildFragmentManager()
											.getBackStackEntryCount() - 1)
							.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			return true;
		}
		else {
			return false;
		}

	}

	public void startFragment(Class<?> toFragment, Bundle bundle) {
		// Ignored in any host other than MainTabActivity2; a null bundle becomes an empty one.
		if (getActivity() != null
				&& getActivity() instanceof MainTabActivity2) {
			if (bundle == null) {
				bundle = new Bundle();
			}
			((MainTabActivity2) getActivity()).startFragment(toFragment,
					bundle);
		}
	}

	public void setPlayPath(String playPath) {
		if (mActivity != null) {
			((MyApplication) mActivity.getApplication()).tag = playPath;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// 通过反射清空support库中私有的mChildFragmentManager
		try {
			// Nulls the support Fragment's private mChildFragmentManager by reflection; a missing
			// or inaccessible field surfaces as a RuntimeException from onDetach.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

	}

	private class DelayedImageRecycler implements Runnable {
		private ImageView imageView;

		public DelayedImageRecycler(ImageView v) {
			imageView = v;
		}

		public void run() {
			if (!mIsResumed) {// Only remove unused image when the fragment is
								// invisible
				String tag = null;

				// The plain tag may be an Integer, turned into its decimal text, or a String; a
				// null tag leaves the view untouched.
				if (imageView.getTag() != null
						&& imageView.getTag() instanceof Integer) {
					tag = ((Integer) imageView.getTag()).toString();
				} else {
					tag = (String) imageView.getTag();
				}

				if (!TextUtils.isEmpty(tag)) {
					// Only the bitmap is cleared here; the background stays, unlike in
					// onViewDestory.
					imageView.setTag(R.id.img_recover_mark, true);
					Log.e("","Xm set null ");
					imageView.setImageBitmap(null);
				}
			}
		}
	}

}

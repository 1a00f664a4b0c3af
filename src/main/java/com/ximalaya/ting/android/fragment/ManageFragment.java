package com.ximalaya.ting.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The main activity's screen stack: startFragment pushes a new screen over the current one, back
 * pops the top one and shows the one below again. The stack lives in this fragment's child
 * fragment manager, inside its own full-screen container.
 */
public class ManageFragment extends BaseFragment {

	/**
	 * Told after every push or removal, with the number of screens left on the stack.
	 */
	public interface OnFragmentStackChangeListener {
		void onFragmentStackChanged(int fragmentCount);
	}

	private final List<Fragment> mFragmentStack = new ArrayList<Fragment>();
	private OnFragmentStackChangeListener mStackChangeListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.fra_manage, container, false);
		return fragmentBaseContainerView;
	}

	public void setOnFragmentStackChangeListener(OnFragmentStackChangeListener listener) {
		mStackChangeListener = listener;
	}

	public int getFragmentCount() {
		return mFragmentStack.size();
	}

	/**
	 * The screen on top of the stack, or null when the stack is empty.
	 */
	public Fragment getCurrentFragment() {
		return mFragmentStack.isEmpty() ? null : mFragmentStack.get(mFragmentStack.size() - 1);
	}

	/**
	 * Creates the screen from its class (a public no-argument constructor is needed), gives it the
	 * bundle as arguments and slides it in over the current top, which is hidden and paused. Screens
	 * leave without an animation of their own, so none is left drawn over the one shown next.
	 */
	@Override
	public void startFragment(Class<?> fragmentClass, Bundle bundle) {
		Fragment fragment;
		try {
			fragment = (Fragment) fragmentClass.newInstance();
		} catch (Exception e) {
			Logger.e("ManageFragment", "cannot create " + fragmentClass.getName() + ": " + e);
			return;
		}
		fragment.setArguments(bundle);
		Fragment top = getCurrentFragment();
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_in_right_alpha, 0);
		transaction.add(R.id.manage_fragment_container, fragment);
		if (top != null) {
			transaction.hide(top);
		}
		transaction.commitAllowingStateLoss();
		if (top != null) {
			top.onPause();
		}
		mFragmentStack.add(fragment);
		notifyStackChanged();
	}

	/**
	 * Lets the top screen handle back first; otherwise pops it. False when the stack is empty.
	 */
	@Override
	public boolean onBackPressed() {
		Fragment top = getCurrentFragment();
		if (top == null) {
			return false;
		}
		if (top instanceof BaseFragment && ((BaseFragment) top).onBackPressed()) {
			return true;
		}
		removeTopFragment();
		return true;
	}

	public void removeTopFragment() {
		Fragment top = getCurrentFragment();
		if (top != null) {
			removeFragmentFromStacks(top, true);
		}
	}

	/**
	 * Takes the screen off the stack wherever it is; when it was the top one the screen below is
	 * shown (sliding back in, withAnimation) and resumed again.
	 */
	public void removeFragmentFromStacks(Fragment fragment, boolean withAnimation) {
		int index = mFragmentStack.indexOf(fragment);
		if (index < 0) {
			return;
		}
		boolean wasTop = index == mFragmentStack.size() - 1;
		mFragmentStack.remove(index);
		Fragment newTop = wasTop ? getCurrentFragment() : null;
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		if (withAnimation) {
			transaction.setCustomAnimations(android.R.anim.slide_in_left, 0);
		}
		transaction.remove(fragment);
		if (newTop != null) {
			transaction.show(newTop);
		}
		transaction.commitAllowingStateLoss();
		if (newTop != null && newTop.isAdded()) {
			newTop.onResume();
		}
		notifyStackChanged();
	}

	public void clearAllFragmentFromStacks() {
		if (mFragmentStack.isEmpty()) {
			return;
		}
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		for (Fragment fragment : mFragmentStack) {
			transaction.remove(fragment);
		}
		transaction.commitAllowingStateLoss();
		mFragmentStack.clear();
		notifyStackChanged();
	}

	private void notifyStackChanged() {
		if (mStackChangeListener != null) {
			mStackChangeListener.onFragmentStackChanged(mFragmentStack.size());
		}
	}
}

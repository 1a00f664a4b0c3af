package com.ximalaya.ting.android.fragment.tab;

/**
 * Moves the focus images on by one page and posts itself again, while the view exists.
 */
class AutoSwapRunnable implements Runnable {
	final FindingFragment fragment;

	AutoSwapRunnable(FindingFragment f) {
		fragment = f;
	}

	@Override
	public void run() {
		if (!fragment.isAdded() || fragment.fragmentBaseContainerView == null) {
			return;
		}
		if (fragment.mFocusImages.size() > 0 && fragment.mFocusPager.getAdapter() != null) {
			int next = fragment.mFocusPager.getCurrentItem() + 1;
			if (next >= fragment.mFocusPager.getAdapter().getCount()) {
				next = 0;
			}
			fragment.mFocusPager.setCurrentItem(next);
		}
		fragment.fragmentBaseContainerView.postDelayed(this, FindingFragment.SWAP_TIME_SLICES);
	}
}

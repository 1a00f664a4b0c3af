package com.ximalaya.ting.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ImageManager2;

/**
 * Base of the screens that behave like activities on the main activity's stack: a title bar found
 * in the screen's own layout, the logged-in user, finishing (popping) the screen, and the time left
 * of the slide-in animation so loading can wait for it.
 */
public class BaseActivityLikeFragment extends BaseFragment {
	/** Message for mHandler: resume image loading once a list has come to rest. */
	public static final int RECOVER_START = 1;

	public ImageView retButton;
	public TextView topTextView;
	public ImageView nextButton;
	public View top_bar;
	public LoginInfoModel loginInfoModel;
	public final ImageLoader mImageLoader = new ImageLoader();
	public final Handler mHandler = new RecoverHandler();
	private Animation mEnterAnimation;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loginInfoModel = UserInfoMannage.getInstance().getUser();
		initCommon();
	}

	/**
	 * Finds the title bar in this screen's own view (never in the activity's, which may hold other
	 * screens); the back button acts as the back key.
	 */
	public void initCommon() {
		View root = fragmentBaseContainerView != null ? fragmentBaseContainerView : getView();
		if (root == null) {
			return;
		}
		top_bar = root.findViewById(R.id.top_bar);
		retButton = (ImageView) root.findViewById(R.id.back_img);
		topTextView = (TextView) root.findViewById(R.id.top_tv);
		nextButton = (ImageView) root.findViewById(R.id.next_img);
		if (retButton != null) {
			retButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getActivity() != null) {
						getActivity().onBackPressed();
					}
				}
			});
		}
	}

	public void setTitleText(String title) {
		if (topTextView != null) {
			topTextView.setText(title);
		}
	}

	/**
	 * Keeps the enter animation the stack gives this screen, to tell when it ends.
	 */
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		if (!enter || nextAnim == 0 || getActivity() == null) {
			return super.onCreateAnimation(transit, enter, nextAnim);
		}
		mEnterAnimation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
		return mEnterAnimation;
	}

	/**
	 * Milliseconds until the enter animation ends, 0 when none is running. It runs from the first
	 * frame drawn after the screen is created, so until then its whole duration is left.
	 */
	public long getAnimationLeftTime() {
		if (mEnterAnimation == null || mEnterAnimation.hasEnded()) {
			return 0;
		}
		if (!mEnterAnimation.hasStarted()) {
			return mEnterAnimation.getDuration();
		}
		long left = mEnterAnimation.getStartTime() + mEnterAnimation.getDuration()
				- AnimationUtils.currentAnimationTimeMillis();
		return left > 0 ? left : 0;
	}

	/**
	 * Opens a screen through the main activity as startFragment does. Pushed screens hand no
	 * result back, so the request code only goes with the screen in its arguments ("requestCode");
	 * the flag the callers pass changes nothing.
	 */
	public void startFragmentForResult(Class<?> fragmentClass, Bundle bundle, int requestCode, boolean flag) {
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putInt("requestCode", requestCode);
		startFragment(fragmentClass, bundle);
	}

	/**
	 * Closes this screen: takes it off the main activity's stack, or finishes any other host.
	 */
	public void finishFragment() {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		if (activity instanceof MainTabActivity2) {
			((MainTabActivity2) activity).removeFramentFromManageFragment(this);
		} else {
			activity.finish();
		}
	}

	public void finish() {
		finishFragment();
	}

	public boolean isFinishing() {
		return !canGoon() || getActivity().isFinishing();
	}

	public void hidePlayButton() {
		if (getActivity() instanceof MainTabActivity2) {
			((MainTabActivity2) getActivity()).hidePlayButton();
		}
	}

	public void showPlayButton() {
		if (getActivity() instanceof MainTabActivity2) {
			((MainTabActivity2) getActivity()).showPlayButton();
		}
	}

	/**
	 * Pauses image loading while a list scrolls and resumes it when the list rests.
	 */
	public class ImageLoader {
		public void pause() {
			if (getActivity() != null) {
				ImageManager2.from(getActivity()).pause();
			}
		}

		public void recover(AbsListView view) {
			if (getActivity() != null) {
				ImageManager2.from(getActivity()).resume();
			}
		}
	}

	private class RecoverHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == RECOVER_START) {
				mImageLoader.recover(null);
			}
		}
	}
}

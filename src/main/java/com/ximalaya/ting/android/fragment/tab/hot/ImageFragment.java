/*
 * Shows one focus image as a full-size, center-cropped picture that responds to taps. The
 * FocusImage travels through the fragment arguments as a JSON string. newInstance serializes it,
 * and onCreate parses it back into mFocusImage. onCreateView builds the image view inside a
 * full-size LinearLayout and attaches ImageFragmentClickListener. onResume loads the picture only
 * once both the data and the view exist.
 */
package com.ximalaya.ting.android.fragment.tab.hot;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.finding.FocusImage;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.view.RoundedImageView;

public final class ImageFragment extends BaseFragment {
    /**
     * Package-visible so ImageFragmentClickListener can read it. It stays null when no focus
     * object was supplied; then clicks do nothing and no picture is loaded.
     */
    FocusImage mFocusImage;
    private RoundedImageView imageView;

    public static ImageFragment newInstance(FocusImage focusObj) {
        final ImageFragment f = new ImageFragment();
        final Bundle args = new Bundle();
        // With a null object the key is simply absent, but the bundle is still set. onCreate then
        // reads a null string and leaves mFocusImage null.
        if (focusObj != null) {
            args.putString("focusImage", JSON.toJSONString(focusObj));
        }
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!= null) {
            String focusObj = getArguments().getString("focusImage");
            if (focusObj != null) {
                mFocusImage = JSON.parseObject(focusObj, FocusImage.class);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        imageView = new RoundedImageView(getActivity());
        imageView.setRoundBackground(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setHasPressDownShade(true);
        imageView.setCornerRadius(0);

        LinearLayout layout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(lp);
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        layout.addView(imageView,lp);

        imageView.setTag(R.id.default_in_src,true);
        imageView.setOnClickListener(new ImageFragmentClickListener(this));
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The picture is requested on every resume, not once at view creation. The pic URL is
        // passed together with a fallback drawable resource.
        if(mFocusImage != null && imageView != null){
            ImageManager2.from(getActivity()).displayImage(imageView, mFocusImage.pic, R.drawable.focus_img_nonet);
        }
    }

}

/*
 * Shows one advertisement cover as a stretched image with no press shade. The ad model arrives
 * through the constructor, not through fragment arguments. getCover exposes its cover URL so
 * AdsPagerAdapter can match an existing page to the current data. Taps are handed to
 * AdImageClickListener, which receives this fragment.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.library.model.BaseAdModel;
import com.ximalaya.ting.android.library.service.DownloadService;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.RoundedImageView;

import java.lang.ref.WeakReference;

public class AdImageFragment<T extends BaseAdModel> extends Fragment{
    private RoundedImageView mImageView;
    /**
     * Holds the ad passed to the constructor. When it is null no image is loaded and getCover
     * returns an empty string.
     */
    T mAppAd;
    @SuppressWarnings("unused")
    private WeakReference<Bitmap> mBitmap;

    public AdImageFragment(T appAd){
        mAppAd = appAd;
    }

    

    
    /**
     * Starts DownloadService with the url in the "download_url" extra. It uses getActivity()
     * directly, so it must only be called while the fragment is attached.
     */
    final void downloadFile(String url) {
        Intent intent = new Intent(getActivity(), DownloadService.class);
        intent.putExtra("download_url", url);
        getActivity().startService(intent);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mImageView = new RoundedImageView(getActivity());
        // dp2px of 0 gives 0, so the corners stay square.
        mImageView.setCornerRadius(ToolUtil.dp2px(getActivity(), 0));
        mImageView.setRoundBackground(true);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setHasPressDownShade(false);
        mImageView.setTag(R.id.default_in_src, true);
        if(mAppAd != null)
            ImageManager2.from(getActivity()).displayImage(mImageView, mAppAd.getICover(), R.drawable.ad_default);
        mImageView.setOnClickListener(new AdImageClickListener(this));
        
        return mImageView;
    }
    
    public String getCover(){
        // An empty string instead of null lets AdsPagerAdapter compare covers with equals without
        // a null check on this side.
        return mAppAd == null ? "" : mAppAd.getICover();
    }
    


}

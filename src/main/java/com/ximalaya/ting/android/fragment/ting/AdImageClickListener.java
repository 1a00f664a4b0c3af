package com.ximalaya.ting.android.fragment.ting;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.web.WebActivityNew;

class AdImageClickListener implements View.OnClickListener {
    final AdImageFragment adFragment;

    AdImageClickListener(AdImageFragment adFragment) {
        this.adFragment = adFragment;
    }

    @Override
    public void onClick(View v) {
        if (adFragment.mAppAd.getILinkType() == 1 || adFragment.mAppAd.getILinkType() == 0) {
            Intent intent = new Intent(adFragment.getActivity(), WebActivityNew.class);
            intent.putExtra("ExtraUrl", adFragment.mAppAd.getILink());
            adFragment.getActivity().startActivity(intent);
        } else if (adFragment.mAppAd.getILinkType() == 2) {
            adFragment.downloadFile(adFragment.mAppAd.getILink());
        }
    }
}

package com.ximalaya.ting.android.fragment.album;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.util.ImageManager2;

/**
 * 专辑简介: the album passed as "data" with its cover, title, anchor, tags and full intro.
 */
public class AlbumIntroFragment extends BaseActivityLikeFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.album_intro, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleText("专辑简介");
		AlbumModel album = null;
		if (getArguments() != null) {
			album = (AlbumModel) getArguments().getSerializable("data");
		}
		if (album == null) {
			return;
		}
		ImageView cover = (ImageView) findViewById(R.id.album_cover);
		markImageView(cover);
		ImageManager2.from(mCon).displayImage(cover, TextUtils.isEmpty(album.coverLarge) ? album.coverSmall : album.coverLarge,
				R.drawable.image_default_album_s);
		((TextView) findViewById(R.id.album_name)).setText(album.title);
		((TextView) findViewById(R.id.nick_name)).setText(TextUtils.isEmpty(album.nickname) ? "" : "主播：" + album.nickname);
		TextView tags = (TextView) findViewById(R.id.album_tags);
		if (TextUtils.isEmpty(album.tags)) {
			tags.setVisibility(View.GONE);
		} else {
			tags.setText("标签：" + album.tags.replace(",", "  "));
		}
		TextView intro = (TextView) findViewById(R.id.album_intro);
		if (TextUtils.isEmpty(album.intro)) {
			intro.setText(R.string.no_album_intro);
		} else {
			intro.setText(album.intro);
		}
	}
}

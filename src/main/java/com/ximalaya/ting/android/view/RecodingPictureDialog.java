/*
 * An alert dialog offering two text choices, each reporting an index to a SelectClickListener and
 * then closing. The flag picks the index pair: flag 0 reports 0 or 1, flag 1 reports 2 or 3. Any
 * other flag reports nothing, though a tap still closes the dialog. str needs at least two
 * entries, labelling the first and second choice.
 */
package com.ximalaya.ting.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.listener.SelectClickListener;

public class RecodingPictureDialog extends AlertDialog implements
		android.view.View.OnClickListener {
	private static class ButtonHolder {
		TextView firstText;
		TextView secondText;
	}

	private int flag;
	private String[] str;
	private SelectClickListener selectClickListener;

	public RecodingPictureDialog(Context context,
			SelectClickListener selectClickListener, String[] str, int flag) {
		super(context);
		this.str = str;
		this.selectClickListener = selectClickListener;
		this.flag = flag;
	}

	@Override
	public void onClick(View v) {
		// For example, with flag 1 a tap on the first choice reports 2.
		if (v.getId() == R.id.text01) {
			if (flag == 0) {
				selectClickListener.onSelectClick(0);
			} else if (flag == 1) {
				selectClickListener.onSelectClick(2);
			}
			this.dismiss();
		} else if (v.getId() == R.id.text02) {
			if (flag == 0) {
				selectClickListener.onSelectClick(1);
			} else if (flag == 1) {
				selectClickListener.onSelectClick(3);
			}
			this.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.selectpicture_dialog);
		// The holder lives only in this method; after setup the views are reached only through
		// onClick.
		final ButtonHolder holder = new ButtonHolder();
		holder.firstText = (TextView) findViewById(R.id.text01);
		holder.firstText.setText(str[0]);
		holder.firstText.setOnClickListener(this);
		holder.secondText = (TextView) findViewById(R.id.text02);
		holder.secondText.setOnClickListener(this);
		holder.secondText.setText(str[1]);
	}
}

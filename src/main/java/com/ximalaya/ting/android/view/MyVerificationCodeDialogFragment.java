/*
 * A dialog fragment that asks the user to type a verification code shown as an image. The caller
 * builds it with a source tag, a code URL and one of two listener types. onCreateView inflates the
 * layout, then onActivityCreated finds the views, wires the three buttons and asks for a first
 * code. Only fromTag and checkCodeUrl are written to the saved-state bundle and read back in
 * onCreate. The dialog has no title and cannot be cancelled.
 */
package com.ximalaya.ting.android.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;

public class MyVerificationCodeDialogFragment extends android.support.v4.app.DialogFragment  {
	/**
	 * initViews compares fromTag against these two values to pick the notice text; any other tag
	 * leaves the text as the layout sets it.
	 */
	public final static String from_register="from_register";
	public final static String from_sound="from_sound";
	private String fromTag;
	private View main_view;
	
	private TextView txt_noticeWord;
	
	private View txt_changeVerificationCode;

	private View txt_cancel;
	
	private View txt_affirm;
	EditText et_verificationCode;
	ImageView img_verificationCode;
	
	
	String checkCodeUrl;
	
	DialogFragmenButtonClickListener dialogFragmenButtonClickListener;
	VerificationCodeListener verificationCodeListener;
	public interface DialogFragmenButtonClickListener{
		public  void onChangeButtonClick();
		public  void onAffirmButtonClick(String checkCode);
	}
	/** Given the typed code when the user confirms. */
	public interface VerificationCodeListener{
		public void VCodeCallback(String vCodeStr);
	}
	/**
	 * The framework recreates fragments through this no-argument constructor, so fromTag and
	 * checkCodeUrl must then come from the bundle in onCreate.
	 */
	public MyVerificationCodeDialogFragment(){
		
	}
	/**
	 * Sets only the button-click listener, so verificationCodeListener stays null for this
	 * instance.
	 */
	public MyVerificationCodeDialogFragment(String fromTag,String checkCodeUrl,
			DialogFragmenButtonClickListener dbcl){
		super();
		this.fromTag=fromTag;
		this.checkCodeUrl=checkCodeUrl;
		this.dialogFragmenButtonClickListener=dbcl;
	}
	/**
	 * Sets only the code listener, so dialogFragmenButtonClickListener stays null for this
	 * instance.
	 */
	public MyVerificationCodeDialogFragment(String fromTag,String checkCodeUrl,
			VerificationCodeListener listener){
		super();
		this.fromTag=fromTag;
		this.checkCodeUrl=checkCodeUrl;
		this.verificationCodeListener=listener;
	}
	/**
	 * Each call starts a new ChangeCodeTask bound to this fragment; initViews makes one call so a
	 * code is requested as soon as the dialog opens.
	 */
	public void changeVerificationCode(){
		new ChangeCodeTask(this).myexec(new Void[0]);
	}
	
	/**
	 * main_view must already be set by onCreateView, or every lookup here fails.
	 */
	private void findViews(){
		txt_changeVerificationCode=main_view.findViewById(R.id.txt_changeVerificationCode);
		txt_cancel=main_view.findViewById(R.id.txt_cancel);
		txt_affirm=main_view.findViewById(R.id.txt_affirm);
		txt_noticeWord=(TextView)main_view.findViewById(R.id.txt_noticeWord);
		img_verificationCode=(ImageView)main_view.findViewById(R.id.img_verificationCode);
		et_verificationCode=(EditText)main_view.findViewById(R.id.et_verificationCode);
	}
	private void initViews(){
		// fromTag must be non-null here, which holds when it came from a constructor or a restored
		// bundle.
		if(fromTag.equals(from_register))
			txt_noticeWord.setText(R.string.verification_code_register);
		else if(fromTag.equals(from_sound))
			txt_noticeWord.setText(R.string.verification_code_sound);
		txt_cancel.setOnClickListener(new CancelClickListener(this));
		txt_affirm.setOnClickListener(new AffirmClickListener(this));
		txt_changeVerificationCode.setOnClickListener(new ChangeClickListener(this));
		changeVerificationCode();
	}
	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		// Runs after onCreateView, so main_view exists; the views must be found before initViews
		// uses them.
		findViews();
		initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first creation the bundle is null and the constructor values are kept.
		if(savedInstanceState!=null){
			fromTag=savedInstanceState.getString("fromTag");
			checkCodeUrl=savedInstanceState.getString("checkCodeUrl");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("fromTag", fromTag);
		outState.putString("checkCodeUrl", checkCodeUrl);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before any content is added, which is why this is
        // done here and not in onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside touches no longer dismiss the dialog.
        this.setCancelable(false);
        return dialog;

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		// A null parent means the root's layout parameters from the XML are not applied.
		main_view=inflater.inflate(R.layout.check_code_layout, null);
		return main_view;
	}
	/**
	 * Replaces the URL before showing, so one instance can be shown again with a different code
	 * URL.
	 */
	public void show(FragmentManager adm, String tag,String checkCodeUrl) {
		this.checkCodeUrl=checkCodeUrl;
		super.show(adm, tag);
	}


}

/*
 * Builds the account login screen. onActivityCreated sets the title and then calls initUI, which
 * wires each button and link in the layout to its own listener class. The third-party buttons go
 * to per-provider listeners, the login button goes to LoginSubmitClickListener, and the
 * forgot-password and register links go to listeners that open other screens. The dialog method
 * shows a message with a single button that dismisses it.
 */
package com.ximalaya.ting.android.fragment.login;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.fragment.BaseLoginFragment;

public class LoginFragment extends BaseLoginFragment {
	
	public TextView topTextView;
	public ImageView nextButton;
	public ImageView retButton;
	public ImageView homeButton;
	public View top_bar;
	
    private ImageButton lg_qqButton;
    private ImageButton lg_webButton;
    private ImageButton lg_weixinButton;
    /**
     * Package-private so that LoginSubmitClickListener can read the entered account and password.
     */
    EditText lg_nameEditText;
    EditText lg_pwdEditText;
    private Button lgButton;
    private TextView fpwdTextView;
    private TextView lgRegisterTextView;

    /**
     * Every lookup here goes through findViewById, so this method has to run after the view
     * exists; onActivityCreated calls it at that point.
     */
    private void initUI() {
        final View v = findViewById(R.id.login_panel);
        // On pads, the login panel's background drawable is removed.
        if (AppConstants.isPad) {
			v.setBackgroundDrawable(null);
		}
        lg_webButton = (ImageButton) findViewById(R.id.web_login_btn);
        lg_webButton.setOnClickListener(new SinaLoginClickListener(this));

        lg_qqButton = (ImageButton) findViewById(R.id.qq_login_btn);
        lg_qqButton.setOnClickListener(new QQLoginClickListener(this));
        
        lg_weixinButton = (ImageButton) findViewById(R.id.weixin_login_btn);
        lg_weixinButton.setOnClickListener(new WeixinLoginClickListener(this));
        
        //人人
        findViewById(R.id.renn_login_btn).setOnClickListener(new RennLoginClickListener(this));

        lg_nameEditText = (EditText) findViewById(R.id.lg_name_etext);
        lg_pwdEditText = (EditText) findViewById(R.id.lg_pwd_etext);
        lgButton = (Button) findViewById(R.id.lg_btn);
        lgButton.setOnClickListener(new LoginSubmitClickListener(this));

        fpwdTextView = (TextView) findViewById(R.id.lg_fpwd);
        fpwdTextView.setOnClickListener(new ForgotPasswordClickListener(this));

        lgRegisterTextView = (TextView) findViewById(R.id.lg_register);
        lgRegisterTextView.setOnClickListener(new RegisterClickListener(this));
    }

    /**
     * 弹出对话框
     *
     * @param mss 显示信息
     */
    public void dialog(String mss) {
        // Each call builds and shows a new dialog on mActivity, and its single button closes it
        // through DialogDismissListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(mss);
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogDismissListener(this));
        builder.create().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's layout params from the XML are not
        // applied; the view is stored in fragmentBaseContainerView.
        fragmentBaseContainerView = inflater.inflate(R.layout.login_layout, null);
        return fragmentBaseContainerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText(getString(R.string.lg_top_text));
        // initUI runs after the super call and after the title is set, once the view has been
        // created.
        initUI();
    }
}

/*
 * Signs a user in with an account and password, or with credentials saved earlier when it is
 * started with a non-empty "loginType" extra. userLogin checks the fields, calls
 * HttpLoad.UserModule.login and saves the credentials on success. successAndExit then stores the
 * access token and customer data, broadcasts cart and user-info refresh actions, opens the "my"
 * screen via LinkToUtils and finishes. A result can also arrive through onNewIntent as a JSON
 * "login_result" extra, which takes the same exit path. Text watchers keep the clear buttons and
 * the login button in step with the two fields.
 */
package com.lorvodor.hxyxtoto.ui.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.user.LoginResultHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

public class LoginActivity extends BaseActivity{
    /**
     * Action types for the message-code flows; ForgotPasswordActivity passes
     * ACTION_FORGOT_PASSWORD both to the code request and to the verification screen.
     */
    public static final int ACTION_REGISTER = 0;
    public static final int ACTION_FORGOT_PASSWORD = 1;

    private ImageButton btnBack;
    private ImageButton btnAccountClear;
    private ImageButton btnPasswordClear;
    private EditText etAccount;
    private EditText etPassword;
    private Button btnLogin;
    private TextView btnFindPassword;
    private TextView btnRegister;
    private ImageButton btnWechat;
    private ImageButton btnQQ;
    private ImageButton btnWB;
    /**
     * Overwritten in initView from the intent, so it becomes null when the extra is absent; the
     * auto-login check allows for null.
     */
    private String loginType = "";

    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();

    }

    /**
     * 初始化视图
     */
    private void initView() {
        loginType = getIntent().getStringExtra("loginType");
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnAccountClear = (ImageButton) findViewById(R.id.btn_account_clear);
        btnPasswordClear = (ImageButton) findViewById(R.id.btn_password_clear);
        etAccount = (EditText) findViewById(R.id.et_account);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnFindPassword = (TextView) findViewById(R.id.btn_find_password);
        btnRegister = (TextView) findViewById(R.id.btn_register);
        btnWechat = (ImageButton) findViewById(R.id.btn_wechat);
        btnQQ = (ImageButton) findViewById(R.id.btn_qq);
        btnWB = (ImageButton) findViewById(R.id.btn_wb);


        btnBack.setOnClickListener(this);
        btnAccountClear.setOnClickListener(this);
        btnPasswordClear.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnFindPassword.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnWechat.setOnClickListener(this);
        btnQQ.setOnClickListener(this);
        btnWB.setOnClickListener(this);
        //使用已保存的帐号密码自动登录
        if(loginType!=null&&!loginType.equals("")){
            etAccount.setText(Utils.getLoginInfo(context).account);
            etPassword.setText(Utils.getLoginInfo(context).password);
            // userLogin reads the fields just filled and applies the same checks as a manual
            // login.
            userLogin();

        }
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    btnAccountClear.setVisibility(View.GONE);
                } else {
                    btnAccountClear.setVisibility(View.VISIBLE);
                }
                updateLoginBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    btnPasswordClear.setVisibility(View.GONE);
                } else {
                    btnPasswordClear.setVisibility(View.VISIBLE);
                }
                updateLoginBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    userLogin();
                }
                // Returning false lets the editor go on with its default handling of the action
                // after the login attempt starts.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_login:
                userLogin();
                break;
            case R.id.btn_account_clear:
                etAccount.setText("");
                break;
            case R.id.btn_password_clear:
                etPassword.setText("");
                break;
            case R.id.btn_register:
                startActivity(new Intent(context, RegisterActivity.class));
                break;
            case R.id.btn_find_password:
                startActivity(new Intent(context,ForgotPasswordActivity.class));
                break;
        }
    }

    /**
     * 接收页面传递的结果
     *  登录结果数据格式：：LoginResultHybris
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Gson returns null for a null string, so an intent without the "login_result" extra does
        // nothing here.
        LoginResultHybris loginResult = gson.fromJson(intent.getStringExtra("login_result"),LoginResultHybris.class);
        if(loginResult!=null){
            successAndExit(loginResult);
        }
    }
    /**
     * 根据登录信息，更新登录按钮的可用性
     */
    private void updateLoginBtnStatus() {
        String account = etAccount.getEditableText().toString();
        String password = etPassword.getEditableText().toString();

        // Both fields must be non-empty; for example, account "abc" with an empty password keeps
        // the button disabled.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    /**
     * 用户登录
     */
    private void userLogin() {
        final String account = etAccount.getEditableText().toString();
        final String password = etPassword.getEditableText().toString();

        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(context, "请输入帐号！");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(context, "请输入密码！");
            return;
        }
        // Length is counted in chars, so an account of 51 characters is rejected here before any
        // request is made.
        if (account.length() > 50) {
            ToastUtils.show(context, "帐号长度不能超过50位！");
            return;
        }
        // When offline, the method returns before any dialog is shown.
        if (!Utils.isNetworkConnected(context)) return;
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.UserModule.login(context, tag, account, password, new ResponseCallback<LoginResultHybris>() {
            @Override
            public void onRequestSuccess(LoginResultHybris result) {
                dialog.dismiss();
                // Credentials are saved only after the server accepts them, so a later auto-login
                // reuses the last pair that worked.
                Utils.saveLoginInfo(context, account, password);
                successAndExit(result);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    private void successAndExit(LoginResultHybris loginResult) {
        // Reads loginResult.data.token and loginResult.data.customer directly; both the request
        // path and the onNewIntent path hand in results of this shape.
        Utils.saveAppInfo(context, loginResult.data.token.access_token);
        Utils.saveUserInfo(context, loginResult.data.customer);
        // These broadcasts let other components refresh the cart count and user details for the
        // newly signed-in user before the "my" screen opens.
        sendBroadcast(new Intent("update_cart_number"));
        sendBroadcast(new Intent("update_user_info"));
        LinkToUtils.goToMy(context);
        // Finishing removes the login screen once the token and user data are stored.
        finish();
    }
}

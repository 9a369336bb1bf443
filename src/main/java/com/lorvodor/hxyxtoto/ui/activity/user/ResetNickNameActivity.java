/*
 * Edits the user's nickname, starting from the value passed in the intent. A text watcher shows
 * the clear button only while the box has text. Confirm trims the input and checks it is 2 to 10
 * characters long, then sends it to the server. On success it stores the returned user info,
 * broadcasts "update_user_info" so other screens can reload, and closes.
 */
package com.lorvodor.hxyxtoto.ui.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.user.UserInfoHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

/**
 * 重置用户昵称。
 */
public class ResetNickNameActivity extends BaseActivity{
    private ImageButton btnBack, btnClear;
    private TextView btnConfirm;
    private EditText etNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_nick_name);
        initView();
    }

    private void initView(){
        // Current nickname from the caller; null or empty leaves the box blank.
        String nickName = getIntent().getStringExtra("user_nick_name");
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        etNickName = (EditText) findViewById(R.id.et_nick_name);
        btnClear = (ImageButton) findViewById(R.id.btn_text_clear);
        btnConfirm = (TextView) findViewById(R.id.tv_confirm_name);

        btnBack.setOnClickListener(this);
        // Sets the clear button's first visibility here, because the watcher added below only
        // reacts to later edits.
        if(TextUtils.isEmpty(nickName)){
            btnClear.setVisibility(View.GONE);
        }else {
            btnClear.setVisibility(View.VISIBLE);
            etNickName.setText(nickName);
        }
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, including the clear button's setText(""), so the button
                // hides itself once the box is empty.
                if (TextUtils.isEmpty(s)){
                    btnClear.setVisibility(View.GONE);
                }else{
                    btnClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnClear.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_text_clear:
               etNickName.setText("");
                break;
            case R.id.tv_confirm_name:
                resetNickName();
                break;
            case R.id.btn_back:
                this.onBackPressed();
                break;
        }
    }

    /**
     * 重置昵称。
     */
    private void resetNickName(){
        // With no network it returns with no toast and no request.
        if(!Utils.isNetworkConnected(context)){
            return;
        }
        // Trimmed before the checks, so surrounding spaces neither count toward the length nor get
        // sent.
        String nickName = etNickName.getEditableText().toString().trim();
        if(TextUtils.isEmpty(nickName)){
            ToastUtils.show(this, "昵称不能为空！");
            return;
        }
        // For example "  a  " trims to "a", length 1, and is rejected; "ab" passes.
        if(nickName.length() < 2){
            ToastUtils.show(this, "长度不能少于2位！");
            return;
        }
        // Length counts Java chars, so ten CJK characters pass and eleven fail.
        if(nickName.length() > 10){
            ToastUtils.show(this, "长度不能超过10位！");
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        // Only the nickname argument is set; the other profile arguments are passed as null.
        HttpLoad.UserModule.updateUserInfo(context, tag,
                null, nickName, null, null, new ResponseCallback<UserInfoHybris>() {
                    @Override
                    public void onRequestSuccess(UserInfoHybris response) {
                        dialog.dismiss();
                        // Saves the user data returned by the server before broadcasting, so
                        // receivers that reload it get the new nickname.
                        Utils.saveUserInfo(ResetNickNameActivity.this.context, response.data);
                        ResetNickNameActivity.this.sendBroadcast(new Intent("update_user_info"));
                        ResetNickNameActivity.this.finish();
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                        dialog.dismiss();
                        ToastUtils.show(ResetNickNameActivity.this.context, errorInfo);
                    }
                });
    }
}

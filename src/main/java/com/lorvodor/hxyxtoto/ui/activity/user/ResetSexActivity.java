/*
 * Edits the user's gender through a three-option radio group. The label from the intent is mapped
 * to an internal code, and the matching button is checked. Each change of selection updates the
 * code. Confirm maps the code back to a label, sends it to the server, stores the returned user
 * info, broadcasts "update_user_info" and closes.
 */
package com.lorvodor.hxyxtoto.ui.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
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
 * 重置性别。
 */
public class ResetSexActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
    /**
     * Code for an intent value that matches no known label; while it holds, no button is checked
     * and confirm is refused.
     */
    private static final int CHECK_UNKNOWN = 0;
    private static final int CHECK_MALE = 1;
    private static final int CHECK_FEMALE = 2;
    private static final int CHECK_SECRET = 3;
    private ImageButton btnBck ;
    private TextView btnConfirm;
    private RadioGroup rgUserSex;
    /**
     * Current selection code, set first from the intent value and then by onCheckedChanged.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_sex);
        initView();
    }

    private void initView(){
        String sex = getIntent().getStringExtra("user_sex");
        btnBck = (ImageButton) findViewById(R.id.btn_back);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        rgUserSex = (RadioGroup) findViewById(R.id.rg_user_sex);

        btnBck.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        rgUserSex.setOnCheckedChangeListener(this);

        // type must be set before setGroupStatus. Since the listener is already registered, the
        // check() call also triggers onCheckedChanged, which writes back the same code.
        type = getSexType(sex);
        setGroupStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.btn_confirm:
                resetUserSex();
                break;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id outside the three buttons leaves type unchanged.
        if(checkedId == R.id.rb_sex_male){
            type = CHECK_MALE;
        }else if(checkedId == R.id.rb_sex_female){
            type = CHECK_FEMALE;
        }else if(checkedId == R.id.rb_sex_secret){
            type = CHECK_SECRET;
        }
    }

    /**
     * 根据性别类型选中按钮。
     */
    private void setGroupStatus(){
        // CHECK_UNKNOWN matches no case, so the group keeps whatever state the layout gives it.
        switch (type){
            case CHECK_MALE:
                rgUserSex.check(R.id.rb_sex_male);
                break;
            case CHECK_FEMALE:
                rgUserSex.check(R.id.rb_sex_female);
                break;
            case CHECK_SECRET:
                rgUserSex.check(R.id.rb_sex_secret);
                break;
        }
    }

    /**
     * 根据性别内容获取性别类型。
     */
    private int getSexType(String sexContent){
        // A null label fails every equals check and maps to CHECK_UNKNOWN.
        if("男".equals(sexContent)){
            return CHECK_MALE;
        }else if("女".equals(sexContent)){
            return CHECK_FEMALE;
        }else if("保密".equals(sexContent)){
            return CHECK_SECRET;
        }else{
            return CHECK_UNKNOWN;
        }
    }

    /**
     * 获取选择的性别内容。
     */
    private String getSexContent(){
        if(type == CHECK_MALE){
            return "男";
        }else if(type == CHECK_FEMALE){
            return "女";
        }else if(type == CHECK_SECRET){
            return "保密";
        }
        // Returns null for CHECK_UNKNOWN, which resetUserSex treats as no selection.
        return null;
    }

    /**
     * 重置性别。
     */
    private void resetUserSex(){
        // With no network it returns with no toast and no request.
        if(!Utils.isNetworkConnected(context)){
            return;
        }
        String sex = getSexContent();
        if(TextUtils.isEmpty(sex)){
            ToastUtils.show(context, "请选择您的性别");
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        // Only the gender argument, the third one, is set; the others are null.
        HttpLoad.UserModule.updateUserInfo(context, tag,
                null, null, sex, null, new ResponseCallback<UserInfoHybris>() {
                    @Override
                    public void onRequestSuccess(UserInfoHybris response) {
                        dialog.dismiss();
                        // Stores the returned user data before broadcasting, so receivers that
                        // reload it see the new gender.
                        Utils.saveUserInfo(ResetSexActivity.this.context, response.data);
                        ResetSexActivity.this.sendBroadcast(new Intent("update_user_info"));
                        ResetSexActivity.this.finish();
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                        dialog.dismiss();
                        ToastUtils.show(ResetSexActivity.this.context, errorInfo);
                    }
                });
    }
}

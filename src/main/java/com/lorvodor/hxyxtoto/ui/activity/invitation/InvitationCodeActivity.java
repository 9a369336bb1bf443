/*
 * Lets the user submit an invitation code to the server. A text watcher copies the field into
 * invitationCode on every edit and enables the confirm button only while that text is non-empty.
 * The confirm click then sends the stored value through HttpLoad.Invitation. On success the
 * activity shows a toast and closes; on failure it shows the error and stays open so the code can
 * be edited and sent again. Clicks from both buttons go to the onClick override, with this
 * activity registered as the listener.
 */
package com.lorvodor.hxyxtoto.ui.activity.invitation;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

public class InvitationCodeActivity extends BaseActivity {
    private ImageButton btnBack;
    private EditText etInvitationCode;
    private Button btnConfirm;
    /**
     * Holds the text captured on each edit by changBtnConfirmStatus; InvitationCode sends this
     * cached value rather than rereading the field.
     */
    private String invitationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);
        initView();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        etInvitationCode = (EditText) findViewById(R.id.et_invitation_code);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);

        btnBack.setOnClickListener(this);
        etInvitationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so the button state and the cached code always match
                // the current field text.
                changBtnConfirmStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                InvitationCode();
                break;
        }
    }

    private void changBtnConfirmStatus() {
        invitationCode = etInvitationCode.getEditableText().toString();

        if (!TextUtils.isEmpty(invitationCode)) {
            btnConfirm.setEnabled(true);
        } else {
            btnConfirm.setEnabled(false);
        }
    }

    private void InvitationCode() {
        // Without a connection the method returns before any dialog or request is created.
        if (!Utils.isNetworkConnected(context)) return;

        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context, "邀请中！");

        // context and tag come from BaseActivity; the callback dismisses the dialog on both paths
        // before reporting the outcome.
        HttpLoad.Invitation.invitationCode(context, tag, invitationCode, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase result) {
                dialog.dismiss();
                ToastUtils.show(context, "成功邀请");
                // Finishing only on success leaves the screen open after a failure, so the user
                // can try again.
                finish();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorInfo);
            }
        });
    }
}

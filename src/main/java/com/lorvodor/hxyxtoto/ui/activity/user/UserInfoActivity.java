/*
 * Shows the logged-in user's profile and lets the user edit it. The nickname, sex, password and
 * address rows open other screens, the header row starts image picking, and the birthday row opens
 * a date picker. A new avatar takes two steps: the cropped bitmap is uploaded, then the returned
 * image path is sent as a profile update. Each successful profile update saves the returned
 * customer locally and broadcasts "update_user_info". The activity's own receiver, registered in
 * onCreate and unregistered in onDestroy, catches that action and reloads the fields through
 * updateView.
 */
package com.lorvodor.hxyxtoto.ui.activity.user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.user.Customer;
import com.lorvodor.hxyxtoto.model.response.hybris.user.UserInfoHybris;
import com.lorvodor.hxyxtoto.model.response.php.user.HeadIconPHP;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.CropBaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.address.AddressManagerActivity;
import com.lorvodor.hxyxtoto.utils.CropUtils;
import com.lorvodor.hxyxtoto.utils.DateUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.CircleImageView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Relies on the crop base class for getLocalImg, cropUri and the handleCropImg callback used
 * below.
 */
public class UserInfoActivity extends CropBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // The receiver is registered before the views are filled, so any later "update_user_info"
        // broadcast refreshes them while the activity exists.
        registerBroadCast();
        initView();
    }

    private ImageButton btnBack;
    private RelativeLayout btnHead, btnNickName, btnSex, btnModifyPassword, btnBirth, btnAddressManage;
    private CircleImageView userIcon;
    private TextView tvUserName, tvUserPhone, tvUseNickName, tvUserSex, tvUserBirth;
    /**
     * Profile snapshot that updateView reads from local storage; it may be null, which updateView,
     * the nickname and sex rows and updateImg check for.
     */
    private Customer customer;
    /**
     * Kept so onDestroy can unregister the same instance that was registered.
     */
    private UserInfoBroadCastReceive receive;

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnHead = (RelativeLayout) findViewById(R.id.layout_head);
        btnNickName = (RelativeLayout) findViewById(R.id.layout_nick_name);
        btnSex = (RelativeLayout) findViewById(R.id.layout_sex);
        btnModifyPassword = (RelativeLayout) findViewById(R.id.layout_modify_password);
        btnBirth = (RelativeLayout) findViewById(R.id.layout_birth);
        btnAddressManage = (RelativeLayout) findViewById(R.id.layout_modify_address);
        userIcon = (CircleImageView) findViewById(R.id.iv_user_icon);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserPhone = (TextView) findViewById(R.id.tv_user_phone_number);
        tvUseNickName = (TextView) findViewById(R.id.tv_user_nick_name);
        tvUserSex = (TextView) findViewById(R.id.tv_user_sex);
        tvUserBirth = (TextView) findViewById(R.id.tv_user_birth);
        btnBack.setOnClickListener(this);
        btnHead.setOnClickListener(this);
        btnNickName.setOnClickListener(this);
        btnSex.setOnClickListener(this);
        btnModifyPassword.setOnClickListener(this);
        btnBirth.setOnClickListener(this);
        btnAddressManage.setOnClickListener(this);
        updateView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.layout_head:
                getLocalImg();
                break;
            case R.id.layout_nick_name:
                Intent intent1 = new Intent(context, ResetNickNameActivity.class);
                // The current value is passed only when it is non-empty; otherwise the edit screen
                // gets no extra.
                if (customer != null && !TextUtils.isEmpty(customer.nickname))
                    intent1.putExtra("user_nick_name", customer.nickname);
                startActivity(intent1);
                break;
            case R.id.layout_sex:
                Intent intent2 = new Intent(context, ResetSexActivity.class);
                if (customer != null && !TextUtils.isEmpty(customer.userSex))
                    intent2.putExtra("user_sex", customer.userSex);
                startActivity(intent2);
                break;
            case R.id.layout_birth:
                showBirthdayDialog();
                break;
            case R.id.layout_modify_password:
                startActivity(new Intent(context, ResetPassActivity.class));
                break;
            case R.id.layout_modify_address:
                Intent intent = new Intent(context, AddressManagerActivity.class);
                intent.putExtra("action_type", 0);
                intent.putExtra("address_type", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further broadcasts from reaching updateView
        // on a closing activity.
        unregisterReceiver(receive);
        super.onDestroy();
    }

    @Override
    public void handleCropImg() {
        updateImg();
    }

    private void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_user_info");
        receive = new UserInfoBroadCastReceive();
        registerReceiver(receive, intentFilter);
    }

    private void updateView() {
        customer = Utils.getUserInfo(context);
        if (customer != null) {
            ImageLoad.loadImg(context, 1003, userIcon, customer.headImg, R.mipmap.ic_image_default_header);
            // Null or empty profile fields are shown as an empty string.
            tvUserName.setText(TextUtils.isEmpty(customer.firstName) ? "" : customer.firstName);
            tvUserPhone.setText(TextUtils.isEmpty(customer.phoneNumber) ? "" : customer.phoneNumber);
            tvUseNickName.setText(TextUtils.isEmpty(customer.nickname) ? "" : customer.nickname);
            tvUserSex.setText(TextUtils.isEmpty(customer.userSex) ? "" : customer.userSex);
            tvUserBirth.setText(DateUtils.getBirthdayDate(customer.birthday));
        }
    }

    private void showBirthdayDialog() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        // Seeds the picker with the stored birthday when DateUtils can parse it, and with today
        // otherwise.
        Date date = DateUtils.dateFormServiceBirthday(customer.birthday);
        if (date != null)
            c.setTime(date);
        else
            c.setTime(new Date());
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so month index 0 and day 5 give "-1-5" after
                // the year; the parts are not zero-padded.
                resetBirthday(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        }, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateImg() {
        // Returns without any message when offline, when no customer is loaded, or when the crop
        // file cannot be decoded.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        if (customer == null) {
            return;
        }
        final Bitmap bitmap = CropUtils.decodeUriAsBitmap(context, cropUri);
        if (bitmap == null) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context, "正在上传头像，请稍后...");
        dialog.show();
        // Sends the bitmap under the name file_crop.jpg together with the user's uid.
        HttpLoad.UserModule.uploadUserHeadIcon(context, tag, customer.uid, "url",
                "file_crop.jpg", bitmap,
                new ResponseCallback<HeadIconPHP>() {
                    @Override
                    public void onRequestSuccess(HeadIconPHP response) {
                        dialog.dismiss();
                        // The bitmap is recycled on both success and failure, so it must not be
                        // used after either callback.
                        bitmap.recycle();
                        // The returned path feeds the second step; a null data object ends the
                        // flow silently, while an empty path is reported by resetHeadImage.
                        if (response.data != null)
                            resetHeadImage(response.data.img);
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                        dialog.dismiss();
                        bitmap.recycle();
                        ToastUtils.show(context, errorInfo);
                    }
                });
    }

    private void resetHeadImage(String avatarPath) {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        if (TextUtils.isEmpty(avatarPath)) {
            ToastUtils.show(this, "头像上传失败！");
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context, "正在更新您的头像，请稍后...");
        dialog.show();
        // Only the avatar argument is set; the other three profile arguments are null.
        HttpLoad.UserModule.updateUserInfo(context, tag, avatarPath, null, null, null,
                new ResponseCallback<UserInfoHybris>() {
                    @Override
                    public void onRequestSuccess(UserInfoHybris response) {
                        dialog.dismiss();
                        // Saving must come before the broadcast, because the receiver's updateView
                        // reads the saved customer; the reverse order would redraw old data.
                        Utils.saveUserInfo(context, response.data);
                        sendBroadcast(new Intent("update_user_info"));
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                        dialog.dismiss();
                        ToastUtils.show(context, errorInfo);
                    }
                });
    }

    private void resetBirthday(final String birthday) {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        if (TextUtils.isEmpty(birthday)) {
            ToastUtils.show(this, "请选择您的生日！");
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        // Same update call as for the avatar, here with only the fourth argument, the birthday
        // string, set.
        HttpLoad.UserModule.updateUserInfo(context, tag, null, null, null, birthday,
                new ResponseCallback<UserInfoHybris>() {
                    @Override
                    public void onRequestSuccess(UserInfoHybris response) {
                        dialog.dismiss();
                        Utils.saveUserInfo(context, response.data);
                        sendBroadcast(new Intent("update_user_info"));
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                        dialog.dismiss();
                        ToastUtils.show(context, errorInfo);
                    }
                });
    }

    /**
     * An inner class so onReceive can call the activity's updateView; any action other than
     * "update_user_info" is ignored.
     */
    class UserInfoBroadCastReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update_user_info".equals(intent.getAction())) {
                updateView();
            }
        }
    }
}

/*
 * Shows one doctor's profile. The doctor id arrives as an Intent extra, initView binds the views
 * and starts a single detail request, and the success callback fills the views through
 * setAttribute. The phone number from that response is kept in a field so the call action in
 * onClick can use it later. Until the request succeeds the number stays null, and a call tap is
 * refused with a toast. Taps on the phone button and the phone icon switch between a collapsed
 * button and an expanded icon with a call link.
 */
package com.lorvodor.hxyxtoto.ui.activity.service;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.php.service.DoctorDetail;
import com.lorvodor.hxyxtoto.model.response.php.service.DoctorDetailPHP;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.CircleImageView;

public class DoctorDetailActivity extends BaseActivity {

    private CircleImageView doctorPicture;
    private TextView doctorName;
    private TextView doctorLevel;
    private TextView doctorGeneration;
    private ImageView ivCellphoneBtn;
    private ImageView ivCellphoneIcon;
    private TextView  tvCallImmediately;
    private TextView tvDoctorSkills;
    private TextView tvDoctorWorked;
    private TextView consult;
    private ImageButton btnBack;

    /**
     * Read from the "doctor_id" extra. getDoctorDetail parses it with Integer.parseInt, so a
     * missing or non-numeric extra throws there.
     */
    private String DoctorId;
    /**
     * Set only by setAttribute after a successful detail response. It is null before that, and
     * onClick treats null or empty as having no number.
     */
    private String cellphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        initView();
    }

    private void initView() {
        DoctorId = getIntent().getStringExtra("doctor_id");
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        doctorPicture = (CircleImageView) findViewById(R.id.iv_doctor_icon);
        doctorName = (TextView) findViewById(R.id.tv_doctor_name);
        doctorLevel = (TextView) findViewById(R.id.tv_doctor_level);
        doctorGeneration = (TextView) findViewById(R.id.tv_doctor_generation);
        ivCellphoneBtn = (ImageView) findViewById(R.id.iv_cellphone_btn);
        ivCellphoneIcon = (ImageView) findViewById(R.id.iv_cellphone_icon);
        tvCallImmediately = (TextView) findViewById(R.id.tv_call_immediately);
        tvDoctorSkills = (TextView) findViewById(R.id.tv_doctor_skill_content);
        tvDoctorWorked = (TextView) findViewById(R.id.tv_doctor_resume_content);
        consult = (TextView) findViewById(R.id.tv_consult_time_content);


        // Passing this as the listener sends every tap to onClick below, which picks the action by
        // view id.
        ivCellphoneIcon.setOnClickListener(this);
        ivCellphoneBtn.setOnClickListener(this);
        tvCallImmediately.setOnClickListener(this);

        btnBack.setOnClickListener(this);
        // The detail request starts as soon as the views are bound. The loading dialog is created
        // here but shown and dismissed inside getDoctorDetail.
        getDoctorDetail(LoadDialogUtil.createLoadingDialog(context));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
            // The button and the icon swap visibility, so the call link is visible only while the
            // icon is shown. Tapping the icon collapses it back to the button.
            case R.id.iv_cellphone_btn:
                ivCellphoneBtn.setVisibility(View.GONE);
                ivCellphoneIcon.setVisibility(View.VISIBLE);
                tvCallImmediately.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_cellphone_icon:
                ivCellphoneBtn.setVisibility(View.VISIBLE);
                ivCellphoneIcon.setVisibility(View.GONE);
                tvCallImmediately.setVisibility(View.GONE);
                break;
            case R.id.tv_call_immediately:
                // A null or empty number, for example before the detail has loaded, stops here
                // before any permission check.
                if(cellphone==null||cellphone.equals("")){
                    ToastUtils.show(context, "电话为空");
                    return;
                }
                // The request branch runs only when both storage permissions are missing. If
                // either one is granted, Utils.callPhone runs at once. Otherwise both permissions
                // are requested and this tap ends without calling.
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED&&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this,
                            new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 110);
                }else{
                    Utils.callPhone(context,cellphone);
                }

                break;
        }
    }

    /**
     * Loads one doctor by the parsed DoctorId and hands the response's data to setAttribute. The
     * dialog may be null, and every use of it is guarded.
     */
    public void getDoctorDetail(final Dialog dialog){
        // When offline, it returns before the dialog is shown and leaves the views unfilled.
        if (!Utils.isNetworkConnected(context)){
            return;
        }
        if (dialog != null) dialog.show();
        HttpLoad.Service.getDoctorDetail(context, tag,Integer.parseInt(DoctorId), new ResponseCallback<DoctorDetailPHP>() {
            @Override
            public void onRequestSuccess(DoctorDetailPHP result) {
                // Both callbacks dismiss the dialog first, so it closes whether the request
                // succeeds or fails.
                if (dialog != null) dialog.dismiss();
                setAttribute(result.data);
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                if (dialog != null) dialog.dismiss();
                ToastUtils.show(context, error);
            }
        });
    }

    private void setAttribute(DoctorDetail doctor){
        // Stored for the later "call immediately" tap in onClick.
        cellphone = doctor.phone;
        ImageLoad.loadImg(context,1002,doctorPicture,doctor.userimg, R.mipmap.ic_image_default_header);
        // Only the name gets an explicit empty-string fallback for null.
        doctorName.setText(doctor.doctorname !=null? doctor.doctorname :"");
        doctorLevel.setText(doctor.post);
        // Graduate school and major are joined with "--". A null part appears as the text "null"
        // through Java string concatenation, for example "null--Surgery".
        doctorGeneration.setText(doctor.graduate +"--"+doctor.major);
        tvDoctorSkills.setText(doctor.skill);
        tvDoctorWorked.setText(doctor.record);
        consult.setText(doctor.asktime);
    }
}

/*
 * Collects one piece of feedback: a category chosen in ChooseTypeActivity, free text, and up to
 * five cropped images, each uploaded as soon as its crop is ready. Shared fields tie the steps
 * together. onActivityResult turns the returned label into the server code in type, the text
 * watcher copies the text into content, and each upload success appends server entries to images,
 * which addIcon redraws. changBtnCommitStatus enables submit only while both type and content are
 * non-empty. commitOpinion then sends uid, type, content and the comma-joined image paths, and
 * closes the screen on success.
 */
package com.lorvodor.hxyxtoto.ui.activity.customer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.php.PHPBase;
import com.lorvodor.hxyxtoto.model.response.php.customer.OpinionIcon;
import com.lorvodor.hxyxtoto.model.response.php.customer.OpinionIconPHP;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.CropBaseActivity;
import com.lorvodor.hxyxtoto.utils.CropUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */

public class FeedbackActivity extends CropBaseActivity {


    private TextView productType;
    private TextView chooseImage;
    private EditText feedbackContent;
    private Button btnCommit;
    private ImageButton btnBack;
    private LinearLayout imagesContent;

    /**
     * Read once at setup and used only to size each thumbnail to one seventh of the screen width.
     */
    private int screenWidth;

    /**
     * Request code that lets onActivityResult recognise the category picker's reply.
     */
    private static final int TYPE = 1;
    /**
     * Server category code "1" to "6". It stays null until a category is chosen, which keeps
     * submit disabled.
     */
    private String type;
    private String uid;
    /**
     * Snapshot of the text taken on every edit. commitOpinion sends this snapshot rather than
     * reading the field again.
     */
    private String content;

    /**
     * Entries returned by the upload endpoint, in upload order. The count drives the five-image
     * limit, and the dest values form the submitted image list.
     */
    private List<OpinionIcon> images = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service_feedback);
        initView();
    }

    private void initView() {
        // The user id is captured once when the screen opens and reused for the submit request.
        uid = Utils.getUserInfo(context).uid;
        screenWidth = Utils.getScreenWidth(context);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        productType = (TextView) findViewById(R.id.tv_product_type);
        feedbackContent = (EditText) findViewById(R.id.et_feedback_content);
        chooseImage = (TextView) findViewById(R.id.tv_choose_image);
        imagesContent = (LinearLayout) findViewById(R.id.ll_images_content);
        btnCommit = (Button) findViewById(R.id.btn_commit);


        btnBack.setOnClickListener(this);
        productType.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        chooseImage.setOnClickListener(this);
        feedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke refreshes the content snapshot and re-evaluates the submit
                // button, so clearing the text disables it again.
                changBtnCommitStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_product_type:
                Intent intent = new Intent(context, ChooseTypeActivity.class);
                startActivityForResult(intent, TYPE);
                break;
            case R.id.btn_commit:
                commitOpinion();
                break;
            case R.id.tv_choose_image:

                // The keyboard is hidden before the image picker opens so it does not stay over
                // the picker flow.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // The limit is checked against the current count before picking. With four images
                // the picker still opens, and with five only a toast appears.
                if (images.size() < 5) {
                    getLocalImg();
                } else {
                    ToastUtils.show(context, "只能上传5张图片");
                }
                break;
        }
    }


    /**
     * Called by the crop base class when a cropped image is ready; each crop leads to exactly one
     * upload attempt.
     */
    @Override
    public void handleCropImg() {
        uploadIcon();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TYPE:
                if (resultCode == RESULT_OK) {
                    // The label is shown on screen exactly as returned, then translated in two
                    // steps below.
                    Bundle b = data.getExtras();
                    String type_name = b.getString("type");
                    productType.setText(type_name);
                    // The label maps to an index 0 to 5, and the index maps to code index plus
                    // one. For example, "政策类" gives 3 and then "4". An unrecognised label leaves
                    // typeNum at -1, no case matches, and type keeps its previous value.
                    int typeNum = -1;
                    switch (type_name) {
                        case "服务类":
                            typeNum = 0;
                            break;
                        case "商品类":
                            typeNum = 1;
                            break;
                        case "快递物流类":
                            typeNum = 2;
                            break;
                        case "政策类":
                            typeNum = 3;
                            break;
                        case "会员类":
                            typeNum = 4;
                            break;
                        case "其他类":
                            typeNum = 5;
                            break;
                    }
                    switch (typeNum) {
                        case 0:
                            type = "1";
                            break;
                        case 1:
                            type = "2";
                            break;
                        case 2:
                            type = "3";
                            break;
                        case 3:
                            type = "4";
                            break;
                        case 4:
                            type = "5";
                            break;
                        case 5:
                            type = "6";
                            break;
                    }
                    // Re-checked here because choosing a category may be the last missing
                    // condition for enabling submit.
                    changBtnCommitStatus();
                }
                break;
        }
    }

    private void addIcon() {

        // The whole strip is cleared and rebuilt from the full list on every call, so each
        // thumbnail is redrawn rather than the new one appended. With an empty list the existing
        // views are left as they are.
        if (images.size() > 0) {
            imagesContent.removeAllViews();
            for (final OpinionIcon image : images) {

                // Entries missing either mes or dest get no thumbnail.
                if (image.mes != null && image.dest != null) {
                    // Inflating with a non-null root attaches the item to that throwaway
                    // LinearLayout and returns the wrapper, which is then added to the strip with
                    // the item inside it.
                    View view = LayoutInflater.from(context).inflate(R.layout.adapter_order_review_pic, new LinearLayout(context));
                    ImageView opinionIcon = (ImageView) view.findViewById(R.id.iv_icon);
                    ImageButton btnDelete = (ImageButton) view.findViewById(R.id.ib_image_delete);
                    // The delete control is hidden, so attached images cannot be removed from this
                    // screen.
                    btnDelete.setVisibility(View.GONE);
                    // Integer division sets the thumbnail size, for example 1080 px wide gives a
                    // 154 px square.
                    opinionIcon.getLayoutParams().width = screenWidth / 7;
                    opinionIcon.getLayoutParams().height = screenWidth / 7;
                    // The first character of dest is dropped and the rest trimmed before loading,
                    // so "/up/a.jpg" becomes "up/a.jpg".
                    ImageLoad.loadImg(context, 1003, opinionIcon, image.dest.substring(1).trim());
                    imagesContent.addView(view);
                }
            }
        }
    }


    private void commitOpinion() {
        // Without a connection the method returns before showing the dialog or sending anything.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context, "正在提交，请稍后...");
        if (dialog != null) {
            dialog.show();
        }
        // The dest values are joined with commas, with no trailing comma. Two images "/a.jpg" and
        // "/b.jpg" give "/a.jpg,/b.jpg", and no images give an empty string.
        String imgs = "";
        for(int i = 0;i < images.size();i++){
            imgs += images.get(i).dest;
            if(i < images.size() - 1){
                imgs += ",";
            }
        }
        HttpLoad.Opinion.commitOpinion(context, tag, uid, type, content, imgs.trim(), new ResponseCallback<PHPBase>() {
            @Override
            public void onRequestSuccess(PHPBase response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // On success the form simply closes. OpinionListActivity reloads in onResume, so
                // the new entry appears there.
                finish();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // On failure the form stays open with its text, category and images intact, so the
                // user can submit again.
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    private void uploadIcon() {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        // The cropped image is decoded from cropUri. If decoding fails, the upload is abandoned
        // before any dialog appears.
        final Bitmap bitmap = CropUtils.decodeUriAsBitmap(context, cropUri);
        if(bitmap == null){
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context, "正在上传图片，请稍后...");
        dialog.show();
        HttpLoad.Opinion.uploadIcon(context, tag, "file", "file_crop.jpg", bitmap, new ResponseCallback<OpinionIconPHP>() {
            @Override
            public void onRequestSuccess(OpinionIconPHP response) {
                dialog.dismiss();
                // The bitmap is recycled on both outcomes once the request finishes, so it must
                // not be used after this callback.
                bitmap.recycle();
                if (response != null) {
                    // Every entry the server returns is appended, and addIcon then redraws the
                    // whole strip from the list.
                    for (OpinionIcon image_url : response.data) {
                        images.add(image_url);
                    }
                }
                addIcon();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                bitmap.recycle();
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    /**
     * Refreshes the content snapshot and sets the button state. For example, type "2" with text
     * "slow" enables it, while a null type or empty text disables it.
     */
    private void changBtnCommitStatus() {
        content = feedbackContent.getEditableText().toString();
        if(!TextUtils.isEmpty(type) && !TextUtils.isEmpty(content)){
            btnCommit.setEnabled(true);
        }else{
            btnCommit.setEnabled(false);
        }

    }
}

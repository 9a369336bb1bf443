/*
 * Collects a text review with up to five images for a product and submits it. Each image picked
 * through the crop flow is decoded from cropUri and uploaded. The OpinionIcon records that come
 * back are added to images, and the thumbnail row is rebuilt from them. The commit button is
 * enabled only while the text box is not empty, and a text watcher keeps reviewContent in step
 * with it. Submitting sends the product code, uid, text and the images' dest paths joined by
 * commas, then finishes with RESULT_OK. Pressing back asks for confirmation first.
 */
package com.lorvodor.hxyxtoto.ui.activity.service;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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

public class FreeProductReviewActivity extends CropBaseActivity {
    private ImageButton btnBack;
    private Button btnCommit;
    private TextView chooseImage;
    private EditText feedbackContent;
    private LinearLayout imagesContent;

    /**
     * Cached once so that each thumbnail can be sized to one seventh of the screen width.
     */
    private int screenWidth;

    /**
     * Holds every uploaded image record in upload order; its size sets the five-image limit and
     * its dest values are sent on commit.
     */
    private List<OpinionIcon> images = new ArrayList<>();
    private String productCode;
    /**
     * Updated on every text change, so commit reads this field rather than the EditText.
     */
    private String reviewContent;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_product_review);
        initView();
    }

    private void initView() {
        // The intent key here is "productCode", not the "product_code" key the list screen uses
        // for the detail screen.
        productCode = getIntent().getStringExtra("productCode");
        uid = Utils.getUserInfo(context).uid;
        screenWidth = Utils.getScreenWidth(context);

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        feedbackContent = (EditText) findViewById(R.id.et_feedback_content);
        chooseImage = (TextView) findViewById(R.id.tv_choose_image);
        imagesContent = (LinearLayout) findViewById(R.id.ll_images_content);
        btnCommit = (Button) findViewById(R.id.btn_commit);

        btnBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        chooseImage.setOnClickListener(this);

        feedbackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so the button state and reviewContent always match the
                // current text.
                changBtnCommitStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_commit:
                // A second check on top of the disabled button, in case commit is reached with
                // empty text.
                if (TextUtils.isEmpty(reviewContent)) {
                    ToastUtils.show(context, "反馈内容不能为空");
                } else {
                    commitOpinion();
                }
                break;
            case R.id.tv_choose_image:
                //关闭软键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // The count includes every record the server returned, even ones addIcon skips for
                // having a null mes or dest.
                if (images.size() >= 5) {
                    ToastUtils.show(context, "只能上传5张图片");
                } else {
                    getLocalImg();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Replacing the default back behaviour means leaving this screen always goes through the
        // confirmation dialog.
        showBackDialog();
    }

    @Override
    public void handleCropImg() {
        // Overrides the base-class hook for a finished crop by uploading the image at cropUri.
        uploadIcon();
    }

    /**
     * 添加上传成功的图片
     */
    private void addIcon() {
        // With no images the row is left as it is; otherwise it is cleared and rebuilt in full, so
        // a thumbnail never appears twice.
        if (images.size() > 0) {
            imagesContent.removeAllViews();
            for (OpinionIcon image : images) {
                if (image.mes != null && image.dest != null) {
                    // Inflating with a new LinearLayout as the root attaches the item to it and
                    // returns that wrapper, and the wrapper is what gets added to the row.
                    View view = LayoutInflater.from(context).inflate(R.layout.adapter_order_review_pic, new LinearLayout(context));
                    ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                    ImageButton ibImgDelete = (ImageButton) view.findViewById(R.id.ib_image_delete);

                    // The delete button is hidden, so an uploaded image cannot be removed from
                    // this screen.
                    ibImgDelete.setVisibility(View.GONE);
                    ivIcon.getLayoutParams().width = screenWidth / 7;
                    ivIcon.getLayoutParams().height = screenWidth / 7;

                    //去掉路径的首字符
                    String imgUrl = image.dest.substring(1);
                    ImageLoad.loadImg(context, 1003, ivIcon, imgUrl);

                    imagesContent.addView(view);
                }
            }
        }
    }

    /**
     * 提交反馈
     */
    private void commitOpinion() {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }

        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context, "正在提交，请稍后...");

        // Joins the dest values with commas and no trailing comma. Example: dests "x" and "y" give
        // "x,y", and no images give an empty string.
        String imgs = "";
        for (int i = 0; i < images.size(); i++) {
            imgs += images.get(i).dest;
            if (i < images.size() - 1) {
                imgs += ",";
            }
        }
        if (dialog != null) {
            dialog.show();
        }
        HttpLoad.Service.commitView(context, tag, productCode, uid, reviewContent, imgs.trim(), new ResponseCallback<PHPBase>() {
            @Override
            public void onRequestSuccess(PHPBase response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show(context, "反馈成功！");
                // Lets the activity that started this one know that the review was submitted.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadIcon() {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }

        // Returns quietly if the cropped file cannot be decoded, without showing a dialog or a
        // message.
        final Bitmap bitmap = CropUtils.decodeUriAsBitmap(context, cropUri);
        if (bitmap == null) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context, "正在上传图片，请稍后...");
        dialog.show();
        HttpLoad.Opinion.uploadIcon(context, tag, "file", "file_crop.jpg", bitmap, new ResponseCallback<OpinionIconPHP>() {
            @Override
            public void onRequestSuccess(OpinionIconPHP response) {
                dialog.dismiss();
                // The bitmap is recycled only after the upload has finished, whether it succeeded
                // or failed.
                bitmap.recycle();
                if (response != null) {
                    // Every record the server returns is added, so one upload may count toward the
                    // five-image limit more than once.
                    for (OpinionIcon image : response.data) {
                        images.add(image);
                    }
                }
                // Rebuilds the thumbnail row from the full list, including images from earlier
                // uploads.
                addIcon();
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                dialog.dismiss();
                bitmap.recycle();
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * 改变提交按钮状态
     */
    private void changBtnCommitStatus() {
        reviewContent = feedbackContent.getText().toString();
        // Only an empty string disables the button, so whitespace alone still enables it.
        if (!TextUtils.isEmpty(reviewContent)) {
            btnCommit.setEnabled(true);
        } else {
            btnCommit.setEnabled(false);
        }
    }

    /**
     * 显示退出Dialog
     */
    private void showBackDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
        builder.setMessage("小主！要放弃此次反馈！")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the confirm button closes the screen; cancel just dismisses the dialog, and
                // no result is set.
                finish();
            }
        });
        builder.create().show();
    }
}

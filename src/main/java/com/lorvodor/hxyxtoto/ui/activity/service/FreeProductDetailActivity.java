/*
 * Shows the details of one free product, picked by the "product_code" intent extra, and lets the
 * user go on to apply for it. On creation the views are bound and a detail request is sent with
 * that code and the current user's uid, behind a loading dialog. A successful response sets the
 * product and the apply status, and then updateView fills the text fields, the square header image
 * and a WebView page of banner images. The apply button hands the product, serialized to JSON, to
 * FreeOrderCommitActivity and closes this screen.
 */
package com.lorvodor.hxyxtoto.ui.activity.service;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.user.Customer;
import com.lorvodor.hxyxtoto.model.response.php.service.FreeProductDetail;
import com.lorvodor.hxyxtoto.model.response.php.service.FreeProductDetailPHP;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

public class FreeProductDetailActivity extends BaseActivity {
    private ImageButton btnBack;
    private ImageView ivProductImage;
    private TextView tvName, tvLimitNumber, tvApplyNumber, tvProductPrice, tvLimitTime, tvFreeRule;
    private Button btnApply;
    private WebView reviewImg;

    /**
     * Read once from the intent and sent to the server as the detail request's type argument.
     */
    private String productCode;
    /**
     * Set only by a successful detail response, so it stays null until then.
     */
    private FreeProductDetail product;
    private List<String> bannerIcons;
    /**
     * Server message saying whether this user has already applied; updateView compares it with a
     * fixed text to lock the apply button.
     */
    private String applyStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_product_detail);
        initView();
    }

    private void initView() {
        productCode = getIntent().getStringExtra("product_code");
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        ivProductImage = (ImageView) findViewById(R.id.iv_product_img);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvLimitNumber = (TextView) findViewById(R.id.tv_limit_number);
        tvApplyNumber = (TextView) findViewById(R.id.tv_apply_number);
        tvProductPrice = (TextView) findViewById(R.id.tv_product_price);
        tvLimitTime = (TextView) findViewById(R.id.tv_limit_time);
        tvFreeRule = (TextView) findViewById(R.id.tv_free_rule);

        btnApply = (Button) findViewById(R.id.btn_go_to_apply);

        reviewImg = (WebView) findViewById(R.id.wv_img_contents);

        // This activity is the click listener for both buttons, and onClick tells them apart by
        // view id.
        btnBack.setOnClickListener(this);
        btnApply.setOnClickListener(this);

        // The dialog is created here but shown and dismissed inside getProductDetail.
        Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        getProductDetail(dialog, productCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_go_to_apply:
                Intent intent = new Intent(context, FreeOrderCommitActivity.class);
                // The product goes across as a JSON string instead of a parcelable, so the
                // receiving activity has to parse it back.
                intent.putExtra("product", Utils.toJsonString(product));
                startActivity(intent);
                // Finishing means that going back from the order screen skips this detail page.
                finish();
                break;
        }
    }

    private void updateView() {

        if (product != null) {
            bannerIcons = product.getBannerIcons();
            //更新商品头图
            ivProductImage.getLayoutParams().width = Utils.getScreenWidth(context);
            ivProductImage.getLayoutParams().height = Utils.getScreenWidth(context);
            ImageLoad.loadImg(context, 1002, ivProductImage, product.getGoodsimg());

            tvName.setText(product.goodsname);
            tvLimitNumber.setText("限量：" + product.number);
            tvApplyNumber.setText(product.application + "人已申请");
            tvProductPrice.setText("￥" + product.sprice);
            tvLimitTime.setText("时间：" + product.starttime + "至" + product.endtime);
            tvFreeRule.setText(product.rule);

            // The WebView is loaded only when there are banner images, and otherwise keeps
            // whatever it showed before.
            if (bannerIcons.size() != 0) {
                StringBuilder builder = new StringBuilder();
                // The CSS rule scales every image to the WebView's width, and the centred div
                // stacks them one below another.
                builder.append("<style type=\"text/css\">img{width:100%}</style>");
                builder.append("\n");
                builder.append("<div style='text-align: center'>");
                for (String img : bannerIcons) {
                    builder.append("\n");
                    builder.append("<img src='");
                    builder.append(img);
                    builder.append("'/>");
                }
                builder.append("\n");
                builder.append("</div>");
                reviewImg.getSettings().setDefaultTextEncodingName("UTF -8");
                // A null base URL works here because each img tag is expected to carry the full
                // image URL from the server.
                reviewImg.loadDataWithBaseURL(null, builder.toString(), "text/html", "UTF-8", null);
            }
        }

        // Only the exact status text disables the button; any other value leaves it active.
        if (applyStatus.equals("你已申请")){
            btnApply.setText("您已申请");
            btnApply.setBackgroundResource(R.color.background_more_gray);
            btnApply.setClickable(false);
        }
    }

    /**
     * 获取服务商品详情
     */
    private void getProductDetail(final Dialog dialog, String type) {
        // Without a network the request is skipped, no dialog is shown and the views stay blank.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
        Customer customer = Utils.getUserInfo(context);
        HttpLoad.Service.getFreeGoodsDetail(context, tag, type, customer.uid,
                new ResponseCallback<FreeProductDetailPHP>() {
                    @Override
                    public void onRequestSuccess(FreeProductDetailPHP rsp) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // The status and the product both come from the same response, and
                        // updateView needs both of them.
                        applyStatus = rsp.data.info;
                        product = rsp.data.freegoodsdetail;
                        updateView();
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
}

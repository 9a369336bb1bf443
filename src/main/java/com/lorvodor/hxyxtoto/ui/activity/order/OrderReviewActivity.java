/*
 * Collects a review for every product in a sub-order plus three overall ratings, and posts it to
 * the server as one JSON body. initView builds an OrderReviewHybris whose ProductReviewExpand list
 * is the single model that the rating bars, text watchers, image uploads and deletes all write
 * into. productReviewItem rebuilds every product row from that model, so it runs again after each
 * image change. The productCode field is shared state: a photo or delete tap sets it before the
 * async upload or delete reads it. Submission runs only when every product has a non-empty
 * comment, then toJson flattens the model and media lists become code lists.
 */
package com.lorvodor.hxyxtoto.ui.activity.order;

import android.app.Dialog;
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
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.request.hybris.OrderReview;
import com.lorvodor.hxyxtoto.model.request.hybris.ProductReviewAddCodeList;
import com.lorvodor.hxyxtoto.model.request.hybris.ProductReviewDTO;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.model.response.hybris.order.MediaWs;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderIconHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderProductList;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderProducts;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderReviewHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.order.ProductReviewExpand;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.CropBaseActivity;
import com.lorvodor.hxyxtoto.utils.CropUtils;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.PiwikUtils;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderReviewActivity extends CropBaseActivity {
    /**
     * Scratch reference reused while building the per-product models; after initView it holds only
     * the last product's media list.
     */
    private List<MediaWs> yxtMediaWsDTO; // 评论媒体数组
    private List<ProductReviewExpand> productReviewExpandList;
    /**
     * Also a scratch reference from the initView loop; rows and callbacks use the entries in
     * productReviewExpandList instead.
     */
    private ProductReviewExpand productReviewExpand;
    private OrderReviewHybris orderReviewHybris;
    private OrderProductList productList;
    /**
     * The order code read from the intent; it is stored on orderReviewHybris and sent as the
     * review's orderCode.
     */
    private String subOrderCode;
    /**
     * Product currently targeted by an image upload or delete; it is set on a photo or delete tap
     * and read later by the network callbacks.
     */
    private String productCode;
    // 控件
    private ImageButton btnBack;
    private Button btnCommit;
    private RatingBar rbSimilarRating, rbServerRating, rbLogisticsRating;
    private LinearLayout rlProductItem;
    /**
     * Cached once so image thumbnails can be sized as a fraction of the screen width.
     */
    private int screenWidth;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_review);
        initView();
    }

    private void initView() {
        screenWidth = Utils.getScreenWidth(context);
        subOrderCode = getIntent().getStringExtra("subOrderCode");
        // The product list arrives as a JSON string extra and is parsed here; the loops below and
        // every row rebuild read productList.orderProducts.
        productList = Utils.fromJson(getIntent().getStringExtra("productList"), OrderProductList.class);
        orderReviewHybris = new OrderReviewHybris();
        orderReviewHybris.orderCode = subOrderCode;
        // Marks this as a first review rather than an additional one; toJson copies the flag
        // unchanged.
        orderReviewHybris.isAdditionalReview = false;
        productReviewExpandList = new ArrayList<>();

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        rbSimilarRating = (RatingBar) findViewById(R.id.rb_similar_rating);
        rbServerRating = (RatingBar) findViewById(R.id.rb_server_rating);
        rbLogisticsRating = (RatingBar) findViewById(R.id.rb_logistics_rating);
        rlProductItem = (LinearLayout) findViewById(R.id.rl_product_item);
        btnBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        // 商品相符度评论条件
        rbSimilarRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                rbSimilarRating.setRating(rating);
                // The float rating is truncated to an int, so a half-star value such as 3.5 is
                // stored as 3.
                orderReviewHybris.similarRating = (int) rating;
            }
        });
        // 客服服务评论条件
        rbServerRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                rbServerRating.setRating(rating);
                orderReviewHybris.serverRating = (int) rating;
            }
        });
        // 物流服务评论条件
        rbLogisticsRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                rbLogisticsRating.setRating(rating);
                orderReviewHybris.logisticsRating = (int) rating;
            }
        });
        // 为每个商品建立评论数据
        for (OrderProducts products : productList.orderProducts) {
            // Each product gets its own model and its own empty media list, so images uploaded for
            // one product never land in another's list.
            productReviewExpand = new ProductReviewExpand();
            yxtMediaWsDTO = new ArrayList<>();
            productReviewExpand.productCode = products.product.code;
            productReviewExpand.yxtMediaWsDTO = yxtMediaWsDTO;
            productReviewExpandList.add(productReviewExpand);
        }
        orderReviewHybris.productReviewExpandList = productReviewExpandList;
        // Overall ratings start from star counts rather than zero, so a bar the user never touches
        // still submits a value.
        orderReviewHybris.similarRating = rbSimilarRating.getNumStars();
        orderReviewHybris.serverRating = rbServerRating.getNumStars();
        orderReviewHybris.logisticsRating = rbServerRating.getNumStars();
        // Builds the product rows only after the model list exists, because each row binds its
        // listeners to a matching model entry.
        productReviewItem();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.btn_back:
                onBackPressed();
                break;
            // 提交按钮
            case R.id.btn_commit:
                // contentEmpty returns true only when every product comment is non-null and
                // non-empty, so submission is blocked if even one product lacks text.
                if (contentEmpty()) {
                    commitOrderReviewContent();
                } else {
                    ToastUtils.show(context, "评论内容不能为空！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleCropImg() {
        // Overrides the base class's crop hook: the upload reads the inherited cropUri and the
        // productCode set when the photo button was tapped.
        uploadOrderProductImage();
    }

    @Override
    public void onBackPressed() {
        // The back key opens a confirmation dialog instead of leaving, so typed reviews are not
        // lost by one tap.
        showBackDialog();
    }

    private Boolean contentEmpty() {
        for (ProductReviewExpand productReviewExpand : productReviewExpandList) {
            // A comment counts as missing when it is null (never typed) or "" (typed then cleared,
            // see the text watcher).
            if (productReviewExpand.comment == null || "".equals(productReviewExpand.comment)) {
                return false;
            }
        }
        return true;
    }

    /**
     * hybris请求toJson方法
     */
    private String toJson() {
        // Copies the screen model into the request DTOs, keeping only each media item's code; for
        // example, two uploaded images with codes A and B become mediaCodeList ["A","B"].
        Gson gson = new Gson();
        OrderReview orderReview = new OrderReview();
        ProductReviewDTO productReviewDTO = new ProductReviewDTO();
        List<ProductReviewAddCodeList> productReviewDTOList = new ArrayList<>();
        orderReview.isAdditionalReview = orderReviewHybris.isAdditionalReview;
        orderReview.logisticsRating = orderReviewHybris.logisticsRating;
        orderReview.similarRating = orderReviewHybris.similarRating;
        orderReview.serverRating = orderReviewHybris.serverRating;
        orderReview.orderCode = orderReviewHybris.orderCode;
        for (ProductReviewExpand reviewExpand : orderReviewHybris.productReviewExpandList) {
            ProductReviewAddCodeList addCodeList = new ProductReviewAddCodeList();
            addCodeList.comment = reviewExpand.comment;
            addCodeList.productCode = reviewExpand.productCode;
            addCodeList.rating = reviewExpand.rating;
            List<String> mediaCodeList = new ArrayList<>();
            if (reviewExpand.yxtMediaWsDTO.size() != 0 && reviewExpand.yxtMediaWsDTO != null) {
                for (MediaWs mediaWs : reviewExpand.yxtMediaWsDTO) {
                    mediaCodeList.add(mediaWs.code);
                }
            }
            addCodeList.mediaCodeList = mediaCodeList;
            productReviewDTOList.add(addCodeList);
        }
        productReviewDTO.productReviewList = productReviewDTOList;
        orderReview.productReviewDTO = productReviewDTO;
        return gson.toJson(orderReview);
    }

    // 放弃评价
    private void showBackDialog() {
        new AlertDialog.Builder(context, R.style.DialogStyle)
                .setMessage("要放弃评论吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Calls the superclass directly; calling this class's onBackPressed would
                        // only show the dialog again.
                        OrderReviewActivity.super.onBackPressed();
                    }
                }).create().show();
    }

    // 订单商品图片上传
    private void uploadOrderProductImage() {
        // Offline or undecodable crops return silently, before any loading dialog is shown.
        if (!Utils.isNetworkConnected(context)) return;
        final Bitmap bitmap = CropUtils.decodeUriAsBitmap(context, cropUri);
        if (bitmap == null) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context, "正在上传图片，请稍后...");
        dialog.show();
        // The image is posted under the current productCode; the response's media items are added
        // to that product's list only.
        HttpLoad.OrderModule.orderReviewIcon(context, tag,
                productCode, "file", "file_crop.jpg", bitmap, new ResponseCallback<OrderIconHybris>() {
                    @Override
                    public void onRequestSuccess(OrderIconHybris orderReviewIconHybris) {
                        dialog.dismiss();
                        // The bitmap is recycled on both success and failure once the request is
                        // done, since it is not displayed from here.
                        bitmap.recycle();
                        if (orderReviewIconHybris.data != null) {
                            for (ProductReviewExpand productReviewExpand : productReviewExpandList) {
                                // Matches by product code, so the new media are appended to the
                                // model of the product whose photo button was tapped.
                                if (productCode.equals(productReviewExpand.productCode)) {
                                    for (MediaWs mediaWs : orderReviewIconHybris.data.yxtMediaWsDTO) {
                                        productReviewExpand.yxtMediaWsDTO.add(mediaWs);
                                    }
                                }
                            }
                            // Rows are rebuilt only when the response carries data; otherwise the
                            // dialog just closes and the screen is unchanged.
                            productReviewItem();
                        }
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                        dialog.dismiss();
                        bitmap.recycle();
                        ToastUtils.show(context, errorInfo);
                    }
                });
    }

    private void productReviewItem() {
        // Every call discards all rows and rebuilds them from the model, so comments, ratings and
        // images shown always reflect productReviewExpandList.
        rlProductItem.removeAllViews();
        for (final OrderProducts products : productList.orderProducts) {
            final View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_order_review_item, new LinearLayout(context));
            ImageView ivProductIcon = (ImageView) itemView.findViewById(R.id.iv_product_icon);
            final RatingBar rbProductRating = (RatingBar) itemView.findViewById(R.id.rb_product_rating);
            final EditText etComment = (EditText) itemView.findViewById(R.id.et_comment);
            ImageView ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            LinearLayout rlImgList = (LinearLayout) itemView.findViewById(R.id.rl_img_list);

            ImageLoad.loadImg(
                    context, 1000,
                    ivProductIcon, products.product.getProductIcon()
            );
            for (final ProductReviewExpand product : productReviewExpandList) {
                // Each row binds to the model entry whose product code matches the row's product.
                if (product.productCode.equals(products.product.code)) {
                    product.productCode = products.product.code;
                    // Restores the saved comment before the watcher is attached, so a rebuild
                    // shows earlier text.
                    if (product.comment != null) {
                        etComment.setText(product.comment);
                    }
                    etComment.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            String text = s.toString();
                            if (!TextUtils.isEmpty(text)) {
                                product.comment = text;
                            } else {
                                // Cleared text is stored as "" rather than left stale, so
                                // contentEmpty rejects a comment the user erased.
                                product.comment = "";
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                    rbProductRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                            rbProductRating.setRating(rating);
                            product.rating = (int) rating;
                        }
                    });

                    // A rating of 0 means the product was never rated, so it defaults to the full
                    // star count; otherwise the stored rating is shown again after a rebuild.
                    if (product.rating == 0) {
                        product.rating = rbProductRating.getNumStars();
                    } else {
                        rbProductRating.setRating(product.rating);
                    }

                    ivPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //隐藏软键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            // The product code must be set before getLocalImg starts image
                            // picking, because the later upload reads this field to know which
                            // product owns the image.
                            productCode = products.product.code;
                            getLocalImg();
                        }
                    });
                    if (product.yxtMediaWsDTO.size() != 0) {
                        for (final MediaWs mediaWs : product.yxtMediaWsDTO) {
                            // Media items without a url or code are skipped, since they can be
                            // neither shown nor deleted.
                            if (mediaWs.url != null && mediaWs.code != null) {
                                final View picView = LayoutInflater.from(context)
                                        .inflate(R.layout.adapter_order_review_pic, new LinearLayout(context));
                                ImageView ivIcon = (ImageView) picView.findViewById(R.id.iv_icon);
                                ImageButton ibImageDelete = (ImageButton) picView.findViewById(R.id.ib_image_delete);
                                // Thumbnails are square at one seventh of the screen width, for
                                // example 1080 / 7 = 154 pixels with integer division.
                                ivIcon.getLayoutParams().width = screenWidth / 7;
                                ivIcon.getLayoutParams().height = screenWidth / 7;
                                ImageLoad.loadImg(
                                        context, 1000,
                                        ivIcon, mediaWs.url
                                );
                                rlImgList.addView(picView);
                                ibImageDelete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Points productCode at the owner of this image before the
                                        // delete request captures it.
                                        productCode = product.productCode;
                                        deleteOrderReviewImage(mediaWs.code);
                                    }
                                });
                            }
                        }
                    }
                    // The add-photo button is hidden once a product has five or more images.
                    if (product.yxtMediaWsDTO.size() >= 5) {
                        ivPhoto.setVisibility(View.GONE);
                    } else {
                        ivPhoto.setVisibility(View.VISIBLE);
                    }
                }
            }
            rlProductItem.addView(itemView);
        }
    }

    //　提交评论内容
    private void commitOrderReviewContent() {
        // Offline submits are dropped silently before any dialog is shown.
        if (!Utils.isNetworkConnected(context)) return;
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context, "正在提交，请稍后...");
        dialog.show();
        HttpLoad.OrderModule.commitReviewContent(context, tag,
                toJson(), new ResponseCallback<HybrisBase>() {
                    @Override
                    public void onRequestSuccess(HybrisBase baseHybris) {
                        dialog.dismiss();
                        ToastUtils.show(context, baseHybris.state.msg);
                        // After a successful submit the user is sent to the My page, and one
                        // review event is tracked for each product code.
                        LinkToUtils.goToMy(context);
                        if (productList != null && productList.orderProducts != null) {
                            for (OrderProducts products : productList.orderProducts) {
                                PiwikUtils.Event.trackReviewProduct(context, products.product.code);
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed(ErrorInfo errorInfo) {
                        dialog.dismiss();
                        ToastUtils.show(context, errorInfo);
                    }
                });
    }

    // 删除评论图片
    private void deleteOrderReviewImage(final String imageCode) {
        // The owner code is copied before the async request so the result is applied to the tapped
        // product even if productCode is reassigned before the response arrives.
        final String ownerCode = productCode;
        if (!Utils.isNetworkConnected(context)) return;
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context, "正在删除，请稍后...");
        dialog.show();
        HttpLoad.OrderModule.deleteOrderReviewImage(context, tag, imageCode, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase baseHybris) {
                dialog.dismiss();
                ToastUtils.show(context, baseHybris.state.msg);
                for (ProductReviewExpand productReviewExpand : productReviewExpandList) {
                    // Both comparisons use equals on Strings, so they match by value.
                    // This compares against the product owning the image, captured when the
                    // delete button was tapped.
                    if (ownerCode.equals(productReviewExpand.productCode)) {
                        for (MediaWs mediaWs : productReviewExpand.yxtMediaWsDTO) {
                            if (imageCode.equals(mediaWs.code)) {
                                // The loop breaks right after removing the matched item, so the
                                // iteration does not continue over the list it has just changed.
                                productReviewExpand.yxtMediaWsDTO.remove(mediaWs);
                                break;
                            }
                        }
                    }
                }
                // Rows are rebuilt so the deleted thumbnail disappears and the add-photo button
                // can show again under five images.
                productReviewItem();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorInfo);
            }
        });
    }
}

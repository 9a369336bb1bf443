/*
 * Shows one points-exchange product: it first draws a banner from the single image passed in the
 * launching Intent, then requests full details by product code and, on success, redraws the
 * banner, name, prices, stock state and a description fragment. The chosen quantity lives in
 * `quantity` and is mirrored into etQuantity by isChanged, which enables the minus and plus
 * buttons only inside 1..9999. Tapping exchange compares the stored balance with the product's
 * points before opening IntegralOrderConfirmActivity with the product, a price label and the
 * quantity. The exchange branch reads fields of `product`, which only a successful detail request
 * assigns.
 */
package com.lorvodor.hxyxtoto.ui.activity.integral;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.BannerPagerAdapter;
import com.lorvodor.hxyxtoto.model.entry.image.ImageEntry;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.IntegralDetailInfo;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.IntegralHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.fragment.product.ProductDetailDetailFragment;
import com.lorvodor.hxyxtoto.utils.SharedPreUtils;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class IntegralProductDetailActivity extends BaseActivity {
    /**
     * Looked up by the tag "detail" in initView; setTabSelection creates and adds it under that
     * tag when the lookup found nothing.
     */
    private ProductDetailDetailFragment detailFragment;
    private ImageButton btnBack, btnMin, btnAdd;
    private EditText etQuantity;
    private FragmentManager fragmentManager;
    private Button btnGoExchange;
    private TextView tvName, tvCurrentPrice, tvIntegralPrice, tvCount;

    private RelativeLayout layoutBanner, rlSelect;
    private LinearLayout layoutDot;
    private AutoScrollViewPager vpIcons;
    /**
     * Starts with the one image from the Intent and is replaced by the server's banner list in
     * updateView; its size sets the number of dots and the adapter's pages.
     */
    private List<ImageEntry> bannerIcons = new ArrayList<>();
    private BannerPagerAdapter adapter;
    private BannerOnPageChangeListener listener;

    /**
     * quantity starts at 1 to match the lower bound kept by isChanged; imageHost falls back to 0
     * when the Intent has no "image_host" extra.
     */
    private int imageHost, quantity = 1;
    private String imageUrl, productCode, productName;
    /**
     * Stays null until a detail response arrives with non-null data.
     */
    private IntegralDetailInfo product;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_integral_mall_detail);
        initView();
    }

    private void initView() {
        fragmentManager = getFragmentManager();
        detailFragment = (ProductDetailDetailFragment) fragmentManager.findFragmentByTag("detail");
        Intent intent = getIntent();
        productCode = intent.getStringExtra("product_code");
        productName = intent.getStringExtra("product_name");
        imageUrl = intent.getStringExtra("image_url");
        imageHost = intent.getIntExtra("image_host", 0);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        vpIcons = (AutoScrollViewPager) findViewById(R.id.vp_icons);
        layoutDot = (LinearLayout) findViewById(R.id.layout_dot);
        layoutBanner = (RelativeLayout) findViewById(R.id.layout_banner);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCurrentPrice = (TextView) findViewById(R.id.tv_current_price);
        tvIntegralPrice = (TextView) findViewById(R.id.tv_integral_price);
        btnGoExchange = (Button) findViewById(R.id.btn_go_exchange);
        btnMin = (ImageButton) findViewById(R.id.ib_minus);
        btnAdd = (ImageButton) findViewById(R.id.ib_add);
        etQuantity = (EditText) findViewById(R.id.et_quantity);
        rlSelect = (RelativeLayout) findViewById(R.id.rl_select);
        tvCount = (TextView) findViewById(R.id.tv_count);

        btnBack.setOnClickListener(this);
        btnGoExchange.setOnClickListener(this);
        btnMin.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        etQuantity.setOnClickListener(this);

        // The banner fills the screen width at a 2:1 ratio, e.g. a 1080 px wide screen gives a 540
        // px tall banner.
        layoutBanner.getLayoutParams().width = Utils.getScreenWidth(context);
        layoutBanner.getLayoutParams().height = Utils.getScreenWidth(context) / 2;

        // With no input type the field takes no typing; a tap reaches onClick, which opens the
        // quantity dialog instead.
        etQuantity.setInputType(InputType.TYPE_NULL);
        etQuantity.setText(String.valueOf(quantity));
        // isChanged(1) disables the minus button from the start.
        isChanged(quantity);
        tvName.setText(productName != null ? productName : "");
        // Showing the passed image first gives the banner content while the detail request is
        // still running.
        bannerIcons.add(new ImageEntry(imageHost, imageUrl));
        setProductBanner();
        getIntegralDetail(productCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.et_quantity:
                inputQuantity();
                break;

            case R.id.ib_add:
                // The plus and minus buttons are disabled at 9999 and 1 by isChanged, so these
                // steps keep quantity inside that range.
                quantity++;
                isChanged(quantity);
                break;

            case R.id.ib_minus:
                quantity--;
                isChanged(quantity);
                break;
            case R.id.btn_go_exchange:
                // Both strings are parsed as doubles, e.g. a balance of "500" against points of
                // "800" shows the insufficient-points toast and stops before any order screen
                // opens.
                if (Double.parseDouble(SharedPreUtils.getString(this, "balance")) < Double.parseDouble(product.integral)) {
                    ToastUtils.show(this, "你的积分不足！");
                    return;
                }
                Intent intent = new Intent(context, IntegralOrderConfirmActivity.class);
                intent.putExtra("product", product);
                // Same points-plus-price text that setProductAttribute shows on this screen.
                intent.putExtra("price", product.integral + " + " + Utils.priceFormat(product.vipPrice));
                // Products that need registration always order one, since getIntegralDetail hides
                // the quantity selector for them.
                if (product.needRegistration) {
                    intent.putExtra("quantity", "1");
                } else {
                    intent.putExtra("quantity", etQuantity.getEditableText().toString());
                }

                startActivity(intent);
                break;
        }
    }

    /**
     * Keeps the dots in step with the banner: the pager's looping position is mapped back to an
     * index into bannerIcons, and only the dot at that index is enabled.
     */
    class BannerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageSelected(int position) {
            position = adapter.getRealPosition(position);
            for (int i = 0; i < bannerIcons.size(); i++) {
                if (i == position) {
                    layoutDot.getChildAt(i).setEnabled(true);
                } else {
                    layoutDot.getChildAt(i).setEnabled(false);
                }
            }
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Rebuilds one dot per icon on each call, so calling it again after the server list arrives
     * replaces the placeholder dots; the first dot starts enabled to match the first page.
     */
    private void setProductBanner() {
        layoutDot.removeAllViews();
        for (int i = 0; i < bannerIcons.size(); i++) {
            View view = new View(context);
            layoutDot.addView(view);
            view.setBackgroundResource(R.drawable.selector_point);
            int pxPoint = Utils.dp2pxInteger(context, 8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pxPoint, pxPoint);
            // Every dot but the last gets a gap of half its size, e.g. 8 dp at density 3 gives 24
            // px dots with 12 px gaps.
            if (i != bannerIcons.size() - 1) params.rightMargin = pxPoint / 2;
            view.setLayoutParams(params);
            if (i == 0) {
                view.setEnabled(true);
            } else {
                view.setEnabled(false);
            }
        }
        adapter = new BannerPagerAdapter(context, bannerIcons);
        adapter.setIsInfiniteLoop(true);
        // The listener is registered once even though this method runs both from initView and
        // updateView; registering again would run onPageSelected twice per change.
        if (listener == null) {
            listener = new BannerOnPageChangeListener();
            vpIcons.addOnPageChangeListener(listener);
        }
        vpIcons.startAutoScroll();
        vpIcons.setStopScrollWhenTouch(true);
        vpIcons.setAdapter(adapter);
        // start far into the looping pager, on a page that maps to the first icon
        vpIcons.setCurrentItem(bannerIcons.size() - 1500 % bannerIcons.size() + 1500);
    }

    private void getIntegralDetail(String productCode) {
        // Without a network the request is skipped silently, leaving the placeholder banner and
        // `product` unset.
        if (!Utils.isNetworkConnected(context)) return;
        HttpLoad.Integral.getIntegralInfo(context, tag, productCode, new ResponseCallback<IntegralHybris>() {
            @Override
            public void onRequestSuccess(IntegralHybris integralHybris) {
                if (null != integralHybris.data) {
                    product = integralHybris.data;
                    // A registration product shows tvCount and hides the quantity selector; any
                    // other shows the selector.
                    if (product.needRegistration) {
                        tvCount.setVisibility(View.VISIBLE);
                        rlSelect.setVisibility(View.GONE);
                    } else {
                        tvCount.setVisibility(View.GONE);
                        rlSelect.setVisibility(View.VISIBLE);
                    }
                }
                // Runs even when data is null, in which case updateView does nothing unless an
                // earlier response set product.
                updateView();
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                // After a failed request the exchange button is disabled.
                btnGoExchange.setEnabled(false);
                ToastUtils.show(context, error);
            }
        });
    }

    private void updateView() {
        if (null != product) {
            // The server list replaces the placeholder before setProductBanner rebuilds the dots
            // and adapter from it.
            bannerIcons = product.getBannerIcons();
            productCode = product.code;
            // The button text and enabled state follow stock, so an out-of-stock product cannot be
            // exchanged from here.
            if (product.hasStock()) {
                btnGoExchange.setEnabled(true);
                btnGoExchange.setText("立即兑换");
            } else {
                btnGoExchange.setEnabled(false);
                btnGoExchange.setText("无库存");
            }
            setProductBanner();
            setProductAttribute();
            setTabSelection();
        }
    }

    public void setProductAttribute() {
        tvName.setText(product.name != null ? product.name : "");
        tvCurrentPrice.setText(product.integral + " + " + Utils.priceFormat(product.vipPrice));
        tvIntegralPrice.setText(product.integral + " + " + Utils.priceFormat(product.vipPrice));
    }

    /**
     * A fragment that already exists is hidden and shown again with its earlier arguments, so only
     * a newly created fragment receives this product's description under "imgSet".
     */
    private void setTabSelection() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (null != detailFragment) transaction.hide(detailFragment);
        if (null == detailFragment) {
            detailFragment = new ProductDetailDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("imgSet", product.getDescription());
            detailFragment.setArguments(bundle);
            transaction.add(R.id.rl_fragment_container, detailFragment, "detail");
        } else {
            transaction.show(detailFragment);
        }
        // This runs from a network callback that may arrive after the activity has saved its
        // state, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sets both button states and the shown text from num, e.g. 1 disables minus and 9999 disables
     * plus.
     */
    private void isChanged(int num) {
        if (num <= 1) {
            btnMin.setEnabled(false);
        } else {
            btnMin.setEnabled(true);
        }
        if (num >= 9999) {
            btnAdd.setEnabled(false);
        } else {
            btnAdd.setEnabled(true);
        }
        etQuantity.setText(String.valueOf(num));
    }

    /**
     * Cancel only dismisses the dialog; confirm with an empty field leaves the dialog open and
     * changes nothing.
     */
    private void inputQuantity() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_product_quantity, new LinearLayout(context));
        final EditText etChangeQuantity = (EditText) view.findViewById(R.id.et_change_quantity);
        Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        Button confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        final Dialog dialog = new AlertDialog.Builder(context, R.style.DialogStyle)
                .setView(view)
                .create();
        dialog.show();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String quantityTemp = etChangeQuantity.getEditableText().toString();
                if (!TextUtils.isEmpty(quantityTemp)) {
                    dialog.dismiss();
                    int quantityTempInt;
                    // Only the empty check runs before parsing. The parsed value is kept within
                    // 1..9999 and passed to isChanged, which sets the button states and the displayed text.
                    try {
                        quantityTempInt = Integer.parseInt(quantityTemp);
                    } catch (NumberFormatException e) {
                        // Text that is not an int, such as a number past Integer.MAX_VALUE, ends
                        // here after the dialog closes, leaving quantity unchanged.
                        return;
                    }
                    // For example "0" becomes 1 and "12000" becomes 9999.
                    quantity = Math.max(1, Math.min(9999, quantityTempInt));
                    isChanged(quantity);
                }
            }
        });
    }
}

/*
 * Popup for choosing a quantity and, for variant products, a specific SKU before adding to the
 * cart. initView fills the image, price and stock from the NormalProduct, builds a
 * ProductVariantAdapter for variant products and derives the allowed quantity range. The plus and
 * minus buttons and the text field all change quantity through changeQuantityStatus, which
 * rewrites the field and reports the number to the listener. onSelectedChange tracks the chosen
 * SKU; when an area code was given, the add button stays disabled until an inventory request for
 * that area answers. The add button dismisses the popup and hands the SKU's code, or the product
 * code, to the listener.
 */
package com.lorvodor.hxyxtoto.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.ProductVariantAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.product.AddressStockHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.NormalProduct;
import com.lorvodor.hxyxtoto.model.response.hybris.product.Price;
import com.lorvodor.hxyxtoto.model.response.hybris.product.SkuBusinessProduct;
import com.lorvodor.hxyxtoto.model.response.hybris.product.SkuProduct;
import com.lorvodor.hxyxtoto.model.response.hybris.product.Variant;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

/**
 * Serves as click listener, text watcher for the quantity field and the variant adapter's
 * selection callback, so every input path ends in this object's quantity and
 * currentSelectedProduct.
 */
public class ProductVariantPopupWindow extends PopupWindow implements View.OnClickListener, TextWatcher, ProductVariantAdapter.ProductVariantListener {
    private Context context;
    private View convertView;
    private ImageView productImg;
    private TextView productUnitPrice;
    private TextView productInventory;
    private RecyclerView productVariateList;
    private ImageButton btnAdd;
    private ImageButton btnMin;
    private EditText etQuantity;
    private Button btnAddToCart;

    private ProductVariantPopupListener listener;
    private String tag;
    private NormalProduct product;
    //商品的变体属性
    private List<Variant> variantDatas;
    private List<SkuProduct> skuProductList;
    //当前选中的具体的那个商品
    private SkuProduct currentSelectedProduct;
    /**
     * Starts from the constructor's value; minQuantity and maxQuantity are set in initView before
     * first use.
     */
    private int quantity;
    private int minQuantity;
    private int maxQuantity;
    /**
     * Optional area code; when non-null, every SKU choice triggers getInventory for this area.
     */
    private String belongAreaCode;
    private boolean isflage = false;

    public ProductVariantPopupWindow(final Context context, String tag, final NormalProduct product, int quantity, String areaCode, ProductVariantPopupListener listener) {
        this.context = context;
        this.tag = tag;
        this.product = product;
        this.listener = listener;
        this.quantity = quantity;
        this.belongAreaCode = areaCode;
        // With a non-null root, inflate attaches the layout to the new LinearLayout and returns
        // that LinearLayout, so convertView is the wrapper; findViewById still reaches the inner
        // views.
        convertView = LayoutInflater.from(context).inflate(R.layout.popup_product_add_to_cart, new LinearLayout(context));
        this.setContentView(convertView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        //解决输入框被键盘遮挡的问题
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //指定透明色
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        this.update();
        initView(convertView);
    }

    private void initView(View convertView) {
        productImg = (ImageView) convertView.findViewById(R.id.product_img);
        productUnitPrice = (TextView) convertView.findViewById(R.id.product_unit_price);
        productInventory = (TextView) convertView.findViewById(R.id.product_inventory);
        productVariateList = (RecyclerView) convertView.findViewById(R.id.product_variate_list);
        btnAdd = (ImageButton) convertView.findViewById(R.id.ib_add);
        btnMin = (ImageButton) convertView.findViewById(R.id.ib_minus);
        etQuantity = (EditText) convertView.findViewById(R.id.et_quantity);
        btnAddToCart = (Button) convertView.findViewById(R.id.btn_add_to_cart);

        btnAdd.setOnClickListener(this);
        btnMin.setOnClickListener(this);
        btnAddToCart.setOnClickListener(this);
        etQuantity.addTextChangedListener(this);

        //设置商品的信息
        ImageLoad.loadImg(context, 1000, productImg, product.getProductIcon());
        // A variant product shows the total stock of all SKUs and a price range until a single SKU
        // is chosen.
        if (product.isVariantProduct) {
            variantDatas = product.variantFeatures;
            skuProductList = product.getSkuProductList();
            productInventory.setText("库存：" + getSkuProductListStock());
            productUnitPrice.setText(getSkuProductListPriceRange());

            productVariateList.setLayoutManager(new LinearLayoutManager(context));
            ProductVariantAdapter adapter = new ProductVariantAdapter(context, product.code, variantDatas, skuProductList, this);
            productVariateList.setAdapter(adapter);

        } else {
            // A plain product enables the add button from hasStock and shows promotionPrice when
            // hasPromotion is set.
            productInventory.setText(product.hasStock() ? "库存充足" : "库存不足");
            productUnitPrice.setText(Utils.priceFormat(product.hasPromotion ? product.promotionPrice : product.price));
            btnAddToCart.setEnabled(product.hasStock());
        }
        // A zero or missing limit falls back to 1 for the minimum and 999 for the maximum, e.g.
        // minQuantity 0 and maxQuantity 50 give the range 1 to 50.
        if (product.price != null && product.price.minQuantity != 0) {
            minQuantity = product.price.minQuantity;
        } else {
            minQuantity = 1;
        }
        if (product.price != null && product.price.maxQuantity != 0) {
            maxQuantity = product.price.maxQuantity;
        } else {
            maxQuantity = 999;
        }
        //设置点击事件的标准
        changeQuantityStatus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_add) {
            quantity++;
            changeQuantityStatus();
        } else if (id == R.id.ib_minus) {
            quantity--;
            changeQuantityStatus();
        } else if (id == R.id.btn_add_to_cart) {
            // The popup closes before the listener runs; a chosen SKU's productCode takes
            // precedence over the base product code.
            dismiss();
            if (listener != null) {
                listener.addProductToCart(currentSelectedProduct != null ? currentSelectedProduct.productCode : product.code);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text is ignored, so clearing the field keeps the last quantity. A value below
        // minQuantity or above maxQuantity is replaced by that limit with a toast. A value equal
        // to quantity does nothing, which ends the re-entry that starts when changeQuantityStatus
        // writes the field.
        if (!TextUtils.isEmpty(s.toString())) {
            int inputNum = Integer.parseInt(s.toString());
            if (inputNum < minQuantity) {
                ToastUtils.show(context, "该商品最少限购" + minQuantity + "件！");
                quantity = minQuantity;
                changeQuantityStatus();
            } else if (inputNum > maxQuantity) {
                ToastUtils.show(context, "该商品最大限购" + maxQuantity + "件！");
                quantity = maxQuantity;
                changeQuantityStatus();
            } else if (inputNum != quantity) {
                quantity = inputNum;
                changeQuantityStatus();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onSelectedChange(SkuBusinessProduct skuBusinessProduct) {
        // Reset first, so a SKU with no match in skuProductList leaves nothing selected and the
        // add button disabled.
        currentSelectedProduct = null;
        if (skuBusinessProduct != null) {
            ImageLoad.loadImg(context, 1000, productImg, skuBusinessProduct.getProductIcon());
            productInventory.setText("库存：" + skuBusinessProduct.stockData.stockLevel);
            productUnitPrice.setText(skuBusinessProduct.getDisplayPrice());
            // Matching by skuValue finds the SkuProduct whose productCode is used by the add
            // button and by the inventory request.
            for (SkuProduct skuProduct : skuProductList) {
                if (skuBusinessProduct.skuValue.equals(skuProduct.skuValue)) {
                    currentSelectedProduct = skuProduct;
                    break;
                }
            }
        } else {
            ImageLoad.loadImg(context, 1000, productImg, product.getProductIcon());
            productInventory.setText("库存：" + getSkuProductListStock());
            productUnitPrice.setText(getSkuProductListPriceRange());
        }
        if (currentSelectedProduct != null) {
            // With an area code, the button stays disabled until getInventory answers for that
            // area; without one, any matched SKU can be added at once.
            if (belongAreaCode != null) {
                btnAddToCart.setEnabled(false);
                getInventory(belongAreaCode);
            } else {
                btnAddToCart.setEnabled(true);
            }
        } else {
            btnAddToCart.setEnabled(false);
        }
    }

    /**
     * Sums stockLevel over every SKU, e.g. SKUs with 3, 0 and 5 give 8.
     */
    private int getSkuProductListStock() {
        int size = skuProductList.size();
        int totalStock = 0;
        for (int i = 0; i < size; i++) {
            totalStock += skuProductList.get(i).stockData.stockLevel;
        }
        return totalStock;
    }

    /**
     * Seeds both the lowest and the highest price from the first SKU, then widens them by
     * priceData.value. Equal ends return one formatted price; otherwise the result is "min - max",
     * e.g. values 10, 25 and 18 give the formatted 10 and 25.
     */
    private String getSkuProductListPriceRange() {
        int size = skuProductList.size();
        Price maxPrice = null;
        Price minPrice = null;
        for (int i = 0; i < size; i++) {
            SkuProduct skuProduct = skuProductList.get(i);
            Price priceData = skuProduct.priceData;
            if (i == 0) {
                maxPrice = priceData;
                minPrice = maxPrice;
            } else {
                if (maxPrice != null && maxPrice.value < priceData.value) {
                    maxPrice = priceData;
                }
                if (minPrice != null && minPrice.value > priceData.value) {
                    minPrice = priceData;
                }
            }
        }
        if (maxPrice.value == minPrice.value) {
            return maxPrice.formattedValue;
        }
        return minPrice.formattedValue + " - " + maxPrice.formattedValue;
    }

    /**
     * Minus is disabled at or below minQuantity; plus is disabled from 9999 on, a fixed cap
     * separate from maxQuantity.
     */
    private void changeQuantityStatus() {
        if (quantity <= minQuantity) {
            btnMin.setEnabled(false);
        } else {
            btnMin.setEnabled(true);
        }
        if (quantity >= 9999) {
            btnAdd.setEnabled(false);
        } else {
            btnAdd.setEnabled(true);
        }

        //做提示
        if (quantity > maxQuantity) {
            ToastUtils.show(context, "该商品最大限购" + maxQuantity + "件！");
        } else if (quantity < minQuantity) {
            ToastUtils.show(context, "该商品最少限购" + minQuantity + "件！");
        }

        String quantity_str = String.valueOf(quantity);
        // Writing the field re-enters onTextChanged, which pulls an out-of-range value back to its
        // limit. For example, with a maximum of 999, pressing plus at 999 writes 1000, then
        // onTextChanged sets quantity to 999 and rewrites the field.
        etQuantity.setText(quantity_str);
        CharSequence text = etQuantity.getText();
        Spannable spanText = (Spannable) text;
        Selection.setSelection(spanText, quantity_str.length());

        if (listener != null) {
            // Reports every change, including the starting value set by initView.
            listener.changeProductNumber(quantity);
        }
    }

    private void getInventory(String belongAreaCode) {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        // The loading dialog is closed in both callbacks. With no network nothing is sent, and the
        // add button stays disabled from onSelectedChange.
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        HttpLoad.CartModule.getInventory(context, tag, belongAreaCode, currentSelectedProduct.productCode, new ResponseCallback<AddressStockHybris>() {
            @Override
            public void onRequestSuccess(AddressStockHybris addressStockHybris) {
                dialog.dismiss();
                // The add button follows the stock flag for the area in the reply.
                btnAddToCart.setEnabled(addressStockHybris.data.flag);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorinfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorinfo);
            }
        });
    }

    /**
     * Implemented by the caller: it receives the code to add to the cart and every quantity
     * change.
     */
    public interface ProductVariantPopupListener {
        void addProductToCart(String productCode);

        void changeProductNumber(int number);
    }
}

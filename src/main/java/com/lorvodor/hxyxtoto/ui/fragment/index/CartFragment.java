/*
 * Shows the shopping cart screen. It loads the user's carts from the server and flattens each
 * store's entries into rows, then adds rows of recommended products and hands the combined list to
 * the adapter. Adapter callbacks either flip check flags on the rows in cartItemList or send
 * quantity and delete requests; every server response rebuilds the rows through transformCartData.
 * After every change, setBottomStatus recomputes the totals, the select-all state and the selected
 * and unselected product codes, and the settle and remove buttons read those lists.
 */
package com.lorvodor.hxyxtoto.ui.fragment.index;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.CartAdapter;
import com.lorvodor.hxyxtoto.model.entry.cart.CartContentItem;
import com.lorvodor.hxyxtoto.model.entry.cart.CartItem;
import com.lorvodor.hxyxtoto.model.entry.cart.StoreItem;
import com.lorvodor.hxyxtoto.model.response.hybris.cart.Cart;
import com.lorvodor.hxyxtoto.model.response.hybris.cart.CartEntry;
import com.lorvodor.hxyxtoto.model.response.hybris.cart.CartListHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductBase;
import com.lorvodor.hxyxtoto.model.response.hybris.product.SimilarProductHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.user.Customer;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.order.OrderConfirmMallActivity;
import com.lorvodor.hxyxtoto.ui.activity.order.OrderConfirmQuickActivity;
import com.lorvodor.hxyxtoto.ui.fragment.BaseFragment;
import com.lorvodor.hxyxtoto.utils.EmptyViewUtils;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.PiwikUtils;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CartFragment extends BaseFragment implements PtrHandler, CartAdapter.CartListener {
    /**
     * Number of recommended products per row; transformRecommendData cuts the flat product list
     * into chunks of this size.
     */
    private static final int ROW_NUMBER = 3;
    private Button btnSettleQuick, btnSettle;
    private ImageButton btnAllSelected;
    private TextView btnRemoveProduct, tvTotalPrice;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView rvCartList;
    private CartAdapter cartAdapter;
    /**
     * The same list instance is given to the adapter, and updateView refills it as all cart rows
     * followed by all recommendation rows.
     */
    private List<CartContentItem> cartContentItemList = new ArrayList<>();
    /**
     * Holds one row per cart entry. Adapter callbacks pass positions that index this list
     * directly, which only works because updateView puts cart rows first in cartContentItemList.
     */
    private List<CartContentItem> cartItemList = new ArrayList<>();
    private List<CartContentItem> recommendList = new ArrayList<>();
    /**
     * Both code lists are cleared and refilled by every setBottomStatus call, so they always
     * reflect the check flags at the last recomputation.
     */
    private ArrayList<String> selectedProductCodes = new ArrayList<>();
    private ArrayList<String> unselectedProductCodes = new ArrayList<>();
    /**
     * Last select-all state computed by setBottomStatus; the select-all button sets every row to
     * the inverse of this value.
     */
    private boolean allProductSelected = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Kept between requests so EmptyViewUtils can remove the placeholder before a new request and
     * reuse it when showing it again.
     */
    private View emptyView;

    private void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.ptr_layout);
        rvCartList = rootView.findViewById(R.id.cart_list);
        btnAllSelected = rootView.findViewById(R.id.btn_all_selected);
        btnRemoveProduct = rootView.findViewById(R.id.btn_remove_product);
        tvTotalPrice = rootView.findViewById(R.id.tv_total_price);
        btnSettle = rootView.findViewById(R.id.btn_settle);
        btnSettleQuick = rootView.findViewById(R.id.btn_settle_quick);
        btnSettle.setOnClickListener(this);
        btnSettleQuick.setOnClickListener(this);
        btnRemoveProduct.setOnClickListener(this);
        refreshLayout.setPtrHandler(this);
        btnAllSelected.setOnClickListener(this);
        rvCartList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        cartAdapter = new CartAdapter(context, cartContentItemList, this);
        rvCartList.setAdapter(cartAdapter);

        // The first load shows a loading dialog; later pull-to-refresh loads pass null instead.
        getUserCart(LoadDialogUtil.createLoadingDialog(context));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads the cart every time the fragment becomes visible again, so changes made on other
        // screens appear here.
        if (!hidden) {
            getUserCart(LoadDialogUtil.createLoadingDialog(context));
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Sets every entry and every store header to the inverse of the current all-selected
            // state. For example, if all three entries are checked, all three become unchecked and
            // setBottomStatus then reports allProductSelected as false.
            case R.id.btn_all_selected:
                for (CartContentItem contentItem : cartItemList) {
                    if (contentItem.cartItem.storeItem != null) {
                        contentItem.cartItem.storeItem.isChecked = !allProductSelected;
                    }
                    contentItem.cartItem.entry.isChecked = !allProductSelected;
                }
                cartAdapter.setData(cartContentItemList);
                setBottomStatus();
                break;
            case R.id.btn_remove_product:
                // Passes a copy because setBottomStatus clears selectedProductCodes in place; the
                // dialog must keep the codes that were selected when the button was pressed.
                showDeleteProductDialog(new ArrayList<>(selectedProductCodes));
                break;
            case R.id.btn_settle:
                Intent settleIntent = new Intent(context, OrderConfirmMallActivity.class);
                // The order confirmation screen receives the codes of unchecked entries under this
                // extra key; both settle buttons send the same list.
                settleIntent.putStringArrayListExtra("unselected_product_codes", unselectedProductCodes);
                startActivity(settleIntent);
                break;
            case R.id.btn_settle_quick:
                Intent quickSettleIntent = new Intent(context, OrderConfirmQuickActivity.class);
                quickSettleIntent.putStringArrayListExtra("unselected_product_codes", unselectedProductCodes);
                startActivity(quickSettleIntent);
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Lets the pull-to-refresh gesture start only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // With a null dialog, getUserCart neither clears the current rows nor shows a loading
        // dialog while refreshing.
        getUserCart(null);
    }

    @Override
    public void toProductDetail(int position) {
        // Valid only for cart rows, because the position indexes cartItemList and not the
        // recommendation rows.
        LinkToUtils.goToProductDetail(context, cartItemList.get(position).cartItem.entry.product);
    }

    @Override
    public void selectStore(int position) {
        // Reads the code and the current check flag from the store header row at this position. It
        // then sets the header, and every entry tagged with that store code, to the opposite
        // value.
        String storeCode = cartItemList.get(position).cartItem.storeItem.code;
        boolean isChecked = cartItemList.get(position).cartItem.storeItem.isChecked;

        for (CartContentItem contentItem : cartItemList) {
            if (contentItem.cartItem.storeItem != null && contentItem.cartItem.storeItem.code.equals(storeCode)) {
                contentItem.cartItem.storeItem.isChecked = !isChecked;
            }
            if (storeCode.equals(contentItem.cartItem.entry.storeCode)) {
                contentItem.cartItem.entry.isChecked = !isChecked;
            }
        }
        cartAdapter.setData(cartContentItemList);
        setBottomStatus();
    }

    @Override
    public void selectProduct(int position) {
        // Ends up as the index of the row carrying this store's header, which transformCartData
        // places on the store's first entry.
        int storePosition = 0;
        boolean isAllSelected = true;
        String storeCode = cartItemList.get(position).cartItem.entry.storeCode;
        boolean isChecked = cartItemList.get(position).cartItem.entry.isChecked;
        // The entry is toggled before the loop, so the loop sees its new state when deciding
        // whether the whole store is checked.
        cartItemList.get(position).cartItem.entry.isChecked = !isChecked;

        for (int i = 0; i < cartItemList.size(); i++) {
            CartItem cartItem = cartItemList.get(i).cartItem;
            CartEntry entryInfo = cartItem.entry;
            if (storeCode.equals(entryInfo.storeCode)) {
                if (cartItem.storeItem != null) {
                    storePosition = i;
                }
                if (!entryInfo.isChecked) {
                    isAllSelected = false;
                }
            }
        }

        // The store header is checked only if every entry of the store is checked. For example, a
        // store with two entries where one is unchecked gets its header cleared.
        cartItemList.get(storePosition).cartItem.storeItem.isChecked = isAllSelected;
        cartAdapter.setData(cartContentItemList);
        setBottomStatus();
    }

    @Override
    public void addProductQuantity(int position) {
        // Defaults to 999 when the entry has no price info or reports a maximum of 0.
        int maxQty = 999;
        CartEntry entryInfo = cartItemList.get(position).cartItem.entry;
        if (entryInfo.totalPrice != null && entryInfo.totalPrice.maxQuantity != 0) {
            maxQty = entryInfo.totalPrice.maxQuantity;
        }
        // For example, quantity 5 with maxQuantity 5 only shows a toast. Otherwise the server is
        // asked for quantity 6, and the rows are rebuilt from its response rather than edited
        // locally.
        if (entryInfo.quantity + 1 > maxQty) {
            ToastUtils.show(context, "该商品最大限购" + maxQty + "件！");
        } else {
            updateCart(entryInfo.product.code, entryInfo.quantity + 1);
        }
    }

    @Override
    public void minProductQuantity(int position) {
        // Defaults to 1 when the entry has no price info or reports a minimum of 0; below it only
        // a toast is shown.
        int minQty = 1;
        CartEntry entryInfo = cartItemList.get(position).cartItem.entry;
        if (entryInfo.totalPrice != null && entryInfo.totalPrice.minQuantity != 0) {
            minQty = entryInfo.totalPrice.minQuantity;
        }
        if (entryInfo.quantity - 1 < minQty) {
            ToastUtils.show(context, "该商品最少限购" + minQty + "件！");
        } else {
            updateCart(entryInfo.product.code, entryInfo.quantity - 1);
        }
    }

    @Override
    public void inputProductQuantity(int position) {
        final CartEntry entryInfo = cartItemList.get(position).cartItem.entry;

        // The two-argument inflate attaches the layout to the new LinearLayout and returns that
        // LinearLayout, which becomes the dialog's view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_product_quantity, new LinearLayout(context));
        final EditText etChangeQuantity = view.findViewById(R.id.et_change_quantity);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        etChangeQuantity.setText(String.valueOf(entryInfo.quantity));
        etChangeQuantity.requestFocus();

        final Dialog dialog = new AlertDialog.Builder(context, R.style.DialogStyle).setView(view).create();
        dialog.show();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text is ignored and the dialog stays open; otherwise the dialog closes and
                // the typed quantity is sent to the server.
                String qtyStr = etChangeQuantity.getEditableText().toString();
                if (!TextUtils.isEmpty(qtyStr)) {
                    dialog.dismiss();
                    int qty = Integer.parseInt(qtyStr);
                    updateCart(entryInfo.product.code, qty);
                }
            }
        });
        // Bring up the soft keyboard shortly after the dialog is shown
        Timer timer = new Timer();
        // Toggles the soft keyboard on a Timer thread 100 ms after the dialog is shown, giving the
        // dialog time to appear first.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);

        // Uses the same 1 and 999 defaults as the plus and minus buttons, so typed values are held
        // to the same bounds.
        int minQuantity = 1;
        int maxQuantity = 999;
        if (entryInfo.totalPrice != null && entryInfo.totalPrice.minQuantity != 0) {
            minQuantity = entryInfo.totalPrice.minQuantity;
        }
        if (entryInfo.totalPrice != null && entryInfo.totalPrice.maxQuantity != 0) {
            maxQuantity = entryInfo.totalPrice.maxQuantity;
        }
        final int finalMinQuantity = minQuantity;
        final int finalMaxQuantity = maxQuantity;
        etChangeQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clamps typed values into range as the user types. With a minimum of 2, typing 1
                // shows a toast, replaces the text with "2" and moves the cursor to its end. The
                // replaced text calls this method again, but it is now in range, so it is not
                // clamped a second time.
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    int qty = Integer.parseInt(charSequence.toString());
                    if (qty < finalMinQuantity) {
                        ToastUtils.show(context, "该商品最少限购" + finalMinQuantity + "件！");
                        String minQty = String.valueOf(finalMinQuantity);
                        etChangeQuantity.setText(minQty);
                        Selection.setSelection(etChangeQuantity.getText(), minQty.length());
                    } else if (qty > finalMaxQuantity) {
                        ToastUtils.show(context, "该商品最大限购" + finalMaxQuantity + "件！");
                        String maxQty = String.valueOf(finalMaxQuantity);
                        etChangeQuantity.setText(maxQty);
                        Selection.setSelection(etChangeQuantity.getText(), maxQty.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void deleteProduct(int position) {
        // Wraps the single code in a list so one entry is deleted through the same dialog and
        // request as a bulk removal.
        List<String> productCode = new ArrayList<>();
        productCode.add(cartItemList.get(position).cartItem.entry.product.code);
        showDeleteProductDialog(productCode);
    }

    /**
     * Rebuilds the cart rows from server carts. Null carts and carts without entries are skipped.
     * Only the first entry of each cart gets a StoreItem header, and every entry is tagged with
     * its cart code so the selection callbacks can group entries by store.
     */
    private void transformCartData(List<Cart> cartInfoList) {
        // Check flags come from the freshly parsed entries, so any local selection not sent to the
        // server is lost on each rebuild.
        cartItemList.clear();
        StringBuilder productCodes = new StringBuilder();
        if (cartInfoList != null) {
            for (int j = 0; j < cartInfoList.size(); j++) {
                Cart cartInfo = cartInfoList.get(j);
                if (cartInfo != null && cartInfo.entries != null && cartInfo.entries.size() > 0) {
                    for (int k = 0; k < cartInfo.entries.size(); k++) {
                        StoreItem storeItem = null;
                        if (k == 0) {
                            storeItem = new StoreItem(cartInfo.code, cartInfo.orderType, cartInfo.isMedicine, cartInfo.supplierId, cartInfo.supplierName);
                        }
                        cartInfo.entries.get(k).storeCode = cartInfo.code;
                        CartItem cartItem = new CartItem(storeItem, cartInfo.entries.get(k), cartInfo.orderType);
                        // Type 0 marks a cart row; recommendation rows use type 1.
                        CartContentItem cartContent = new CartContentItem(0, null, cartItem);
                        cartItemList.add(cartContent);
                        // Builds a comma-joined code list with a trailing comma, for example
                        // "A,B," for two entries.
                        productCodes.append(cartInfo.entries.get(k).product.code);
                        productCodes.append(",");
                    }
                }
            }
        }
        // The bottom bar is recomputed before the rows are shown. With no entries it resets to
        // nothing selected and a zero total.
        setBottomStatus();
        updateView();

        // Recommendations are requested only when at least one entry exists. An empty cart makes
        // updateView drop any earlier recommendation rows.
        if (!TextUtils.isEmpty(productCodes.toString())) {
            getRecommendProduct(productCodes.toString());
        }
    }

    /**
     * Groups products into rows of rowNumber. For example, 7 products with rowNumber 3 give full
     * rows [0,1,2] and [3,4,5] and a last row [6]. Only the first row has flag set; when fewer
     * than rowNumber products arrive, the single partial row gets it.
     */
    private void transformRecommendData(List<ProductBase> productList, int rowNumber) {
        recommendList.clear();
        if (productList == null || productList.size() == 0) {
            return;
        }

        int row = productList.size() / rowNumber;
        for (int i = 0; i < row; i++) {
            List<ProductBase> list = new ArrayList<>();
            for (int j = 0; j < rowNumber; j++) {
                list.add(productList.get(i * rowNumber + j));
            }
            CartContentItem item = new CartContentItem(1, list, null);
            if (i == 0) {
                item.flag = true;
            }
            recommendList.add(item);
        }

        int lastRowProductSize = productList.size() % rowNumber;
        if (lastRowProductSize > 0) {

            List<ProductBase> lastProductList = new ArrayList<>();
            for (int i = 0; i < lastRowProductSize; i++) {
                lastProductList.add(productList.get(row * rowNumber + i));
            }
            CartContentItem item = new CartContentItem(1, lastProductList, null);
            item.flag = row == 0;
            recommendList.add(item);
        }
        // If the cart has become empty by the time this response arrives, updateView discards
        // these rows.
        updateView();
    }

    private void updateView() {
        // Cart rows go first so that adapter positions for cart rows equal cartItemList indices.
        cartContentItemList.clear();
        if (cartItemList.isEmpty()) {
            recommendList.clear();
        }
        cartContentItemList.addAll(cartItemList);
        cartContentItemList.addAll(recommendList);
        cartAdapter.setData(cartContentItemList);
    }

    /**
     * Recomputes the bottom bar from cartItemList alone. An empty list leaves the select-all state
     * false, the total 0 and the settle button disabled.
     */
    private void setBottomStatus() {
        int quantity = 0;
        float totalPrice = 0;
        boolean allSelected = false;
        // Ends up true only when every checked entry belongs to an ERP store; unchecked entries do
        // not affect it.
        boolean isAllInERP = false;
        selectedProductCodes.clear();
        unselectedProductCodes.clear();
        if (cartItemList != null && cartItemList.size() != 0) {
            allSelected = true;
            isAllInERP = true;
            for (CartContentItem contentItem : cartItemList) {
                if (contentItem.cartItem.entry.isChecked) {
                    if (!contentItem.cartItem.isERPStore()) {
                        isAllInERP = false;
                    }
                    // Adds each checked entry's line total, so only checked entries count towards
                    // the price and the quantity.
                    totalPrice += contentItem.cartItem.entry.totalPrice.value;
                    quantity += contentItem.cartItem.entry.quantity;
                    selectedProductCodes.add(contentItem.cartItem.entry.product.code);
                } else {
                    allSelected = false;
                    unselectedProductCodes.add(contentItem.cartItem.entry.product.code);
                }
            }
        }

        allProductSelected = allSelected;
        if (allProductSelected) {
            btnAllSelected.setImageResource(R.mipmap.ic_checkbox_circle_checked);
        } else {
            btnAllSelected.setImageResource(R.mipmap.ic_checkbox_circle_unchecked);
        }

        tvTotalPrice.setText(Utils.priceFormat(totalPrice));
        // The settle label shows the summed unit quantity, not the number of rows; for example,
        // entries of 2 and 3 show 5.
        btnSettle.setText(String.format("结算(%1$s)", quantity));
        if (quantity == 0) {
            btnSettle.setEnabled(false);
        } else {
            btnSettle.setEnabled(true);
        }

        if (selectedProductCodes.size() > 0) {
            btnRemoveProduct.setEnabled(true);
        } else {
            btnRemoveProduct.setEnabled(false);
        }

        Customer customer = Utils.getUserInfo(context);
        // Quick settle is shown only to store employees who have checked at least one unit, all of
        // it from ERP stores.
        if (customer.isStoreEmployeeGroup() && quantity != 0 && isAllInERP) {
            btnSettleQuick.setVisibility(View.VISIBLE);
        } else {
            btnSettleQuick.setVisibility(View.GONE);
        }
    }

    /**
     * Confirming deletes the given codes; cancelling only closes the dialog.
     */
    private void showDeleteProductDialog(final List<String> productCode) {
        new AlertDialog.Builder(context, R.style.DialogStyle)
                .setMessage("确定删除该商品吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteCartProduct(productCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create().show();
    }

    /**
     * Without a network connection the refresh indicator is stopped and no request is sent. When a
     * dialog is given, the rows are cleared first through transformCartData(null), which also
     * resets the bottom bar and hides recommendations.
     */
    private void getUserCart(final Dialog dialog) {
        if (!Utils.isNetworkConnected(context)) {
            refreshLayout.refreshComplete();
            return;
        }
        if (dialog != null) {
            transformCartData(null);
            dialog.show();
        }
        EmptyViewUtils.removeEmptyView(refreshLayout, emptyView);
        HttpLoad.CartModule.getCart(context, tag, new ResponseCallback<CartListHybris>() {
            @Override
            public void onRequestSuccess(CartListHybris result) {
                // Sent after every successful cart response from this screen, including quantity
                // updates and deletes.
                context.sendBroadcast(new Intent("update_cart_number"));
                if (dialog != null) dialog.dismiss();
                refreshLayout.refreshComplete();
                // An empty or missing cart list shows the empty placeholder, and the rows are then
                // rebuilt as empty.
                if (result.data.cartDataWsDTO == null || result.data.cartDataWsDTO.size() == 0) {
                    emptyView = EmptyViewUtils.setEmptyView(refreshLayout, emptyView, 0);
                }
                transformCartData(result.data.cartDataWsDTO);
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                if (dialog != null) dialog.dismiss();
                refreshLayout.refreshComplete();
                // On failure the placeholder is shown and all rows are cleared along with the
                // bottom bar.
                emptyView = EmptyViewUtils.setEmptyView(refreshLayout, emptyView, 0);
                transformCartData(null);
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * Sends the new quantity and rebuilds the rows from the carts in the response. Without a
     * network connection it returns silently. A failed request keeps the current rows but still
     * shows the empty placeholder over them.
     */
    private void updateCart(String productCode, int qty) {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        EmptyViewUtils.removeEmptyView(refreshLayout, emptyView);
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.CartModule.updateCartQty(context, tag, productCode, qty, new ResponseCallback<CartListHybris>() {
            @Override
            public void onRequestSuccess(CartListHybris result) {
                context.sendBroadcast(new Intent("update_cart_number"));
                dialog.dismiss();
                List<Cart> cartInfo = result.data.cartDataWsDTO;
                if (cartInfo == null || cartInfo.size() == 0) {
                    emptyView = EmptyViewUtils.setEmptyView(refreshLayout, emptyView, 0);
                }
                transformCartData(result.data.cartDataWsDTO);
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                dialog.dismiss();
                emptyView = EmptyViewUtils.setEmptyView(refreshLayout, emptyView, 0);
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * Deletes the given codes on the server and rebuilds the rows from the returned carts. A
     * removal event is tracked for each code only after a successful response.
     */
    public void deleteCartProduct(final List<String> productCode) {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        EmptyViewUtils.removeEmptyView(refreshLayout, emptyView);
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.CartModule.deleteCartProduct(context, tag, productCode, new ResponseCallback<CartListHybris>() {
            @Override
            public void onRequestSuccess(CartListHybris result) {
                context.sendBroadcast(new Intent("update_cart_number"));
                dialog.dismiss();
                List<Cart> cartInfo = result.data.cartDataWsDTO;
                if (cartInfo == null || cartInfo.size() == 0) {
                    emptyView = EmptyViewUtils.setEmptyView(refreshLayout, emptyView, 0);
                }
                transformCartData(cartInfo);
                if (productCode != null) {
                    for (String code : productCode) {
                        PiwikUtils.Event.trackRemoveToCart(context, code);
                    }
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                dialog.dismiss();
                emptyView = EmptyViewUtils.setEmptyView(refreshLayout, emptyView, 0);
                transformCartData(null);
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * Asks for products similar to the comma-joined cart codes in the "cart" context. Failures are
     * ignored, so earlier recommendation rows stay in place while the cart is not empty.
     */
    private void getRecommendProduct(String productCodes) {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        HttpLoad.ProductModule.getSimilarProduct(context, tag, productCodes, "cart", new ResponseCallback<SimilarProductHybris>() {
            @Override
            public void onRequestSuccess(SimilarProductHybris result) {
                transformRecommendData(result.data.products, ROW_NUMBER);
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
            }
        });
    }
}

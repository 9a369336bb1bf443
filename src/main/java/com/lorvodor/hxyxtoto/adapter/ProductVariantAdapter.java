/*
 * Lets the user pick one option per variant group, with each group drawn as a row of option chips
 * in a FlowLayout. At construction, every SKU's option codes are expanded into all their non-empty
 * subsets and stored in skuResult under a sorted, ";"-joined key, so one lookup tells whether a
 * partial selection matches any SKU. Each option's status (0 unselected, 1 selected, 2 disabled)
 * controls how its chip looks. A tap toggles the option, clears any other selection in its group,
 * reports the combined product for the current selection to the listener, and disables any option
 * that could not be added to that selection. All chips are then rebuilt.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.product.SkuBusinessProduct;
import com.lorvodor.hxyxtoto.model.response.hybris.product.SkuProduct;
import com.lorvodor.hxyxtoto.model.response.hybris.product.Stock;
import com.lorvodor.hxyxtoto.model.response.hybris.product.Variant;
import com.lorvodor.hxyxtoto.model.response.hybris.product.VariantOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class ProductVariantAdapter extends RecyclerView.Adapter<ProductVariantAdapter.VariantViewHolder> {

    private Context context;
    private List<Variant> variantList;
    private List<SkuProduct> skuProductList;
    private ProductVariantListener listener;
    private LayoutInflater layoutInflater;

    /**
     * Calls the listener synchronously if selectedProductCode matches a SKU, so the listener must
     * be ready before construction. skuResult is filled by buildSkuResult before option statuses
     * are set.
     */
    public ProductVariantAdapter(Context context, String selectedProductCode, List<Variant> variantList, List<SkuProduct> skuProductList, ProductVariantListener listener) {
        this.context = context;
        this.variantList = variantList;
        this.skuProductList = skuProductList;
        this.listener = listener;
        layoutInflater = LayoutInflater.from(context);
        buildSkuResult();
        initVariantOptionStatus(selectedProductCode);
    }

    @Override
    public VariantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VariantViewHolder(layoutInflater.inflate(R.layout.adapter_product_variant_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final VariantViewHolder holder, final int position) {
        final Variant currentVariant = variantList.get(position);
        // Holders are recycled, so old chips are removed first; without this, chips would pile up
        // across binds.
        holder.flowLayout.removeAllViews();
        holder.tvVariant.setText(currentVariant.name);
        int valueCount = variantList.get(position).values.size();
        for (int i = 0; i < valueCount; i++) {
            final List<VariantOption> valueList = variantList.get(position).values;
            final VariantOption currentValue = valueList.get(i);
            TextView textView = new TextView(context);
            textView.setText(currentValue.name);
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                    FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            // Pixel margins: 0 left, 10 top, 30 right, 10 bottom.
            params.setMargins(0, 10, 30, 10);
            textView.setLayoutParams(params);
            // The default background is set first, so a status outside 0 to 2 still gets a
            // background.
            textView.setBackgroundResource(R.drawable.background_variant_value_item_default);
            // 0：未选，1：已选，2：不可选
            if (currentValue.status == 0) {
                textView.setTextColor(context.getResources().getColor(R.color.text_normal));
                textView.setBackgroundResource(R.drawable.background_variant_value_item_default);
            } else if (currentValue.status == 1) {
                textView.setTextColor(context.getResources().getColor(R.color.text_notice));
                textView.setBackgroundResource(R.drawable.background_variant_value_item_selected);
            } else if (currentValue.status == 2) {
                textView.setTextColor(context.getResources().getColor(R.color.text_hint));
                textView.setBackgroundResource(R.drawable.background_variant_value_item_disabled);

            }

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tapped option together with its own group's option list, so only
                    // that group is checked for an earlier selection.
                    variantItemStatusCheck(v, currentValue, valueList);
                }
            });
            holder.flowLayout.addView(textView);
        }
    }

    /**
     * 更新商品信息
     *
     * @param selectedView
     */
    private void variantItemStatusCheck(View selectedView, VariantOption currentVariantOption, List<VariantOption> variantOptionList) {
        /*
          切换当前选项的选中状态，不可选的不操作
         */
        if (currentVariantOption.status == 0) {
            // 点中了未选择的，将其置为已选状态
            currentVariantOption.status = 1;
        } else if (currentVariantOption.status == 1) {
            // 点中了已选状态的，将其置为未选状态
            currentVariantOption.status = 0;
        } else if (currentVariantOption.status == 2) {
            // 点中了不可选的，不操作
            return;
        }

        // 先过滤同组是否有已选中选项，同组只能选择一个选项（未选/已选）
        int valueCount = variantOptionList.size();
        for (int j = 0; j < valueCount; j++) {
            VariantOption value = variantOptionList.get(j);
            if (value.status == 1 && !value.code.equals(currentVariantOption.code)) {
                // 过滤掉同组可能已经选中的
                value.status = 0;
            }
        }

        List<VariantOption> selectedVariantOptions = new ArrayList<>(); // 已选的选项
        // Holds every option not selected, disabled ones included, so that disabled options are
        // re-evaluated below.
        List<VariantOption> allVariantOptions = new ArrayList<>(); // 未选的选项
        int variantCount = variantList.size();
        for (int i = 0; i < variantCount; i++) {
            Variant variant = variantList.get(i);
            List<VariantOption> values = variant.values;
            valueCount = values.size();
            for (int j = 0; j < valueCount; j++) {
                VariantOption value = values.get(j);
                if (value.status == 1) {
                    selectedVariantOptions.add(value);
                } else {
                    allVariantOptions.add(value);
                }
            }
        }

        if (selectedVariantOptions.size() > 0) { // 有已选的选项

            // The key is order-independent. For example, selected codes "R" and "M" give "M;R". If
            // no SKU has this combination, the lookup is null and the listener receives null.
            String code = getKeyCodeFromVariantOptionList(selectedVariantOptions);
            listener.onSelectedChange(skuResult.get(code));

            valueCount = allVariantOptions.size();
            for (int i = 0; i < valueCount; i++) {
                VariantOption allVariantOption = allVariantOptions.get(i);
                // The tapped option keeps the status set above and is never disabled here.
                if (!allVariantOption.code.equals(currentVariantOption.code)) {
                    List<VariantOption> tempVariantOptions = new ArrayList<>();
                    VariantOption sibling = getSiblingSelectedVariantValue(allVariantOption);
                    // The group already has a selection, so it is swapped out to test whether
                    // choosing this option instead matches a SKU. For example, with {Red, M}
                    // selected and size L under test, the test set is {Red, L}.
                    if (sibling != null) {
                        // 过滤掉同组多选的情况，选择当前选项过滤同组已选中的项
                        int selectedCount = selectedVariantOptions.size();
                        for (int j = 0; j < selectedCount; j++) {
                            if (!selectedVariantOptions.get(j).code.equals(sibling.code)) {
                                tempVariantOptions.add(selectedVariantOptions.get(j));
                            }
                        }
                    } else {
                        int selectedCount = selectedVariantOptions.size();
                        for (int j = 0; j < selectedCount; j++) {
                            tempVariantOptions.add(selectedVariantOptions.get(j));
                        }
                    }
                    tempVariantOptions.add(allVariantOption);
                    String pruduntCode = getKeyCodeFromVariantOptionList(tempVariantOptions);
                    // No SKU contains this combination, so the option is disabled. Otherwise it
                    // becomes selectable again.
                    if (skuResult.get(pruduntCode) == null) {
                        allVariantOption.status = 2;
                    } else {
                        allVariantOption.status = 0;
                    }
                }
            }

        } else { // 没有已选的选项
            listener.onSelectedChange(null);
            // With nothing selected, an option is enabled only if its own code appears in some
            // SKU, since every single code is stored as a key.
            valueCount = variantList.size();
            for (int i = 0; i < valueCount; i++) {
                Variant variant = variantList.get(i);
                List<VariantOption> values = variant.values;
                int currentValueCount = values.size();
                for (int j = 0; j < currentValueCount; j++) {
                    VariantOption value = values.get(j);
                    if (skuResult.get(value.code) != null) {
                        value.status = 0;
                    } else {
                        value.status = 2;
                    }
                }
            }
        }
        // Statuses may have changed in any group, so every row is rebound.
        notifyDataSetChanged();
    }

    /**
     * 由选中了的variantOption获取对应的产品的key
     *
     * @param selectedVariantOptions
     * @return
     */
    private String getKeyCodeFromVariantOptionList(List<VariantOption> selectedVariantOptions) {
        // Sorts the codes the same way addToSkuResult sorts its keys, so the same set of codes
        // always yields the same key. For example, ["b", "a"] gives "a;b".
        List<String> codes = new ArrayList<>();
        int valueCount = selectedVariantOptions.size();
        for (int i = 0; i < valueCount; i++) {
            VariantOption variantOption = selectedVariantOptions.get(i);
            codes.add(variantOption.code);
        }
        String[] codesArray = codes.toArray(new String[0]);
        Arrays.sort(codesArray);
        return TextUtils.join(";", codesArray);
    }

    @Override
    public int getItemCount() {
        return variantList == null ? 0 : variantList.size();
    }

    /**
     * 未选中的variantOption，获取与之相邻的同组（被选中的）variantOption
     *
     * @param notSelectedVariantOption
     * @return
     */
    private VariantOption getSiblingSelectedVariantValue(VariantOption notSelectedVariantOption) {
        // The inner break exits only the inner loop, so if a code appears in several groups, pos
        // ends up at the last group that contains it.
        int valueCount = variantList.size();
        int pos = -1;
        for (int i = 0; i < valueCount; i++) { // 获取未选中的variantOption在variantList中的位置
            Variant variant = variantList.get(i);
            List<VariantOption> values = variant.values;
            int currentValueCount = values.size();
            for (int j = 0; j < currentValueCount; j++) {
                VariantOption value = values.get(j);
                if (notSelectedVariantOption.code.equals(value.code)) {
                    pos = i;
                    break;
                }
            }
        }
        if (pos != -1) {
            int currentValueCount = variantList.get(pos).values.size();
            // Returns the first other selected option in that group, or null if the group has no
            // other selected option.
            for (int j = 0; j < currentValueCount; j++) {
                VariantOption sibling = variantList.get(pos).values.get(j);
                if (sibling.status == 1 && !sibling.code.equals(notSelectedVariantOption.code)) {
                    return sibling;
                }
            }
        }
        return null;
    }

    public class VariantViewHolder extends RecyclerView.ViewHolder {
        TextView tvVariant;
        FlowLayout flowLayout;

        public VariantViewHolder(View itemView) {
            super(itemView);
            tvVariant = (TextView) itemView.findViewById(R.id.product_variant);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.product_variant_values);
        }
    }

    public interface ProductVariantListener {
        /**
         * Receives the combined product for the current selection, or null when nothing is
         * selected or no SKU matches.
         */
        void onSelectedChange(SkuBusinessProduct skuProduct);
    }

    /**
     * 根据传过来的selectedProductCode初始化各选项的状态
     */
    private void initVariantOptionStatus(String selectedProductCode) {
        // Uses the first SKU whose productCode equals selectedProductCode. If none matches, every
        // option starts unselected and the listener is not called. No option is disabled at this
        // point.
        String selectedSkuValue = null;
        SkuProduct selectedSkuProduct = null;
        for (final SkuProduct skuProduct : skuProductList) {
            if (skuProduct.productCode.equals(selectedProductCode)) {
                selectedSkuProduct = skuProduct;
                selectedSkuValue = skuProduct.skuValue;
                break;
            }
        }
        String[] selectedArray = null;
        if (selectedSkuValue != null) {
            selectedArray = selectedSkuValue.split(";");
        }

        for (final Variant variant : variantList) {
            for (final VariantOption variantOption : variant.values) {
                // Every status is reset first, so statuses left over from an earlier adapter over
                // the same options do not carry over.
                variantOption.status = 0;
                if (selectedArray != null && selectedArray.length > 0) {
                    for (final String item : selectedArray) {
                        if (variantOption.code.equals(item)) {
                            variantOption.status = 1;
                            break;
                        }
                    }
                }
            }
        }
        if (selectedSkuProduct != null) {
            // Builds a single-SKU result with one price and a fresh Stock that holds a copy of the
            // stock level.
            SkuBusinessProduct skuBusinessProduct = new SkuBusinessProduct();
            skuBusinessProduct.prices = new ArrayList<>();
            skuBusinessProduct.prices.add(selectedSkuProduct.priceData);
            skuBusinessProduct.skuValue = selectedSkuProduct.skuValue;
            skuBusinessProduct.productCode = selectedSkuProduct.productCode;
            skuBusinessProduct.stockData = new Stock();
            skuBusinessProduct.stockData.stockLevel = selectedSkuProduct.stockData.stockLevel;
            skuBusinessProduct.imageDataList = selectedSkuProduct.imageDataList;
            listener.onSelectedChange(skuBusinessProduct);
        }
    }

    /**
     * 选项组合的key（排序后以";"连接） -> 对应商品的汇总信息
     */
    private HashMap<String, SkuBusinessProduct> skuResult = new HashMap<>();

    /**
     * Each SKU contributes every non-empty subset of its codes; a SKU with "a;b;c" yields 7 keys.
     */
    private void buildSkuResult() {
        int total = skuProductList.size();
        for (int i = 0; i < total; i++) {
            SkuProduct skuProduct = skuProductList.get(i);
            ArrayList<String[]> lists = getAllCombination(skuProduct.skuValue.split(";"));
            int count = lists.size();
            for (int j = 0; j < count; j++) {
                addToSkuResult(lists.get(j), skuProduct);
            }
        }

    }

    /**
     * Sorts the array in place to form the key. For a key that already exists, stock levels are
     * summed and prices appended, while productCode and images stay those of the first SKU. For
     * example, SKU "Red;M" with stock 3 plus SKU "Red;L" with stock 5 gives key "Red" with stock 8
     * and two prices.
     */
    private void addToSkuResult(String[] array, SkuProduct skuProduct) {
        Arrays.sort(array);
        String key = TextUtils.join(";", array);
        if (skuResult.get(key) != null) {
            SkuBusinessProduct skuBusinessProduct = skuResult.get(key);
            skuBusinessProduct.stockData.stockLevel += skuProduct.stockData.stockLevel;
            skuBusinessProduct.prices.add(skuProduct.priceData);
        } else {
            SkuBusinessProduct skuBusinessProduct = new SkuBusinessProduct();
            skuBusinessProduct.prices = new ArrayList<>();
            skuBusinessProduct.skuValue = key;
            skuBusinessProduct.productCode = skuProduct.productCode;
            skuBusinessProduct.stockData = new Stock();
            skuBusinessProduct.stockData.stockLevel = skuProduct.stockData.stockLevel;
            skuBusinessProduct.imageDataList = skuProduct.imageDataList;
            skuBusinessProduct.prices.add(skuProduct.priceData);
            skuResult.put(key, skuBusinessProduct);
        }
    }

    /**
     * Adds subsets of every size from 1 to length − 1, then the full array itself. A single-code
     * SKU therefore yields only its one code. The sizes passed are always smaller than the array
     * length, so combination never returns null here.
     */
    private ArrayList<String[]> getAllCombination(String[] skuValues) {
        ArrayList<String[]> items = new ArrayList<>();
        for (int i = 1; i < skuValues.length; i++) {
            ArrayList<String[]> list = combination(skuValues, i);
            items.addAll(list);
        }
        items.add(skuValues);
        return items;
    }


    // 求从m个不同元素中取出的n个元素的所有组合
    private ArrayList<String[]> combination(String[] source, int n) {

        ArrayList<String[]> result = new ArrayList<>();
        String[] temp;
        int m = source.length;
        if (n > m) {
            System.out.println("Invalid input, K > N");
            return null;
        }

        int[] data = new int[n];
        int i = 0;
        int value = 0;
        while (i >= 0) {
            if (value <= m + i - n) {
                data[i] = value;
                // The last position is filled, so the current indices are copied out as one
                // combination.
                if (i == n - 1) {
                    temp = new String[n];
                    for (int j = 0; j < data.length; j++) {
                        temp[j] = source[data[j]];
                    }
                    result.add(temp);
                    value++;
                } else {// 若不是最后一位，给低位赋当前位+1的值
                    // The next position starts just above the current one, keeping the indices
                    // strictly increasing and each combination unique.
                    value = data[i] + 1;
                    i++;
                }
            } else { // 若当前位已越界，则后退高一位
                i--;
                if (i > 0) {// 给高位值+1
                    value = data[i] + 1;
                } else {// 到最高位了，从最高位的值+1继续
                    value = data[0] + 1;
                }
            }
        }
        return result;
    }


}

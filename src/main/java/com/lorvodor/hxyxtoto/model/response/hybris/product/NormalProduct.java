package com.lorvodor.hxyxtoto.model.response.hybris.product;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Product detail; variantTreeJson is parsed on demand into SKU leaves.
 */
public class NormalProduct extends ProductBase {

    public String description;
    public List<String> detailImageUrls; // 详情展示
    public List<BundleProduct> bundleProductListWSDTO;
    public List<Variant> variantFeatures;
    public String variantValuesJson;
    public String variantTreeJson;
    public ProductParameter productParameter;
    public ProductReviewListDTO productReviewListDTO;

    /**
     * Builds a flat list of leaf SKUs from variantTreeJson. Each leaf's skuValue ends up as its
     * path values sorted and joined by ';', so lookup does not depend on tree order.
     */
    public List<SkuProduct> getSkuProductList() {


        List<SkuProduct> skuProductList = new ArrayList<>();
        Gson gson = new Gson();

        // A null or empty variantTreeJson gives a null node here, which the walk below does not
        // accept.
        SkuProduct skuProduct = gson.fromJson(variantTreeJson, SkuProduct.class);





        generateFlatSkuProductListFromTree(skuProduct, skuProductList);
        return skuProductList;
    }

    /**
     * Walks the tree depth first. The parent copies its path so far into each child's skuValue
     * before recursing, and the child then appends its own value.
     */
    private void generateFlatSkuProductListFromTree(SkuProduct skuProductOuter, List<SkuProduct> flatSkuProductList) {
        // Every node must have a non-null subNodes list or size() throws.
        List<SkuProduct> list = skuProductOuter.subNodes;
        if (skuProductOuter.value != null) {
            if (skuProductOuter.skuValue != null) {
                skuProductOuter.skuValue = skuProductOuter.skuValue + ";" + skuProductOuter.value;
            } else {
                skuProductOuter.skuValue = skuProductOuter.value;
            }
        }
        // Only leaves with some value become SKUs, for example path "red", "L" gives "L;red" after
        // sorting.
        if (list.size() == 0 && skuProductOuter.skuValue != null) {
            String[] arr = skuProductOuter.skuValue.split(";");
            Arrays.sort(arr);
            skuProductOuter.skuValue = TextUtils.join(";", arr);
            flatSkuProductList.add(skuProductOuter);
        }
        for (int i = 0; i < list.size(); i++) {
            // This sets the child's skuValue to the whole path so far, including the parent's value.
            list.get(i).skuValue = skuProductOuter.skuValue;
            generateFlatSkuProductListFromTree(list.get(i), flatSkuProductList);
        }
    }
}

/*
 * Shows a two-pane category browser. One request fetches the category tree, and
 * transformCategoryData flattens each top-level category's subtree into right-pane rows; the left
 * pane lists the top-level categories. Selecting a left entry marks it selected and switches the
 * right pane to that entry's rows. Taps on right-pane rows either pass a category to LinkToUtils
 * or open ProductListActivity for a third-level category. originalCategoryData holds the raw
 * response, leftCategoryData the transformed list and rightCategoryData the selected entry's rows,
 * so clicks depend on the request having completed.
 */
package com.lorvodor.hxyxtoto.ui.activity.search;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.CategoryLeftAdapter;
import com.lorvodor.hxyxtoto.adapter.CategoryRightAdapter;
import com.lorvodor.hxyxtoto.model.response.php.category.Category;
import com.lorvodor.hxyxtoto.model.response.php.category.CategoryPHP;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductListActivity;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类商品列表
 */

public class CategoryActivity extends BaseActivity implements CategoryLeftAdapter.LeftCategoryListener,
        CategoryRightAdapter.RightCategoryListener {

    /**
     * Number of third-level categories packed into one right-pane row; it is passed both to the
     * right adapter and to transformCategoryData as its columns.
     */
    private static final int CATEGORY_RIGHT_NUMBER = 3;

    private ImageButton back;
    private Button btnSearch;
    private ImageButton btnMore;

    private RecyclerView categoryLeftList;
    private RecyclerView categoryRightList;
    private CategoryLeftAdapter categoryLeftAdapter;
    private CategoryRightAdapter categoryRightAdapter;
    /**
     * Built by transformCategoryData; each entry's children are the right-pane rows for that
     * category.
     */
    private List<Category> leftCategoryData;
    /**
     * Points at the children list of the selected left entry, so right-pane click positions index
     * into that list.
     */
    private List<Category> rightCategoryData;
    private List<Category> originalCategoryData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initView();
    }

    private void initView(){
        back = (ImageButton)findViewById(R.id.btn_back);
        btnSearch = (Button)findViewById(R.id.btn_search);
        btnMore = (ImageButton)findViewById(R.id.btn_more);
        categoryLeftList = (RecyclerView)findViewById(R.id.category_left_list);
        categoryRightList = (RecyclerView)findViewById(R.id.category_right_list);

        back.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        categoryLeftList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        categoryLeftAdapter = new CategoryLeftAdapter(context, leftCategoryData, this);
        categoryLeftList.setAdapter(categoryLeftAdapter);
        categoryRightList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        categoryRightAdapter = new CategoryRightAdapter(context,CATEGORY_RIGHT_NUMBER, rightCategoryData, this);
        categoryRightList.setAdapter(categoryRightAdapter);
        getCategoryList();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.btn_back){
            onBackPressed();
        }else if(id == R.id.btn_search){
            startActivity(new Intent(context, SearchActivity.class));
        }else if(id == R.id.btn_more){
            LinkToUtils.showMorePopup(context, btnMore);
        }
    }


    @Override
    public void firstCategoryClick(int position) {
        // The position is an index into leftCategoryData; the right pane is rebuilt from that
        // entry's rows and scrolled to the top.
        updateCategoryView(position);
    }

    @Override
    public void secondCategoryClick(int position) {
    }

    @Override
    public void headCategoryClick(int position) {
        // The row at this position is either the type-0 head repeating the top-level category or a
        // type-1 second-level row; the whole Category is handed to LinkToUtils.
        LinkToUtils.linkTo(context, rightCategoryData.get(position));
    }

    @Override
    public void thirdCategoryClick(int position1, int position2) {
        // position1 picks a type-2 row in the right pane and position2 the category within it; for
        // example, with 3 columns the fifth third-level child of a second-level category sits in
        // the second row at index 1.
        Category category = rightCategoryData.get(position1).children.get(position2);
        goToProductList(category.url, category.cname);
    }

    /**
     * 将获取到的原始分类数据转换为可用数据   每一个二级分类单独占一行
     */
    private List<Category> transformCategoryData(int columns) {
        // Returns an empty list, never null, when there is no raw data; the raw tree is copied
        // field by field into new Category objects and is not modified.
        List<Category> list = new ArrayList<>();
        if (originalCategoryData == null || originalCategoryData.size() == 0) {
            return list;
        }
        for (int i = 0; i < originalCategoryData.size(); ++i) {
            Category category = originalCategoryData.get(i);
            Category categoryNew = new Category();
            categoryNew.cname = category.cname;
            categoryNew.img = category.img;
            categoryNew.url = category.url;
            categoryNew.number = category.number;
            categoryNew.goodstype = category.goodstype;

            // Only the first top-level category starts selected, which matches the
            // updateCategoryView(0) call made after loading.
            if (i == 0) {
                categoryNew.isSelected = true;
            }

            if (category.children != null) {
                // Every right-pane list starts with a type-0 head row that repeats the top-level
                // category itself.
                categoryNew.children = new ArrayList<>();
                Category head = new Category();
                head.type = 0;
                head.url = categoryNew.url;
                head.img = categoryNew.img;
                head.cname = categoryNew.cname;
                head.number = categoryNew.number;
                head.goodstype = categoryNew.goodstype;
                categoryNew.children.add(head);

                for (int j = 0; j < category.children.size(); ++j) {
                    Category secondLevel = category.children.get(j);
                    Category secondLevelNew = new Category();
                    // Type 1 marks a second-level title row; its third-level children follow it as
                    // type-2 rows.
                    secondLevelNew.type = 1;
                    secondLevelNew.cname = secondLevel.cname;
                    secondLevelNew.url = secondLevel.url;
                    secondLevelNew.img = secondLevel.img;
                    secondLevelNew.number = secondLevel.number;
                    secondLevelNew.goodstype = secondLevel.goodstype;

                    categoryNew.children.add(secondLevelNew);

                    // A second-level category without children gets its title row and no grid
                    // rows.
                    if (secondLevel.children == null || secondLevel.children.size() == 0) {
                        continue;
                    }

                    // Splits the children into full rows of columns items; for example, 7 children
                    // with 3 columns give categoryNum 2, with rows holding indexes 0-2 and 3-5.
                    // columns must be above zero, or the division throws.
                    int categoryNum = secondLevel.children.size() / columns;
                    for (int k = 0; k < categoryNum; ++k) {
                        Category rightItem = new Category();
                        rightItem.type = 2;
                        rightItem.children = new ArrayList<>();
                        for (int m = 0; m < columns; ++m) {
                            Category thirdLevel = new Category();
                            thirdLevel.cname = secondLevel.children.get(k * columns + m).cname;
                            thirdLevel.url = secondLevel.children.get(k * columns + m).url;
                            thirdLevel.img = secondLevel.children.get(k * columns + m).img;
                            thirdLevel.number = secondLevel.children.get(k * columns + m).number;
                            thirdLevel.goodstype = secondLevel.children.get(k * columns + m).goodstype;
                            rightItem.children.add(thirdLevel);
                        }
                        categoryNew.children.add(rightItem);
                    }

                    // Leftovers go into one shorter last row; for 7 children and 3 columns the
                    // residue is 1, so index 6 (categoryNum * columns + 0) gets a row of its own.
                    int residue = secondLevel.children.size() % columns;
                    if (residue > 0) {
                        Category rightItemResidue = new Category();
                        rightItemResidue.type = 2;
                        rightItemResidue.children = new ArrayList<>();
                        for (int k = 0; k < residue; ++k) {
                            Category thirdLevel = new Category();
                            thirdLevel.cname = secondLevel.children.get(categoryNum * columns + k).cname;
                            thirdLevel.url = secondLevel.children.get(categoryNum * columns + k).url;
                            thirdLevel.img = secondLevel.children.get(categoryNum * columns + k).img;
                            thirdLevel.number = secondLevel.children.get(categoryNum * columns + k).number;
                            thirdLevel.goodstype = secondLevel.children.get(categoryNum * columns + k).goodstype;
                            rightItemResidue.children.add(thirdLevel);
                        }
                        categoryNew.children.add(rightItemResidue);
                    }

                }
            }

            list.add(categoryNew);
        }
        return list;
    }

    private void updateCategoryView(int position) {
        // Marks only the chosen entry as selected; with no left data, the right data stays as it
        // was and both adapters are just refreshed.
        if (leftCategoryData != null && leftCategoryData.size() != 0) {
            for (int i = 0; i < leftCategoryData.size(); ++i) {
                leftCategoryData.get(i).isSelected = (position == i);
            }
            rightCategoryData = leftCategoryData.get(position).children;
        }
        categoryLeftAdapter.setDatas(leftCategoryData);
        categoryRightAdapter.setDatas(rightCategoryData);

        //当切换左侧分类时，右侧列表滚到顶部
        categoryRightList.scrollToPosition(0);

    }

    private void goToProductList(String key, String content) {
        // key must be non-null because trim is called on it; a blank key stops here with a toast
        // instead of opening the list.
        if (TextUtils.isEmpty(key.trim())) {
            ToastUtils.show(context, "搜索关键字不能为空");
            return;
        }
        Intent intent = new Intent(context, ProductListActivity.class);
        // This screen sends search_type 1, with the category url as search_key and its name as
        // search_content; SearchActivity sends 0 for keywords.
        intent.putExtra("search_type", 1);
        intent.putExtra("search_key", key);
        intent.putExtra("search_content", content);
        startActivity(intent);
    }

    private void getCategoryList() {
        // When offline, nothing is loaded and no message is shown, so both panes stay empty.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }

        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.CategoryModule.getCategoryList(context, tag, new ResponseCallback<CategoryPHP>() {
            @Override
            public void onRequestSuccess(CategoryPHP response) {
                dialog.dismiss();
                originalCategoryData = response.data;
                // The transform must run before updateCategoryView(0), which reads
                // leftCategoryData to fill both panes and select the first entry.
                leftCategoryData = transformCategoryData(CATEGORY_RIGHT_NUMBER);
                updateCategoryView(0);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorInfo);
            }
        });
    }

}

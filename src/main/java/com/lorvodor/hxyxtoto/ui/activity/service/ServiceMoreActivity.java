/*
 * Shows a grid of service shortcuts whose views all use this activity as their click listener,
 * with onClick dispatching by view id. An entry either starts another activity, opens
 * ProductListActivity with a fixed search key and closes this screen, or hands off to the
 * GoodsSearchProvider singleton with a mode constant. initView installs an ImpGoodsSearchProvider
 * as that singleton, so the provider-based entries rely on initView having run during onCreate.
 */
package com.lorvodor.hxyxtoto.ui.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductListActivity;
import com.lorvodor.hxyxtoto.ui.activity.store.StoreInfoActivity;
import com.lorvodor.hxyxtoto.utils.ImpGoodsSearchProvider;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.obvevia.utils.GoodsSearchProvider;

public class ServiceMoreActivity extends BaseActivity {

    /**
     * These view fields are only used to attach this activity as click listener; onClick
     * identifies the tapped view by id, not by field.
     */
    private TextView btnAdviser;
    private TextView btnDoctor;
    private TextView btnStore;
    private TextView btnDrug;
    private TextView btnCommunity;
    private TextView btnIntegral;
    private TextView btnArticle;
    private TextView btnLife;
    private TextView btnQA;
    private TextView btnFree;
    private TextView btnBaby;
    private TextView btnCMedic;
    private TextView btnWMedic;
    private TextView btnDrugStorage;
    private TextView btnDisease;
    private ImageButton btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_more);
        initView();
    }

    private void initView() {
        btnStore = (TextView) findViewById(R.id.tv_btn_store);
        btnDoctor = (TextView) findViewById(R.id.tv_btn_doctor);
        btnAdviser = (TextView) findViewById(R.id.tv_btn_adviser);
        btnDrug = (TextView) findViewById(R.id.tv_btn_drug);
        btnCommunity = (TextView) findViewById(R.id.tv_btn_community);
        btnIntegral = (TextView) findViewById(R.id.tv_btn_integral);
        btnArticle = (TextView) findViewById(R.id.tv_btn_article);
        btnLife = (TextView) findViewById(R.id.tv_btn_life);
        btnQA = (TextView) findViewById(R.id.tv_btn_qa);
        btnFree = (TextView) findViewById(R.id.tv_btn_free);
        btnBaby = (TextView) findViewById(R.id.tv_btn_baby);
        btnCMedic = (TextView) findViewById(R.id.tv_btn_c_medic);
        btnWMedic = (TextView) findViewById(R.id.tv_btn_w_medic);
        // The field btnDrugStorage is bound to the tv_btn_test view, and its clicks reach onClick
        // under R.id.tv_btn_test.
        btnDrugStorage = (TextView) findViewById(R.id.tv_btn_test);
        btnDisease = (TextView) findViewById(R.id.tv_btn_disease);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnDisease.setOnClickListener(this);
        btnDrugStorage.setOnClickListener(this);
        btnStore.setOnClickListener(this);
        btnDoctor.setOnClickListener(this);
        btnAdviser.setOnClickListener(this);
        btnDrug.setOnClickListener(this);
        btnCommunity.setOnClickListener(this);
        btnIntegral.setOnClickListener(this);
        btnArticle.setOnClickListener(this);
        btnLife.setOnClickListener(this);
        btnQA.setOnClickListener(this);
        btnFree.setOnClickListener(this);
        btnBaby.setOnClickListener(this);
        btnCMedic.setOnClickListener(this);
        btnWMedic.setOnClickListener(this);
        btnBack.setOnClickListener(this);


        // Installs the provider that every goSelfTest call in onClick fetches through
        // GoodsSearchProvider.getInstance, so this must run before any entry can be tapped.
        GoodsSearchProvider.setInstance(new ImpGoodsSearchProvider(context));

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each registered view id has its own case; an id with no case falls to the default
        // branch.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            // Store, doctor, adviser, article and free-product entries start a screen on top of
            // this one, so back returns here.
            case R.id.tv_btn_store:
                //门店
                intent = new Intent(context, StoreInfoActivity.class);
                context.startActivity(intent);
                break;
            case R.id.tv_btn_doctor:
                //医生
                startActivity(new Intent(context, DoctorListActivity.class));
                break;
            case R.id.tv_btn_adviser:
                //顾问
                startActivity(new Intent(context, AdviserListActivity.class));
                break;
            // Provider entries pass the value from Utils.setOnlyMark(context) together with a mode
            // constant; the constant alone decides which provider flow opens, and several buttons
            // map to constants whose names differ from their labels.
            case R.id.tv_btn_drug:
                //药品
                GoodsSearchProvider.getInstance().goSelfTest(context, Utils.setOnlyMark(context),
                        GoodsSearchProvider.SelfMedicine);
                break;
            case R.id.tv_btn_community:
                //社区
                GoodsSearchProvider.getInstance().goSelfTest(context, Utils.setOnlyMark(context),
                        GoodsSearchProvider.GuideMedicine);
                break;
            case R.id.tv_btn_integral:
                //积分
                GoodsSearchProvider.getInstance().goSelfTest(context, Utils.setOnlyMark(context),
                        GoodsSearchProvider.DiseaseMedicine);
                break;
            case R.id.tv_btn_article:
                //资讯
                startActivity(new Intent(context, ArticleListActivity.class));
                break;
            case R.id.tv_btn_life:
                //建康生活
                GoodsSearchProvider.getInstance().goSelfTest(context, Utils.setOnlyMark(context),
                        GoodsSearchProvider.Evaluation);
                break;
            case R.id.tv_btn_qa:
                //建康问答
                GoodsSearchProvider.getInstance().goSelfTest(context, Utils.setOnlyMark(context),
                        GoodsSearchProvider.ChineseMedicine);
                break;
            case R.id.tv_btn_free:
                //免费产品领取
                startActivity(new Intent(context, FreeProductListActivity.class));
                break;
            case R.id.tv_btn_disease:
                //健康问答-疾病
                GoodsSearchProvider.getInstance().goSelfTest(context, Utils.setOnlyMark(context),
                        GoodsSearchProvider.DiseaSeymptoms);
                break;
            // Category entries open the product list with search_type 1 and a fixed key string
            // passed unchanged to that screen.
            case R.id.tv_btn_baby:
                //母婴
                intent = new Intent(context, ProductListActivity.class);
                intent.putExtra("search_type", 1);
                intent.putExtra("search_key", "YXT07");
                context.startActivity(intent);
                // Finishing here removes this screen from the back stack, so back from the product
                // list skips past it.
                finish();
                break;
            case R.id.tv_btn_c_medic:
                //中药
                intent = new Intent(context, ProductListActivity.class);
                intent.putExtra("search_type", 1);
                intent.putExtra("search_key", "YXT02");
                context.startActivity(intent);
                finish();
                break;

            case R.id.tv_btn_w_medic:
                //西药
                intent = new Intent(context, ProductListActivity.class);
                intent.putExtra("search_type", 1);
                intent.putExtra("search_key", "YXT01");
                context.startActivity(intent);
                finish();
                break;
            // The tv_btn_test view opens the provider in DrugStorage mode.
            case R.id.tv_btn_test:
                //测试
                GoodsSearchProvider.getInstance().goSelfTest(context, Utils.setOnlyMark(context),
                        GoodsSearchProvider.DrugStorage);
                break;

            // Any other id falls through to LinkToUtils.geWorking with the current context.
            default:
                LinkToUtils.geWorking(context);
                break;
        }
    }
}

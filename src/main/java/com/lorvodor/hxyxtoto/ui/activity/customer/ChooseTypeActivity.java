/*
 * Lets the user pick one of six feedback categories and hands the chosen label back to the screen
 * that opened it, FeedbackActivity, as an activity result. The screen holds no state beyond its
 * views. Each category tap builds a result Intent with a "type" extra, sets it as RESULT_OK and
 * finishes, while the back button leaves without a result. The label strings are the contract:
 * FeedbackActivity switches on the same literal text to derive its numeric category code.
 */
package com.lorvodor.hxyxtoto.ui.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;

/**
 * 选择产品类型
 */

public class ChooseTypeActivity extends BaseActivity {

    private ImageButton btnBack;
    private TextView typeService;
    private TextView typeProduct;
    private TextView typeCourier;
    private TextView typePolicy;
    private TextView typeMembers;
    private TextView typeOther;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_type);
        initView();
    }

    /**
     * Every view is registered with this activity as its click listener, so all taps arrive in
     * onClick; a view left unregistered here would do nothing when tapped.
     */
    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        typeService = (TextView) findViewById(R.id.tv_type_service);
        typeProduct = (TextView) findViewById(R.id.tv_type_product);
        typeCourier = (TextView) findViewById(R.id.tv_type_courier);
        typePolicy = (TextView) findViewById(R.id.tv_type_policy);
        typeMembers = (TextView) findViewById(R.id.tv_type_members);
        typeOther = (TextView) findViewById(R.id.tv_type_other);

        btnBack.setOnClickListener(this);
        typeService.setOnClickListener(this);
        typeProduct.setOnClickListener(this);
        typeCourier.setOnClickListener(this);
        typePolicy.setOnClickListener(this);
        typeMembers.setOnClickListener(this);
        typeOther.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Leaving through back never calls setResult, so the caller receives a cancelled
            // result and keeps whatever category it already had, because it only reacts to
            // RESULT_OK.
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_type_service:
                // The Intent only carries data back to the caller, which reads just the "type"
                // extra. Its target class is not used for navigation. The label must match
                // FeedbackActivity's switch character for character. For example, "快递物流类" maps
                // there to index 2 and then to code "3".
                Intent intent1 = new Intent(context, FeedbackActivity.class);
                intent1.putExtra("type", "服务类");
                setResult(RESULT_OK, intent1);
                // The result must be set before finish, because it is delivered to the caller when
                // this activity closes.
                finish();
                break;
            case R.id.tv_type_product:
                Intent intent2 = new Intent(context, FeedbackActivity.class);
                intent2.putExtra("type", "商品类");
                setResult(RESULT_OK, intent2);
                finish();
                break;
            case R.id.tv_type_courier:
                Intent intent3 = new Intent(context, FeedbackActivity.class);
                intent3.putExtra("type", "快递物流类");
                setResult(RESULT_OK, intent3);
                finish();
                break;
            case R.id.tv_type_policy:
                Intent intent4 = new Intent(context, FeedbackActivity.class);
                intent4.putExtra("type", "政策类");
                setResult(RESULT_OK, intent4);
                finish();
                break;
            case R.id.tv_type_members:
                Intent intent5 = new Intent(context, FeedbackActivity.class);
                intent5.putExtra("type", "会员类");
                setResult(RESULT_OK, intent5);
                finish();
                break;
            case R.id.tv_type_other:
                Intent intent6 = new Intent(context, FeedbackActivity.class);
                intent6.putExtra("type", "其他类");
                setResult(RESULT_OK, intent6);
                finish();
                break;
        }
    }
}

/*
 * Loads one article by the id in "article_code" and fills the screen from the reply. initView
 * binds the views and calls getArticleDetail, which shows a loading dialog, requests the detail
 * and hands the whole reply to setData. Offline, the screen stays blank with no message. setData
 * sets the title and info line, renders the HTML body in a WebView, and rebuilds the
 * recommended-product rows, each of which opens the product detail.
 */
package com.lorvodor.hxyxtoto.ui.activity.service;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.php.service.ArticleDetail;
import com.lorvodor.hxyxtoto.model.response.php.service.ArticleDetailPHP;
import com.lorvodor.hxyxtoto.model.response.php.service.RecommendProduct;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

/**
 * 健康资讯详情：标题、分类、发布时间、正文和推荐商品。Extra "article_code" 为资讯 id。
 */
public class ArticleDetailActivity extends BaseActivity {

    private ImageButton btnBack;
    private TextView tvArticleTitle;
    private TextView tvArticleInfo;
    private WebView wvArticleContent;
    private LinearLayout llRecommendProduct;

    private String articleCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        initView();
    }

    private void initView() {
        articleCode = getIntent().getStringExtra("article_code");
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        tvArticleTitle = (TextView) findViewById(R.id.tv_article_title);
        tvArticleInfo = (TextView) findViewById(R.id.tv_article_info);
        wvArticleContent = (WebView) findViewById(R.id.wv_article_content);
        llRecommendProduct = (LinearLayout) findViewById(R.id.ll_recommend_product);
        btnBack.setOnClickListener(this);
        getArticleDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    private void getArticleDetail() {
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.Service.getArticleDetail(context, tag, articleCode, new ResponseCallback<ArticleDetailPHP>() {
            @Override
            public void onRequestSuccess(ArticleDetailPHP result) {
                dialog.dismiss();
                setData(result);
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                dialog.dismiss();
                ToastUtils.show(context, error);
            }
        });
    }

    private void setData(ArticleDetailPHP result) {
        // articledata is read without a null check, so a successful reply must carry it.
        ArticleDetail article = result.articledata;
        tvArticleTitle.setText(article.articlename);
        // A missing category or time becomes empty text and a missing read count shows 0, e.g.
        // catename "健康" with createtime and click null gives "健康    阅读 0".
        tvArticleInfo.setText(String.format("%1$s  %2$s  阅读 %3$s",
                article.catename != null ? article.catename : "",
                article.createtime != null ? article.createtime : "",
                article.click != null ? article.click : "0"));
        // The prepended style rule scales every img in the body to the full page width so pictures
        // do not overflow sideways.
        String content = "<style type=\"text/css\">img{width:100%}</style>"
                + (article.articlecontent != null ? article.articlecontent : "");
        // With a null base URL, relative links and image paths in the body have no base to resolve
        // against.
        wvArticleContent.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

        // Cleared before the null check so a reply without goodsdata leaves no stale rows.
        llRecommendProduct.removeAllViews();
        if (result.goodsdata == null)
            return;
        for (final RecommendProduct product : result.goodsdata) {
            TextView row = new TextView(context);
            row.setText(String.format("%1$s  ￥%2$s", product.goodsname, product.price));
            row.setPadding(30, 20, 30, 20);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the product id, name and image along with ImageLoad.TYPE_PHP,
                    // matching the php response model these rows come from.
                    LinkToUtils.goToNormalProductDetail(context, product.goodsid, product.goodsname, product.img, ImageLoad.TYPE_PHP);
                }
            });
            llRecommendProduct.addView(row);
        }
    }
}

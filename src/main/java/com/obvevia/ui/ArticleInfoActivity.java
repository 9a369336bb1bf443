/*
 * Shows one article. onCreate reads articleId and the optional starger from the intent extras and
 * binds the views. When the network is up, it starts a worker thread that fetches the article
 * JSON, parses it with Gson and posts an ERROR or SUCCESS message to the main-thread handler. The
 * handler stores the entity and calls inithandData, which fills the title, the HTML body and the
 * scaled header image. The image options are built at the end of onCreate, but they are ready
 * before any reply is handled, because the handler runs on the main thread only after onCreate
 * returns.
 */
package com.obvevia.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obvevia.ApiClient;
import com.obvevia.bean.ArticleData;
import com.obvevia.bean.ArticleEntity;
import com.obvevia.utils.DensityUtil;
import com.obvevia.utils.MResource;

@SuppressLint("SetJavaScriptEnabled")
public class ArticleInfoActivity extends BaseActivity {

	

	private RelativeLayout mRet_hand_back;
	private TextView mTxt_hand_text;
	private TextView mTxt_title;
	private ImageView relative_image;
	private WebView mWebVi_article_contunt;
	private ImageView mArticle_image;
	private String articleId;
	private String starger;
	private ArticleEntity entity;
	private ArticleData article;
	private DisplayImageOptions options;
	
	/**
	 * This handler is created on the main thread as a field initializer, so handleMessage always
	 * runs there and may touch views. A successful reply whose data is null shows nothing and
	 * raises no toast.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			
			try {
				if(message.what == ERROR){
					Toast.makeText(mContext, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
					
				}else if(message.what == SUCCESS){
					
					entity = (ArticleEntity) message.obj;
				if(entity.getData() !=null){
					inithandData();
				}
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(mContext, "layout",
				"zcyy_articlelayout"));
		 // getExtras() returns null when the activity is started with no extras, so the articleId
		 // extra is a precondition here. starger may be absent, in which case it stays null.
		 articleId = this.getIntent().getExtras().getString("articleId");
		 starger = this.getIntent().getExtras().getString("starger");
		initView();
		
		if(ApiClient.isNetworkConnected(mContext)){
			 sendArticleList();
		}else{
			Toast.makeText(mContext, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
		}
			
		  options = new DisplayImageOptions.Builder()
		     .cacheInMemory(true)
		     .cacheOnDisc(true)//imageScaleType表示图片进行的压缩
             .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
             .bitmapConfig(Bitmap.Config.RGB_565)//设置图片解码配置
		     .build();
		
	}
	
	
	private void initView(){
		mRet_hand_back=(RelativeLayout) findViewById(MResource.getIdByName(
				mContext, "id", "app_headview_menu_bg"));
		mRet_hand_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					ArticleInfoActivity.this.onBackPressed();
			}
		});
		
		mTxt_hand_text=(TextView) findViewById(MResource.getIdByName(
				mContext, "id", "app_headview_title"));
		
		mTxt_title = (TextView) findViewById(MResource.getIdByName(
				mContext, "id", "textview_title"));
		
		relative_image = (ImageView) findViewById(MResource.getIdByName(
				mContext, "id", "relative_image"));
		
		mArticle_image =  (ImageView) findViewById(MResource.getIdByName(
				mContext, "id", "article_image"));
			
		mWebVi_article_contunt = (WebView) findViewById(MResource.getIdByName(
				mContext, "id", "textview_article_contunt"));
		mWebVi_article_contunt.getSettings() .setJavaScriptEnabled(true);
	}
	/**处理文章的数据*/
	private void inithandData() {
		
		      // Any exception, such as a missing article body, ends the method silently, and every
		      // step after it is skipped, including the header image.
		      try {
		    	  
		  		article = entity.getData().getArticle();
		  		// A null title leaves both the page title and the header text unchanged, while the
		  		// body and the image still load.
		  		if(article.getTitle() != null){
		  		mTxt_title.setText(article.getTitle());
		    	mTxt_hand_text.setText(article.getTitle());
		  		}
		    	String htmldata = article.getArticleData().getContent();
		    
		    	// With a null base URL, relative links inside the content have no page address to
		    	// resolve against.
		    	mWebVi_article_contunt.loadDataWithBaseURL(null,htmldata,"text/html", "utf-8", null); 
		    	
			  	if(article.getHeadImage() != null){//文章头图显示
					
			  		int w = DensityUtil.getScreenWidth(mContext);  
			  				// The height keeps a 375:263 ratio to the screen width using integer
			  				// math. For example, w = 1080 gives 263*1080/375 = 757.
			  				int h = (int)(263*w/375);//每次固定比例显示
			  		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);			
				relative_image.setLayoutParams(params);
				// Both image views get the same size, but only relative_image receives the loaded
				// picture.
				mArticle_image.setLayoutParams(params);
				ImageLoader.getInstance().displayImage(article.getHeadImage(), relative_image,options);
			  	}
		    	
		    
		    }catch (Exception e){
		   		}
				}
	
	
	private void sendArticleList() {
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = new Message();
				try {
					 String s = "http://mall.example/j/myshop/articleinfo/getArticleInfoById" + "?articleId=" + articleId + "&appName=test";
					 // Plus signs in starger become commas before it is appended as the keywords
					 // parameter.
					 if(starger!=null){
					     s = s + "&keywords="+starger.replace("+", ",");
					 }
		    	     s = ApiClient.Get(s);
					// An empty response, a null parse result or a status other than "0" all become
					// ERROR, and so does any thrown exception, so exactly one message always
					// reaches the handler.
					if(!s.equals("")){
					Gson gson = new Gson();
					ArticleEntity lineItem = gson.fromJson(s,
							ArticleEntity.class);
					if (lineItem == null
							|| !lineItem.getStatus().equals("0")) {
						msg.what = ERROR;
					} else {
						msg.what = SUCCESS;
						msg.obj = lineItem;
					}
					}else{
						msg.what =ERROR;	
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = ERROR;
				}
				handler.sendMessage(msg);
			}
		});

		thread.start();

	}

}

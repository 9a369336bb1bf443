/*
 * Turns a search request into a product list screen: type 1 opens ProductListActivity with
 * search_type 0 and the text as both search_key and search_content, while -1 and any other type do
 * nothing.
 */
package com.lorvodor.hxyxtoto.utils;

import android.content.Context;
import android.content.Intent;

import com.lorvodor.hxyxtoto.ui.activity.product.ProductListActivity;
import com.obvevia.utils.GoodsSearchProvider;

public class ImpGoodsSearchProvider extends GoodsSearchProvider{

    private Context context;

    public ImpGoodsSearchProvider(Context context){
        this.context = context;
    }


    @Override
    public void execute(int type, String content) {
        if(type == -1){

        }else if(type == 1){
            Intent intent = new Intent(context, ProductListActivity.class);
            intent.putExtra("search_type",0);
            intent.putExtra("search_key",content);
            intent.putExtra("search_content",content);
            context.startActivity(intent);
        }
    }
}

/*
 * Sets context and a per-class tag before subclasses run the rest of their onCreate. When the
 * screen is destroyed, it cancels the requests sent under that tag.
 */
package com.lorvodor.hxyxtoto.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorvodor.hxyxtoto.net.HttpUtils;

/**
 * Base for app activities: holds the context and a per-class tag used for cancelling this screen's HTTP requests.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    public String tag;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are set before super.onCreate, so anything reached from it can already use context
        // and tag.
        context = this;
        tag = this.getClass().getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled before super.onDestroy, so subclasses that pass tag to HttpLoad
        // need no cleanup of their own.
        HttpUtils.cancelAll(context, tag);
        super.onDestroy();
    }
}

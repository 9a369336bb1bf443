/*
 * Placeholder screen with only a back button: it inflates activity_develop, makes this activity
 * the click listener of btn_back, and leaves through onBackPressed.
 */
package com.lorvodor.hxyxtoto.ui.activity.others;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;

/**
 * 功能开发中：链接指向尚未开放的功能时显示。
 */
public class DevelopActivity extends BaseActivity {

    private ImageButton btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        // BaseActivity must implement View.OnClickListener for this to compile, and the click
        // lands in the onClick override below.
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
}

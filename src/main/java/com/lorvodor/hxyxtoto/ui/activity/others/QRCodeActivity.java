/*
 * Turns the "voucherCode" extra into a 2D code bitmap with Utils.create2DCode and shows it in a
 * single image view when the activity is created.
 */
package com.lorvodor.hxyxtoto.ui.activity.others;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.Utils;

public class QRCodeActivity extends BaseActivity {

    ImageView ivQrCodeIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adapter_order_detail_qr_code);
        initView();
    }

    private void initView() {
        String voucherCode = this.getIntent().getStringExtra("voucherCode");
        ivQrCodeIcon = (ImageView) findViewById(R.id.iv_qr_code_icon);
        Bitmap bitmap = Utils.create2DCode(context, voucherCode);
        ivQrCodeIcon.setImageBitmap(bitmap);
    }

    /**
     * Left empty because no view on this screen registers this activity as a click listener.
     */
    @Override
    public void onClick(View view) {

    }
}

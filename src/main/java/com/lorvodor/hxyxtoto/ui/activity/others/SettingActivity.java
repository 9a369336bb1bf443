/*
 * Shows the stored service number, refreshes it and the credential list from the network, and
 * dials or opens a picture viewer on tap. initView first paints the cached SERVICE_400_TELL value.
 * Only when online does it then start two independent requests: getServiceTel rewrites the cached
 * numbers and the label, and getCredentials rebuilds llCredentials as one TextView per item. The
 * tel row always dials what is in SharedPreUtils at click time, not the label text. getServiceTel
 * is static so it can run without an instance of this activity.
 */
package com.lorvodor.hxyxtoto.ui.activity.others;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.credential.CredentialListItem;
import com.lorvodor.hxyxtoto.model.response.hybris.credential.CredentialMain;
import com.lorvodor.hxyxtoto.model.response.php.other.ServiceTelList;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.SharedPre;
import com.lorvodor.hxyxtoto.utils.SharedPreUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.ArrayList;

/**
 * 设置：客服电话（保存供其他界面拨打）和资质证书（点击查看证书图片）。
 */
public class SettingActivity extends BaseActivity {

    private ImageButton btnBack;
    private RelativeLayout rlServiceTel;
    private TextView tvServiceTel;
    private LinearLayout llCredentials;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        rlServiceTel = (RelativeLayout) findViewById(R.id.rl_service_tel);
        tvServiceTel = (TextView) findViewById(R.id.tv_service_tel);
        llCredentials = (LinearLayout) findViewById(R.id.ll_credentials);
        btnBack.setOnClickListener(this);
        rlServiceTel.setOnClickListener(this);

        // Painting from the cache first keeps the row filled when offline, since the early return
        // below skips both requests.
        tvServiceTel.setText(SharedPreUtils.getString(context, SharedPre.Other.SERVICE_400_TELL));
        // Offline, nothing is fetched and nothing retries later, so the credentials list stays
        // empty for this visit.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        getServiceTel(context, tag, tvServiceTel);
        getCredentials();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.rl_service_tel:
                // Reads the preference rather than the label, so the tap does nothing until some
                // fetch has stored a non-empty number.
                String tel = SharedPreUtils.getString(context, SharedPre.Other.SERVICE_400_TELL);
                if (!TextUtils.isEmpty(tel))
                    Utils.callPhone(context, tel);
                break;
        }
    }

    /**
     * The first number is the 400 hotline, the second the ordinary service line; both are stored
     * for the screens that read them. The app's start (IndexActivity) fetches them too, with no view
     * to show them in.
     */
    public static void getServiceTel(final Context context, String tag, final TextView shown) {
        HttpLoad.Service.getServiceTel(context, tag, new ResponseCallback<ServiceTelList>() {
            @Override
            public void onRequestSuccess(ServiceTelList result) {
                // An empty or missing list leaves both stored numbers and the label untouched.
                if (result.data == null || result.data.size() == 0)
                    return;
                SharedPreUtils.putString(context, SharedPre.Other.SERVICE_400_TELL, result.data.get(0).productname);
                // With a single entry only the 400 number is updated; the old SERVICE_TELL value
                // stays as it was.
                if (result.data.size() > 1)
                    SharedPreUtils.putString(context, SharedPre.Other.SERVICE_TELL, result.data.get(1).productname);
                // Callers with no view pass null and get only the stored values.
                if (shown != null)
                    shown.setText(result.data.get(0).productname);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
            }
        });
    }

    private void getCredentials() {
        HttpLoad.Credentials.getCredentials(context, tag, new ResponseCallback<CredentialMain>() {
            @Override
            public void onRequestSuccess(CredentialMain result) {
                // Clearing first means a repeated success replaces the rows instead of appending;
                // a null data or list leaves the section empty.
                llCredentials.removeAllViews();
                if (result.data == null || result.data.list == null)
                    return;
                for (final CredentialListItem item : result.data.list) {
                    TextView row = new TextView(context);
                    row.setText(item.certificate_name);
                    row.setPadding(30, 30, 30, 30);
                    // Items without pictures still get a row, but it does nothing when tapped.
                    if (item.certificate_pics != null && item.certificate_pics.size() > 0) {
                        row.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, OnePicActivity.class);
                                // Wrapping in a new ArrayList gives putExtra a Serializable list
                                // whatever type certificate_pics is declared as; the receiving
                                // screen must read the "images" key.
                                intent.putExtra("images", new ArrayList<>(item.certificate_pics));
                                startActivity(intent);
                            }
                        });
                    }
                    llCredentials.addView(row);
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
            }
        });
    }
}

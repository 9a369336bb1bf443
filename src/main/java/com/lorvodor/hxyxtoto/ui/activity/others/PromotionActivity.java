/*
 * Shows a themed promotion page. The id from the "promotion_id" extra goes to the theme API, and
 * the returned name, background colour and filtered groups fill the title, the list background and
 * ThemePromotionAdapter. Pull-to-refresh runs the same load, with the pull header in place of a
 * loading dialog. The adapter calls back into boomEgg, getVoucher and scrollTo. The first two need
 * a user token, call the Wyeth endpoints and show the server's result in an alert. adapter.boom is
 * set after a successful egg and is cleared on refresh or when the alert is confirmed.
 */
package com.lorvodor.hxyxtoto.ui.activity.others;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.ThemePromotionAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.wyeth.WyethResult;
import com.lorvodor.hxyxtoto.model.response.php.theme.promotion.PromotionGroup;
import com.lorvodor.hxyxtoto.model.response.php.theme.promotion.PromotionItem;
import com.lorvodor.hxyxtoto.model.response.php.theme.promotion.PromotionPHP;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.login.LoginActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.SharedPreUtils;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class PromotionActivity extends BaseActivity implements PtrHandler,ThemePromotionAdapter.onItemClickListener {

    /**
     * Read once in initView and reused by every refresh, so a pull always reloads the same
     * promotion.
     */
    private String promotionId ;

    private ImageButton btnBack ;
    private TextView tvTitle ;
    private PtrClassicFrameLayout ptrFrameLayout ;
    private RecyclerView rvThemePromotion ;
    private ImageView ivCellphoneBtn ;
    private ImageView ivCellphoneIcon ;
    private TextView tvCallImmediately ;
    private Button btnGoTop ;

    private ThemePromotionAdapter adapter ;

    /**
     * Null until the first successful load. Each load replaces it, and scrollTo reads it to turn a
     * link id into a list position.
     */
    private List<PromotionGroup> promotionGroups ;  //主题推广商品分类数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);

        initView();
    }

    private void initView() {
        promotionId = this.getIntent().getStringExtra("promotion_id") ;
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ptrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        rvThemePromotion = (RecyclerView) findViewById(R.id.rv_theme_promotion) ;
        ivCellphoneBtn = (ImageView) findViewById(R.id.iv_cellphone_btn) ;
        ivCellphoneIcon = (ImageView) findViewById(R.id.iv_cellphone_icon);
        tvCallImmediately = (TextView) findViewById(R.id.tv_call_immediately) ;
        btnGoTop = (Button) findViewById(R.id.btn_go_top);
        // All five views report to this activity's onClick, which switches on the view id.
        ivCellphoneIcon.setOnClickListener(this);
        ivCellphoneBtn.setOnClickListener(this);
        tvCallImmediately.setOnClickListener(this);
        btnGoTop.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        ptrFrameLayout.setPtrHandler(this);

        rvThemePromotion.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // promotionGroups is still null here; the adapter gets real data through setData once the
        // request succeeds.
        adapter = new ThemePromotionAdapter(this,promotionGroups,this);
        rvThemePromotion.setHasFixedSize(true);
        rvThemePromotion.setAdapter(adapter);
        rvThemePromotion.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of vertical scroll. dy is negative when scrolling up, so the sum follows
            // the distance moved from where the list started.
            private int totalDy = 0 ;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy += dy ;
                // Example: with a 1920 px screen height, scrolling down 2000 px shows the button,
                // and scrolling back up 200 px (sum 1800) hides it again.
                if (totalDy >= Utils.getScreenHeight(context)) {
                    btnGoTop.setVisibility(View.VISIBLE);
                }else {
                    btnGoTop.setVisibility(View.GONE);
                }
            }
        });

        // Only the first load shows a loading dialog; refreshes pass null and rely on the pull
        // header.
        getPromotionTheme(promotionId,LoadDialogUtil.createLoadingDialog(context));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back :
                onBackPressed();
                break;
            // Expands the collapsed phone button into the icon plus the call label; the icon case
            // below collapses it back.
            case R.id.iv_cellphone_btn :
                ivCellphoneBtn.setVisibility(View.GONE);
                ivCellphoneIcon.setVisibility(View.VISIBLE);
                tvCallImmediately.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_cellphone_icon :
                ivCellphoneBtn.setVisibility(View.VISIBLE);
                ivCellphoneIcon.setVisibility(View.GONE);
                tvCallImmediately.setVisibility(View.GONE);
                break;
            case R.id.tv_call_immediately :
                // The number stored under "service400Tell" is dialled only when at least one of
                // the two storage permissions is already granted. If both are missing, both are
                // requested with code 110 and nothing is dialled on this tap.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            110);
                } else {
                    Utils.callPhone(context,SharedPreUtils.getString(context,"service400Tell"));
                }
                break;
            case R.id.btn_go_top :
                rvThemePromotion.smoothScrollToPosition(0);
                break;
            default :
                break;
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Lets a pull start only when the list content is at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Clears the egg flag so the reloaded list is drawn in its default state.
        adapter.boom = false ;
        getPromotionTheme(promotionId,null);
    }

    //获取主题推广商品分类数据
    private void getPromotionTheme(String promotionId , final Dialog dialog) {
        // When offline, refreshComplete releases any pull header that is showing, and the method
        // returns with no dialog and no request, so the current list stays.
        if (!Utils.isNetworkConnected(context)) {
            ptrFrameLayout.refreshComplete();
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
        HttpLoad.ThemeModule.getPromotionTheme(context, tag, promotionId, new ResponseCallback<PromotionPHP>() {
            @Override
            public void onRequestSuccess(PromotionPHP result) {
                // The pull refresh ends in both callbacks, so the header is released whatever the
                // outcome.
                ptrFrameLayout.refreshComplete();
                if (dialog != null) {
                    dialog.dismiss();
                }
                // bgcolor must be a string Color.parseColor accepts, such as #RRGGBB, or
                // parseColor throws IllegalArgumentException. A null keeps the previous
                // background.
                if (result.data.bgcolor != null) {
                    rvThemePromotion.setBackgroundColor(Color.parseColor(result.data.bgcolor));
                }
                tvTitle.setText(result.data.name == null ? "" : result.data.name);
                // The filtered list replaces the field and goes to the adapter, so scrollTo
                // searches the same groups the list shows.
                promotionGroups = result.data.filterTheme();
                adapter.setData(promotionGroups);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                ptrFrameLayout.refreshComplete();
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    @Override
    public void boomEgg() {
        // Offline taps are ignored silently, with no toast.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context) ;
        dialog.show();
        String token = Utils.getUserToken(context);
        // With no token, the user is sent to login without a loginType extra, and the dialog shown
        // just above is dismissed again.
        if (token == null || TextUtils.isEmpty(token)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            dialog.dismiss();
            return;
        }
        HttpLoad.Wyeth.boomEgg(context,tag, new ResponseCallback<WyethResult>() {
            @Override
            public void onRequestSuccess(WyethResult result) {
                dialog.dismiss();
                eggBoomResultCheck(result);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                // Only the exact message InvalidTokenError leads to login, with loginType "1"; any
                // other failure message is shown as a toast.
                if ("InvalidTokenError".equals(errorInfo.message)) {
                    if (context != null) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("loginType", "1");
                        context.startActivity(intent);
                    }
                } else {
                    ToastUtils.show(context,errorInfo.message);
                }
            }
        });
    }

    @Override
    public void getVoucher() {
        // Same flow as boomEgg, except that a failure toast receives the whole ErrorInfo rather
        // than its message.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context) ;
        dialog.show();
        String token = Utils.getUserToken(context);
        if (token == null || TextUtils.isEmpty(token)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            dialog.dismiss();
            return;
        }
        HttpLoad.Wyeth.getVoucher(context,tag, new ResponseCallback<WyethResult>() {
            @Override
            public void onRequestSuccess(WyethResult result) {
                dialog.dismiss();
                getVoucherResultCheck(result);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                if ("InvalidTokenError".equals(errorInfo.message)) {
                    if (context != null) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("loginType", "1");
                        context.startActivity(intent);
                    }
                } else {
                    ToastUtils.show(context,errorInfo);
                }
            }
        });
    }

    @Override
    public void scrollTo(String id) {
        // count grows once per group, not once per item. The position scrolled to is therefore the
        // index of the group that holds an item whose link equals id.
        int count = 0 ;
        for (PromotionGroup group : promotionGroups) {
            for (PromotionItem item : group.itemlist) {
                if (item.link.equals(id)) {
                    ((LinearLayoutManager)rvThemePromotion.getLayoutManager()).scrollToPositionWithOffset(count,700);
                    adapter.notifyDataSetChanged();
                    rvThemePromotion.smoothScrollBy(0,700);
                    break ;
                }
            }
            count++ ;
        }
    }

    private void getVoucherResultCheck(WyethResult result) {
        String message = "";
        String isSuccess = result.isSuccess;
        String res = result.result;
        // Only "N" counts as failure. Any other isSuccess value is handled as success, and res is
        // formatted into R.string.wyeth_voucher.
        if (isSuccess.equals("N")) {
            // Known server texts map to Chinese messages. A res that is not listed leaves message
            // empty, and the alert then shows no text.
            switch (res) {
                case "Not activity time" :
                    message = "现在领券不在活动时间！";
                    break;
                case "Please logi first" :
                    message = "请先登录！";
                    break;
                case "Employee cann't take part in this activity" :
                    message = "员工不能参与领券活动哦！";
                    break;
                case "You've obtained this month" :
                    message = "本月已经领过券了（一个月只能领一次）！";
                    break;
                case "Send failed":
                    message = "发券失败哦！";
                    break;
            }
            showDialog(message);
        } else {
            showDialog(String.format(context.getString(R.string.wyeth_voucher), res));
        }
    }
    private void eggBoomResultCheck(WyethResult result) {
        String message = "";
        String isSuccess = result.isSuccess;
        String res = result.result;
        // Failure handling mirrors getVoucherResultCheck, with messages for the egg activity.
        if (isSuccess.equals("N")) {
            switch (res) {
                case "Not activity time" :
                    message = "现在砸金蛋不在活动时间！";
                    break;
                case "Please logi first" :
                    message = "请先登录！";
                    break;
                case "Over activity time" :
                    message = "已超过活动次数（-天只能砸三次）！";
                    break;
                case "You're not HuiShi Group member" :
                    message = "非惠氏组成员不能参与砸金蛋活动！";
                    break;
                case "Sorry,try again" :
                    message = "没能砸中金蛋，请重新尝试！";
                    break;
                case "Send failed":
                    message = "发券失败哦！";
                    break;
            }
            showDialog(message);
        } else {
            // boom is set before the alert opens and stays true until the alert's OK button clears
            // it, so the list shows the smashed state in the meantime.
            adapter.boom = true ;
            adapter.notifyDataSetChanged();
            showDialog(String.format(context.getString(R.string.wyeth_egg), res));
        }
    }
    private void showDialog(String message) {
        // Used for every voucher and egg result. Pressing OK also clears adapter.boom and redraws
        // the list, even after a voucher result where boom was not set.
        AlertDialog dialog = new AlertDialog.Builder(context,R.style.DialogStyle)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        adapter.boom = false ;
                        adapter.notifyDataSetChanged();
                    }
                })
                .create();
        // A touch outside cannot close the alert, so its OK button is the expected way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}

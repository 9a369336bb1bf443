/*
 * Search screen for the points mall: hot keywords come from the server into a horizontal list, and
 * recent keywords come from the local DbManager into a vertical list. Pressing the keyboard search
 * action, tapping a hot keyword and tapping a history entry all go through
 * goToIntegralProductList, which rejects blank keys, records the key and opens
 * IntegralProductListActivity with it as "search_key". History is reloaded in onResume, so a key
 * recorded before leaving is listed on return. The clear button is hidden at start, shown once a
 * non-empty history loads, and hidden again after clearing.
 */
package com.lorvodor.hxyxtoto.ui.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.HistoryKeyAdapter;
import com.lorvodor.hxyxtoto.adapter.HotKeyAdapter;
import com.lorvodor.hxyxtoto.database.DbManager;
import com.lorvodor.hxyxtoto.model.response.php.category.Keyword;
import com.lorvodor.hxyxtoto.model.response.php.category.KeywordPHP;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

public class IntegralSearchActivity extends BaseActivity implements HotKeyAdapter.Listener, HistoryKeyAdapter.HistoryKeyAdapterListener {
    /**
     * Passed as the count argument to queryIntegralKeyList each time the history is loaded.
     */
    public static final int COLUMN_NUM = 5;
    private RecyclerView rvHotKeyList;
    private TextView btnCancel;
    /**
     * Null until the hot keyword request succeeds; the adapter is first built with this null
     * value.
     */
    private List<Keyword> hotKeyDatas;
    private List<String> integralKeyDatas;
    private HotKeyAdapter hotKeyAdapter;
    private Button btnClear;
    private EditText etSearch;
    private RecyclerView rvHistoryKeyList;
    private DbManager manager;
    private HistoryKeyAdapter historyKeyAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        manager = new DbManager(context);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnClear = (Button) findViewById(R.id.tv_history_clear);
        etSearch = (EditText) findViewById(R.id.et_search);
        rvHotKeyList = (RecyclerView) findViewById(R.id.rv_hot_key_list);
        rvHistoryKeyList = (RecyclerView) findViewById(R.id.rv_history_key_list);
        btnCancel.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnClear.setVisibility(View.GONE);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goToIntegralProductList(etSearch.getEditableText().toString());
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        rvHotKeyList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        hotKeyAdapter = new HotKeyAdapter(context, hotKeyDatas, this);
        rvHotKeyList.setAdapter(hotKeyAdapter);
        getHotKeyList();

        rvHistoryKeyList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        historyKeyAdapter = new HistoryKeyAdapter(context, integralKeyDatas, this);
        rvHistoryKeyList.setAdapter(historyKeyAdapter);
        // onResume runs right after onCreate, so the history is loaded twice on first start.
        updateIntegralList(COLUMN_NUM);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateIntegralList(COLUMN_NUM);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                onBackPressed();
                break;
            case R.id.tv_history_clear:
                clearHistoryList();
                // Hidden here explicitly because updateIntegralList only ever makes the button
                // visible.
                btnClear.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void hotKeyClick(int position) {
        // Searches with the name of the keyword at the tapped position.
        goToIntegralProductList(hotKeyDatas.get(position).name);
    }

    @Override
    public void historyKeyClick(int position) {
        goToIntegralProductList(integralKeyDatas.get(position));
    }

    private void getHotKeyList() {
        // Without a network, or on a failed request, the hot list keeps whatever data the adapter
        // was built with.
        if (!Utils.isNetworkConnected(context)) return;
        HttpLoad.CategoryModule.getKeywordList(context, tag, new ResponseCallback<KeywordPHP>() {
            @Override
            public void onRequestSuccess(KeywordPHP keywordPHP) {
                hotKeyDatas = keywordPHP.data;
                hotKeyAdapter.setData(hotKeyDatas);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
            }
        });
    }

    private void clearHistoryList() {
        manager.clearIntegralKeyList();
        updateIntegralList(COLUMN_NUM);
    }

    private void updateIntegralList(int num) {
        integralKeyDatas = manager.queryIntegralKeyList(num);
        // Shows the button for a non-empty history but never hides it; hiding is left to the
        // caller.
        if (null != integralKeyDatas && integralKeyDatas.size() != 0) {
            btnClear.setVisibility(View.VISIBLE);
        }
        historyKeyAdapter.setDatas(integralKeyDatas);
    }

    private void goToIntegralProductList(String searchKey) {
        // Blank input such as "   " only shows a toast; a non-blank key is stored and sent as
        // typed, without trimming.
        if (TextUtils.isEmpty(searchKey.trim())) {
            ToastUtils.show(context, "搜索关键字不能为空");
        } else {
            // Recording before leaving lets onResume list this key when the user comes back.
            manager.updateIntegralKey(searchKey);
            Intent intent = new Intent(context, IntegralProductListActivity.class);
            intent.putExtra("search_key", searchKey);
            startActivity(intent);
        }
    }
}

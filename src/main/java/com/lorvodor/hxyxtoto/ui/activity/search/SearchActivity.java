/*
 * Runs a search screen where a keyword comes from typing, a hot keyword, a saved history entry or
 * a server autocomplete term. Every route ends in goToProductList, which stores the keyword
 * through DbManager and opens ProductListActivity. Hot keywords are fetched once at start. History
 * is read from DbManager on create and again on every resume. Each edit that leaves the box
 * non-empty sends an autocomplete request. The hot-keyword area and the autocomplete list take
 * turns on screen, depending on whether the box is empty.
 */
package com.lorvodor.hxyxtoto.ui.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.AutoCompleteAdapter;
import com.lorvodor.hxyxtoto.adapter.HistoryKeyAdapter;
import com.lorvodor.hxyxtoto.adapter.HotKeyAdapter;
import com.lorvodor.hxyxtoto.database.DbManager;
import com.lorvodor.hxyxtoto.model.response.hybris.search.AutoCompleteHybris;
import com.lorvodor.hxyxtoto.model.response.php.category.Keyword;
import com.lorvodor.hxyxtoto.model.response.php.category.KeywordPHP;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductListActivity;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

/**
 * 搜索界面
 */

public class SearchActivity extends BaseActivity implements HotKeyAdapter.Listener,
        HistoryKeyAdapter.HistoryKeyAdapterListener, AutoCompleteAdapter.CompleteKeyAdapterListener{

    /**
     * Passed as the argument of every history query.
     */
    public static final int COLUMN_NUM = 5;

    private TextView btnCancel;
    private Button btnClear;
    private EditText etSearch;
    private RecyclerView rvHotKeyList;
    private RecyclerView rvHistoryKeyList;
    private RecyclerView rvSearchCompleteList;

    private HotKeyAdapter hotKeyAdapter;
    private HistoryKeyAdapter historyKeyAdapter;
    private AutoCompleteAdapter autoCompleteAdapter;
    /**
     * Together with the two lists below, each is replaced by the latest response or query and
     * indexed directly by its click callback, so positions refer to what the adapter was last
     * given.
     */
    private List<Keyword> hotKeyDatas;
    private List<String> historyKeyDatas;
    private List<String> autoCompleteDatas;

    private DbManager manager;

    private RelativeLayout rlHostKey;
    /**
     * Latest text of the search box, set before each autocomplete request and sent with it.
     */
    private String currentText;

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
        rlHostKey = (RelativeLayout) findViewById(R.id.rl_hot);
        rvHotKeyList = (RecyclerView) findViewById(R.id.rv_hot_key_list);
        rvHistoryKeyList = (RecyclerView) findViewById(R.id.rv_history_key_list);
        rvSearchCompleteList = (RecyclerView) findViewById(R.id.rv_search_complete_list);

        btnCancel.setOnClickListener(this);
        btnClear.setOnClickListener(this);

        // Stays hidden until updateHistoryList finds saved entries.
        btnClear.setVisibility(View.GONE);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                currentText = editable.toString();
                // An empty box brings back the hot-keyword area and hides autocomplete; any other
                // text starts a new autocomplete request on each edit.
                if(currentText == "" || currentText.equals("")){
                    rlHostKey.setVisibility(View.VISIBLE);
                    rvSearchCompleteList.setVisibility(View.GONE);
                }else{
                    getAutoComplete();
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard search action submits; returning false leaves the event to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String etSearchString = etSearch.getEditableText().toString();
                    goToProductList(etSearchString);
                }
                return false;
            }
        });
        rvHotKeyList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        hotKeyAdapter = new HotKeyAdapter(context, hotKeyDatas, this);
        rvHotKeyList.setAdapter(hotKeyAdapter);

        rvHistoryKeyList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        historyKeyAdapter = new HistoryKeyAdapter(context, historyKeyDatas, this);
        rvHistoryKeyList.setAdapter(historyKeyAdapter);

        rvSearchCompleteList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        autoCompleteAdapter = new AutoCompleteAdapter(context, autoCompleteDatas, this);
        rvSearchCompleteList.setAdapter(autoCompleteAdapter);

        // Setting this text fires the watcher above, so a non-empty prefill from the intent
        // immediately requests autocomplete terms.
        String etSearchContent = getIntent().getStringExtra("search_content");
        etSearch.setText(TextUtils.isEmpty(etSearchContent) ? "" : etSearchContent);

        getHotKeyList();

        // Also runs in onResume, so on first start the history is read twice.
        updateHistoryList(COLUMN_NUM);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads history on return, for example from ProductListActivity, so a keyword just saved
        // by goToProductList appears.
        updateHistoryList(COLUMN_NUM);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            onBackPressed();
        } else if (id == R.id.tv_history_clear) {
            clearHistoryList();
            // Hidden here explicitly because updateHistoryList only ever makes the button visible.
            btnClear.setVisibility(View.GONE);
        }
    }

    @Override
    public void hotKeyClick(int position) {
        goToProductList(hotKeyDatas.get(position).name);
    }

    @Override
    public void historyKeyClick(int position) {
        goToProductList(historyKeyDatas.get(position));
    }

    @Override
    public void completeKeyClick(int position) {
        goToProductList(autoCompleteDatas.get(position));
    }

    /**
     * 获取热搜关键字列表
     */
    private void getHotKeyList() {
        // When offline, the hot-keyword list simply stays empty, with no message.
        if (!Utils.isNetworkConnected(context)) {
            return;
        }

        HttpLoad.CategoryModule.getKeywordList(context, tag, new ResponseCallback<KeywordPHP>() {
            @Override
            public void onRequestSuccess(KeywordPHP response) {
                hotKeyDatas = response.data;
                hotKeyAdapter.setData(hotKeyDatas);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    /**
     * 清除历史搜索记录
     */
    private void clearHistoryList() {
        manager.clearHistoryKeyList();
        updateHistoryList(COLUMN_NUM);
    }

    /**
     * 更新本地历史记录
     */
    private void updateHistoryList(int colNumber) {
        historyKeyDatas = manager.queryHistoryKeyList(colNumber);
        // Shows the clear button when entries exist; it is never hidden here, so an empty result
        // leaves it as it was.
        if(historyKeyDatas != null && historyKeyDatas.size() != 0){
            btnClear.setVisibility(View.VISIBLE);
        }
        historyKeyAdapter.setDatas(historyKeyDatas);
    }

    /**
     * 获取搜索自动完成词条
     */
    private void getAutoComplete() {
        // Sends currentText with no network check; a failure only shows a toast.
        HttpLoad.NewFunction.autoComplete(context, tag, currentText, new ResponseCallback<AutoCompleteHybris>() {
            @Override
            public void onRequestSuccess(AutoCompleteHybris response) {
                // A response without data leaves the list and its visibility unchanged.
                if(response.data != null){
                    autoCompleteDatas = response.data.terms;
                    autoCompleteAdapter.setDatas(autoCompleteDatas);
                    rvSearchCompleteList.setVisibility(View.VISIBLE);
                    rlHostKey.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    private void goToProductList(String key) {
        // key must be non-null; blank input stops with a toast and is not saved.
        if (TextUtils.isEmpty(key.trim())) {
            ToastUtils.show(context, "搜索关键字不能为空");
            return;
        }
        // Saved to history before navigating, so the onResume reload on return lists it.
        manager.updateHistoryKey(key);
        Intent intent = new Intent(context, ProductListActivity.class);
        // search_type 0, with the keyword used as both search_key and search_content.
        intent.putExtra("search_type", 0);
        intent.putExtra("search_key", key);
        intent.putExtra("search_content", key);
        startActivity(intent);
    }

}

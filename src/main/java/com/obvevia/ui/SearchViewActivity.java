/*
 * Drives a search screen: on start it loads the user's search history and hot words, shows
 * suggestion tips while the user types, and opens SerchDetileActivity with the chosen term. Each
 * network call runs on a new thread, parses the reply with Gson, and posts a Message carrying a
 * result code to the shared handler, which updates the views. Typing calls sendListData, and the
 * counter mTipSeq tags each tip request so that only the newest reply fills the suggestion list.
 * The user id read in onCreate goes into every request, so onCreate must run before any of them.
 */
package com.obvevia.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obvevia.ApiClient;
import com.obvevia.adapter.HorizontalScrollViewAdapter;
import com.obvevia.adapter.SearchViewAdapter;
import com.obvevia.adapter.SerchHistoryAdapter;
import com.obvevia.bean.SearchViewEntity;
import com.obvevia.bean.SerchHistoryEntity;
import com.obvevia.utils.MResource;
import com.obvevia.utils.SPUtil;
import com.obvevia.view.HorizontalList;

import java.net.URLEncoder;
import java.util.List;

/**
 * Silences the lint warning raised by the anonymous Handler subclass below, which keeps a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class SearchViewActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRel_title_back;
    private EditText mEdt_hand_text;
    private ImageView mSerch_MyButton;
    HorizontalList hListView;
    private ListView mSerchhistory_list;     //历史布局   相互切换
    private LinearLayout mLin_history_layout;      //历史搜索
    private TextView mTxt_clearhistory;      //清空搜索历史
    private ListView mLVi_01;                  //关联搜索
    private SerchHistoryAdapter historymAdapter;
    private String userId;
    private LinearLayout mSerch_history_layout;
    private SearchViewAdapter mAdapter;
    /**
     * Assigned on worker threads by both the history load and the clear request; the history item
     * listener reads it later on the UI thread.
     */
    private SerchHistoryEntity entity;
    private SearchViewEntity entityView;
    HorizontalScrollViewAdapter HorizontalAdapter;

    /**
     * Result codes for tip requests. History loading uses 800 and 700 and clearing uses
     * CLEARSUCCESS and CLEARERROR, so every code must stay distinct for handleMessage to tell the
     * replies apart.
     */
    private static final int V_SUCCESS = 1009;
    private static final int V_ERROR = 1010;

    private int CLEARSUCCESS = 1012;
    private int CLEARERROR = 1013;
    /**
     * Id of the newest tip request. A tip reply whose arg1 differs from this value is dropped, and
     * emptying the input also bumps it so a reply still in flight is ignored.
     */
    private int mTipSeq = 0;
    /**
     * Last trimmed input, written by the text watcher and by the search button.
     */
    private String minput = "";

    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(mContext, "layout", "zcyy_activity_search_view"));
        // Read once here and appended unencoded to every request URL below.
        userId = (String) SPUtil.get(mContext, "postUserId");
        // Asks for microphone access only when it is not yet granted; the request does not block,
        // so the setup below runs at once.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.RECORD_AUDIO}, 0);
        }
        initView();           //监听搜索事件
        // With no network the history request is never sent and no retry follows in this class, so
        // hot words and history stay empty.
        if (ApiClient.isNetworkConnected(mContext)) {
            sendSerchHistoryList();  //调接口获取搜索历史
        } else {
            Toast.makeText(mContext, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        //返回键
        mRel_title_back = (RelativeLayout) this.findViewById(MResource.getIdByName(mContext, "id", "relt_title_back"));
        mRel_title_back.setOnClickListener(this);
        //热搜词
        hListView = (HorizontalList) this.findViewById(MResource.getIdByName(mContext, "id", "horizon_listview"));
        this.mSerchhistory_list = (ListView) this.findViewById(MResource.getIdByName(mContext, "id", "serchhistory_list"));
        this.mLVi_01 = (ListView) this.findViewById(MResource.getIdByName(mContext, "id", "mLVi_01"));//模糊查询列表
        this.mTxt_clearhistory = (TextView) this.findViewById(MResource.getIdByName(mContext, "id", "textview_clearhistory"));//清空搜索历史
        this.mTxt_clearhistory.setOnClickListener(this);
        this.mSerch_history_layout = (LinearLayout) this.findViewById(MResource.getIdByName(mContext, "id", "serch_history_layout"));//搜索历史
        this.mLin_history_layout = (LinearLayout) this.findViewById(MResource.getIdByName(mContext, "id", "history_layout"));//搜索历史里面的

        this.mSerch_MyButton = (ImageView) this.findViewById(MResource.getIdByName(mContext, "id", "serch_button"));//搜索按钮
        this.mSerch_MyButton.setOnClickListener(this);
        this.mEdt_hand_text = (EditText) this.findViewById(MResource.getIdByName(mContext, "id", "hand_text"));// 输入框
        this.mEdt_hand_text.addTextChangedListener(textWatcher);
    }

    /**
     * Runs for each accepted tip reply and replaces the adapter, so the click listener always
     * indexes the list it was built with.
     */
    private void initSearchList(final List<String> data) {
        mAdapter = new SearchViewAdapter(SearchViewActivity.this, data, mLVi_01);
        mLVi_01.setAdapter(mAdapter);
        mLVi_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mEdt_hand_text.setText(data.get(position));   //设置EditText里的内容
                Intent intent = new Intent(mContext, SerchDetileActivity.class);
                intent.putExtra("name", data.get(position));
                startActivity(intent);
                // Finishing removes this screen, so going back from the details skips it; the
                // search button path does not finish.
                finish();
            }
        });
    }

    /**
     * Fills the hot word strip and then the history list from one successful history reply.
     */
    private void initData(SerchHistoryEntity entity) {
        final List<String> Horizonstr = entity.getData().getHotwords();
        HorizontalAdapter = new HorizontalScrollViewAdapter(mContext, Horizonstr, hListView);
        hListView.setAdapter(HorizontalAdapter);
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                Intent intent = new Intent(mContext, SerchDetileActivity.class);
                intent.putExtra("name", Horizonstr.get(position));
                startActivity(intent);
                finish();
            }
        });

        initHistory(entity.getData().getHistory());
    }

    private void initHistory(List<String> list) {
        // A null or empty history hides the history block instead of showing an empty list.
        if (list != null && list.size() > 0) {
            mLin_history_layout.setVisibility(View.VISIBLE);
            historymAdapter = new SerchHistoryAdapter(mContext, list);
            mSerchhistory_list.setAdapter(historymAdapter);
            mSerchhistory_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent intent = new Intent(mContext, SerchDetileActivity.class);
                    // Looks the term up through the shared entity field, not the list passed in.
                    intent.putExtra("name", entity.getData().getHistory().get(position));
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            mLin_history_layout.setVisibility(View.GONE);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole field rather than s and trims it, so input of only spaces counts as
            // empty.
            minput = mEdt_hand_text.getText().toString().trim();
            if (minput.equals("")) {
                // Bumping the counter here makes any pending tip reply stale: after a request with
                // seq 3, this makes mTipSeq 4, so the reply carrying 3 is dropped and the
                // suggestion list stays hidden.
                mTipSeq++;
                mLVi_01.setVisibility(View.GONE);
                mEdt_hand_text.setHint(" 请输入药品名称");
                mSerch_history_layout.setVisibility(View.VISIBLE);
                mLin_history_layout.setVisibility(View.VISIBLE);
            } else {
                // Starts one request per text change. Typing "a" then "ab" quickly sends seq 1 and
                // seq 2, and only the reply for seq 2 is shown, whatever order they arrive in.
                sendListData(minput);
                mEdt_hand_text.setTag(minput);
                mLin_history_layout.setVisibility(View.GONE);
                mSerch_history_layout.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /*
     * 关联搜索
     */
    private void sendListData(final String input) {
        // Pre-increment, so the first request gets 1 and each later one a strictly larger value.
        final int seq = ++mTipSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.arg1 = seq;
                try {
                    // The input is URL-encoded as UTF-8, so spaces and non-ASCII drug names
                    // survive the query string.
                    String serch_url = "http://shop.example/j/weixin/search/getTips?name=" + URLEncoder.encode(input, "UTF-8") + "&userId=" + userId + "&categoryId=5";
                    String _res = ApiClient.Get(serch_url);
                    // A reply counts as success only when the body is non-empty, parses, and has
                    // status "0"; anything else, including a thrown exception, becomes V_ERROR.
                    if (!_res.equals("")) {
                        Gson gson = new Gson();
                        entityView = gson.fromJson(_res, SearchViewEntity.class);
                        if (entityView != null && entityView.getStatus().equals("0")) {
                            msg.what = V_SUCCESS;
                            msg.obj = entityView;
                        } else {
                            msg.what = V_ERROR;
                        }
                    } else {
                        msg.what = V_ERROR;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = V_ERROR;
                }
                // Sent on every path, so the handler gets exactly one message per request.
                handler.sendMessage(msg);
            }
        }).start();
    }

    /*
   * 获取搜索历史
   */
    private void sendSerchHistoryList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    String serch_url = "http://shop.example/j/myshop/searchwords/getHistoryAndHotSearchWords?userId=" + userId + "&optUserId=" + userId + "&categoryId=5";
                    String _res = ApiClient.Get(serch_url);
                    if (!_res.equals("")) {
                        Gson gson = new Gson();
                        entity = gson.fromJson(_res, SerchHistoryEntity.class);
                        if (entity != null && entity.getStatus().equals("0")) {
                            // 800 marks a loaded history and 700 any failure; the handler ignores
                            // 700.
                            msg.what = 800;
                            msg.obj = entity;
                        } else {
                            msg.what = 700;
                        }
                    } else {
                        msg.what = 700;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = 700;
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    /*
     * 清空搜索历史
     */
    private void sendClearHistoryList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    String serch_url = "http://shop.example/j/myshop/searchwords/clearHistorySearchWords?userId=" + userId + "&optUserId=" + userId + "&categoryId=5";
                    String _res = ApiClient.Get(serch_url);
                    if (!_res.equals("")) {
                        Gson gson = new Gson();
                        // Overwrites the same entity field that the history load set.
                        entity = gson.fromJson(_res, SerchHistoryEntity.class);
                        if (entity != null && entity.getStatus().equals("0")) {
                            msg.what = CLEARSUCCESS;
                            msg.obj = entity;
                        } else {
                            msg.what = CLEARERROR;
                        }
                    } else {
                        msg.what = CLEARERROR;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = CLEARERROR;
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * The no-argument constructor binds to the Looper of the thread that creates the activity, so
     * handleMessage runs there and may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 700) {
                } else if (msg.what == 800) {
                    SerchHistoryEntity _ent = (SerchHistoryEntity) msg.obj;
                    initData(_ent);
                } else if (msg.what == CLEARSUCCESS) {
                    Toast.makeText(mContext, "搜索历史清空成功！", Toast.LENGTH_SHORT).show();
                    // Empties the history adapter and hides its block. The server reply itself is
                    // not read.
                    historymAdapter.clear();
                    historymAdapter.notifyDataSetChanged();
                    mLin_history_layout.setVisibility(View.GONE);
                } else if (msg.what == CLEARERROR) {
                } else if (msg.what == V_SUCCESS) {
                    // Drops replies from any request older than the newest, so a slow answer for
                    // an earlier prefix cannot replace current tips.
                    if (msg.arg1 != mTipSeq) return;
                    SearchViewEntity ent = (SearchViewEntity) msg.obj;
                    mSerch_history_layout.setVisibility(View.GONE);//搜索历史布局
                    mLVi_01.setVisibility(View.VISIBLE);      //     关联搜索
                    // ent.getData() is the list of suggestion strings that backs the tip list and
                    // its clicks.
                    initSearchList(ent.getData());
                } else if (msg.what == V_ERROR) {

                }
            } catch (Exception e) {
                // Any exception while updating the views is printed and swallowed, so a bad reply
                // leaves the screen as it was.
                e.printStackTrace();
            }
        }

    };

    @Override
    public void onClick(View view) {
        // Ids are looked up by name through MResource on each click, so they are compared in an if
        // chain rather than a switch.
        if (view.getId() == MResource.getIdByName(mContext, "id", "relt_title_back")) {
            onBackPressed();
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "textview_clearhistory")) {//清空所有搜索历史
            sendClearHistoryList();
        } else if (view.getId() == MResource.getIdByName(mContext, "id", "serch_button")) {//搜索按钮
            minput = mEdt_hand_text.getText().toString().trim();
            // A blank input shows a toast instead of opening the details screen.
            if (minput != null && !minput.equals("")) {
                Intent intent = new Intent(mContext, SerchDetileActivity.class);
                intent.putExtra("name", minput);
                // This activity is not finished here, so going back from the details returns to
                // this screen with the typed text kept.
                startActivity(intent);
            } else {
                Toast.makeText(mContext, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

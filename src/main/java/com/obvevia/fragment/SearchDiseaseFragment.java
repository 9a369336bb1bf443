/*
 * Shows paged disease search results in a pull-to-refresh list. instance() stores a URL and a
 * parameter string as arguments, onCreate reads them back, and onCreateView starts the first page
 * only when the parameter string is non-empty. Each request appends the data type, page and page
 * size to the parameters, runs on a background thread and replies to handler with a CODE message.
 * The first non-empty reply creates the adapter and wires refresh and load-more, which reuse url,
 * params and the shared page counter. Later replies either replace or extend the list, depending
 * on page.
 */
package com.obvevia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvevia.ApiClient;
import com.obvevia.adapter.SearchAdapter;
import com.obvevia.bean.SearchDirEntity;
import com.obvevia.utils.MResource;
import com.obvevia.utils.StringUtils;
import com.obvevia.utils.ToastUtil;
import com.obvevia.view.XListView;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// 科室疾病搜索页面
public class SearchDiseaseFragment extends Fragment {
    private String url;
    private String params;
    /**
     * 1-based page number shared by the request paths and the reply handler. Load-more raises it
     * before requesting, and the handler lowers it again on a null reply.
     */
    private int page = 1;
    private int pageSize = 10;
    private static final int CODE = 1000;
    private XListView mListView;
    private ProgressBar mBar;
    private SearchAdapter mAdapter;
    private Context mContext;
    private TextView textviewm;
    /**
     * Overwritten by every call to instance().
     */
    private static SearchDiseaseFragment fragment;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Replies with a null obj are ignored, so the progress bar keeps spinning after a
                // failed load. A failed load-more gives its page back.
                if (msg.what == CODE && msg.obj == null && page > 1) page--;
                // A reply that holds no items shows a toast and leaves the list unchanged.
                if (msg.what == CODE && msg.obj != null) {
                    mBar.setVisibility(View.GONE);
                    textviewm.setVisibility(View.GONE);
                    SearchDirEntity dirment = (SearchDirEntity) msg.obj;
                    if (dirment != null
                            && dirment.getDataCollection() != null
                            && dirment.getDataCollection().size() >= 1) {
                        displaySearch(dirment);
                    } else {
                        ToastUtil.TextToast(getActivity(), "疾病未搜索到结果！");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Strings go in through putSerializable and come back in onCreate through getString, which
     * works because String is Serializable.
     */
    public static SearchDiseaseFragment instance(String url, String params) {
        fragment = new SearchDiseaseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        bundle.putSerializable("params", params);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void sendSearchRequest(final String url,
                                   final List<NameValuePair> params, int page, int pageSize) {
        // These pairs are appended to the caller's list in place. Every caller here passes a list
        // straight from StringUtils.combinStr(params).
        params.add(new BasicNameValuePair("datatype", "JB"));
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("pagesize", pageSize + ""));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.loadNetworkData(url, params,
                        SearchDirEntity.class, CODE, handler);
            }
        });
        thread.start();
    }

    private void displaySearch(final SearchDirEntity entity) throws Exception {
        // Only the first reply with items creates the adapter and listeners. Its entity is
        // captured by the listener, so load-more keeps using that first reply's page count.
        if (mAdapter == null) {
            mAdapter = new SearchAdapter(getActivity(),
                    entity.getDataCollection());
            // Exactly one page turns pull-to-load off; any other count, including 0, leaves it on.
            if (entity != null && entity.getPageCount() == 1) {
                mListView.closeBottomView();
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }
            mListView.setAdapter(mAdapter);

            mListView.setXListViewListener(new XListView.IXListViewListener() {

                @Override
                public void onRefresh() {
                    // Refresh resets to page 1, so its reply takes the replace branch below.
                    page = 1;
                    mListView.onLoad();
                    sendSearchRequest(url,
                            StringUtils.combinStr(params), page, pageSize);
                }

                @Override
                public void onLoadMore() {
                    // With a page count of 3, load-more requests page 2 and then page 3. At page 3
                    // the test 4 <= 3 fails, so the footer is closed instead.
                    if (page + 1 <= entity.getPageCount()) {
                        page++;
                        sendSearchRequest(url,
                                StringUtils.combinStr(params), page, pageSize);
                    } else {
                        mListView.closeView();
                    }
                    // Called as soon as the request has started, not when its reply arrives.
                    mListView.stopLoadMore();
                }
            });
        } else {
            // Replies for page 1 pass their items to clear, and replies for later pages pass them
            // to addAll.
            if (page == 1) {
                mAdapter.clear(entity.getDataCollection());
            } else {
                mAdapter.addAll(entity.getDataCollection());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments like those set by instance(); if getArguments() returned null, the
        // next line would throw.
        Bundle bundle = getArguments();
        url = bundle.getString("url");
        params = bundle.getString("params");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View v = getActivity().getLayoutInflater()
                .inflate(MResource.getIdByName(mContext,"layout","zcyy_fragment_depart_search"),
                        container, false);
        mBar = (ProgressBar) v
                .findViewById(MResource.getIdByName(mContext,"id","searchDepartFragmentBar"));
        textviewm = (TextView) v.findViewById(MResource.getIdByName(mContext,"id","textviewm"));
        mListView = (XListView) v

                .findViewById(MResource.getIdByName(mContext,"id","searchDepartFragmentListView"));
        // A null or empty parameter string starts no request, so the progress bar keeps showing.
        if (params != null && !params.equals("")) {
            sendSearchRequest(url, StringUtils.combinStr(params),
                    page, pageSize);
        }
        return v;
    }
}

/*
 * Shows paged symptom search results in a pull-to-refresh XListView. onCreate reads the url and
 * params that instance() stored in the arguments, and onCreateView binds the views, resets paging
 * and sends the first request. sendSearchRequest adds the paging pairs and passes the handler and
 * CODE to ApiClient.loadNetworkData on a worker thread. The handler reads CODE replies and calls
 * displaySearch, which builds the adapter and list listener on the first reply and afterwards
 * replaces or appends rows. The shared field page decides which of the two a reply does.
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
import com.obvevia.adapter.SearchInputAdapter;
import com.obvevia.bean.SearchDirEntity;
import com.obvevia.utils.MResource;
import com.obvevia.utils.StringUtils;
import com.obvevia.utils.ToastUtil;
import com.obvevia.view.XListView;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 输入症状搜索
 */
public class SearchSymptomFragment extends Fragment {
	/**
	 * Holds the last fragment built by instance(); each call overwrites it.
	 */
	private static SearchSymptomFragment fragment;
	private Context mContext;
	private ProgressBar mBar;
	private XListView mListView;
	private SearchInputAdapter mAdapter;
	/**
	 * 1-based index of the page last requested, shared by the list listener, the handler and
	 * displaySearch; 1 means a reply replaces the rows, higher means it appends.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * The what value given to loadNetworkData and the only one the handler acts on.
	 */
	private static final int CODE = 1000;
	private String url;
	private String mParams;
	TextView textviewm;
	/**
	 * Puts url and params under the keys "url" and "params" so that onCreate can read them back
	 * from the arguments.
	 */
	public static SearchSymptomFragment instance(String url, String params) {
		fragment = new SearchSymptomFragment();
		Bundle b = new Bundle();
		b.putString("url", url);
		b.putString("params", params);
		fragment.setArguments(b);
		return fragment;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// The view is updated only for CODE replies that carry an object; any other
				// message leaves the progress bar showing. A failed load-more gives its page back.
				if (msg.what == CODE && msg.obj == null && page > 1) page--;
				if (msg.what == CODE && msg.obj != null) {
					mBar.setVisibility(View.GONE);
					textviewm.setVisibility(View.GONE);
					SearchDirEntity obj = (SearchDirEntity) msg.obj;
					// An empty or missing collection only shows a toast; the rows already shown
					// stay as they are.
					if (obj == null || obj.getDataCollection() == null
							|| obj.getDataCollection().size() < 1) {
						ToastUtil.TextToast(getActivity(), "症状未搜索到结果！");
						return;
					}
					displaySearch(obj);
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * 发起网络请求
	 * 
	 * @param url
	 * @param params
	 * @param pageIndex
	 * @param pageSize
	 */
	private void sendSearchRequest(final String url,
			final List<NameValuePair> params, int pageIndex, int pageSize) {
		// The pairs are added to the caller's list, so that list must accept additions; for
		// example page 2 with pageSize 10 sends page=2 and pagesize=10.
		params.add(new BasicNameValuePair("datatype", "ZZ"));
		params.add(new BasicNameValuePair("page", pageIndex + ""));
		params.add(new BasicNameValuePair("pagesize", pageSize + ""));
		// The request runs off the main thread; its reply comes back through the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ApiClient
						.loadNetworkData(url, params,
								SearchDirEntity.class, CODE, handler);
			}
		}).start();
	}

	/**
	 * 显示搜索结果
	 * 
	 * @param entity
	 * @throws Exception
	 */
	private void displaySearch(final SearchDirEntity entity) throws Exception {
		if (entity != null) {
			try {
				// Only the first reply builds the adapter and listener; the listener keeps that
				// first entity, so its page count bounds load-more for every later page.
				if (mAdapter == null) {
					mAdapter = new SearchInputAdapter(getActivity(), entity
							.getDataCollection());
					// With a single page there is nothing more to load, so pull-up loading is
					// turned off.
					if (entity.getPageCount() == 1) {
						mListView.closeBottomView();
						mListView.setPullLoadEnable(false);
					} else {
						mListView.setPullLoadEnable(true);
					}
					mListView.setAdapter(mAdapter);
					mListView.setXListViewListener(new XListView.IXListViewListener() {
						@Override
						public void onRefresh() {
							// Resetting page to 1 makes the next reply go through mAdapter.clear
							// and replace the rows.
							page = 1;
							mListView.onLoad();
							sendSearchRequest(url, StringUtils.combinStr(mParams), page, pageSize);
						}

						@Override
						public void onLoadMore() {
							// With a page count of 3: at page 2 this requests page 3; at page 3, 4
							// > 3, so the bottom view is closed instead.
							if ((page + 1) <= entity.getPageCount()) {
								page++;
								sendSearchRequest(url, StringUtils
										.combinStr(mParams), page, pageSize);
								mListView.stopLoadMore();
							} else {
								mListView.closeView();
							}

						}
					});

				} else {
					// page is read when the reply arrives, so a refresh reply (page 1) replaces
					// the rows and a load-more reply appends them.
					if (page == 1) {
						mAdapter.clear(entity.getDataCollection());
					} else {
						mAdapter.addAll(entity.getDataCollection());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the arguments set by instance(); a fragment built without them has no Bundle
		// here.
		Bundle b = getArguments();
		url = b.getString("url");
		mParams = b.getString("params");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();

		View root = getActivity().getLayoutInflater().inflate(
				MResource.getIdByName(mContext, "layout",
						"zcyy_fragment_input_search"), container, false);

		mBar = (ProgressBar) root.findViewById(MResource.getIdByName(mContext,
				"id", "searchInputFragmentBar"));
		mListView = (XListView) root
				.findViewById(MResource.getIdByName(mContext,
						"id", "searchInputFragmentListView"));
		textviewm = (TextView) root.findViewById(MResource.getIdByName(mContext,
						"id", "textviewm"));
		// The first request goes out on every view creation, starting again from page 1 with a new adapter.
		mAdapter = null;
		page = 1;
		sendSearchRequest(url, StringUtils.combinStr(mParams), page, pageSize);

		return root;
	}
}

/*
 * Shows a two-level picker of population groups and their diseases, using the department layout
 * and its view ids. onCreateView binds the views and starts a background request for the group
 * list. The CODE reply fills the upper grid and requests the diseases of the first group.
 * CHILDCODE replies carry an array of XiangxiEntity and rebuild the lower grid, whose taps report
 * a disease id and name through OnItemClickListener. Tapping a group retitles and clears the lower
 * grid and requests that group's list.
 */
package com.obvevia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvevia.ApiClient;
import com.obvevia.adapter.RenQunAdapter;
import com.obvevia.adapter.RenQunZidAdapter;
import com.obvevia.bean.RenQunEntity;
import com.obvevia.bean.XiangxiEntity;
import com.obvevia.bean.XiangxiEntity2;
import com.obvevia.utils.MResource;
import com.obvevia.view.TGridView;
import com.obvevia.view.TGridViewtow;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PreBuyFragment extends Fragment {

    /**
     * Passed to ApiClient with each request, so the handler can route the replies.
     */
    private static final int CODE = 1000;
    private static final int CHILDCODE = 1001;
    private TGridView mTGridView;
    /**
     * May be null, in which case taps on the lower grid are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private TGridViewtow mChildTGridView;

    private ProgressBar mPbar;
    private TextView mPbarText;
    private RelativeLayout RBy;
    /**
     * mChildAdapter (a RenQunAdapter) backs the lower grid and mParentAdapter (a RenQunZidAdapter)
     * backs the upper grid.
     */
    private RenQunAdapter mChildAdapter;
    private RenQunZidAdapter mParentAdapter;
    private Context mContext;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Progress views are hidden before any check, so a null or empty group list leaves an
            // empty grid area visible.
            if (msg.what == CODE) {
                mPbar.setVisibility(View.GONE);
                mPbarText.setVisibility(View.GONE);
                RBy.setVisibility(View.VISIBLE);
                if (msg.obj != null) {
                    RenQunEntity dirment = (RenQunEntity) msg.obj;
                    if (dirment != null && dirment.getList_RenQun() != null
                            && dirment.getList_RenQun().size() >= 1) {
                        displayDepartment(dirment);
                    }
                }
            } else if (msg.what == CHILDCODE && msg.obj != null) {
                // The array request yields the list itself, so obj is cast unchecked to
                // ArrayList<XiangxiEntity>. An empty list still gets an adapter and shows an empty
                // lower grid.
                ArrayList<XiangxiEntity> dirment = (ArrayList<XiangxiEntity>) msg.obj;
                mChildAdapter = new RenQunAdapter(
                        getActivity(), dirment);
                mChildTGridView.setAdapter(mChildAdapter);

                mChildAdapter.setOnAdapterClickListener(new RenQunAdapter.OnAdapterClickListener() {

                    @Override
                    public void onClick(XiangxiEntity dir) {
                        if (onItemClickListener != null) {
                            // The numeric id becomes text by concatenation, so id 42 is reported
                            // as "42".
                            onItemClickListener.onClick(dir.getId() + "", dir.getMingCheng());
                        }
                    }
                });
                mChildTGridView.setVisibility(View.VISIBLE);
            }
            // Returning false lets dispatch go on to Handler.handleMessage, which is not
            // overridden here.
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View v = getActivity().getLayoutInflater()
                .inflate(MResource.getIdByName(mContext,"layout","zcyy_fragment_department"),
                        container, false);
        mTGridView = (TGridView) v
                .findViewById(MResource.getIdByName(mContext,"id","departFragmetContent"));
        RBy = (RelativeLayout) v
                .findViewById(MResource.getIdByName(mContext,"id","Rbye"));
        mTGridView.setBar(View.GONE);
        mChildTGridView = (TGridViewtow) v
                .findViewById(MResource.getIdByName(mContext,"id","departFragmetChildContent"));
        mChildTGridView.setBar(View.GONE);
        mPbar = (ProgressBar) v
                .findViewById(MResource.getIdByName(mContext,"id","departFragmentBar"));
        mPbarText = (TextView) v.findViewById(MResource.getIdByName(mContext,"id","textviewm"));
        // Started only after every view is bound, because the reply handler uses them.
        sendQueryListRequest();
        return v;
    }

    private void sendQueryListRequest() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.loadNetworkData(
                        "http://crowd-data.example/GetList_RenQun.ashx", null,
                        RenQunEntity.class, CODE, handler);
            }
        });
        thread.start();
    }

    /**
     * Called from the handler, so ApiClient runs on the handler's thread here. The group name is
     * sent as the RenQun parameter.
     */
    private void sendChildRequest(String keshi) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair pair = new BasicNameValuePair("RenQun", keshi);
        params.add(pair);
        ApiClient.loadNetworkArrayData(
                "http://crowd-data.example/SearchJiBingByRenQun.ashx", params,
                XiangxiEntity.class, CHILDCODE, handler);
    }

    private void displayDepartment(final RenQunEntity entity) {
        // Repeats the handler's non-empty check, so get(0) below always has an element.
        if (null != entity && entity.getList_RenQun().size() >= 1) {
            mParentAdapter = new RenQunZidAdapter(
                    getActivity(), entity.getList_RenQun(),
                    mTGridView.getmGridView());
            mTGridView.setAdapter(mParentAdapter);
            // Items of the group list are cast to XiangxiEntity2. The first group's diseases are
            // requested at once, and the lower grid's title is not set for this request.
            sendChildRequest(((XiangxiEntity2) entity.getList_RenQun().get(0)).getMingCheng());
            mParentAdapter
                    .setOnAdapterClickListener(new RenQunZidAdapter.OnAdapterClickListener() {

                        @Override
                        public void onClick(XiangxiEntity2 dir) {
                            mChildTGridView.setTitle(dir.getMingCheng());
                            // Clearing first hides the previous group's diseases while the new
                            // request is pending.
                            mChildTGridView.setAdapter(null);
                            mChildTGridView.setVisibility(View.VISIBLE);
                            sendChildRequest(dir.getMingCheng());
                        }
                    });
        }
    }


    /**
     * Callback for disease taps; id is the disease id as text and name is its display name.
     */
    public interface OnItemClickListener {
        public void onClick(String id, String name);
    }

}

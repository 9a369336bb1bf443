/*
 * Shows a two-level department picker. On view creation a background thread asks ApiClient for the
 * top-level list, and the reply reaches handler as a CODE message carrying a DepartDirment.
 * displayDepartment fills the upper grid and at once requests the sub-list for the first entry,
 * and each CHILDCODE reply rebuilds the lower grid. Tapping an upper entry retitles and clears the
 * lower grid and requests that entry's sub-list. Tapping a lower entry passes the lower grid's
 * title and the sub-department name to the registered listener.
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
import com.obvevia.adapter.TGridAdapter;
import com.obvevia.adapter.ZtGridAdapter;
import com.obvevia.bean.DepartDirment;
import com.obvevia.bean.Department;
import com.obvevia.utils.MResource;
import com.obvevia.view.TGridView;
import com.obvevia.view.TGridViewtow;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DepartmentFragment extends Fragment {

    /**
     * Message codes passed to ApiClient with each request, so the handler can tell a top-level
     * reply from a sub-list reply.
     */
    private static final int CODE = 1000;
    private static final int CHILDCODE = 1001;
    private TGridView mTGridView;
    /**
     * May stay null, in which case taps on sub-departments are ignored.
     */
    private BodyPartFragment.OnItemClickListener onItemClickListener;
    /**
     * Container that is made visible once the top-level reply arrives, whether or not that reply
     * held data.
     */
    private RelativeLayout RBy;
    public void setOnItemClickListener(BodyPartFragment.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    private TGridViewtow mChildTGridView;
    private ProgressBar mPbar;
    private TextView mText;
    private ZtGridAdapter mChildAdapter;
    private TGridAdapter mParentAdapter;
    private Context mContext;

    /**
     * Created along with the fragment, so replies are handled on the thread that built it. It
     * touches both grids and the progress views, so it relies on onCreateView having bound them
     * before any reply arrives.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Progress views are hidden before the data check, so a null or empty reply leaves an
            // empty grid area visible.
            if (msg.what == CODE) {
                mPbar.setVisibility(View.GONE);
                RBy.setVisibility(View.VISIBLE);
                mText.setVisibility(View.GONE);
                if (msg.obj != null) {
                    DepartDirment dirment = (DepartDirment) msg.obj;
                    if (dirment != null && dirment.getList_KeShi() != null
                            && dirment.getList_KeShi().size() >= 1) {
                        displayDepartment(dirment);
                    }
                }
            }

            if (msg.what == CHILDCODE) {
                if (msg.obj != null) {
                    DepartDirment dirment = (DepartDirment) msg.obj;
                    // A missing or empty sub-list leaves the lower grid as it was, which is
                    // cleared if an upper entry was tapped.
                    if (dirment != null && dirment.getList_ZiKeShi() != null
                            && dirment.getList_ZiKeShi().size() >= 1) {
                        mChildAdapter = new ZtGridAdapter(
                                getActivity(), dirment.getList_ZiKeShi());
                        mChildTGridView.setAdapter(mChildAdapter);
                        mChildAdapter
                                .setOnAdapterClickListener(new ZtGridAdapter.OnAdapterClickListener() {
                                    @Override
                                    public void onClick(Department dir) {
                                        if (onItemClickListener != null) {
                                            // The first argument is the title held by the lower
                                            // grid, which displayDepartment sets to the first
                                            // department's name.
                                            onItemClickListener
                                                    .onClick(mChildTGridView
                                                            .getTitleStr(), dir.getZiKeShi());
                                        }
                                    }
                                });
                        mChildTGridView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Returning false lets dispatch go on to Handler.handleMessage, which this plain
            // Handler does not override.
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
        mText = (TextView) v.findViewById(MResource.getIdByName(mContext,"id","textviewm"));
        // Started only after every view is looked up, because the reply handler uses them.
        sendQueryListRequest();
        return v;
    }

    private void sendQueryListRequest() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.loadNetworkData(
                        "http://dept-data.example/GetList_KeShi.ashx", null,
                        DepartDirment.class, CODE, handler);
            }
        });
        thread.start();
    }

    /**
     * Unlike the top-level request, this calls ApiClient on the calling thread, which for both
     * callers here is the handler's thread. The department name is sent as the Keshi parameter.
     */
    private void sendChildRequest(String keshi) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        NameValuePair pair = new BasicNameValuePair("Keshi", keshi);
        params.add(pair);
        ApiClient.loadNetworkData(
                "http://dept-data.example/GetList_ZiKeShi.ashx", params,
                DepartDirment.class, CHILDCODE, handler);
    }

    private void displayDepartment(final DepartDirment entity) {
        // Repeats the handler's non-empty check, so get(0) below always finds an element.
        if (null != entity && entity.getList_KeShi().size() >= 1) {
            mParentAdapter = new TGridAdapter(
                    getActivity(), entity.getList_KeShi(),
                    mTGridView.getmGridView());
            mTGridView.setAdapter(mParentAdapter);
            // The first department is preselected: its name becomes the lower grid's title and its
            // sub-list is requested straight away.
            mChildTGridView.setTitleStr(((Department) entity.getList_KeShi().get(0))
                    .getKeShi());
            sendChildRequest(((Department) entity.getList_KeShi().get(0)).getKeShi());
            mParentAdapter
                    .setOnAdapterClickListener(new TGridAdapter.OnAdapterClickListener() {

                        @Override
                        public void onClick(Department dir) {
                            mChildTGridView.setTitle(dir.getKeShi());
                            // Clearing the adapter first removes the previous department's
                            // sub-list while the new request is pending.
                            mChildTGridView.setAdapter(null);
                            mChildTGridView.setVisibility(View.VISIBLE);
                            sendChildRequest(dir.getKeShi());
                        }
                    });
        }
    }

}

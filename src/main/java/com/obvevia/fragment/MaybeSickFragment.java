package com.obvevia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvevia.adapter.MaybeSickAdapter;
import com.obvevia.bean.SymptomDirEntity;
import com.obvevia.utils.MResource;

/**
 * 可能患有的疾病
 */
public class MaybeSickFragment extends Fragment {
    /**
     * Lists the diseases that the given symptom entity may relate to.
     */
    public static final String EXTRA_DATA = "com.bingbuqi.fragment.MaybeSickFragment.data";
    private ListView listview;
    private SymptomDirEntity entity;
    /**
     * The entity is held only in a field, not in the arguments, so it is lost if the framework
     * recreates this fragment with the no-argument constructor.
     */
    public MaybeSickFragment(){
    }

    public MaybeSickFragment(SymptomDirEntity entity){
        this.entity = entity;
    }

    private FragmentActivity mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        View v = getActivity().getLayoutInflater()
                .inflate(MResource.getIdByName(mContext,"layout","zcyy_fragment_maybesick"), container, false);
        listview=(ListView) v.findViewById(MResource.getIdByName(mContext,"id","maybeSickFragmentListView"));
        // The list stays empty when no entity was passed to the constructor.
        if (entity != null) {
            MaybeSickAdapter ad=new MaybeSickAdapter(getActivity(), entity.getXiangGuanJiBing());
            listview.setAdapter(ad);
        }
        return v;
    }

}

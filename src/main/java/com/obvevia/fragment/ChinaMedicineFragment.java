/*
 * Lists only the Chinese-medicine entries of a SelfReportEntity that the hosting activity passed
 * in its Intent. onCreateView inflates the layout, and then onActivityCreated reads the name,
 * disease id and level from the arguments. It finds the ListView and filters the report's medicine
 * scores into chinaMedicine. The filtered list feeds a SelfMedicineNew02Adapter, and the first
 * entry's medicine name is saved in preferences under firstName.
 */
package com.obvevia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvevia.adapter.SelfMedicineNew02Adapter;
import com.obvevia.bean.MedicineScores;
import com.obvevia.bean.SelfReportEntity;
import com.obvevia.utils.MResource;
import com.obvevia.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class ChinaMedicineFragment extends Fragment{
	private Context mContext;
	private View view;
	public static final int YPSCSUCCESS = 1110;
	public static final int YPSCERROR = 1109;
	private ListView listView;
	private List<MedicineScores> medicineScores;
	private SelfMedicineNew02Adapter adapterNew;
	private MedicineScores mMS;
	private String mName;
	private SelfReportEntity entity;
	private String diseaseid;
	private String mStrLevel;
	/**
	 * filter fills this list, and the adapter uses it directly as its data.
	 */
	public  List<MedicineScores> chinaMedicine = new ArrayList<MedicineScores>();
	public static final String TAG = "ChinaMedicineFragment";
	
	public ChinaMedicineFragment() {
	}
	
	/**
	 * The values go in the arguments, which a system-recreated fragment gets back.
	 */
	public ChinaMedicineFragment(String mName,String diseaseid,String mStrLevel) {
		super();
		Bundle args = new Bundle();
		args.putString("self_name", mName);
		args.putString("self_id", diseaseid);
		args.putString("Level", mStrLevel);
		setArguments(args);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		mName = getArguments().getString("self_name");
		diseaseid = getArguments().getString("self_id");
		mStrLevel = getArguments().getString("Level");
		initView();
		initData();
	}

	private void initView(){
		listView = (ListView) view.findViewById(MResource.getIdByName(getActivity(), "id", "medicine_scores_item_listview"));
	}
	
	/**
	 * 数据加载
	 */
	private void initData() {
		entity = (SelfReportEntity) getActivity().getIntent().getSerializableExtra("SelfReportEntity");
		// Clears earlier results so that running again on the same instance does not add every
		// entry a second time.
		if(chinaMedicine.size()>0)chinaMedicine.clear();
		if (entity != null && entity.getData().getMedicineScores() != null) {
			// When the report has no medicine scores, no adapter is set and the list stays empty.
			if (entity.getData().getMedicineScores().size() > 0) {
				medicineScores = entity.getData().getMedicineScores();
				//如果是中药，加在中药集合中
				this.filter(medicineScores);
				// From here on, medicineScores refers to the filtered chinaMedicine list, not to
				// the report's full list.
				medicineScores = chinaMedicine;
				if (!medicineScores.isEmpty()) {
					// The preference is written only when at least one Chinese-medicine entry
					// exists, so an earlier firstName stays in place otherwise.
					mMS = medicineScores.get(0);
					SPUtil.set(mContext, "firstName", mMS.getDiseaseMedicine().getName());
				}
				adapterNew = new SelfMedicineNew02Adapter(mName,chinaMedicine,diseaseid,getActivity(),mStrLevel);
				listView.setAdapter(adapterNew);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(MResource.getIdByName(getActivity(), "layout",
				"zcyy_medicine_scores_item"), null);
		return view;
	}
	
	/**
	 * Appends only the entries whose medicine type is "0". For example, entries with types "0",
	 * "1" and "0" keep the first and the third, in their original order.
	 */
	private void filter(List<MedicineScores> medicineScores){
		for(MedicineScores ms : medicineScores){
			if(ms.getDiseaseMedicine().getType().equals("0")){
				chinaMedicine.add(ms);
			}
		}
	}
}

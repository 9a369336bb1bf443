/*
 * Binds a list of Doctor records into identical rows that show photo, name, title, specialty,
 * consultation time and store. A tap anywhere on a row is reported through DoctorListListener with
 * the adapter position. setData replaces the list reference and redraws every row, and a null list
 * shows no rows.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.php.service.Doctor;
import com.lorvodor.hxyxtoto.net.ImageLoad;

import java.util.List;

public class DoctorListAdapter extends RecyclerView.Adapter< DoctorListAdapter.DoctorListViewHolder > {
	private Context            context;
	private List< Doctor >     datas;
	private DoctorListListener listener;

	public DoctorListAdapter(Context context, List< Doctor > datas, DoctorListListener listener) {
		this.context = context;
		this.datas = datas;
		this.listener = listener;
	}

	public void setData(List< Doctor > datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public DoctorListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new DoctorListViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_doctor_list, parent, false));
	}

	@Override
	public void onBindViewHolder(DoctorListViewHolder holder, final int position) {
		// The photo is loaded from userimg, and a default header drawable is passed with the URL.
		Doctor doctor = datas.get(position);
		//显示医生照片
		ImageLoad.loadImg(context, 1002, holder.doctorPicture, doctor.userimg, R.mipmap.ic_image_default_header);

		//显示医生名字
		holder.doctorName.setText(null != doctor.doctorname ? doctor.doctorname : "");
		holder.level.setText(doctor.post);
		//显示医生擅长领域
		holder.skill.setText( "擅长治疗：" + doctor.skill );
		//显示咨询时间和门店
		holder.consult.setText("咨询时间："+doctor.asktime);
		holder.storeCode.setText("咨询门店："+doctor.storecode);
		//设置点击事件
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onDoctorClick(position);
			}
		});

	}

	@Override
	public int getItemCount() {
		return datas == null ? 0 : datas.size();
	}

	/**
	 * Looks up each child view once per holder, so binding does no view searches.
	 */
	class DoctorListViewHolder extends RecyclerView.ViewHolder {
		ImageView doctorPicture;
		TextView   doctorName;
		TextView   skill;
		TextView   level;
		TextView consult;
		TextView   storeCode;

		DoctorListViewHolder(View itemView) {
			super(itemView);
			doctorPicture = (ImageView) itemView.findViewById(R.id.iv_doctor_icon);
			doctorName = (TextView) itemView.findViewById(R.id.tv_doctor_name);
			level = (TextView) itemView.findViewById(R.id.tv_doctor_level);
			skill = (TextView) itemView.findViewById(R.id.tv_doctor_skill);
			consult = (TextView) itemView.findViewById(R.id.tv_consult_time);
			storeCode = (TextView) itemView.findViewById(R.id.tv_store_code);
		}
	}

	public interface DoctorListListener {
		void onDoctorClick(int position);
	}
}

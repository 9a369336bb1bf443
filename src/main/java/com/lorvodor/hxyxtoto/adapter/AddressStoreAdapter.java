/*
 * Lists store pick-up addresses in a RecyclerView and reports row taps and delete presses to an
 * AddressStoreManageListener by row index. Each row shows the name, the cellphone and line1, plus
 * an extra number from getMobileStore that is hidden when it is null. The caller supplies the list
 * and the listener, and calls setData to swap the list and redraw.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Address;

import java.util.List;

/**
 * 门店自提地址的适配器
 */

public class AddressStoreAdapter extends RecyclerView.Adapter<AddressStoreAdapter.AddressViewHolder> {

    private Context context;
    /**
     * May be null, in which case getItemCount returns zero.
     */
    private List<Address> datas;
    private AddressStoreManageListener listener;

    public AddressStoreAdapter(Context context, List<Address> datas, AddressStoreManageListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
    }

    public void setData(List<Address> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_address_store, parent, false));
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, final int position) {
        Address address = datas.get(position);
        // Read once per bind; a null result hides tvMobile for this row.
        String tel = address.getMobileStore();

        holder.tvName.setText(address.firstName != null ? address.firstName : "");
        holder.tvPhone.setText(address.cellphone != null ? address.cellphone : "");
        // Visibility is set in both branches because holders are recycled. A row that hid the
        // number must show it again when it is rebound to an address that has one.
        if (tel == null) {
            holder.tvMobile.setVisibility(View.GONE);
        } else {
            holder.tvMobile.setVisibility(View.VISIBLE);
            holder.tvMobile.setText(tel);
        }
        // Only line1 is shown, and null is shown as empty text.
        holder.tvAddress.setText(address.line1 != null ? address.line1 : "");
        // Handlers pass the bound position, so tapping delete on the first row calls
        // deleteAddress(0). A null listener makes taps do nothing.
        holder.layoutAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.selectAddress(position);
                }
            }
        });
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.deleteAddress(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Finds each view once per holder. tvPhone shows the cellphone and tvMobile shows the
     * getMobileStore value.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutAddress;

        TextView tvName;
        TextView tvPhone;
        TextView tvMobile;
        TextView tvAddress;
        TextView btnDelete;

        public AddressViewHolder(View itemView) {
            super(itemView);
            layoutAddress = (RelativeLayout) itemView.findViewById(R.id.layout_address);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvMobile = (TextView) itemView.findViewById(R.id.tv_mobile);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            btnDelete = (TextView) itemView.findViewById(R.id.btn_delete);
        }
    }

    public interface AddressStoreManageListener {
        void selectAddress(int index);

        void deleteAddress(int index);
    }
}

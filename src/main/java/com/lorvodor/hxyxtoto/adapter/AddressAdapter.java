/*
 * Shows saved shipping addresses in a RecyclerView, one row per Address. It forwards row taps and
 * the set-default, edit and delete buttons to an AddressManageListener as row indices. The caller
 * supplies the list and the listener, and setData swaps the list and redraws the rows. Each bind
 * fills the text, shows the default state on the button and attaches new click handlers that carry
 * that row's position.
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
 * 收货地址适配器
 */

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    private Context context;
    /**
     * May be null, in which case getItemCount reports zero and no row is bound.
     */
    private List<Address> datas;
    /**
     * May be null; each click handler checks it first, so taps are then ignored.
     */
    private AddressManageListener listener;

    public AddressAdapter(Context context, List<Address> datas, AddressManageListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
    }

    /**
     * Stores the given list reference and redraws all rows. Indices sent to the listener refer to
     * this list, so the caller should look items up in the same list.
     */
    public void setData(List<Address> addresses) {
        this.datas = addresses;
        notifyDataSetChanged();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row view itself.
        return new AddressViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_address, parent, false));
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, final int position) {
        Address address = datas.get(position);
        // A null name or phone is shown as empty text.
        holder.tvName.setText(address.firstName != null ? address.firstName : "");
        holder.tvMobile.setText(address.cellphone != null ? address.cellphone : "");
        holder.tvAddress.setText(address.getDetailAddress());
        // A default address gets a disabled button labelled as the default, so it cannot be set
        // again. Other addresses get an enabled set-default button. Both branches set the text and
        // the enabled state, which a recycled holder needs.
        if (address.defaultAddress) {
            holder.btnDefault.setText("默认地址");
            holder.btnDefault.setEnabled(false);
        } else {
            holder.btnDefault.setText("设为默认");
            holder.btnDefault.setEnabled(true);
        }
        // The four handlers pass the bound position. For example, tapping delete on the third row
        // calls deleteAddress(2).
        holder.layoutAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.selectAddress(position);
                }
            }
        });
        holder.btnDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.setDefaultAddress(position);
                }
            }
        });
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.editAddress(position);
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
     * Looks up each row's views once, when the holder is created, so binding only sets values.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutAddress;
        RelativeLayout layoutFunction;

        TextView tvName;
        TextView tvMobile;
        TextView tvAddress;
        TextView btnDefault;
        TextView btnEdit;
        TextView btnDelete;

        public AddressViewHolder(View itemView) {
            super(itemView);
            layoutAddress = (RelativeLayout) itemView.findViewById(R.id.layout_address);
            layoutFunction = (RelativeLayout) itemView.findViewById(R.id.layout_function);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvMobile = (TextView) itemView.findViewById(R.id.tv_mobile);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            btnDefault = (TextView) itemView.findViewById(R.id.btn_default);
            btnEdit = (TextView) itemView.findViewById(R.id.btn_edit);
            btnDelete = (TextView) itemView.findViewById(R.id.btn_delete);
        }
    }

    /**
     * Callbacks receive a row index into the adapter's current list, not the Address itself.
     */
    public interface AddressManageListener {
        void setDefaultAddress(int index);

        void selectAddress(int index);

        void editAddress(int index);

        void deleteAddress(int index);
    }
}

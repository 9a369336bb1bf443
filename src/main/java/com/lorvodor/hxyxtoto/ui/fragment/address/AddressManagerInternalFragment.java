/*
 * Shows the user's convenience-store pickup addresses in a pull-to-refresh list and lets the user
 * add or delete them, or pick one when opened for checkout. All reloading goes through
 * getUserStoreAddress, which fetches the list under the base class tag, replaces datas and hands
 * it to the adapter. It runs on view creation, on pull, on return from the add screen, on becoming
 * visible again and after a delete. Adapter callbacks index into datas by position, so datas must
 * be the list last given to the adapter. A picked address goes back to the host activity as JSON
 * with address_type 1.
 */
package com.lorvodor.hxyxtoto.ui.fragment.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.adapter.AddressStoreAdapter;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Address;
import com.lorvodor.hxyxtoto.model.response.hybris.address.AddressListHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.address.AddAddressStoreActivity;
import com.lorvodor.hxyxtoto.ui.fragment.BaseFragment;
import com.lorvodor.hxyxtoto.utils.EmptyViewUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/***
 * 便利店自提点收货地址管理界面
 */
public class AddressManagerInternalFragment extends BaseFragment implements PtrHandler, AddressStoreAdapter.AddressStoreManageListener {

    private RecyclerView rvList;
    private AddressStoreAdapter adapter;
    private List<Address> datas;
    private PtrClassicFrameLayout ptrFrameLayout;
    private View emptyView;
    private Button btnAddAddress;
    /**
     * One request code for the add screen; an OK result under it triggers a reload.
     */
    private final int REQUEST_CODE = 0;
    /**
     * Read from the arguments in initView; getInt yields 0 when the key is absent.
     */
    private int actionType;//行为类型,0：默认，1：下单选择收货地址

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_address_store_manage, container, false);
        initView(view);
        return view;
    }

    /***
     * 加载控件
     * @param view 控件
     */
    private void initView(View view) {
        // getArguments must be non-null here, so the fragment has to be created with an arguments
        // bundle.
        actionType = getArguments().getInt("action_type");
        ptrFrameLayout = view.findViewById(R.id.ptr_layout);
        rvList = view.findViewById(R.id.rv_address_list);
        btnAddAddress = view.findViewById(R.id.btn_add_address);
        btnAddAddress.setOnClickListener(this);
        ptrFrameLayout.setPtrHandler(this);
        //设置样式
        rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // datas is still null at this point; the adapter gets real data only through setData after
        // the first load.
        adapter = new AddressStoreAdapter(context, datas, this);
        rvList.setAdapter(adapter);

        //获取用户便利店自提点地址数据
        getUserStoreAddress(LoadDialogUtil.createLoadingDialog(context));
    }

    /***
     * 点击事件
     * @param v 控件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_address) {
            Intent intent = new Intent(context, AddAddressStoreActivity.class);
            // The result comes back in onActivityResult.
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * 下拉刷新,检查是否可以下拉
     *
     * @param frame   框架
     * @param content 内容
     * @param header  头部
     * @return boolean
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * 下拉刷新,数据加载
     *
     * @param frame 框架
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        //加载我的地址数据
        getUserStoreAddress(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result reloads; leaving the add screen any other way keeps the current list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                //加载我的地址数据
                getUserStoreAddress(LoadDialogUtil.createLoadingDialog(context));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***
     * 下单中选择收货便利店自提点地址
     * @param position 条目
     */
    @Override
    public void selectAddress(int position) {
        // Picking has effect only in checkout mode 1; in mode 0 a tap does nothing.
        if (actionType == 1) {
            Address address = datas.get(position);
            if (!address.isAvailableStoreAddress()) {
                ToastUtils.show(context, "地址不可用，请重新添加地址！");
            } else {
                Intent intent = new Intent();
                intent.putExtra("address_type", 1);//便利店自提点
                // The address travels as a Gson JSON string, so the receiver must parse it back
                // into the same model.
                intent.putExtra("address", new Gson().toJson(address));
                // The result is set on the host activity, which is then closed, ending the
                // selection.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * 删除便利店自提点
     *
     * @param position 条目
     */
    @Override
    public void deleteAddress(int position) {
        // Captured before the dialog opens, so the later confirm deletes the address tapped here
        // even if datas is replaced meanwhile.
        final Address address = datas.get(position);
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogStyle)
                .setMessage("确定要删除该地址吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteUserAddress(address.pk);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 页面消失和显示时执行方法
     *
     * @param hidden 是否消失
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads when shown again; super runs afterwards and cancels requests only on hiding, so
        // this new request is left alone.
        if (!hidden)
            getUserStoreAddress(LoadDialogUtil.createLoadingDialog(context));
        super.onHiddenChanged(hidden);
    }

    /**
     * 便利店自提点地址获取
     *
     * @param dialog 请求数据加载框
     */
    private void getUserStoreAddress(final Dialog dialog) {
        // Offline: ends any running pull refresh and shows the empty view instead of making a
        // request.
        if (!Utils.isNetworkConnected(context)) {
            ptrFrameLayout.refreshComplete();
            emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 5);
            return;
        }

        if (dialog != null)
            dialog.show();

        // Removed before the request; the callbacks put the empty view back when the result is
        // empty or the request fails.
        EmptyViewUtils.removeEmptyView(ptrFrameLayout, emptyView);

        // Sent under tag, so hiding the fragment cancels it through BaseFragment.onHiddenChanged.
        HttpLoad.AddressModule.getStoreAddressList(context, tag, new ResponseCallback<AddressListHybris>() {
            @Override
            public void onRequestSuccess(AddressListHybris data) {
                // Both callbacks dismiss the dialog when one was given and end the pull refresh
                // before touching the list.
                if (dialog != null)
                    dialog.dismiss();
                ptrFrameLayout.refreshComplete();
                //保存请求的数据
                datas = data.data.addressWsDTOList;
                //设置空视图
                if (datas == null || datas.size() == 0)
                    emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 5);
                //设置适配器
                adapter.setData(datas);
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                if (dialog != null)
                    dialog.dismiss();
                ptrFrameLayout.refreshComplete();
                // On failure datas keeps the previous list while the empty view is shown.
                emptyView = EmptyViewUtils.setEmptyView(ptrFrameLayout, emptyView, 5);
                ToastUtils.show(context, error);
            }
        });
    }

    /**
     * 删除便利店自提点地址
     *
     * @param addressPk 地址ID
     */
    private void deleteUserAddress(String addressPk) {
        // Offline: returns without any message or dialog.
        if (!Utils.isNetworkConnected(context))
            return;

        // Handed to getUserStoreAddress on success, so it stays up through the reload and is
        // dismissed by that request's callbacks.
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.AddressModule.deleteAddress(context, tag, addressPk, new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase data) {
                getUserStoreAddress(dialog);
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                dialog.dismiss();
                ToastUtils.show(context, error);
            }
        });
    }
}

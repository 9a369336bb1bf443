/*
 * Binds a list of YXTStore records to RecyclerView rows. Each row shows the store's name, address,
 * insurance and doctor text, and an image loaded by store code. It also builds a service summary
 * from the record's yes/no flag fields and shows up to four service buttons sized from the screen
 * width. Taps on the row, the address block, the blood button and the glucose button go to
 * StoreSearchListener with the bound position. A null listener makes those taps do nothing. The
 * screen width is read once in the constructor, and setData swaps the list and rebinds every
 * visible row.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.php.yxtstore.YXTStore;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.List;

/**
 * 药店搜索分类列表
 */

public class StoreSearchAdapter extends RecyclerView.Adapter<StoreSearchAdapter.SearchViewHolder> {

    private Context context;
    private List<YXTStore> datas;
    private StoreSearchListener listener;

    /**
     * Cached once at construction and used in onBindViewHolder to size the service buttons, so a
     * later width change is not picked up by this adapter.
     */
    private int screenWidth;

    public StoreSearchAdapter(Context context, List<YXTStore> datas, StoreSearchListener listener) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
        this.screenWidth = Utils.getScreenWidth(context);
    }

    /**
     * Stores the given list reference and rebinds all rows; passing null is allowed, since
     * getItemCount then reports zero rows.
     */
    public void setData(List<YXTStore> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adapter_store_list_item, parent, false);
        return new SearchViewHolder(view);
    }

    /**
     * Every callback receives the position captured when the row was bound. Only the row, address
     * and the blood and glucose buttons call into it; the delivery and powder buttons get no click
     * handler here.
     */
    public interface StoreSearchListener{
        void goToDetail(int position);
        void goToStore(int position);
        void showBloodPop(int position);
        void showGlucosePop(int position);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, final int position) {

        // Integer arithmetic, e.g. screenWidth 1080 at density 3 gives 1080/6 = 180 minus 6 px =
        // 174 wide, and 1080/7 = 154 high.
        int width = screenWidth / 6 - Utils.dp2pxInteger(context,2);
        int height = screenWidth / 7;

        YXTStore data = datas.get(position);
        // Two builders: the first collects the full service list for tvStoreService, the second
        // collects only the text for the powder button.
        StringBuilder displayServiceItem = new StringBuilder();
        StringBuilder displayPhotoServiceItem = new StringBuilder();

        //门店名
        holder.tvStoreName.setText(data.name);
        holder.tvStoreAddress.setText("地址：" + data.province + data.city + data.district + data.street);
        holder.tvInsuranceType.setText("医保类型：" + data.cardtype);
        holder.tvDoctorLines.setText("医诊时间：" + data.doctortime);
        //图片处理
        ImageLoad.loadImg(
                context,
                1000,
                holder.ivStoreImg,
                "http://images.example/shop/" + data.code + ".jpg",
                R.drawable.ic_store_default,
                ImageLoad.ScaleType.CENTER_CROP
        );
        // The insurance entry is appended first with no separator; every later entry carries its
        // own leading "、" so the pieces read as one list.
        if (data.card.equals("是"))
            displayServiceItem.append("医保门店");
        if (data.doctor.equals("有"))
            displayServiceItem.append("、有中医");
        // The medicine flag feeds both builders, adding to the summary and to the powder button
        // text.
        if (data.medicine.equals("有")) {
            displayServiceItem.append("、有中药");
            displayPhotoServiceItem.append("出售中药");
        }
        if (data.buscard.equals("是"))
            displayServiceItem.append("、公交卡充值");
        if (data.medicineforuser.equals("是"))
            displayServiceItem.append("、(5 公里以内 ) ，可以免费送货上门");
        if (data.rent.equals("是"))
            displayServiceItem.append("、器械租用");
        if (data.tisane.equals("是"))
            displayServiceItem.append("、代为煎药");
        if (data.packages.equals("是"))
            displayServiceItem.append("、代收包裹");
        if (data.unp.equals("是"))
            displayServiceItem.append("、银联支付");
        if (data.alipay.equals("是"))
            displayServiceItem.append("、支付宝支付");
        if (data.weixin.equals("是"))
            displayServiceItem.append("、微信支付");
        if (data.ask.equals("是"))
            displayServiceItem.append("、免费用药咨询");
        if (data.temperature.equals("是"))
            displayServiceItem.append("、免费测体温");
        if (data.height.equals("是"))
            displayServiceItem.append("、免费量身高体重");
        if (data.eyesight.equals("是"))
            displayServiceItem.append("、免费测视力");
        if (data.zoom.equals("是"))
            displayServiceItem.append("、放大镜");
        if (data.wifi.equals("是"))
            displayServiceItem.append("、提供WiFi");
        if (data.water.equals("是"))
            displayServiceItem.append("、提供热水");
        // Also feeds the powder text, so a store with both medicine and powder flags gets the two
        // phrases run together, e.g. "出售中药免费打粉".
        if (data.smash.equals("是")) {
            displayServiceItem.append("、打粉");
            displayPhotoServiceItem.append("免费打粉");
        }
        if (data.phonepower.equals("是"))
            displayServiceItem.append("、手机充电");
        if (data.phonecharge.equals("是"))
            displayServiceItem.append("、手机缴费");
        if (data.children.equals("是"))
            displayServiceItem.append("、儿童娱乐");

        //药店服务-按钮
        if (data.medicineforuser.equals("是")) {
            // Holders are recycled, so every button branch sets visibility both ways; otherwise a
            // reused row could keep a previous store's buttons.
            holder.btnDrugDelivery.getLayoutParams().width = width;
            holder.btnDrugDelivery.getLayoutParams().height = height;
            holder.btnDrugDelivery.setText("5公里以内,送货上门");
            holder.btnDrugDelivery.setVisibility(View.VISIBLE);
        } else {
            holder.btnDrugDelivery.setVisibility(View.GONE);
        }
        // Shown only when glucosetime is non-null and non-empty; the blood button below follows
        // the same rule with bloodtime.
        if (data.glucosetime == null || data.glucosetime.equals("")) {
            holder.btnTestGlucose.setVisibility(View.GONE);
        } else {
            holder.btnTestGlucose.getLayoutParams().width = width;
            holder.btnTestGlucose.getLayoutParams().height = height;
            holder.btnTestGlucose.setVisibility(View.VISIBLE);
            holder.btnTestGlucose.setText("自助测血糖");
        }

        if (data.bloodtime == null || data.bloodtime.equals("")) {
            holder.btnTestBlood.setVisibility(View.GONE);
        } else {
            holder.btnTestBlood.getLayoutParams().width = width;
            holder.btnTestBlood.getLayoutParams().height = height;
            holder.btnTestBlood.setText("免费测血压");
            holder.btnTestBlood.setVisibility(View.VISIBLE);
        }
        // Hidden only for exactly "否" and "无"; any other combination shows it with whatever text
        // the second builder gathered.
        if (data.smash.equals("否") && data.medicine.equals("无")) {
            holder.btnPowder.setVisibility(View.GONE);
        } else {
            holder.btnPowder.getLayoutParams().width = width;
            holder.btnPowder.getLayoutParams().height = height;
            holder.btnPowder.setVisibility(View.VISIBLE);
            holder.btnPowder.setText(displayPhotoServiceItem.toString());
        }

        holder.tvStoreService.setText(displayServiceItem.toString());

        // Handlers are reattached on every bind so the captured position matches the store now in
        // this recycled holder.
        holder.rlLayoutStoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.goToDetail(position);
                }
            }
        });

        holder.llStoreAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.goToStore(position);
                }
            }
        });


        // Attached even when the button is GONE; a hidden view receives no taps, so the callback
        // only fires for stores with bloodtime set.
        holder.btnTestBlood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.showBloodPop(position);
                }
            }
        });

        holder.btnTestGlucose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The inner check repeats the outer one, so the glucose callback runs under
                    // the same single condition as the others.
                    if (listener != null) {
                        listener.showGlucosePop(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up each child view once per inflated row; the btn* fields are TextViews styled as
     * buttons in the layout.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlLayoutStoreItem, llStoreAddress;
        ImageView ivStoreImg;
        TextView tvStoreName, tvStoreAddress, tvInsuranceType, tvDoctorLines, tvStoreService,
                btnDrugDelivery, btnTestBlood, btnTestGlucose, btnPowder;

        public SearchViewHolder(View itemView) {
            super(itemView);

            rlLayoutStoreItem = itemView.findViewById(R.id.rl_layout_store_item);
            llStoreAddress = itemView.findViewById(R.id.ll_store_address);
            ivStoreImg = itemView.findViewById(R.id.iv_store_img);
            tvStoreName = itemView.findViewById(R.id.tv_store_name);
            tvStoreAddress = itemView.findViewById(R.id.tv_store_address);
            tvInsuranceType = itemView.findViewById(R.id.tv_insurance_type);
            tvDoctorLines = itemView.findViewById(R.id.tv_doctor_lines);
            tvStoreService = itemView.findViewById(R.id.tv_store_service);
            btnDrugDelivery = itemView.findViewById(R.id.btn_drug_delivery);
            btnTestBlood = itemView.findViewById(R.id.btn_test_blood);
            btnTestGlucose = itemView.findViewById(R.id.btn_test_glucose);
            btnPowder = itemView.findViewById(R.id.btn_powder);
        }
    }
}

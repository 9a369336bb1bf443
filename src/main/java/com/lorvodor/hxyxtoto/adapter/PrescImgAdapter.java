/*
 * Shows prescription images in a RecyclerView, loading each from its image path. Tapping an image
 * starts LoadImageActivity with that path passed as the "url" extra, and setData swaps the list
 * and triggers a full rebind.
 */
package com.lorvodor.hxyxtoto.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.prescription.PreImage;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.ui.activity.customer.LoadImageActivity;

import java.util.List;

public class PrescImgAdapter extends RecyclerView.Adapter<PrescImgAdapter.PrescImgViewHolder> {

    private Context context;
    /**
     * Read by position when binding; a null list counts as empty.
     */
    private List<PreImage> imgList;

    public PrescImgAdapter(Context context, List<PreImage> imgList) {
        this.context = context;
        this.imgList = imgList;
    }

    @Override
    public PrescImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrescImgViewHolder(LayoutInflater.from(context).inflate(R.layout.prescr_img_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PrescImgViewHolder holder, final int position) {
        final PreImage preImage = imgList.get(position);

        // The thumbnail loads from the path as stored, while the click below passes a trimmed
        // copy.
        ImageLoad.loadImg(context, 1000, holder.img, preImage.imagePath);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoadImageActivity.class);
                // trim() dereferences imagePath, so a tap needs a non-null path; the "url" key is
                // what LoadImageActivity is handed.
                intent.putExtra("url", preImage.imagePath.trim());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Replaces the list, which may be null and then shows nothing, and rebinds every item.
     */
    public void setData(List<PreImage> list){
        this.imgList=list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return imgList == null ? 0 : imgList.size();
    }

    public class PrescImgViewHolder extends RecyclerView.ViewHolder {

        ImageView img;

        public PrescImgViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.iv_pre_img);
        }
    }
}

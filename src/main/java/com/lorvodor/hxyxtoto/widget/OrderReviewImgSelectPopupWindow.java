/*
 * Shows a full-width animated popup with camera, album and cancel buttons, and forwards the first
 * two choices to an ImgSelectListener supplied by the caller.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lorvodor.hxyxtoto.R;

public class OrderReviewImgSelectPopupWindow extends PopupWindow implements View.OnClickListener {
    private Button btnOpenCamera, benOpenAlbum, btnCancel;
    private ImgSelectListener listener ;

    public OrderReviewImgSelectPopupWindow(Context context, ImgSelectListener listener) {
        this.listener=listener;
        // With a null root, inflate returns the layout itself without parent layout params, so the
        // popup sets its width and height explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_user_head_select, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);
        update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setView(view);
    }

    private void setView(View view) {
        btnOpenCamera = (Button) view.findViewById(R.id.btn_open_camera);
        benOpenAlbum = (Button) view.findViewById(R.id.btn_open_album);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        btnOpenCamera.setOnClickListener(this);
        benOpenAlbum.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every button dismisses first, so the popup closes even without a listener and the
        // callback runs after it is gone; cancel only dismisses.
        switch (v.getId()) {
            case R.id.btn_open_camera:
                dismiss();
                if (listener != null) {
                    listener.openCamera();
                }
                break;

            case R.id.btn_open_album:
                dismiss();
                if (listener != null) {
                    listener.openAlbum();
                }
                break;

            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }
    /**
     * Implemented by the caller to start the camera or the album picker; neither method takes
     * arguments.
     */
    public interface ImgSelectListener{
        void openCamera();
       void openAlbum();
    }
}

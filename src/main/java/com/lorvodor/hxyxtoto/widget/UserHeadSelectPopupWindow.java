/*
 * Shows a full-width popup with three buttons for choosing where a profile picture comes from. A
 * camera or album tap closes the popup and then calls the matching listener method, while cancel
 * only closes it. The listener may be null, in which case the two source buttons just dismiss.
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

public class UserHeadSelectPopupWindow extends PopupWindow implements View.OnClickListener{
    private Button btnOpenCamera,benOpenAlbum,btnCancel;
    private UserHeadSelectListener listener;

    /**
     * 选择头像popupWindow
     */
    public UserHeadSelectPopupWindow(Context context,UserHeadSelectListener listener) {
        super();
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_user_head_select,null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);
        update();
        // A zero color value means zero alpha, so the background is transparent.
        setBackgroundDrawable(new ColorDrawable(0x0000));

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
        switch (v.getId()){
            case R.id.btn_open_camera:
                // dismiss runs before the callback, so the popup is already closed when the
                // listener's method runs.
                dismiss();
                if(listener!=null){
                    listener.openCamera();
                }
                break;
            case R.id.btn_open_album:
                dismiss();
                if(listener!=null){
                    listener.openAlbum();
                }
                break;
            // Cancel has no listener method and only closes the popup.
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }
    /**
     * One callback per picture source; the listener passed to the constructor receives them.
     */
    public  interface  UserHeadSelectListener{
        void openCamera();
        void openAlbum();
    }
}

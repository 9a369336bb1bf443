/*
 * Shows a list of single-line notices one at a time in a ViewFlipper. init sets a 3-second flip
 * interval and fade animations, and addNotice replaces the children with one TextView per notice.
 * Each TextView reports its own index and text to the registered listener when clicked. Starting
 * and stopping the rotation is left to ViewFlipper's own controls.
 */
package com.lorvodor.hxyxtoto.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 公告栏：逐条轮播公告，点击回调当前公告的位置和内容
 */
public class NoticeView extends ViewFlipper {
    private static final int INTERVAL = 3000;

    private OnNoticeClickListener onNoticeClickListener;

    public NoticeView(Context context) {
        super(context);
        init();
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(INTERVAL);
        setInAnimation(getContext(), android.R.anim.fade_in);
        setOutAnimation(getContext(), android.R.anim.fade_out);
    }

    /**
     * 替换全部公告
     */
    public void addNotice(List<String> notices) {
        // Clearing first makes each call a full replacement, so children never pile up across
        // calls. The list must not be null.
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            // Copied into finals so each click listener keeps its own index and text.
            final int position = i;
            final String notice = notices.get(i);
            TextView textView = new TextView(getContext());
            textView.setText(notice);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so it may be set before or after
                    // addNotice; clicks are ignored while it is null.
                    if (onNoticeClickListener != null) {
                        onNoticeClickListener.onNotieClick(position, notice);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnNoticeClickListener(OnNoticeClickListener onNoticeClickListener) {
        this.onNoticeClickListener = onNoticeClickListener;
    }

    public interface OnNoticeClickListener {
        void onNotieClick(int position, String notice);
    }
}

/*
 * Reads barcodes or QR codes from the camera preview and opens the matching product. The camera
 * opens once the preview surface exists and camera permission is held, either right away or after
 * the permission reply, and it is released when the surface is destroyed. Frames are requested one
 * at a time through a one-shot callback: a frame without a code asks for the next one, while a
 * decoded code stops the loop, sets isLooking and queries the server. Success opens the product
 * detail and closes this screen; failure clears isLooking and scanning resumes.
 */
package com.lorvodor.hxyxtoto.ui.activity.others;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.capture.CaptureHybris;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ImageLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;

import java.io.IOException;

/**
 * 扫一扫：从相机预览帧中识别商品条形码/二维码，查到商品后打开商品详情。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Matches the permission reply in onRequestPermissionsResult to this screen's camera request.
     */
    private static final int REQUEST_CAMERA = 120;

    private ImageButton btnBack;
    private SurfaceView svPreview;
    private Camera camera;
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * True while a decoded code is being looked up, so further frames are ignored.
     */
    private boolean isLooking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        svPreview = (SurfaceView) findViewById(R.id.sv_preview);
        btnBack.setOnClickListener(this);
        svPreview.getHolder().addCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera(holder);
        } else {
            // The camera is not started here; onRequestPermissionsResult starts it if permission
            // is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is cleared before stopping so no frame arrives during release, and
            // camera is set to null so later code skips asking for frames.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An empty result array is treated the same as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Takes the holder from the view, because the permission reply does not carry one.
                startCamera(svPreview.getHolder());
            } else {
                ToastUtils.show(context, "请允许使用相机");
            }
        }
    }

    private void startCamera(SurfaceHolder holder) {
        try {
            // Any IOException or RuntimeException from opening the camera or starting the preview
            // ends in the toast below.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // One-shot delivers a single frame; decodeFrame or the lookup failure asks for the
            // next, so no frames are decoded while a lookup is running.
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            ToastUtils.show(context, "无法打开相机");
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The frame is read at the camera's current preview size.
        Camera.Size size = cam.getParameters().getPreviewSize();
        decodeFrame(data, size.width, size.height);
    }

    /**
     * Decodes one preview frame (YUV, luminance plane first); a frame without a code asks the
     * camera for the next one, a code is looked up.
     */
    public void decodeFrame(byte[] data, int width, int height) {
        if (isLooking)
            return;
        String code = null;
        try {
            // Uses the whole frame as the crop: left 0, top 0, full width and height, not
            // mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            code = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Runs in finally, so the reader is reset whether the decode succeeded or threw.
            reader.reset();
        }
        // A null code means no code was found. The next frame is requested only while the camera
        // is still open.
        if (code == null) {
            if (camera != null)
                camera.setOneShotPreviewCallback(this);
            return;
        }
        lookUpProduct(code);
    }

    private void lookUpProduct(String code) {
        // Set before the request so any frame that is already queued is dropped.
        isLooking = true;
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.ProductModule.getProductCode(context, tag, code, new ResponseCallback<CaptureHybris>() {
            @Override
            public void onRequestSuccess(CaptureHybris result) {
                dialog.dismiss();
                // Passes the reply's data.value as the product, with null for the two middle
                // arguments.
                LinkToUtils.goToNormalProductDetail(context, result.data.value, null, null, ImageLoad.TYPE_HYBRIS);
                // Closes the scanner so the camera is released once the product screen opens.
                finish();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorInfo);
                // Cleared before asking for a new frame; otherwise decodeFrame would keep
                // returning early.
                isLooking = false;
                if (camera != null)
                    camera.setOneShotPreviewCallback(CaptureActivity.this);
            }
        });
    }
}

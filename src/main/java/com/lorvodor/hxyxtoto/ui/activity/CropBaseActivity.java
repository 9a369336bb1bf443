/*
 * Drives a three-step pick-and-crop flow. getLocalImg shows a popup, the chosen camera or album
 * activity returns to onActivityResult, which passes the picture to crop, and the crop result then
 * calls the subclass's handleCropImg. photoUri and cropUri are the state shared between these
 * steps. Both are saved and restored with the instance state because the activity can be recreated
 * while the camera or cropper is in front. A cancelled step ends the flow without any message.
 */
package com.lorvodor.hxyxtoto.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;

import com.lorvodor.hxyxtoto.utils.UriUtils;
import com.lorvodor.hxyxtoto.widget.UserHeadSelectPopupWindow;

/**
 * A screen that picks a picture from the camera or the album, crops it into cropUri and then calls handleCropImg().
 */
public abstract class CropBaseActivity extends BaseActivity {
    /**
     * These codes keep the three results apart in onActivityResult, so subclasses must not reuse
     * them for their own requests.
     */
    private static final int REQUEST_CAMERA = 5001;
    private static final int REQUEST_ALBUM = 5002;
    private static final int REQUEST_CROP = 5003;

    public Uri cropUri;
    private Uri photoUri;

    public void getLocalImg() {
        new UserHeadSelectPopupWindow(context, new UserHeadSelectPopupWindow.UserHeadSelectListener() {
            @Override
            public void openCamera() {
                // The camera writes straight into this uri, and the stored value is later used
                // instead of the returned intent.
                photoUri = UriUtils.getPhotoUri(context);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Lets the camera app write to photoUri.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            }

            @Override
            public void openAlbum() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_ALBUM);
            }
        }).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
        outState.putParcelable("cropUri", cropUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
        cropUri = savedInstanceState.getParcelable("cropUri");
    }

    /** Called once the cropped picture is in cropUri. */
    public abstract void handleCropImg();

    private void crop(Uri source) {
        // A new crop target is made for every crop, so handleCropImg always sees the uri of the
        // latest crop.
        cropUri = UriUtils.getCropUri(context);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, album or crop step returns here and leaves both uris as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            crop(photoUri);
        } else if (requestCode == REQUEST_ALBUM && data != null) {
            crop(data.getData());
        } else if (requestCode == REQUEST_CROP) {
            handleCropImg();
        }
    }
}

/*
 * Holds one ID card image: its Bitmap, file key, file name, crop Uri and isFace value.
 */
package com.lorvodor.hxyxtoto.model.entry.order;

import android.graphics.Bitmap;
import android.net.Uri;

public class IdCardImageFile {

    public int isFace;
    public Bitmap bp;
    public String fileKey;
    public String fileName;
    public Uri cropUri;
}

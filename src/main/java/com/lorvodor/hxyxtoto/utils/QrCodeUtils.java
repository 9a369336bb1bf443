/*
 * Renders a string as a 100×100 pixel QR code bitmap. ZXing encodes the string into a bit matrix,
 * and each set bit becomes an opaque black pixel and each clear bit an opaque white one.
 */
package com.lorvodor.hxyxtoto.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {
    public Bitmap createQRImage(String url){
     try {
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        // Makes the encoder turn non-ASCII text into UTF-8 bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        //图像数据转换，使用了矩阵转换
        BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 100, 100, hints);
        // Holds one int per pixel in row-major order, so pixel x=3, y=2 lands at 2*100+3 = 203.
        int[] pixels = new int[100 * 100];
        //下面这里按照二维码的算法，逐个生成二维码的图片，
        //两个for循环是图片横列扫描的结果
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * 100 + x] = 0xff000000;
                }
                else {
                    pixels[y * 100 + x] = 0xffffffff;
                }
            }
        }
        //生成二维码图片的格式，使用ARGB_8888
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // A stride of 100 matches the row width used to fill the array.
        bitmap.setPixels(pixels, 0, 100, 0, 0, 100, 100);
        return bitmap;
    } catch (WriterException e) {
        e.printStackTrace();
    }
    // Reached only when encoding throws WriterException, so callers must handle a null bitmap.
    return null;
    }
}

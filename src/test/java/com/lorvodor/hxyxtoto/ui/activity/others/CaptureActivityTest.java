/*
 * Checks the bar-code scanner without a camera. openScanner reaches CaptureActivity from the
 * home's scan button; each test then hands decodeFrame a synthetic preview frame holding an EAN-13
 * code and checks whether the product screen opens with a product code or a toast leaves the
 * scanner running.
 */
package com.lorvodor.hxyxtoto.ui.activity.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 31, the scanner: the home's scan button, a camera frame with a bar code, the product it names. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    /**
     * Frame size in pixels, shared by frame() and the decodeFrame calls so the buffer and the
     * stated size agree.
     */
    private static final int W = 320, H = 120;

    /** A preview frame (YUV 4:2:0, luminance first) showing an EAN-13 code. */
    private static byte[] frame(String ean) throws Exception {
        BitMatrix code = new EAN13Writer().encode(ean, BarcodeFormat.EAN_13, W, H);
        // A 4:2:0 frame is 1.5 bytes a pixel: 320 x 120 = 38400 luminance bytes plus 19200 chroma
        // bytes, 57600 in all; only the luminance part is filled.
        byte[] data = new byte[W * H * 3 / 2];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // A bar (true) becomes 0, dark; a space becomes 255, light, stored as the signed
                // byte -1.
                data[y * W + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return data;
    }

    private CaptureActivity openScanner() throws Exception {
        // Only the server is started; no user logs in before scanning.
        StubHttp.server();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StubHttp.settle();
        index.findViewById(R.id.iv_scan_product).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CaptureActivity.class, next).setup().get();
    }

    @Test
    public void aScannedCodeOpensTheProductCarryingIt() throws Exception {
        CaptureActivity scanner = openScanner();
        // Feeds the frame straight to the decoder, skipping the camera; settle then waits for the
        // code's product lookup.
        scanner.decodeFrame(frame("6901234500042"), W, H);
        StubHttp.settle();
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001004", next.getStringExtra("product_code"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aCodeNoProductCarriesIsToldAndScanningGoesOn() throws Exception {
        CaptureActivity scanner = openScanner();
        scanner.decodeFrame(frame("6900000000007"), W, H);
        StubHttp.settle();
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertEquals("未找到该条码对应的商品", StubHttp.toast());
        // On a hit the scanner finishes itself; on a miss it stays open, so later frames are still
        // decoded.
        assertFalse(scanner.isFinishing());
    }
}

/*
 * A Robolectric test that sends real touch events instead of calling performClick. Each tap goes
 * to the decor view at the centre of a shown text, so parents and list rows get the event as they
 * would on a device, and the test passes when the expected screen starts. It logs a seed user in,
 * opens the index screen's my and cart tabs and then the store map, and taps a coupon tile, a cart
 * row and a store row.
 */
package com.lorvodor.hxyxtoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;
import com.lorvodor.hxyxtoto.ui.activity.product.ProductDetailActivity;
import com.lorvodor.hxyxtoto.ui.activity.service.ServiceMoreActivity;
import com.lorvodor.hxyxtoto.ui.activity.store.StoreDetailActivity;
import com.lorvodor.hxyxtoto.ui.activity.store.StoreInfoActivity;
import com.lorvodor.hxyxtoto.ui.activity.voucher.VoucherManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A finger's tap on what a row or tile shows reaches the view that the code listens on. */
@RunWith(RobolectricTestRunner.class)
public class FingerTapTest {

    /** The shown text view under view whose text is words. */
    private static TextView find(View view, String words) {
        // The search is depth-first in child order, so the first match in layout order wins.
        // isShown excludes texts inside hidden or gone parents, such as an inactive tab.
        if (view instanceof TextView && view.isShown() && words.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays the screen out, then touches down and up at the middle of the words shown, through the decor view. */
    private static Intent tap(Activity screen, String words) throws InterruptedException {
        // Without a layout pass, views have no size or position and list rows are not bound.
        StubHttp.layout(screen);
        View decor = screen.getWindow().getDecorView();
        TextView target = find(decor, words);
        assertNotNull("nothing shows " + words, target);
        int[] at = new int[2];
        // Window coordinates match what the decor view receives, so the tap point is the window
        // position plus half the size: a 200 x 40 text at (100, 300) is tapped at (200, 320).
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time. The up comes 50 ms later with no move in between, so
        // the gesture reads as a tap.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        StubHttp.settle();
        // This takes the next activity the screen started off the shadow's queue, so each tap sees
        // only its own start.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("a tap on " + words + " opens nothing", next);
        return next;
    }

    private static void assertOpens(Class<?> screen, Intent next) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTapOnAMyTileACartRowAndAStoreRowOpensWhatItShows() throws Exception {
        // reseed undoes data that other tests changed, and login stores a seed user's token.
        // locationOn must come before any screen starts.
        StubHttp.server();
        StubHttp.reseed();
        StubHttp.login("13800000001");
        StubHttp.locationOn();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StubHttp.settle();

        index.findViewById(R.id.btn_my).performClick();
        StubHttp.settle();
        assertOpens(VoucherManagerActivity.class, tap(index, "我的优惠券"));

        index.findViewById(R.id.btn_cart).performClick();
        StubHttp.settle();
        assertOpens(ProductDetailActivity.class, tap(index, "感冒灵颗粒 10g*9袋"));

        ServiceMoreActivity more = Robolectric.buildActivity(ServiceMoreActivity.class).setup().get();
        more.findViewById(R.id.tv_btn_store).performClick();
        // The store button starts StoreInfoActivity, which is built here from that intent. The GPS
        // fix then lets it load the stores it shows.
        StoreInfoActivity map = StubHttp.next(StoreInfoActivity.class);
        StubHttp.gpsFix(25.04, 102.71);
        assertOpens(StoreDetailActivity.class, tap(map, "示例药房五华店"));
    }
}

/*
 * Tests finding stores by the device's location, by a place keyword, by a filter, and by an
 * address chosen region by region. Before each test, setUp creates the stub server, reseeds it,
 * logs in and turns location on. storeList() goes from service-more to the store map, gives a GPS
 * fix and checks the five stores in distance order. It then opens the search list and gives the
 * fix again. assertStores lays a list out and compares the visible rows' names in order.
 * chosenAddress steps through the region popup, types the street address and returns the settled
 * store map for that address.
 */
package com.lorvodor.hxyxtoto.ui.activity.store;

import static com.lorvodor.hxyxtoto.StubHttp.laidOut;
import static com.lorvodor.hxyxtoto.StubHttp.next;
import static com.lorvodor.hxyxtoto.StubHttp.row;
import static com.lorvodor.hxyxtoto.StubHttp.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.service.ServiceMoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 23, finding a store: from the service page's store button, with the served AMap location client
 * given a GPS fix by the device (Robolectric's location service).
 */
@RunWith(RobolectricTestRunner.class)
public class StoreListActivityTest {
    /** Where the device is: Kunming, near 五华区. */
    private static final double LAT = 25.04, LNG = 102.71;

    @Before
    public void setUp() throws Exception {
        StubHttp.server();
        StubHttp.reseed();
        StubHttp.login("13800000001");
        StubHttp.locationOn();
    }

    /** The store list as the user reaches it: service page, store map, search button; the device reports its fix. */
    private StoreListActivity storeList() throws InterruptedException {
        ServiceMoreActivity more = Robolectric.buildActivity(ServiceMoreActivity.class).setup().get();
        more.findViewById(R.id.tv_btn_store).performClick();
        StoreInfoActivity map = next(StoreInfoActivity.class);
        // The fix comes after the map screen exists and before its rows are read; stores are
        // ordered by distance from LAT, LNG, nearest first.
        StubHttp.gpsFix(LAT, LNG);
        // around the device's fix, nearest first
        assertStores(map.findViewById(R.id.rv_store_list), "示例药房五华店", "示例药房西山店", "示例药房盘龙店", "示例药房官渡店", "示例药房大理古城店");
        map.findViewById(R.id.btn_search).performClick();
        StoreListActivity list = next(StoreListActivity.class);
        // A second fix is given once StoreListActivity exists, since the first one was given
        // before it was built.
        StubHttp.gpsFix(LAT, LNG);
        return list;
    }

    private static void assertStores(RecyclerView list, String... names) {
        // getChildAt indexes attached views, so every expected store must be on screen at once; a
        // list longer than the screen would fail here.
        laidOut(list);
        assertEquals(names.length, list.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_store_name)).getText().toString());
        }
    }

    private static void search(StoreListActivity list, String words) throws InterruptedException {
        EditText key = list.findViewById(R.id.et_key_words);
        key.setText(words);
        // The search runs on the keyboard's search action, and settling lets the filtered list
        // arrive before it is read.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    @Test
    public void theStoresOfAChosenCityAreListedNearestFirst() throws Exception {
        StoreListActivity list = storeList();
        RecyclerView stores = list.findViewById(R.id.rv_store_list);
        assertStores(stores, "示例药房五华店", "示例药房西山店", "示例药房盘龙店", "示例药房官渡店", "示例药房大理古城店");
        // A place keyword narrows the list while keeping distance order: four stores for one city,
        // then the single store of the other.
        search(list, "昆明");
        assertStores(stores, "示例药房五华店", "示例药房西山店", "示例药房盘龙店", "示例药房官渡店");
        search(list, "大理");
        assertStores(stores, "示例药房大理古城店");
        // the filter panel: stores taking medical insurance, any place, nearest first
        list.findViewById(R.id.btn_screen).performClick();
        // The filter panel is a PopupWindow, found as the application's latest popup.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup choices = filter.getContentView().findViewById(R.id.fl_selector_contents);
        // Child 0 of the selector contents must be the insurance option.
        RadioButton insurance = choices.getChildAt(0).findViewById(R.id.rb_selector);
        assertEquals("医保门店", insurance.getText().toString());
        insurance.performClick();
        filter.getContentView().findViewById(R.id.tv_ok).performClick();
        settle();
        // Applying the filter replaces the keyword results: the stores now span both places, still
        // nearest first, minus the one store that fails the filter.
        assertStores(stores, "示例药房五华店", "示例药房西山店", "示例药房盘龙店", "示例药房大理古城店");
    }

    @Test
    public void aSearchThatMatchesNothingShowsTheEmptyPage() throws Exception {
        StoreListActivity list = storeList();
        search(list, "上海");
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_store_list)).getAdapter().getItemCount());
        // An empty result shows the search_empty string in tv_empty_content.
        assertEquals(list.getString(R.string.search_empty), ((TextView) list.findViewById(R.id.tv_empty_content)).getText().toString());
    }

    /** The store map of an address chosen as a user does: region by region, then the street and number. */
    private static StoreInfoActivity chosenAddress(String district, String street, String address) throws InterruptedException {
        ServiceMoreActivity more = Robolectric.buildActivity(ServiceMoreActivity.class).setup().get();
        more.findViewById(R.id.tv_btn_store).performClick();
        // Tapping tv_address on the map screen opens the address chooser.
        next(StoreInfoActivity.class).findViewById(R.id.tv_address).performClick();
        StoreChooseAddressActivity choose = next(StoreChooseAddressActivity.class);
        choose.findViewById(R.id.tv_area_address).performClick();
        View regions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each region level is a click in the same popup's rv_region list, with a settle before
        // each so the rows of the next level have loaded: province, city, then the district and
        // street passed in.
        for (String name : new String[]{"云南省", "昆明市", district, street}) {
            settle();
            row(regions.findViewById(R.id.rv_region), R.id.tv_name, name).findViewById(R.id.tv_name).performClick();
        }
        ((EditText) choose.findViewById(R.id.et_address)).setText(address);
        choose.findViewById(R.id.btn_determine).performClick();
        StoreInfoActivity chosen = next(StoreInfoActivity.class);
        // AMap's geocoding of the address (stubs/server's Amap), then the stores around its point
        settle();
        return chosen;
    }

    @Test
    public void aChosenAddressListsTheStoresNearestToIt() throws Exception {
        StoreInfoActivity map = chosenAddress("盘龙区", "拓东街道", "北京路200号");
        // The shown address joins the four region names and the typed address with nothing between
        // them.
        assertEquals("云南省昆明市盘龙区拓东街道北京路200号", ((TextView) map.findViewById(R.id.tv_address)).getText().toString());
        // Stores are ordered by distance from the geocoded point, so the chosen district's store
        // comes first.
        assertStores(map.findViewById(R.id.rv_store_list), "示例药房盘龙店", "示例药房五华店", "示例药房官渡店", "示例药房西山店", "示例药房大理古城店");
    }

    @Test
    public void anAddressAMapDoesNotKnowListsNoStores() throws Exception {
        StoreInfoActivity map = chosenAddress("五华区", "华山街道", "人民中路99号");
        // When the address is not found by geocoding, the store list is empty.
        assertEquals(0, ((RecyclerView) map.findViewById(R.id.rv_store_list)).getAdapter().getItemCount());
    }
}

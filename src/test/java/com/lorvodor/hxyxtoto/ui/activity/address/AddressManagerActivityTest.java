/*
 * Runs the address screens end to end against a StubServer whose in-memory JSON the tests both
 * read and change. A logged-in user reaches AddressManagerActivity through the home and account
 * screens. Each screen the manager starts for a result is built by hand from its recorded Intent,
 * and its result code is fed back so the manager reloads. StubHttp.settle follows every step that
 * sends a request, so the stub's reply is delivered before anything is asserted. The cases cover
 * adding, editing, defaulting and deleting an address, picking one for order confirmation, the
 * input checks, and an employee's pickup point.
 */
package com.lorvodor.hxyxtoto.ui.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Address;
import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;
import com.lorvodor.hxyxtoto.ui.activity.user.UserInfoActivity;
import com.lorvodor.hxyxtoto.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 16, addresses and pickup points, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class AddressManagerActivityTest {
    /**
     * Set in setUp. Its data holds a users array whose entries carry the addresses and
     * storeAddresses lists that tests inspect after saving.
     */
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
    }

    /** The address screen as My's account manager opens it. */
    private AddressManagerActivity addresses(String user) throws InterruptedException {
        // The login comes before the home screen is built, so the requests below run for this
        // account.
        StubHttp.logIn(user, "abc123");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        StubHttp.settle();
        // Each click that triggers a load is followed by settle, so the next view exists and holds
        // data before it is clicked.
        index.findViewById(R.id.btn_my).performClick();
        StubHttp.settle();
        index.findViewById(R.id.btn_account_manager).performClick();
        // StubHttp.next returns the activity the previous click started, so the manager is reached
        // the way a user would reach it.
        StubHttp.next(UserInfoActivity.class).findViewById(R.id.layout_modify_address).performClick();
        AddressManagerActivity manager = StubHttp.next(AddressManagerActivity.class);
        StubHttp.settle();
        return manager;
    }

    private static String toast() {
        // Toasts use the app's own layout, so the text is read from its toast_text view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private JsonArray saved(String user, String list) {
        // Reads the user's list straight from the stub's data, showing what a save actually wrote
        // on the server side.
        return StubServer.find(server.data.getAsJsonArray("users"), "username", user).getAsJsonArray(list);
    }

    /** Opens the add or edit screen the manager started for a result. */
    private static <T extends Activity> Intent opened(AddressManagerActivity manager, Class<T> screen) {
        // The Intent is checked against the expected screen and then reused twice: to build that
        // screen and to hand its result back.
        Intent intent = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void pickRegions(AddAndUpdateAddressActivity edit, String... names) throws InterruptedException {
        // The picker shows one list per level; clicking a name loads the next level, so settle
        // runs before each lookup. For example: province, city, district, then street.
        edit.findViewById(R.id.layout_belong_area).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String name : names) {
            StubHttp.settle();
            StubHttp.row(popup.findViewById(R.id.rv_region), R.id.tv_name, name).findViewById(R.id.tv_name).performClick();
        }
    }

    /** Fills the address screen, saves it and hands its result back to the manager, which reloads. */
    private void save(AddressManagerActivity manager, Intent opened, AddAndUpdateAddressActivity edit) throws InterruptedException {
        // The success toast and isFinishing show the save went through before the result is passed
        // back.
        edit.findViewById(R.id.btn_save_address).performClick();
        StubHttp.settle();
        assertEquals("成功设置地址！", toast());
        assertTrue(edit.isFinishing());
        // Passes the edit screen's own result code to the manager, as Android would when that
        // screen returns.
        shadowOf(manager).receiveResult(opened, shadowOf(edit).getResultCode(), null);
        // The manager reloads after the result, so rows can be read only once this settles.
        StubHttp.settle();
    }

    private static RecyclerView list(Activity manager) {
        return manager.findViewById(R.id.rv_address_list);
    }

    @Test
    public void addEditMakeDefaultAndDeleteAnAddress() throws Exception {
        JsonObject wang = StubServer.find(server.data.getAsJsonArray("users"), "username", "13800000005");
        // The test changes this user's stored list, so a deep copy of the seed is kept and put
        // back in finally.
        JsonArray seed = wang.getAsJsonArray("addresses").deepCopy();
        try {
            AddressManagerActivity manager = addresses("13800000005");
            // The seed gives this user two addresses.
            assertEquals(2, list(manager).getAdapter().getItemCount());

            manager.findViewById(R.id.btn_add_address).performClick();
            Intent add = opened(manager, AddAndUpdateAddressActivity.class);
            AddAndUpdateAddressActivity edit = Robolectric.buildActivity(AddAndUpdateAddressActivity.class, add).setup().get();
            type(edit, R.id.receiver, "王五");
            type(edit, R.id.cellPhone, "13800000005");
            pickRegions(edit, "云南省", "昆明市", "盘龙区", "拓东街道");
            // Four levels are picked, and the area label joins their names with no separators.
            assertEquals("云南省昆明市盘龙区拓东街道", ((TextView) edit.findViewById(R.id.belong_area)).getText().toString());
            type(edit, R.id.address, "拓东路5号");
            save(manager, add, edit);

            JsonArray saved = wang.getAsJsonArray("addresses");
            assertEquals(3, saved.size());
            // The new address is appended after the two seed entries, at index 2, and its street
            // isocode comes from the picked 拓东街道.
            JsonObject added = saved.get(2).getAsJsonObject();
            assertEquals("530103001", added.getAsJsonObject("streetData").get("isocode").getAsString());
            // Adding an address does not make it the default.
            assertFalse(added.get("defaultAddress").getAsBoolean());
            // Rows are found by their address text, which is the area string followed by line1.
            View row = StubHttp.row(list(manager), R.id.tv_address, "云南省昆明市盘龙区拓东街道拓东路5号");

            row.findViewById(R.id.btn_edit).performClick();
            Intent change = opened(manager, AddAndUpdateAddressActivity.class);
            edit = Robolectric.buildActivity(AddAndUpdateAddressActivity.class, change).setup().get();
            // The edit screen opens filled from the chosen address, so line1 shows the old street.
            assertEquals("拓东路5号", ((EditText) edit.findViewById(R.id.address)).getText().toString());
            type(edit, R.id.address, "拓东路7号");
            save(manager, change, edit);
            // added is the object the stub holds, and the edit changes it in place rather than
            // adding a fourth entry.
            assertEquals("拓东路7号", added.get("line1").getAsString());

            // Rows are looked up again after every reload, because the list rebinds its views.
            row = StubHttp.row(list(manager), R.id.tv_address, "云南省昆明市盘龙区拓东街道拓东路7号");
            row.findViewById(R.id.btn_default).performClick();
            StubHttp.settle();
            assertTrue(added.get("defaultAddress").getAsBoolean());
            // Setting this address as default clears the flag on the seed address at index 1.
            assertFalse(saved.get(1).getAsJsonObject().get("defaultAddress").getAsBoolean());
            // The default is also stored locally, so Utils.getDefaultAddress returns the new pk.
            assertEquals(added.get("pk").getAsString(), Utils.getDefaultAddress(app).pk);
            row = StubHttp.row(list(manager), R.id.tv_address, "云南省昆明市盘龙区拓东街道拓东路7号");
            assertEquals("默认地址", ((TextView) row.findViewById(R.id.btn_default)).getText().toString());

            // Delete opens a confirmation dialog, and its positive button sends the request.
            StubHttp.row(list(manager), R.id.tv_address, "云南省昆明市旧地址").findViewById(R.id.btn_delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            StubHttp.settle();
            // Both the stub's list and the reloaded screen are back to two.
            assertEquals(2, saved.size());
            assertEquals(2, list(manager).getAdapter().getItemCount());
        } finally {
            // Puts the seed back so later tests again see this user's two original addresses.
            wang.add("addresses", seed);
        }
    }

    @Test
    public void theConfirmScreenGetsThePickedAddressButNotAnIncompleteOne() throws Exception {
        StubHttp.logIn("13800000005", "abc123");
        // as the order confirmation opens it
        Intent pick = new Intent(app, AddressManagerActivity.class).putExtra("action_type", 1).putExtra("address_type", false);
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class, pick).setup().get();
        StubHttp.settle();

        // This seed address is incomplete, so picking it only shows a toast and the screen stays
        // open.
        StubHttp.row(list(manager), R.id.tv_address, "云南省昆明市旧地址").findViewById(R.id.layout_address).performClick();
        assertEquals("地址不可用，请编辑完善该地址", toast());
        assertFalse(manager.isFinishing());

        // A complete address closes the manager and returns the address as JSON.
        StubHttp.row(list(manager), R.id.tv_address, "云南省昆明市五华区护国街道北京路9号").findViewById(R.id.layout_address).performClick();
        assertTrue(manager.isFinishing());
        Intent result = shadowOf(manager).getResultIntent();
        assertEquals(0, result.getIntExtra("address_type", -1));
        // The extra is a Gson string, so it is parsed back to check pk A5002.
        assertEquals("A5002", new Gson().fromJson(result.getStringExtra("address"), Address.class).pk);
    }

    @Test
    public void anEmptyNameOrABadPhoneIsNotSaved() throws Exception {
        // This user starts with no saved addresses, which the final size check relies on.
        AddressManagerActivity manager = addresses("13800000006");
        manager.findViewById(R.id.btn_add_address).performClick();
        AddAndUpdateAddressActivity edit = Robolectric.buildActivity(AddAndUpdateAddressActivity.class,
                opened(manager, AddAndUpdateAddressActivity.class)).setup().get();
        // The checks run in order and the first failure is toasted: name first, then phone, then
        // region.
        type(edit, R.id.cellPhone, "13800000006");
        type(edit, R.id.address, "人民中路1号");
        edit.findViewById(R.id.btn_save_address).performClick();
        assertEquals("请输入收货人姓名", toast());
        type(edit, R.id.receiver, "赵六");
        // A landline-style number fails the phone check even when a name is present.
        type(edit, R.id.cellPhone, "0871630000");
        edit.findViewById(R.id.btn_save_address).performClick();
        assertEquals("请输入联系人手机号码", toast());
        type(edit, R.id.cellPhone, "13800000006");
        edit.findViewById(R.id.btn_save_address).performClick();
        assertEquals("请选择所在地区", toast());
        // After settling, the screen is still open and the stub holds no address, so nothing was
        // saved.
        StubHttp.settle();
        assertFalse(edit.isFinishing());
        assertEquals(0, saved("13800000006", "addresses").size());
    }

    @Test
    public void anEmployeeAddsAPickupPoint() throws Exception {
        AddressManagerActivity manager = addresses("13800000006");
        // This user sees the category tabs, which lead to the pickup-point list.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.layout_category).getVisibility());
        manager.findViewById(R.id.btn_address_internal).performClick();
        StubHttp.settle();
        // The pickup list lives in the manager's second fragment and starts with one seeded point.
        View pickup = manager.getFragmentManager().getFragments().get(1).getView();
        RecyclerView points = pickup.findViewById(R.id.rv_address_list);
        assertEquals(1, points.getAdapter().getItemCount());

        pickup.findViewById(R.id.btn_add_address).performClick();
        // Pickup points open AddAddressStoreActivity instead of the address editor, with the
        // landline split into two fields.
        Intent add = opened(manager, AddAddressStoreActivity.class);
        AddAddressStoreActivity store = Robolectric.buildActivity(AddAddressStoreActivity.class, add).setup().get();
        type(store, R.id.receiver, "赵六");
        type(store, R.id.cellPhone, "13800000006");
        type(store, R.id.address, "示例药房盘龙店");
        type(store, R.id.et_phone1, "0871");
        type(store, R.id.et_phone2, "63111111");
        store.findViewById(R.id.btn_save_address).performClick();
        StubHttp.settle();
        assertEquals("成功添加自提点！", toast());
        // The store screen's result triggers the reload that shows the new point.
        shadowOf(manager).receiveResult(add, shadowOf(store).getResultCode(), null);
        StubHttp.settle();

        assertEquals(2, points.getAdapter().getItemCount());
        // The new point is second in storeAddresses and keeps the area code in landlinePhonePart1.
        assertEquals("0871", saved("13800000006", "storeAddresses").get(1).getAsJsonObject().get("landlinePhonePart1").getAsString());
    }
}

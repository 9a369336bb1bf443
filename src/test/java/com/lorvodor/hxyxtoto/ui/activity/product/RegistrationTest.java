/*
 * Fills in and submits two registration forms, the prescription-drug form reached from product
 * 1001012's detail screen and the standalone shortage form, and checks the toast, that the screen
 * finishes, and what the stub stores. A rejected phone number must leave both stub arrays
 * unchanged and both screens open. The last test only checks that commit leaves
 * PrescriptionAddActivity open while back closes it.
 */
package com.lorvodor.hxyxtoto.ui.activity.product;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.prescription.PrescriptionAddActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Job 25: prescription drug and shortage registrations against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
    }


    /**
     * Casts the view to EditText, so the id must name an input field.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A prescription drug's detail, its "需求登记" button, the form it opens with name and ID filled in. */
    private ProductPrescriptionActivity prescriptionForm() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("product_code", "1001012");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        StubHttp.settle();
        detail.findViewById(R.id.btn_add_to_cart).performClick();
        Intent need = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductPrescriptionActivity.class.getName(), need.getComponent().getClassName());
        ProductPrescriptionActivity form = Robolectric.buildActivity(ProductPrescriptionActivity.class, need).setup().get();
        type(form, R.id.et_customer_name, "张三");
        type(form, R.id.et_customer_id, "530102199003051234");
        return form;
    }

    /**
     * Creates the array when absent so its size can be read before the first registration; the
     * tests keep this same array and read it after submitting.
     */
    private JsonArray prescriptionNeeds() {
        if (!server.data.has("prescriptionNeeds")) {
            server.data.add("prescriptionNeeds", new JsonArray());
        }
        return server.data.getAsJsonArray("prescriptionNeeds");
    }

    @Test
    public void aPrescriptionRegistrationIsAccepted() throws Exception {
        JsonArray kept = prescriptionNeeds();
        int before = kept.size();
        ProductPrescriptionActivity form = prescriptionForm();
        // One press of ib_add raises the quantity to 2, which the stub must store as the string
        // "2".
        type(form, R.id.et_customer_number, "13800000001");
        form.findViewById(R.id.ib_add).performClick();
        form.findViewById(R.id.btn_complete).performClick();
        StubHttp.settle();

        assertEquals("登记成功", StubHttp.toast());
        assertTrue(form.isFinishing());
        assertEquals(before + 1, kept.size());
        // The new entry is expected at index "before", appended after the entries already there.
        JsonObject r = kept.get(before).getAsJsonObject();
        assertEquals("1001012", r.get("productCode").getAsString());
        assertEquals("阿莫西林胶囊 0.25g*24粒", r.get("productName").getAsString());
        assertEquals("13800000001", r.get("customerNumber").getAsString());
        assertEquals("2", r.get("qty").getAsString());
    }

    @Test
    public void aShortageRegistrationFromTheServiceTabIsAccepted() throws Exception {
        RequirementRegistrationActivity form = Robolectric.setupActivity(RequirementRegistrationActivity.class);
        type(form, R.id.et_customer_phone, "13800000001");
        type(form, R.id.et_product_name, "小儿止咳糖浆");
        form.findViewById(R.id.tv_end_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month index is zero-based, so 0 is shown as month 1, with no zero padding.
        picker.updateDate(2099, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("2099-1-15", ((TextView) form.findViewById(R.id.tv_end_time)).getText().toString());
        form.findViewById(R.id.btn_save_require).performClick();
        StubHttp.settle();

        assertEquals("登记成功，到货后将通知您", StubHttp.toast());
        assertTrue(form.isFinishing());
        JsonArray kept = server.data.getAsJsonArray("requirementRegistrations");
        assertEquals("小儿止咳糖浆", kept.get(kept.size() - 1).getAsJsonObject().get("goodsname").getAsString());
    }

    @Test
    public void anInvalidPhoneNumberIsRefusedBeforeAnythingIsSent() throws Exception {
        int prescriptions = prescriptionNeeds().size();
        ProductPrescriptionActivity prescription = prescriptionForm();
        // Ten digits, one short, must be refused with a toast read without settling, since no
        // request is expected.
        type(prescription, R.id.et_customer_number, "1380000000");
        prescription.findViewById(R.id.btn_complete).performClick();
        assertEquals("请输入正确的手机号码", StubHttp.toast());

        int shortages = server.data.getAsJsonArray("requirementRegistrations").size();
        RequirementRegistrationActivity shortage = Robolectric.setupActivity(RequirementRegistrationActivity.class);
        // Eleven digits but starting with 2 must be refused the same way.
        type(shortage, R.id.et_customer_phone, "23800000001");
        shortage.findViewById(R.id.btn_save_require).performClick();
        assertEquals("请输入正确的手机号码", StubHttp.toast());

        // Settling only after both refusals shows that neither form sent anything: both stay open
        // and both stub arrays keep their sizes.
        StubHttp.settle();
        assertFalse(prescription.isFinishing());
        assertFalse(shortage.isFinishing());
        assertEquals(prescriptions, prescriptionNeeds().size());
        assertEquals(shortages, server.data.getAsJsonArray("requirementRegistrations").size());
    }

    @Test
    public void thePrescriptionAddScreenOpensFromItsManifestEntryAndGoesBack() {
        // Commit alone must not finish the screen; only back does.
        PrescriptionAddActivity add = Robolectric.setupActivity(PrescriptionAddActivity.class);
        add.findViewById(R.id.btn_commit).performClick();
        assertFalse(add.isFinishing());
        add.findViewById(R.id.btn_back).performClick();
        assertTrue(add.isFinishing());
    }
}

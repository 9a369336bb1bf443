/*
 * Follows a logged-in user through applying for a free product, seeing the application, and
 * reviewing an approved one, against the stub server. applyForm walks from service-more to the
 * free product list, a product's detail and its apply button. At each hop, start() asserts that
 * the started Intent names the expected activity before building and settling it. The main test
 * fills the form and feeds an address back as the picker's result. After committing, it checks the
 * new application's status and reviews an approved product, then reopens a product detail to see
 * the applied state. The second test checks the form's validation order and that the server's
 * freeApplications array does not grow.
 */
package com.lorvodor.hxyxtoto.ui.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Address;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Region;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Job 26's free products: apply, see the application in my free products, review an approved one. */
@RunWith(RobolectricTestRunner.class)
public class FreeProductTest {
    /**
     * Assigned before each test; the validation test reads it to count the stored applications.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
        // Logs in before every test, because applying, listing my free products and reviewing all
        // run as this user.
        StubHttp.login("13800000001");
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) throws InterruptedException {
        // buildActivity would construct the given class from any Intent, so this check is what
        // proves the click really targeted that screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        StubHttp.settle();
        return activity;
    }

    private static View row(Activity activity, int list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so a
        // row missing after laidOut fails here with a NullPointerException.
        return StubHttp.laidOut((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }


    /** From the service-more screen to the apply form of the list's product at position. */
    private FreeOrderCommitActivity applyForm(int position) throws InterruptedException {
        ServiceMoreActivity more = Robolectric.setupActivity(ServiceMoreActivity.class);
        more.findViewById(R.id.tv_btn_free).performClick();
        FreeProductListActivity list = start(FreeProductListActivity.class, shadowOf(more).getNextStartedActivity());
        // The stub must hold exactly three free products: position 2 is the one the main test
        // applies for, and position 0 is the one the validation test uses.
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.rv_product_list)).getAdapter().getItemCount());
        row(list, R.id.rv_product_list, position).findViewById(R.id.cart).performClick();
        FreeProductDetailActivity detail = start(FreeProductDetailActivity.class, shadowOf(list).getNextStartedActivity());
        detail.findViewById(R.id.btn_go_to_apply).performClick();
        return start(FreeOrderCommitActivity.class, shadowOf(detail).getNextStartedActivity());
    }

    private static Intent pickedAddress() {
        // Builds the address the picker would return and serializes it with Gson under the
        // "address" extra, which is where the form reads it from the result.
        Address address = new Address();
        address.firstName = "张三";
        address.cellphone = "13800000001";
        address.region = new Region();
        address.region.name = "云南省";
        address.line1 = "昆明市五华区示例路1号";
        return new Intent().putExtra("address", new Gson().toJson(address));
    }

    @Test
    public void applyThenSeeItInMyFreeProductsAndReviewAnApprovedOne() throws Exception {
        FreeOrderCommitActivity form = applyForm(2);
        assertEquals("维生素C泡腾片 试用装", ((TextView) form.findViewById(R.id.tv_name)).getText().toString());
        ((EditText) form.findViewById(R.id.et_reason_content)).setText("最近总是感冒，想试试补充维生素C");
        form.findViewById(R.id.btn_add_address).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The form asks the address screen for a result with action_type 1.
        assertEquals(1, pick.intent.getIntExtra("action_type", 0));
        // Robolectric does not route results between activities on its own, so the result is
        // handed to the form directly, matched by the recorded request Intent.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, pickedAddress());
        // The shown address is the region name followed directly by line1, with the name and phone
        // left out.
        assertEquals("云南省昆明市五华区示例路1号", ((TextView) form.findViewById(R.id.tv_address_detail)).getText().toString());
        form.findViewById(R.id.btn_commit_apply).performClick();
        StubHttp.settle();
        assertEquals("小主,白拿成功！", StubHttp.toast());
        // A successful commit shows a toast, finishes the form and starts my free products, whose
        // Intent is read next.
        assertTrue(form.isFinishing());

        MyFreeProductActivity mine = start(MyFreeProductActivity.class, shadowOf(form).getNextStartedActivity());
        View applying = row(mine, R.id.rv_product_list, 0);
        assertEquals("维生素C泡腾片 试用装", text(applying, R.id.tv_name));
        // A fresh application shows its review status in the cart view instead of an action.
        assertEquals("审核中", text(applying, R.id.cart));

        // rl_valid_apply switches the list to approved applications; after the reload settles, row
        // 0 is a different product.
        mine.findViewById(R.id.rl_valid_apply).performClick();
        StubHttp.settle();
        View approved = row(mine, R.id.rv_product_list, 0);
        assertEquals("电子血压计 体验装", text(approved, R.id.tv_name));
        approved.findViewById(R.id.cart).performClick();
        // The review is started for a result, so the list learns when the feedback has been sent.
        ShadowActivity.IntentForResult review = shadowOf(mine).getNextStartedActivityForResult();
        FreeProductReviewActivity reviewing = start(FreeProductReviewActivity.class, review.intent);
        ((EditText) reviewing.findViewById(R.id.et_feedback_content)).setText("测量准确，老人也会用");
        reviewing.findViewById(R.id.btn_commit).performClick();
        StubHttp.settle();
        assertEquals("反馈成功！", StubHttp.toast());
        assertEquals(Activity.RESULT_OK, shadowOf(reviewing).getResultCode());

        // The review's RESULT_OK is passed back to the list by hand; the list then reloads and the
        // row shows the already-reviewed status.
        shadowOf(mine).receiveResult(review.intent, Activity.RESULT_OK, null);
        StubHttp.settle();
        assertEquals("已经反馈", text(row(mine, R.id.rv_product_list, 0), R.id.cart));

        // the detail now tells this user they applied
        FreeProductDetailActivity again = start(FreeProductDetailActivity.class,
                new Intent(mine, FreeProductDetailActivity.class).putExtra("product_code", "501"));
        // Product code 501 must show this user's application on its button and a count of one
        // applicant.
        assertEquals("您已申请", ((TextView) again.findViewById(R.id.btn_go_to_apply)).getText().toString());
        assertEquals("1人已申请", ((TextView) again.findViewById(R.id.tv_apply_number)).getText().toString());
    }

    @Test
    public void anApplicationMissingAFieldIsNotSent() throws Exception {
        int applications = server.data.getAsJsonArray("freeApplications").size();
        FreeOrderCommitActivity form = applyForm(0);
        View commit = form.findViewById(R.id.btn_commit_apply);
        // With an empty reason the commit button is disabled; typing any text enables it, even
        // text too short to pass.
        assertFalse(commit.isEnabled()); // no reason yet
        EditText reason = form.findViewById(R.id.et_reason_content);
        reason.setText("想试试");
        commit.performClick();
        // Validation checks the reason before the address: the three-character reason fails the
        // minimum length first, and a long enough reason then fails on the missing address.
        assertEquals("申请原因不能少于10个字", StubHttp.toast());
        reason.setText("冬天手容易干裂，想试用一下这款护手霜");
        commit.performClick();
        assertEquals("小主，地址不能为空！", StubHttp.toast());
        StubHttp.settle();
        assertFalse(form.isFinishing());
        // Neither rejected click sent anything: the form stays open and the server's application
        // count is unchanged.
        assertEquals(applications, server.data.getAsJsonArray("freeApplications").size());
    }
}

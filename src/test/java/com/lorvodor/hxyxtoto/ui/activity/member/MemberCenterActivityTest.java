/*
 * Checks the member centre under Robolectric against the reseeded stub server. It covers the
 * seeded member's level, benefits and points history, and the questionnaires whose saved answers
 * turn the centre's icons green. It also covers a logged-in non-member who joins with the
 * verification code the server stored. Screens are reached from My's tiles and chained with next
 * and settle. Assertions read both the views and the member's JSON record on the server, which the
 * server changes in place.
 */
package com.lorvodor.hxyxtoto.ui.activity.member;

import static com.lorvodor.hxyxtoto.StubHttp.next;
import static com.lorvodor.hxyxtoto.StubHttp.row;
import static com.lorvodor.hxyxtoto.StubHttp.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.StubHttp;
import com.lorvodor.hxyxtoto.ui.activity.others.IndexActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Job 20, the member centre: from My's "会员中心" tile, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest {
    private StubServer server;
    private JsonObject member;

    @Before
    public void setUp() throws Exception {
        server = StubHttp.server();
        StubHttp.reseed();
        // The live server-side record for the member; answers and status written through the
        // screens show up here.
        member = server.data.getAsJsonObject("members").getAsJsonObject("13800000001");
        StubHttp.login("13800000001");
    }

    /**
     * Opens My from a fresh index activity and clicks the "会员中心" tile's inner layout view; each
     * call makes a new centre that loads fresh data.
     */
    private MemberCenterActivity open() throws InterruptedException {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        settle();
        index.findViewById(R.id.btn_my).performClick();
        settle();
        row(index.findViewById(R.id.rv_my), R.id.tv_name, "会员中心").findViewById(R.id.layout).performClick();
        MemberCenterActivity centre = next(MemberCenterActivity.class);
        settle();
        return centre;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so that icons are
     * compared by resource instead of by pixels.
     */
    private static int imageOf(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theCentreShowsTheDatasLevelBenefitsAndPoints() throws Exception {
        MemberCenterActivity centre = open();
        assertEquals("金卡", text(centre, R.id.tv_grade_card_show));
        // The notice puts the points still needed for the next level after "距离下一级:".
        assertEquals("距离下一级:9388", text(centre, R.id.tv_integral_notice));
        // the gold card's benefits, with the gold value of each
        LinearLayout benefits = centre.findViewById(R.id.ly_equity_contents);
        String[] titles = {"积分倍率(1.5倍)", "生日礼(50元券)", "积分兑换(可兑换)"};
        // One child view per benefit of the gold card, in the data's order.
        assertEquals(titles.length, benefits.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) benefits.getChildAt(i).findViewById(R.id.tv_equity_title)).getText().toString());
        }
        // the points tab: the balance and the history, newest first
        centre.findViewById(R.id.tab_member_integral).performClick();
        settle();
        // The points tab shows the balance and two history entries; the first is the newest, a
        // +500 gift.
        assertEquals("2600", text(centre, R.id.tv_member_integral_value));
        LinearLayout history = centre.findViewById(R.id.ll_member_integral_contents);
        assertEquals(2, history.getChildCount());
        assertEquals("+500", ((TextView) history.getChildAt(0).findViewById(R.id.tv_integral_value)).getText().toString());
        assertEquals("会员日赠送", ((TextView) history.getChildAt(0).findViewById(R.id.tv_integral_description)).getText().toString());
        // the VIP notice shows the data's notice picture in the X5 WebView
        centre.findViewById(R.id.rl_vip_notice).performClick();
        VIPNoticeActivity notice = next(VIPNoticeActivity.class);
        settle();
        WebView page = notice.findViewById(R.id.webView);
        // The notice screen loads HTML through loadDataWithBaseURL, and the shadow keeps that
        // HTML; only the picture path is checked.
        assertTrue(shadowOf((android.webkit.WebView) page.getView()).getLastLoadDataWithBaseURL().data.contains("notice/vip_notice1.jpg"));
    }

    @Test
    public void answeringTheBabyQuestionnaireRaisesTheCompleteness() throws Exception {
        MemberCenterActivity centre = open();
        centre.findViewById(R.id.tab_member_info).performClick();
        settle();
        // Before any answer the baby questionnaire's icon is not the green one.
        assertNotEquals(R.mipmap.ic_my_info_green, imageOf(centre, R.id.iv_my_info));
        centre.findViewById(R.id.ll_my_layout).performClick();
        MemberCenterMYQuestionActivity form = next(MemberCenterMYQuestionActivity.class);
        settle();
        ((EditText) form.findViewById(R.id.et_baby1_name_input)).setText("小宝");
        ((RadioButton) form.findViewById(R.id.rb_baby1_female)).setChecked(true);
        ((Spinner) form.findViewById(R.id.s_baby1_feed_type_selector)).setSelection(2);
        // Settle before the commit so that work posted by the edits has run.
        settle();
        form.findViewById(R.id.ll_commit_btn).performClick();
        settle();
        assertEquals("修改成功", StubHttp.toast());
        // A successful save closes the form after the "修改成功" toast.
        assertTrue(form.isFinishing());
        JsonObject baby = member.getAsJsonObject("answers").getAsJsonArray("my").get(0).getAsJsonObject();
        assertEquals("小宝", baby.get("name").getAsString());
        // The female radio button is saved as the code "Z002".
        assertEquals("Z002", baby.get("gender").getAsString());
        assertEquals("Z007", baby.get("feed").getAsString());

        // opened again, the centre marks the questionnaire answered
        centre = open();
        centre.findViewById(R.id.tab_member_info).performClick();
        settle();
        assertEquals(R.mipmap.ic_my_info_green, imageOf(centre, R.id.iv_my_info));
        // Answering the baby form does not mark the other questionnaire's icon.
        assertNotEquals(R.mipmap.ic_disease_info_green, imageOf(centre, R.id.iv_mb_info));
        // and the questionnaire shows the kept answers
        centre.findViewById(R.id.ll_my_layout).performClick();
        form = next(MemberCenterMYQuestionActivity.class);
        settle();
        assertEquals("小宝", text(form, R.id.et_baby1_name_input));
        assertTrue(((RadioButton) form.findViewById(R.id.rb_baby1_female)).isChecked());
        // The reopened form restores the name, the radio button and the spinner position from the
        // stored answers.
        assertEquals(2, ((Spinner) form.findViewById(R.id.s_baby1_feed_type_selector)).getSelectedItemPosition());
    }

    @Test
    public void theOtherQuestionnairesAreKeptAndMarkedAnswered() throws Exception {
        MemberCenterActivity centre = open();
        centre.findViewById(R.id.tab_member_info).performClick();
        settle();
        centre.findViewById(R.id.ll_mb_layout).performClick();
        MemberCenterMBQuestionActivity mb = next(MemberCenterMBQuestionActivity.class);
        settle();
        ((EditText) mb.findViewById(R.id.et_cancer_input)).setText("无");
        ((Spinner) mb.findViewById(R.id.s_mk_type_selector)).setSelection(2);
        settle();
        mb.findViewById(R.id.ll_commit_btn).performClick();
        settle();
        assertEquals("修改成功", StubHttp.toast());
        assertEquals("无", member.getAsJsonObject("answers").getAsJsonObject("mb").get("cancer").getAsString());
        assertEquals("Z002", member.getAsJsonObject("answers").getAsJsonObject("mb").get("slowCardType").getAsString());
        // Reopened from the same centre, the form still shows the saved spinner position.
        centre.findViewById(R.id.ll_mb_layout).performClick();
        mb = next(MemberCenterMBQuestionActivity.class);
        settle();
        assertEquals(2, ((Spinner) mb.findViewById(R.id.s_mk_type_selector)).getSelectedItemPosition());

        centre.findViewById(R.id.ll_vip_layout).performClick();
        MemberCenterVIPQuestionActivity vip = next(MemberCenterVIPQuestionActivity.class);
        settle();
        ((EditText) vip.findViewById(R.id.et_name_input)).setText("张三");
        vip.findViewById(R.id.ll_commit_btn).performClick();
        settle();
        assertEquals("修改成功", StubHttp.toast());
        assertEquals("张三", member.getAsJsonObject("answers").getAsJsonObject("vip").get("name").getAsString());

        // the insurance questionnaire, which nothing opens, from its manifest entry
        MemberCenterYBQuestionActivity yb = Robolectric.buildActivity(MemberCenterYBQuestionActivity.class).setup().get();
        settle();
        yb.findViewById(R.id.ll_commit_btn).performClick();
        settle();
        assertEquals("修改成功", StubHttp.toast());

        // Only a newly opened centre shows the new icons; both answered questionnaires are now
        // green.
        centre = open();
        centre.findViewById(R.id.tab_member_info).performClick();
        settle();
        assertEquals(R.mipmap.ic_disease_info_green, imageOf(centre, R.id.iv_mb_info));
        assertEquals(R.mipmap.ic_vip_info_green, imageOf(centre, R.id.iv_vip_info));
    }

    @Test
    public void aUserBecomesAMemberWithTheCodeSentToTheirPhone() throws Exception {
        // Logs in as the other seeded phone, which is not a member, replacing setUp's login.
        StubHttp.login("13800000005");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        settle();
        index.findViewById(R.id.btn_my).performClick();
        settle();
        assertEquals(View.VISIBLE, index.findViewById(R.id.layout_not_member).getVisibility());
        index.findViewById(R.id.tv_become_member).performClick();
        BecomeMemberActivity become = next(BecomeMemberActivity.class);
        // The join screen fills in the logged-in phone.
        assertEquals("13800000005", text(become, R.id.et_phone_number));
        become.findViewById(R.id.btn_code).performClick();
        settle();
        EditText code = become.findViewById(R.id.et_code);
        // Picks a code that cannot equal the stored one: "111111" if the stored code is "000000",
        // otherwise "000000".
        code.setText("000000".equals(sentCode()) ? "111111" : "000000");
        become.findViewById(R.id.btn_sure).performClick();
        settle();
        // A wrong code is refused with this toast, and the screen stays open for the second try.
        assertEquals("验证码错误", StubHttp.toast());

        code.setText(sentCode());
        become.findViewById(R.id.btn_sure).performClick();
        settle();
        assertEquals("恭喜您，您已经成为会员~~", StubHttp.toast());
        assertTrue(become.isFinishing());
        // My hears the change and shows the new member's card and tiles
        assertEquals(View.VISIBLE, index.findViewById(R.id.layout_is_member).getVisibility());
        assertEquals("普卡", text(index, R.id.tv_member_level));
        row(index.findViewById(R.id.rv_my), R.id.tv_name, "积分商城");
    }

    private String sentCode() {
        // The sent code is read from the server data under "captchas", key "forget:" plus the
        // phone.
        return server.data.getAsJsonObject("captchas").getAsJsonObject("forget:13800000005").get("code").getAsString();
    }
}

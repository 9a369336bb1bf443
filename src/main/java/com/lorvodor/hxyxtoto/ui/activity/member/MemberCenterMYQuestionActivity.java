/*
 * Loads a member's saved questionnaire (a pregnancy status, an expected birth date and up to three
 * babies' name, birthday, sex and feeding type), shows it in a form and posts the edited answers
 * back. onCreate binds the views, then setQuestion fills the feeding spinners and starts
 * getMYInfo, whose response is split into baby1Datas to baby3Datas and copied into the widgets by
 * setMYInfo. The radio-group and spinner listeners keep the code fields (sex codes, feed codes,
 * preparePregnant) in step with the widgets, and readyDatas reads those fields when the commit
 * button sends the form through sendMYDatas. babyShowStatus tracks which of the optional baby 2
 * and baby 3 panels are visible, and both the header back button and the system back key ask for
 * confirmation before closing.
 */
package com.lorvodor.hxyxtoto.ui.activity.member;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.entry.integral.MYQuestions;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.model.response.hybris.member.MYQuestionHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.member.MYQuestionInfo;
import com.lorvodor.hxyxtoto.model.response.hybris.member.NewMYQuestionInfo;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.DateUtils;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 资料收集
 */
public class MemberCenterMYQuestionActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {


    private Button btnAddBaby;
    private ImageButton btnBack;
    private LinearLayout btnCommit;

    private LinearLayout llbabyContents;
    private LinearLayout llBaby1Contents;
    private RadioGroup rgPreparePregnantSelector;
    private RelativeLayout rlPrelareBirthSelector;
    private TextView tvPrepareBirthTextShow;
    private EditText etBaby1NameInput;
    private RelativeLayout rlBaby1BirthSelector;
    private TextView tvBaby1BirthTextShow;
    private RadioGroup rgBaby1SexSelector;
    private Spinner sBaby1FeedTypeSelector;

    private LinearLayout llBaby2Contents;
    private EditText etBaby2NameInput;
    private RelativeLayout rlBaby2BirthSelector;
    private TextView tvBaby2BirthTextShow;
    private RadioGroup rgBaby2SexSelector;
    private Spinner sBaby2FeedTypeSelector;

    private LinearLayout llBaby3Contents;
    private EditText etBaby3NameInput;
    private RelativeLayout rlBaby3BirthSelector;
    private TextView tvBaby3BirthTextShow;
    private RadioGroup rgBaby3SexSelector;
    private Spinner sBaby3FeedTypeSelector;


    /**
     * Server feed codes for each baby, taken from MYQuestions.feedCode by spinner position rather
     * than the displayed text; readyDatas sends them as the "feed" value.
     */
    private String selectorBaby1FeedType;
    private String selectorBaby2FeedType;
    private String selectorBaby3FeedType;


    /**
     * Visibility states for the optional baby 2 and baby 3 panels; addBaby moves between them, and
     * setMYInfo writes the raw numbers 2 and 3, which equal SHOW_BABY3 and SHOW_BOTH.
     */
    private static final int SHOW_BABY2 = 1;
    private static final int SHOW_BABY3 = 2;
    private static final int SHOW_BOTH = 3;
    private static final int SHOW_NONE = 4;

    /**
     * Starts at 4, the value of SHOW_NONE, so the first addBaby call reveals the baby 2 panel.
     */
    private int babyShowStatus = 4;

    /**
     * Codes sent as "prepareForPregnancy"; the sex radio groups reuse the same two strings as
     * gender codes.
     */
    public static final String IS_PREPARE_PREGNANT = "Z001";
    public static final String NOT_PREPARE_PREGNANT = "Z002";

    public static final int CHOSE_MALE = 1;
    public static final int CHOSE_FEMALE = 2;

    /**
     * Gender codes sent by readyDatas; they stay empty until a sex radio button is checked, either
     * by the user or by setMYInfo calling check().
     */
    private String sBaby1Sex = "";
    private String sBaby2Sex = "";
    private String sBaby3Sex = "";

    /**
     * Integer form of each baby's sex, compared against CHOSE_MALE and CHOSE_FEMALE; readyDatas
     * does not read it.
     */
    private int baby1Sex;
    private int baby2Sex;
    private int baby3Sex;

    private String preparePregnant;

    /**
     * Whole server response payload; only its crmReturnDataWsDTOList is read, and its first three
     * entries feed baby1Datas to baby3Datas.
     */
    private MYQuestionInfo MYDatas;
    private NewMYQuestionInfo baby1Datas;
    private NewMYQuestionInfo baby2Datas;
    private NewMYQuestionInfo baby3Datas;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call there depends on
        // it.
        setContentView(R.layout.activity_member_my_select);
        initView();
        // Spinner adapters are attached before the server data arrives, so setMYInfo can later
        // move each spinner to its saved position.
        setQuestion();
    }

    private void initView() {

        btnAddBaby = (Button) findViewById(R.id.btn_add_baby);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        // The activity is passed as the click listener (BaseActivity is expected to supply that
        // interface), and onClick dispatches on the view id.
        btnAddBaby.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        llbabyContents = (LinearLayout) findViewById(R.id.ll_baby_contents);

        llBaby1Contents = (LinearLayout) findViewById(R.id.ll_baby1_contents);
        rgPreparePregnantSelector = (RadioGroup) findViewById(R.id.rg_prepare_pregnant_selector);
        rlPrelareBirthSelector = (RelativeLayout) findViewById(R.id.rl_baby1_birth_prepare);
        tvPrepareBirthTextShow = (TextView) findViewById(R.id.tv_baby1_birth_prepare);
        etBaby1NameInput = (EditText) findViewById(R.id.et_baby1_name_input);
        rlBaby1BirthSelector = (RelativeLayout) findViewById(R.id.rl_baby1_birth);
        tvBaby1BirthTextShow = (TextView) findViewById(R.id.tv_baby1_birth);
        rgBaby1SexSelector = (RadioGroup) findViewById(R.id.rg_baby1_sex_selector);
        sBaby1FeedTypeSelector = (Spinner) findViewById(R.id.s_baby1_feed_type_selector);

        // Tapping a birth-date row opens a date picker that writes into the TextView shown in that
        // row.
        rlPrelareBirthSelector.setOnClickListener(this);
        rlBaby1BirthSelector.setOnClickListener(this);

        sBaby1FeedTypeSelector.setOnItemSelectedListener(this);

        rgBaby1SexSelector.setOnCheckedChangeListener(this);
        // One onCheckedChanged serves all four radio groups and tells them apart by group id.
        rgPreparePregnantSelector.setOnCheckedChangeListener(this);


        llBaby2Contents = (LinearLayout) findViewById(R.id.ll_baby2_contents);
        etBaby2NameInput = (EditText) findViewById(R.id.et_baby2_name_input);
        rlBaby2BirthSelector = (RelativeLayout) findViewById(R.id.rl_baby2_birth);
        tvBaby2BirthTextShow = (TextView) findViewById(R.id.tv_baby2_birth);
        rgBaby2SexSelector = (RadioGroup) findViewById(R.id.rg_baby2_sex_selector);
        sBaby2FeedTypeSelector = (Spinner) findViewById(R.id.s_baby2_feed_type_selector);

        rlBaby2BirthSelector.setOnClickListener(this);
        sBaby2FeedTypeSelector.setOnItemSelectedListener(this);

        rgBaby2SexSelector.setOnCheckedChangeListener(this);

        llBaby3Contents = (LinearLayout) findViewById(R.id.ll_baby3_contents);
        etBaby3NameInput = (EditText) findViewById(R.id.et_baby3_name_input);
        rlBaby3BirthSelector = (RelativeLayout) findViewById(R.id.rl_baby3_birth);
        tvBaby3BirthTextShow = (TextView) findViewById(R.id.tv_baby3_birth);
        rgBaby3SexSelector = (RadioGroup) findViewById(R.id.rg_baby3_sex_selector);
        sBaby3FeedTypeSelector = (Spinner) findViewById(R.id.s_baby3_feed_type_selector);

        rlBaby3BirthSelector.setOnClickListener(this);
        sBaby3FeedTypeSelector.setOnItemSelectedListener(this);

        rgBaby3SexSelector.setOnCheckedChangeListener(this);

        btnCommit = (LinearLayout) findViewById(R.id.ll_commit_btn);
        btnCommit.setOnClickListener(this);

    }

    /**
     * 初始化问题
     */
    private void setQuestion() {

        // A single adapter is shared by all three spinners; its positions must line up with
        // MYQuestions.feedCode, because onItemSelected converts a position to a code by that
        // index.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, MYQuestions.feedType);

        sBaby1FeedTypeSelector.setAdapter(adapter);

        sBaby2FeedTypeSelector.setAdapter(adapter);
        sBaby3FeedTypeSelector.setAdapter(adapter);

        getMYInfo();
    }

    @Override
    public void onClick(View v) {

        // The checks below are separate ifs, but a view has one id, so at most one branch does
        // anything per click.
        int vid = v.getId();

        if (vid == R.id.btn_add_baby) {
            addBaby();
        }

        if (vid == R.id.rl_baby1_birth_prepare) {
            // Passing the current text lets the picker open on the date already shown, or on today
            // when that text cannot be parsed.
            showDateSelectDialog(tvPrepareBirthTextShow, tvPrepareBirthTextShow.getText().toString());
        } else if (vid == R.id.rl_baby1_birth) {
            showDateSelectDialog(tvBaby1BirthTextShow, tvBaby1BirthTextShow.getText().toString());
        } else if (vid == R.id.rl_baby2_birth) {
            showDateSelectDialog(tvBaby2BirthTextShow, tvBaby2BirthTextShow.getText().toString());
        } else if (vid == R.id.rl_baby3_birth) {
            showDateSelectDialog(tvBaby3BirthTextShow, tvBaby3BirthTextShow.getText().toString());
        }
        if (vid == R.id.ll_commit_btn) {

            // Birthdays are checked in order 1, 2, 3; the first one for which Utils.compareDate
            // returns 1 stops the submit with a toast naming that baby, and nothing is sent.
            if (Utils.compareDate(tvBaby1BirthTextShow.getText().toString()) == 1) {
                ToastUtils.show(context, "请正确选择宝宝1生日");
            } else if (Utils.compareDate(tvBaby2BirthTextShow.getText().toString()) == 1) {
                ToastUtils.show(context, "请正确选择宝宝2生日");
            } else if (Utils.compareDate(tvBaby3BirthTextShow.getText().toString()) == 1) {
                ToastUtils.show(context, "请正确选择宝宝3生日");
            } else {
                sendMYDatas();
            }

        }

        if (vid == R.id.btn_back) {
            // Routed through onBackPressed so the header button gets the same exit confirmation as
            // the system back key.
            onBackPressed();
        }
    }

    private void sendMYDatas() {
        // The loading dialog is dismissed in both callbacks, so it never stays on screen once the
        // request ends.
        final Dialog loadDialog = LoadDialogUtil.createLoadingDialog(context);
        loadDialog.show();
        HttpLoad.Integral.changeMYInfo(context, tag, readyDatas(), new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase hybrisBase) {
                loadDialog.dismiss();
                ToastUtils.show(context, "修改成功");
                // Only a successful save closes the screen; on failure the form stays open with
                // the user's edits intact.
                finish();
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {
                loadDialog.dismiss();
                ToastUtils.show(context, error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour; the activity closes only through the dialog's
        // positive button.
        showBackDialog();
    }

    /**
     * Reveals one more optional baby panel per press and hides the add button once both are
     * visible. For example, from SHOW_NONE one press shows baby 2 (status SHOW_BABY2) and a second
     * shows baby 3 (status SHOW_BOTH, button gone).
     */
    private void addBaby() {

        switch (babyShowStatus) {

            case SHOW_NONE:
                llBaby2Contents.setVisibility(View.VISIBLE);
                babyShowStatus = SHOW_BABY2;
                btnAddBaby.setVisibility(View.VISIBLE);
                break;

            case SHOW_BABY2:
                llBaby3Contents.setVisibility(View.VISIBLE);
                babyShowStatus = SHOW_BOTH;
                btnAddBaby.setVisibility(View.GONE);
                break;

            // Reached after setMYInfo loads a second baby and sets the status to 2: it moves to
            // SHOW_BOTH while the button stays visible, and the next press takes the SHOW_BOTH
            // branch, which reveals baby 3.
            case SHOW_BABY3:
                llBaby2Contents.setVisibility(View.VISIBLE);
                babyShowStatus = SHOW_BOTH;
                btnAddBaby.setVisibility(View.VISIBLE);
                break;

            case SHOW_BOTH:
                llBaby3Contents.setVisibility(View.VISIBLE);
                babyShowStatus = SHOW_BOTH;
                btnAddBaby.setVisibility(View.GONE);
                break;

        }

    }

    /**
     * Hides an optional panel according to the current state; code only matters in SHOW_BOTH,
     * where 2 hides baby 2 and 3 hides baby 3.
     */
    private void hideBaby(int code) {

        switch (babyShowStatus) {

            case SHOW_NONE:
                llBaby2Contents.setVisibility(View.GONE);
                llBaby3Contents.setVisibility(View.GONE);
                btnAddBaby.setVisibility(View.VISIBLE);
                break;

            case SHOW_BOTH:

                if (code == 2) {
                    llBaby2Contents.setVisibility(View.GONE);
                    babyShowStatus = 2;
                    btnAddBaby.setVisibility(View.VISIBLE);
                }

                if (code == 3) {
                    llBaby3Contents.setVisibility(View.GONE);
                    babyShowStatus = 1;
                    btnAddBaby.setVisibility(View.VISIBLE);
                }

                break;

            case SHOW_BABY2:
                llBaby2Contents.setVisibility(View.GONE);
                babyShowStatus = 2;
                btnAddBaby.setVisibility(View.VISIBLE);
                break;

            case SHOW_BABY3:
                llBaby3Contents.setVisibility(View.GONE);
                babyShowStatus = 4;
                btnAddBaby.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showDateSelectDialog(final TextView targetTV, String showText) {

        // The calendar defaults to now; it is replaced by the parsed date when DateUtils accepts
        // the text, otherwise set to now again explicitly.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);

        if (showText != null) {
            Date oldDate = DateUtils.dateFormServiceBirthday(showText);
            if (oldDate != null) {
                calendar.setTime(oldDate);
            } else {
                calendar.setTime(new Date());
            }
        }


        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so 1 is added before formatting;
                        // monthOfYear 2 and dayOfMonth 5 become "03" and "05", giving year-03-05.
                        String month = (monthOfYear + 1) + "";

                        if ((monthOfYear + 1) < 10) {
                            month = "0" + month;
                        }

                        String day = dayOfMonth + "";

                        if (dayOfMonth < 10) {
                            day = "0" + day;
                        }


                        // The yyyy-MM-dd text written here is the same string later read back by
                        // onClick's birthday checks and by readyDatas.
                        String dateString = year + "-" + month + "-" + day;
                        targetTV.setText(dateString);
                    }
                },

                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();

    }

    /**
     * 获取资料收集信息
     */
    private void getMYInfo() {
        // The form container is made visible in both callbacks, so the fields appear even when
        // loading fails, blank in that case.
        final Dialog loading = LoadDialogUtil.createLoadingDialog(context);
        loading.show();
        HttpLoad.Integral.getMYQuestionInfo(context, tag, new ResponseCallback<MYQuestionHybris>() {
            @Override
            public void onRequestSuccess(MYQuestionHybris myQuestionHybris) {
                loading.dismiss();

                MYDatas = myQuestionHybris.data;

                llbabyContents.setVisibility(View.VISIBLE);

                // Entries are assigned by position: index 0 to baby 1, 1 to baby 2, 2 to baby 3;
                // further entries are skipped, and fewer leave the later fields null.
                int onumber = 0;
                for (NewMYQuestionInfo tmp : MYDatas.crmReturnDataWsDTOList) {

                    if (onumber == 0) {
                        baby1Datas = tmp;
                    }

                    if (onumber == 1) {
                        baby2Datas = tmp;
                    }

                    if (onumber == 2) {
                        baby3Datas = tmp;
                    }

                    onumber++;

                }
                // Called only on success; it reads baby1Datas, which this loop fills from the
                // first list entry.
                setMYInfo();
            }

            @Override
            public void onRequestFailed(ErrorInfo error) {

                llbabyContents.setVisibility(View.VISIBLE);
                loading.dismiss();
            }
        });

    }

    /**
     * 设置资料收集
     */
    private void setMYInfo() {
        // A null pregnancy code becomes "" so the string switch can run; any value other than the
        // two constants leaves both radio buttons unchecked.
        preparePregnant = baby1Datas.prepareForPregnancy == null ? "" : baby1Datas.prepareForPregnancy;

        switch (preparePregnant) {
            case IS_PREPARE_PREGNANT:
                // check() also fires onCheckedChanged, which sets preparePregnant again from the
                // checked button.
                rgPreparePregnantSelector.check(R.id.rb_is_prepare_pregnant);
                break;

            case NOT_PREPARE_PREGNANT:
                rgPreparePregnantSelector.check(R.id.rb_not_prepare_pregnant);
                break;
        }

        tvPrepareBirthTextShow.setText(baby1Datas.expectedDateOfConfinement);
        etBaby1NameInput.setText(baby1Datas.name);
        tvBaby1BirthTextShow.setText(baby1Datas.birthday);

        baby1Sex = baby1Datas.sex();
        // check() fires onCheckedChanged, which fills sBaby1Sex with the matching code; a sex()
        // value other than 1 or 2 leaves sBaby1Sex empty.
        switch (baby1Datas.sex()) {
            case CHOSE_MALE:
                rgBaby1SexSelector.check(R.id.rb_baby1_male);
                break;

            case CHOSE_FEMALE:
                rgBaby1SexSelector.check(R.id.rb_baby1_female);
                break;
        }

        // This value is replaced by onItemSelected's feed code whenever the spinner reports a
        // selection after setSelection.
        selectorBaby1FeedType = baby1Datas.feed;
        // feedCheck() supplies the spinner position, so it must index into the same
        // MYQuestions.feedType list used by the adapter.
        sBaby1FeedTypeSelector.setSelection(baby1Datas.feedCheck());


        if (baby2Datas != null) {

            // Status 2 equals SHOW_BABY3; if a third baby also exists, the block below overwrites
            // it with 3 (SHOW_BOTH).
            babyShowStatus = 2;
            llBaby2Contents.setVisibility(View.VISIBLE);

            etBaby2NameInput.setText(baby2Datas.name);
            tvBaby2BirthTextShow.setText(baby2Datas.birthday);

            baby2Sex = baby2Datas.sex();
            switch (baby2Datas.sex()) {
                case CHOSE_MALE:
                    rgBaby2SexSelector.check(R.id.rb_baby2_male);
                    break;
                case CHOSE_FEMALE:
                    rgBaby2SexSelector.check(R.id.rb_baby2_female);
                    break;
            }

            selectorBaby2FeedType = baby2Datas.feed == null ? "" : baby2Datas.feed;
            sBaby2FeedTypeSelector.setSelection(baby2Datas.feedCheck());
        }

        if (baby3Datas != null) {

            babyShowStatus = 3;
            llBaby3Contents.setVisibility(View.VISIBLE);

            etBaby3NameInput.setText(baby3Datas.name);
            tvBaby3BirthTextShow.setText(baby3Datas.birthday);

            baby3Sex = baby3Datas.sex();
            switch (baby3Datas.sex()) {
                case CHOSE_MALE:
                    rgBaby3SexSelector.check(R.id.rb_baby3_male);
                    break;
                case CHOSE_FEMALE:
                    rgBaby3SexSelector.check(R.id.rb_baby3_female);
                    break;
            }

            selectorBaby3FeedType = baby3Datas.feed == null ? "" : baby3Datas.feed;
            sBaby3FeedTypeSelector.setSelection(baby3Datas.feedCheck());

            // With all three babies loaded there is no panel left to add, so the add button is
            // hidden.
            btnAddBaby.setVisibility(View.GONE);

        }

    }

    private void showBackDialog() {

        // The negative button's empty handler only closes the dialog; the positive one finishes
        // the activity.
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogStyle)
                .setMessage("确认要退出?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();
        dialog.show();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner's id picks which baby's code to update; position indexes
        // MYQuestions.feedCode, so feedCode needs at least as many entries as the adapter list.
        int showId = parent.getId();

        if (showId == R.id.s_baby1_feed_type_selector) {
            selectorBaby1FeedType = MYQuestions.feedCode[position];
        } else if (showId == R.id.s_baby2_feed_type_selector) {
            selectorBaby2FeedType = MYQuestions.feedCode[position];
        } else if (showId == R.id.s_baby3_feed_type_selector) {
            selectorBaby3FeedType = MYQuestions.feedCode[position];
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {


        // Each switch below has one case, so only the block matching this group's id runs; it
        // stores both the integer sex and the string code sent to the server.
        int rgid = group.getId();

        switch (rgid) {
            case R.id.rg_baby1_sex_selector:

                if (checkedId == R.id.rb_baby1_male) {
                    baby1Sex = CHOSE_MALE;
                    sBaby1Sex = "Z001";
                } else if (checkedId == R.id.rb_baby1_female) {
                    baby1Sex = CHOSE_FEMALE;
                    sBaby1Sex = "Z002";
                }

                break;
        }

        switch (rgid) {
            case R.id.rg_baby2_sex_selector:

                if (checkedId == R.id.rb_baby2_male) {
                    baby2Sex = CHOSE_MALE;
                    sBaby2Sex = "Z001";
                } else if (checkedId == R.id.rb_baby2_female) {
                    baby2Sex = CHOSE_FEMALE;
                    sBaby2Sex = "Z002";
                }

                break;
        }

        switch (rgid) {
            case R.id.rg_baby3_sex_selector:

                if (checkedId == R.id.rb_baby3_male) {
                    baby3Sex = CHOSE_MALE;
                    sBaby3Sex = "Z001";
                } else if (checkedId == R.id.rb_baby3_female) {
                    baby3Sex = CHOSE_FEMALE;
                    sBaby3Sex = "Z002";
                }

                break;
        }

        switch (rgid) {
            case R.id.rg_prepare_pregnant_selector:

                if (checkedId == R.id.rb_is_prepare_pregnant) {
                    // Also reached when setMYInfo calls check() with the loaded value.
                    preparePregnant = IS_PREPARE_PREGNANT;
                } else if (checkedId == R.id.rb_not_prepare_pregnant) {
                    preparePregnant = NOT_PREPARE_PREGNANT;
                }

                break;
        }


    }


    /**
     * Builds the request body as "data=" followed by a JSON array of exactly three objects, one
     * per baby in order, whether or not the baby 2 and 3 panels are visible.
     */
    private String readyDatas() {
        JsonArray jsons = new JsonArray();

        JsonObject json1 = new JsonObject();
        json1.addProperty("birthday", "" + tvBaby1BirthTextShow.getText().toString());
        // The expected birth date and the pregnancy code are shared form fields, so the same
        // values are repeated in all three objects.
        json1.addProperty("expectedDateOfConfinement", "" + tvPrepareBirthTextShow.getText().toString());
        json1.addProperty("feed", "" + selectorBaby1FeedType);
        json1.addProperty("gender", "" + sBaby1Sex);
        // getEditableText() returns the EditText's live content, so whatever is typed at commit
        // time is what gets sent.
        json1.addProperty("name", "" + etBaby1NameInput.getEditableText().toString());
        json1.addProperty("prepareForPregnancy", "" + preparePregnant);

        jsons.add(json1);

        JsonObject json2 = new JsonObject();
        json2.addProperty("birthday", "" + tvBaby2BirthTextShow.getText().toString());
        json2.addProperty("expectedDateOfConfinement", "" + tvPrepareBirthTextShow.getText().toString());
        json2.addProperty("feed", "" + selectorBaby2FeedType);
        json2.addProperty("gender", "" + sBaby2Sex);
        json2.addProperty("name", "" + etBaby2NameInput.getEditableText().toString());
        json2.addProperty("prepareForPregnancy", "" + preparePregnant);

        jsons.add(json2);

        JsonObject json3 = new JsonObject();
        json3.addProperty("birthday", "" + tvBaby3BirthTextShow.getText().toString());
        json3.addProperty("expectedDateOfConfinement", "" + tvPrepareBirthTextShow.getText().toString());
        json3.addProperty("feed", "" + selectorBaby3FeedType);
        json3.addProperty("gender", "" + sBaby3Sex);
        json3.addProperty("name", "" + etBaby3NameInput.getEditableText().toString());
        json3.addProperty("prepareForPregnancy", "" + preparePregnant);
        jsons.add(json3);

        // The array is serialized by Gson's toString and sent as the body by
        // HttpLoad.Integral.changeMYInfo.
        return "data=" + jsons.toString();
    }

}

/*
 * Shows a member's VIP profile and lets them edit it: name, sex, birthday, three spinner choices,
 * region and street, and two multi-select question groups. On start it requests the saved answers.
 * If the request succeeds, setAnswer fills the form and setQuestion builds the groups with the
 * saved codes pre-checked; if it fails, setQuestion still builds the groups, with nothing checked.
 * Spinner, radio, region and item callbacks write the chosen codes into fields and lists. On
 * commit, readyDatas joins these into a form-style string for changeVIPInfo, and the screen closes
 * when that succeeds.
 */
package com.lorvodor.hxyxtoto.ui.activity.member;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.entry.integral.MIQuestions;
import com.lorvodor.hxyxtoto.model.entry.integral.QuestionItem;
import com.lorvodor.hxyxtoto.model.entry.integral.QuestionMain;
import com.lorvodor.hxyxtoto.model.entry.integral.VIPQuestions;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.model.response.hybris.member.VIPQuestionHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.member.VIPQuestionInfo;
import com.lorvodor.hxyxtoto.model.response.php.integral.AddressRegion;
import com.lorvodor.hxyxtoto.model.response.php.integral.PHPRegion;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.lorvodor.hxyxtoto.widget.PHPAddressSelectorPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 会员中心-修改会员VIP数据
 */
public class MemberCenterVIPQuestionActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, PHPAddressSelectorPopupWindow.RegionSelectorListener {
    /**
     * Values held in sexType. The field defaults to CHECK_UNKNOWN (0) until a loaded value or a
     * radio tap sets it, and setGroupStatus checks no button for 0.
     */
    private final static int CHECK_FEMALE = 1;
    private final static int CHECK_MALE = 2;
    private final static int CHECK_UNKNOWN = 0;
    /**
     * Stored as view tags to record state. On a question block or its title row, NEED_OPEN means
     * collapsed, so the next tap expands it, and NEED_CLOSE means expanded. On an item button,
     * NEED_OPEN means unchecked and NEED_CLOSE means checked. The literal 1 used elsewhere equals
     * NEED_OPEN.
     */
    private final static int NEED_OPEN = 1;
    private final static int NEED_CLOSE = 2;
    /**
     * Stored under the question_item_type tag of each item button, so the shared click handler
     * knows whether to update slowCareEntity or allergicHistory.
     */
    private final static int SELECT_SLOW_CARE_ENTITY = 1;
    private final static int SELECT_ALLERGIC_HISTORY = 2;

    private TextView tvBirthShow;
    private RelativeLayout rlBirthSelector;
    private Spinner ybTypeSelector,jobSelector,mkTypeSelect;
    private RadioGroup rgSexSelect;
    private ImageButton btnBack;
    private EditText etNameInput,editStreet;
    private TextView belongArea;
    /**
     * Codes sent by readyDatas. They are filled from the loaded answers, from onItemSelected and
     * from getRegion; the later writer wins.
     */
    private String selectMedicalInsuranceType,provinceCode,cityCode,countyCode,selectMKType,selectJob;
    private int sexType;
    private ArrayAdapter<String> ybAdapter,jobAdapter,mkAdapter;
    private DatePickerDialog pickerDialog;
    private LinearLayout llAllQuestionContents;
    private LinearLayout llQuestionContents,llBtnCommit;
    //具体问题内容
    private List<QuestionMain> mainQuestion;
    //是否已拿到问卷数据
    private boolean haveDatas = false;
    /**
     * Codes of the checked items in the "慢卡病种" group. setQuestion may replace this with the loaded
     * list object itself, so later adds and removes act on that list.
     */
    private List<String> slowCareEntity = new ArrayList<>();
    //用于储存各个问题视图，其Tag为展开/收起开关
    private List<View> viewList= new ArrayList<>();
    /**
     * Codes of the checked items in the "过敏史" group, replaced by the loaded list the same way as
     * slowCareEntity.
     */
    private List<String> allergicHistory = new ArrayList<>();
    /**
     * Saved answers from the server. This stays unset unless getVIPQuestionInfo succeeds.
     */
    private VIPQuestionInfo questionInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_vip_select);
        initView();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        etNameInput = (EditText) findViewById(R.id.et_name_input);
        editStreet = (EditText) findViewById(R.id.et_street);
        tvBirthShow = (TextView) findViewById(R.id.tv_birth_show);
        belongArea = (TextView) findViewById(R.id.belong_area);

        llAllQuestionContents = (LinearLayout) findViewById(R.id.ll_vip_question_contents);
        llQuestionContents = (LinearLayout) findViewById(R.id.ll_question_contents);
        llBtnCommit = (LinearLayout) findViewById(R.id.ll_commit_btn);
        rlBirthSelector = (RelativeLayout) findViewById(R.id.rl_birth_selector);
        rgSexSelect = (RadioGroup) findViewById(R.id.rg_sex_select);
        ybTypeSelector = (Spinner) findViewById(R.id.s_yb_type_selector);
        jobSelector = (Spinner) findViewById(R.id.s_occupation_selector);
        mkTypeSelect = (Spinner) findViewById(R.id.s_mk_type_selector);

        // The activity is the click listener for these views, and onClick dispatches by view id.
        btnBack.setOnClickListener(this);
        rlBirthSelector.setOnClickListener(this);
        rgSexSelect.setOnCheckedChangeListener(this);
        ybTypeSelector.setOnItemSelectedListener(this);
        jobSelector.setOnItemSelectedListener(this);
        mkTypeSelect.setOnItemSelectedListener(this);
        llBtnCommit.setOnClickListener(this);
        belongArea.setOnClickListener(this);


        // Each spinner shows a name array, and onItemSelected reads the code array of the same
        // class at the same index, so the two arrays must stay parallel.
        ybAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, MIQuestions.ybType);
        ybAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ybTypeSelector.setAdapter(ybAdapter);


        jobAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, VIPQuestions.jobName);
        jobAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        jobSelector.setAdapter(jobAdapter);

        mkAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, MIQuestions.mkType);
        mkAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mkTypeSelect.setAdapter(mkAdapter);


        List<String> test = new ArrayList<>();
        for(int i = 0; i < 10; i++){
            test.add("" + i);
        }
        test.remove("5");
        // Starts loading the saved answers. The question groups are built inside both callbacks,
        // so they appear only once the request has finished.
        getVIPQuestionInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_back){
            onBackPressed();
        }else if(id == R.id.rl_birth_selector){
            showDateSelectDialog(tvBirthShow);
        }else if(id == R.id.ll_commit_btn){
            // A result of 1 from Utils.compareDate on the shown birthday blocks the submit with a
            // toast. Any other result goes on to send.
            int compareDateToday = Utils.compareDate(tvBirthShow.getText().toString());
            if(compareDateToday == 1){
                ToastUtils.show(context,"正确选择生日");
            }else {
                sendVIPDatas();
            }
        }else if(id == R.id.belong_area){
            setAddressSelectPopupShow();
        }
    }

    @Override
    public void getRegion(PHPRegion province, PHPRegion city, PHPRegion county) {
        provinceCode = province.code;
        cityCode = city.code;
        countyCode = county.code == null ? "" : county.code;
        String ccName = county.name == null ? "":county.name;
        String bName = province.name + city.name + ccName;
        belongArea.setText(bName);
    }

    private void sendVIPDatas(){
        // The loading dialog stays up until a callback runs. Success closes the screen; failure
        // shows the error and leaves the form open for another try.
        Dialog load = LoadDialogUtil.createLoadingDialog(context);
        load.show();
        HttpLoad.Integral.changeVIPInfo(context, tag, readyDatas(), new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase Success) {
                load.dismiss();
                ToastUtils.show(context,"修改成功");
                finish();
            }

            @Override
            public void onRequestFailed(ErrorInfo Error) {
                ToastUtils.show(context,Error);
                load.dismiss();
            }
        });
    }

    private void setAddressSelectPopupShow(){
        // The popup opens at the bottom of the window, and the window is dimmed to 0.6 alpha while
        // it shows. The dismiss listener restores it to 1.
        PHPAddressSelectorPopupWindow phpAddressSelectorPopupWindow = new PHPAddressSelectorPopupWindow(context,0,this);
        phpAddressSelectorPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM,0,0);
        Utils.changeWindowAlpha(this,0.6f);
        phpAddressSelectorPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.changeWindowAlpha(MemberCenterVIPQuestionActivity.this,1f);
            }
        });
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    /**
     * 弹出日期选择对话框选择生日
     */
    private void showDateSelectDialog(final TextView tv) {
       // The picker always opens on today's date, not on the birthday shown. The picker's month is
       // 0-based, hence the +1. There is no zero padding: year 1990, monthOfYear 2 and day 7
       // produce "1990-3-7".
       Calendar cal = Calendar.getInstance(Locale.CHINA);
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
                tv.setText(new StringBuilder().append(year) .append("-").append((monthOfYear + 1)).append("-").append((dayOfMonth)));
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)).show();
    }

    /**
     * 设置详细调查问卷
     */
    @SuppressWarnings("all")
    private void setQuestion() {
        // A new VIPQuestions supplies the groups. Each group becomes a block holding a title row
        // and a FlowLayout of item buttons.
        mainQuestion = new VIPQuestions().mainQuestion;
        for(QuestionMain main: mainQuestion){
            View mainQuestionView = LayoutInflater.from(context).inflate(R.layout.layout_member_selector_vip_item,new LinearLayout(context));
            final RelativeLayout rlQuestionTitle = (RelativeLayout) mainQuestionView.findViewById(R.id.rl_question_title);
            TextView title = (TextView) mainQuestionView.findViewById(R.id.tv_title);
            final RadioButton rbMark = (RadioButton) mainQuestionView.findViewById(R.id.rb_mark);
            final FlowLayout flSelectorItem = (FlowLayout) mainQuestionView.findViewById(R.id.fl_selector_contents);
            title.setText(main.title);
            // Tag 1 is NEED_OPEN, so the first tap on the title takes the expand branch.
            rlQuestionTitle.setTag(1);
            mainQuestionView.setTag(1);
            final View.OnClickListener titleClickListener;
            List<String> buildList = new ArrayList<>();
            // With loaded data, the saved list for each of the two known titles serves as the
            // source of pre-checked items and also becomes the live selection list. Other titles
            // keep an empty buildList.
            if(haveDatas){
                switch (main.title){
                    case "慢卡病种" :
                        if(questionInfo.mankabingzhong != null){
                            buildList = questionInfo.mankabingzhong;
                            slowCareEntity = buildList;
                        }
                        break;
                    case "过敏史" :
                        if(questionInfo.allergicHistory != null){
                            buildList = questionInfo.allergicHistory;
                            allergicHistory = buildList;
                        }
                        break;
                }
            }
            rlQuestionTitle.setOnClickListener(titleClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read before checkViewToClose resets it, so the branch follows the
                    // state at tap time. Both branches first collapse any expanded block, so at
                    // most one block is open after a tap. The block's own state is then set and
                    // its tags updated.
                    switch ((int)v.getTag()){
                        case NEED_OPEN :
                            checkViewToClose();
                            flSelectorItem.setVisibility(View.VISIBLE);
                            rbMark.setSelected(false);
                            rlQuestionTitle.setTag(NEED_CLOSE);
                            mainQuestionView.setTag(NEED_CLOSE);
                            break;

                        case NEED_CLOSE:
                            checkViewToClose();
                            flSelectorItem.setVisibility(View.GONE);
                            rbMark.setSelected(true);
                            rlQuestionTitle.setTag(NEED_OPEN);
                            mainQuestionView.setTag(NEED_OPEN);
                            break;
                    }
                }
            });
            llQuestionContents.addView(mainQuestionView);
            // viewList keeps every block so that checkViewToClose can scan them.
            viewList.add(mainQuestionView);
            for(QuestionItem item : main.items){
                View itemView = LayoutInflater.from(context).inflate(R.layout.layout_member_selector_item,new LinearLayout(context));
                final RadioButton selectorBtn = (RadioButton) itemView.findViewById(R.id.rb_selector);
                final ImageView checkMark = (ImageView) itemView.findViewById(R.id.iv_check_mark);
                selectorBtn.setText(item.name);
                // Item buttons start unchecked (NEED_OPEN). The item code is kept under
                // question_item_code for the click handler to add or remove.
                selectorBtn.setTag(NEED_OPEN);
                selectorBtn.setTag(R.id.question_item_code,item.code);
                switch (main.title){
                    case "慢卡病种":
                        selectorBtn.setTag(R.id.question_item_type, SELECT_SLOW_CARE_ENTITY);
                        break;
                    case "过敏史" :
                        selectorBtn.setTag(R.id.question_item_type, SELECT_ALLERGIC_HISTORY);
                        break;
                }
                // The labelled break stops the scan at the first matching saved code. For example,
                // with buildList ["A02","A05"] and item code "A05", the button is marked checked
                // on the second comparison, and the loop ends.
                bl : if(buildList != null && buildList.size() != 0)
                    for(String str : buildList) if(str.equals(item.code)) {
                        selectorBtn.setSelected(true);
                        checkMark.setSelected(true);
                        selectorBtn.setTag(NEED_CLOSE);

                        break bl;
                    }
                selectorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag decides the toggle. NEED_OPEN checks the button and adds its
                        // code to the list chosen by type; NEED_CLOSE unchecks it and removes the
                        // code.
                        int tag = (int) v.getTag();
                        int type = (int) v.getTag(R.id.question_item_type);
                        switch (tag){
                            case NEED_OPEN :
                                selectorBtn.setSelected(true);
                                checkMark.setSelected(true);
                                selectorBtn.setTag(NEED_CLOSE);
                                addListByTag(type, (String) selectorBtn.getTag(R.id.question_item_code));
                                break;

                            case NEED_CLOSE :
                                selectorBtn.setSelected(false);
                                checkMark.setSelected(false);
                                selectorBtn.setTag(NEED_OPEN);
                                delListByTag(type, (String) selectorBtn.getTag(R.id.question_item_code));
                                break;
                        }
                    }
                });
                flSelectorItem.addView(itemView);
            }
        }
    }

    /**
     * Appends the code to the list chosen by type. A type matching neither constant changes
     * nothing.
     */
    private void addListByTag(int type ,String code){
        switch (type){
            case SELECT_SLOW_CARE_ENTITY:
                slowCareEntity.add(code);
                break;

            case SELECT_ALLERGIC_HISTORY:
                allergicHistory.add(code);
                break;
        }
    }

    /**
     * Collapses every block tagged NEED_CLOSE (expanded): it hides the item area, clears the mark,
     * and resets both tags to 1 (NEED_OPEN) so the next tap on that title expands it.
     */
    private void checkViewToClose(){
        for(View view : viewList){
            int openOrClose = (int) view.getTag();
            if(openOrClose == NEED_CLOSE){
                FlowLayout flContents = (FlowLayout) view.findViewById(R.id.fl_selector_contents);
                RelativeLayout rlTitle = (RelativeLayout) view.findViewById(R.id.rl_question_title);
                RadioButton rbMark = (RadioButton) view.findViewById(R.id.rb_mark);
                flContents.setVisibility(View.GONE);
                rbMark.setSelected(false);

                rlTitle.setTag(1);
                view.setTag(1);
            }
        }
    }

    /**
     * Removal goes through Utils.delList, and its return value replaces the field, so the list
     * object may change after this call.
     */
    private void delListByTag(int type ,String code){
        switch (type){
            case SELECT_SLOW_CARE_ENTITY:
                slowCareEntity = Utils.delList(slowCareEntity, code);
                break;

            case SELECT_ALLERGIC_HISTORY:
                allergicHistory = Utils.delList(allergicHistory, code);
                break;
        }
    }

    /**
     * 显示退出对话框
     */
    private void showBackDialog() {
        // The negative button only closes the dialog. The positive button finishes the activity.
        new AlertDialog.Builder(context,R.style.DialogStyle)
                .setMessage("确认要退出?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {}
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) { MemberCenterVIPQuestionActivity.this.finish(); }
                }).create().show();
    }

    /**
     * 获取VIP调查问卷内容
     */
    private void getVIPQuestionInfo(){
        final Dialog load = LoadDialogUtil.createLoadingDialog(context);
        load.show();
        HttpLoad.Integral.getVIPQuestionInfo(context, tag, new ResponseCallback<VIPQuestionHybris>() {
            @Override
            public void onRequestSuccess(VIPQuestionHybris response) {
                // Order matters here. questionInfo and haveDatas must be set before setQuestion,
                // which reads both to pre-check items. setAnswer also fills the form before the
                // groups are built.
                questionInfo = response.data;
                haveDatas = true;
                llAllQuestionContents.setVisibility(View.VISIBLE);
                setAnswer();
                setQuestion();
                load.dismiss();
            }

            @Override
            public void onRequestFailed(ErrorInfo Error) {
                // On failure the groups are still built, but with haveDatas false nothing is
                // pre-checked, and the form keeps whatever it already held.
                haveDatas = false;
                ToastUtils.show(context,Error);
                llAllQuestionContents.setVisibility(View.VISIBLE);
                setQuestion();
                load.dismiss();
            }
        });
    }

    /**
     * 设置已有答案
     */
    private void setAnswer(){
        // The region codes are copied only when at least one of them is present. Otherwise the
        // fields keep their current values.
        if(questionInfo.provinceCode != null || questionInfo.cityCode != null || questionInfo.countyCode != null){
            provinceCode = questionInfo.provinceCode;
            cityCode = questionInfo.cityCode;
            countyCode = questionInfo.countyCode;
        }
        // The raw codes are copied, so a spinner the user never touches still submits the saved
        // value, unless a selection callback replaces it.
        selectMedicalInsuranceType = questionInfo.medicalInsuranceType;
        selectJob = questionInfo.occupation;
        selectMKType = questionInfo.mankaType;
        etNameInput.setText(questionInfo.name);
        tvBirthShow.setText(questionInfo.birthDay);
        // The sex string is parsed to an int, and setGroupStatus maps it: 1 checks female and 2
        // checks male. Any other number leaves the group unchecked.
        if(!TextUtils.isEmpty(questionInfo.sex))
            sexType = Integer.parseInt(questionInfo.sex);
        setGroupStatus();
        ybAdapter.notifyDataSetChanged();
        // Setting the selection on each spinner can trigger onItemSelected, which then overwrites
        // the copied code with the code at that position.
        ybTypeSelector.setSelection(questionInfo.medicalInsuranceTypeSelection(),true);
        jobAdapter.notifyDataSetChanged();
        jobSelector.setSelection(questionInfo.jobSelection(),true);
        mkAdapter.notifyDataSetChanged();
        mkTypeSelect.setSelection(questionInfo.mkType(),true);

        // This local holds the county name from AddressRegion.getCountyName and shadows the
        // countyCode field, which is left unchanged.
        String countyCode = AddressRegion.getCountyName(questionInfo);

        String bName = questionInfo.provinceName + questionInfo.cityName + countyCode;
        belongArea.setText(bName);
        editStreet.setText(questionInfo.street);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the male and female buttons change sexType. Any other checked id leaves the
        // previous value.
        if(group.getId() == R.id.rg_sex_select){
            if(checkedId == R.id.rb_sex_male){
                sexType = CHECK_MALE;
            }else if(checkedId == R.id.rb_sex_female){
                sexType = CHECK_FEMALE;
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int viewId = parent.getId();
        if(viewId == R.id.s_yb_type_selector){
            // The position indexes both arrays. For example, position 0 on the insurance spinner
            // stores ybCode[0].
            selectMedicalInsuranceType = MIQuestions.ybCode[position];

        }else if(viewId == R.id.s_occupation_selector){
            selectJob = VIPQuestions.jobCode[position];

        }else if(viewId == R.id.s_mk_type_selector){
            selectMKType = MIQuestions.mkCode[position];
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void setGroupStatus(){
        // The reverse of onCheckedChanged. Calling check fires that listener, which writes the
        // same sexType back.
        switch (sexType){
            case CHECK_MALE :
                rgSexSelect.check(R.id.rb_sex_male);
                break;

            case CHECK_FEMALE:
                rgSexSelect.check(R.id.rb_sex_female);
                break;

            default:
                break;
        }
    }

    private String readyDatas(){
        // An empty code falls back to the first entry of its code array, so an empty choice is
        // sent as the first option.
        if(selectMedicalInsuranceType.equals(""))selectMedicalInsuranceType = MIQuestions.ybCode[0];
        if(selectJob.equals(""))selectJob = VIPQuestions.jobCode[0];
        if(selectMKType.equals(""))selectMKType = MIQuestions.mkCode[0];
        // Each pair is written as key=value followed by "&", so the result ends with "&". A list
        // field repeats its key once per code: slowCareEntity ["X","Y"] gives
        // "mankabingzhong=X&mankabingzhong=Y&", and an empty list adds no key at all.
        StringBuilder build = new StringBuilder();
        build.append("name=" + etNameInput.getEditableText() + "&");
        build.append("sex=" + sexType + "&");
        build.append("birthDay=" + tvBirthShow.getText() + "&");
        build.append("medicalInsuranceType=" + selectMedicalInsuranceType + "&");
        build.append("occupation=" + selectJob + "&");
        build.append("mankaType=" + selectMKType + "&");
        for(String slowCare : slowCareEntity){
            build.append("mankabingzhong=");
            build.append(slowCare + "&");
        }
        for(String allergy : allergicHistory){
            build.append("allergicHistory=");
            build.append(allergy + "&");
        }
        // The region codes come from the loaded answers or from getRegion, whichever set them
        // last.
        build.append("provinceCode=" + provinceCode + "&");
        build.append("cityCode=" + cityCode + "&");
        build.append("countyCode=" + countyCode + "&");
        build.append("street=" + editStreet.getText() + "&");
        return build.toString();
    }
}

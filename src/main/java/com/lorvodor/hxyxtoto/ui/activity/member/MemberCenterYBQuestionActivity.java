/*
 * Lets a member view and edit their medical-insurance questionnaire: two spinners for the
 * insurance and slow-card types, and an expandable grid of checkable slow-card kinds. On create it
 * binds the views, wires the listeners, and then requests the member's saved answers. On success
 * it adopts the saved kind codes, builds the spinners and grid, and moves the spinners to the
 * saved positions. On failure it builds the same UI with nothing preselected. Spinner picks and
 * grid toggles update the code fields that readyDatas turns into the form body sent on commit, and
 * every back action asks for confirmation first.
 */
package com.lorvodor.hxyxtoto.ui.activity.member;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.entry.integral.MIQuestions;
import com.lorvodor.hxyxtoto.model.entry.integral.QuestionItem;
import com.lorvodor.hxyxtoto.model.entry.integral.QuestionMain;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.model.response.hybris.member.YBQuestionHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.member.YBQuestionInfo;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class MemberCenterYBQuestionActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Tag values on the title row that say what the next tap does: NEED_OPEN shows the grid and
     * NEED_CLOSE hides it.
     */
    private static final int NEED_OPEN = 1,
            NEED_CLOSE = 2;

    private Spinner ybTypeSelector,mkTypeSelector;
    private FlowLayout itemContents;
    private ImageButton btnBack;
    private RelativeLayout rlQuestionTitle;
    private RadioButton rbMark;
    private LinearLayout btnCommit;

    /**
     * Records whether the last info request succeeded; it is set in both getYBInfo callbacks.
     */
    private boolean haveDatas = false;


    private YBQuestionInfo memberYBData;

    /**
     * Codes of the currently checked grid items. The field is replaced whole by the server list
     * and by the result of Utils.delList, so listeners must read the field each time instead of
     * keeping a reference.
     */
    List<String> selectedList = new ArrayList<>();
    /**
     * Codes, not display labels, of the spinner choices; these are the values readyDatas sends.
     */
    private String SelectorYBType,SelectorMKType;

    private QuestionMain MIType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_yb_select);
        initView();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        ybTypeSelector = (Spinner) findViewById(R.id.s_yb_type_selector);
        mkTypeSelector = (Spinner) findViewById(R.id.s_mk_type_selector);
        itemContents = (FlowLayout) findViewById(R.id.fl_selector_contents);
        rlQuestionTitle = (RelativeLayout) findViewById(R.id.rl_question_title);
        rbMark = (RadioButton) findViewById(R.id.rb_mark);
        btnCommit = (LinearLayout) findViewById(R.id.ll_commit_btn);


        // Both spinners share this activity as their listener, and onItemSelected tells them apart
        // by view id.
        ybTypeSelector.setOnItemSelectedListener(this);
        mkTypeSelector.setOnItemSelectedListener(this);



        // These clicks go to this activity's onClick, which dispatches on the view id.
        btnBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        rlQuestionTitle.setOnClickListener(this);
        // Starts in the collapsed state, so the first tap takes the NEED_OPEN branch.
        rlQuestionTitle.setTag(NEED_OPEN);


        // Requested last so that every view is already bound when a callback builds the UI.
        getYBInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back: onBackPressed(); break;
            case R.id.rl_question_title: {
                // The tag flips on each tap, so taps alternate between showing and hiding the
                // grid, and rbMark's selected state tracks whether the grid is open.
                switch ((Integer)view.getTag()){
                    case NEED_OPEN:{
                        itemContents.setVisibility(View.VISIBLE);
                        rbMark.setSelected(true);
                        rlQuestionTitle.setTag(NEED_CLOSE);
                        break;
                    }
                    case NEED_CLOSE:{
                        itemContents.setVisibility(View.GONE);
                        rbMark.setSelected(false);
                        rlQuestionTitle.setTag(NEED_OPEN);
                        break;
                    }
                }
                break;
            }
            case R.id.ll_commit_btn:{
                sendYBDatas();
                break;
            }
        }
    }

    /**
     * Sends the current selections from readyDatas. The loading dialog is dismissed on either
     * outcome, and no local state changes.
     */
    private void sendYBDatas() {
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.Integral.changeYBInfo(context, tag, readyDatas(), new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase response) {
                dialog.dismiss();
                ToastUtils.show(context,"修改成功");
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context,errorInfo);
            }
        });
    }

    private void setDatas() {
        // The adapters show the label arrays, while onItemSelected reads the same position from
        // ybCode and mkCode, so each label array must line up index for index with its code array.
        ArrayAdapter<String> mkAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, MIQuestions.mkType);
        ArrayAdapter<String> ybAdapter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_item, MIQuestions.ybType);
        ybTypeSelector.setAdapter(ybAdapter);
        mkTypeSelector.setAdapter(mkAdapter);

        MIType = MIQuestions.questionItem();

        for(QuestionItem item : MIType.items){
            // With a non-null root, inflate attaches the item to the new LinearLayout and returns
            // that wrapper, so the wrapper is what gets added to the flow layout.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_member_selector_item, new LinearLayout(context));
            final RadioButton selectorBtn = (RadioButton) view.findViewById(R.id.rb_selector);
            final ImageView checkMark = (ImageView) view.findViewById(R.id.iv_check_mark);

            // The plain tag holds the check state (1 unchecked, 2 checked), and the keyed tag
            // keeps the item's code so the click listener can read it back.
            selectorBtn.setTag(1);
            selectorBtn.setTag(R.id.question_item_code,item.code);
            selectorBtn.setText(item.name);

            // Preselects items whose code is already saved. For example, if selectedList is ["A"],
            // the item with code "A" starts selected with tag 2, and every other item stays at tag
            // 1.
            if(selectedList.size()!=0) {
                for (String code : selectedList) {
                    if (code.equals(item.code)) {
                        selectorBtn.setSelected(true);
                        checkMark.setSelected(true);
                        selectorBtn.setTag(2);
                        break;
                    }
                }
            }

            selectorBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking appends the code once, because only unchecked items with tag 1
                    // reach the add. Unchecking swaps in the list returned by Utils.delList.
                    int index = (int) v.getTag();
                    String code = (String) selectorBtn.getTag(R.id.question_item_code);
                    switch (index){
                        case 1:{
                            selectorBtn.setSelected(true);
                            checkMark.setSelected(true);
                            selectorBtn.setTag(2);
                            selectedList.add(code);
                            break;
                        }
                        case 2:{
                            selectorBtn.setSelected(false);
                            checkMark.setSelected(false);
                            selectorBtn.setTag(1);
                            selectedList = Utils.delList(selectedList,code);
                            break;
                        }
                    }
                }
            });

            itemContents.addView(view);
        }
    }

    private void getYBInfo() {
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.Integral.getYBQuestionInfo(context, tag, new ResponseCallback<YBQuestionHybris>() {
            @Override
            public void onRequestSuccess(YBQuestionHybris response) {
                // setDatas runs before setYBInfo because the spinners need their adapters before
                // setSelection can pick a position.
                dialog.dismiss();
                haveDatas = true;
                memberYBData = response.data;
                // From here on, grid toggles change the list object that came in the response.
                selectedList = memberYBData.slowCardKind;
                setDatas();
                setYBInfo();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                // selectedList keeps its earlier value, so the grid builds with nothing
                // preselected, and the spinner code fields stay unset until a selection event
                // fills them.
                haveDatas = false;
                dialog.dismiss();
                setDatas();
            }
        });
    }

    private void setYBInfo() {
        // The codes are copied straight from the response, so readyDatas has values even before
        // any selection event; the spinner positions come from the response's helper methods.
        SelectorYBType = memberYBData.medicalInsuranceType;
        ybTypeSelector.setSelection(memberYBData.medicalInsuranceTypeSelection());
        SelectorMKType = memberYBData.slowCardType;
        mkTypeSelector.setSelection(memberYBData.slowCardTypeSelecton());

    }

    /**
     * The negative button does nothing beyond closing the dialog, and only the positive button
     * finishes the activity.
     */
    private void showBackDialog(){
        AlertDialog alert = new AlertDialog.Builder(context, R.style.DialogStyle)
                .setMessage("确认要退出!?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();
        alert.show();
    }

    /**
     * The back key and the on-screen back button both end up here, so every exit asks for
     * confirmation.
     */
    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.s_yb_type_selector:{
                // For example, position 2 in the insurance spinner stores ybCode[2] as the code to
                // send.
                SelectorYBType = MIQuestions.ybCode[position];
                break;
            }
            case R.id.s_mk_type_selector:{
                SelectorMKType = MIQuestions.mkCode[position];
                break;
            }

        }
    }

    /**
     * Nothing is cleared here, so the previously chosen codes stay in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Builds the form body sent when updating the insurance info.
     * */
    private String readyDatas(){
        // For example, with codes X and Y and selectedList ["a","b"], this yields
        // "medicalInsuranceType=X&slowCardType=Y&slowCardKind=a&slowCardKind=b&". An empty list
        // yields only the first two pairs.
        StringBuilder builder = new StringBuilder();
        builder.append("medicalInsuranceType=");
        builder.append(SelectorYBType+"&");

        builder.append("slowCardType=");
        builder.append(SelectorMKType+"&");

        for (String card : selectedList){
            builder.append("slowCardKind=");
            builder.append(card+"&");
        }

        return builder.toString();
    }
}

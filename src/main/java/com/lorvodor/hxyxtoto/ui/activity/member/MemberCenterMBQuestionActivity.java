/*
 * Lets a member view and edit a chronic-disease questionnaire, then sends the answers back to the
 * server. onCreate binds the views and starts a fetch of the saved answers. Whether the fetch
 * succeeds or fails, setQuestion builds one collapsible group of toggle buttons for each question
 * category; after a success, the saved item codes are pre-selected. Each toggle adds or removes
 * its item code in one of fourteen per-category lists, chosen by an integer type tag. On commit,
 * readyDatas flattens those lists, the three text fields and the spinner's card code into one
 * parameter string for the update request.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.entry.integral.MBQuestions;
import com.lorvodor.hxyxtoto.model.entry.integral.MIQuestions;
import com.lorvodor.hxyxtoto.model.entry.integral.QuestionItem;
import com.lorvodor.hxyxtoto.model.entry.integral.QuestionMain;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.model.response.hybris.member.MBQuestionHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.member.MBQuestionInfo;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class MemberCenterMBQuestionActivity  extends BaseActivity implements AdapterView.OnItemSelectedListener{

    //静态量
    private static final int SELECT_DIGESTIVE_SYSTEM = 1, SELECT_HEART_HEAD_BLOOD = 2, SELECT_RHEUMATISM = 3, SELECT_ENDOCRINE = 4,
            SELECT_BREATHE = 5, SELECT_URINARY = 6, SELECT_SPIRIT = 7, SELECT_GYNAECOLOGY = 8, SELECT_FACIAL = 9, SELECT_IMMUNE = 10,
            SELECT_SKIN = 11, SELECT_BABY = 12, SELECT_NERVE = 13, SELECT_BLOOD = 14;

    /**
     * Two-state marker kept in a view's plain tag. On an item button, NEED_OPEN means not
     * selected, so a tap selects it. On a group title, NEED_OPEN means the next tap shows the
     * group's items.
     */
    private static final int NEED_OPEN = 1, NEED_CLOSE = 2;

    //参数
    private boolean haveDatas = false;

    //布局
    private ImageButton btnBack;
    /**
     * llQuestionContents1 receives the first nine question groups and llQuestionContents2 the
     * rest; the second one and llMoreContents are shown or hidden together by the show-more and
     * hide-more buttons.
     */
    private LinearLayout llQuestionContents1, llQuestionContents2, llMoreContents;
    private LinearLayout llBtnShowMore, llBtnHideMore;
    private LinearLayout llAllQuestionContents;
    private EditText etCancerInput, etTumourInput, etTuberculosisInput;
    private LinearLayout llBtnCommit;
    private Spinner mkTypeSelector;

    //选项数据
    private MBQuestionInfo MBDatas;
    private List<QuestionMain> mainQuestion;

    //选项数据列表
    private List<String> digestiveSystem = new ArrayList<>();
    private List<String> heartHeadBlood = new ArrayList<>();
    private List<String> rheumatism = new ArrayList<>();
    private List<String> endocrine = new ArrayList<>();
    private List<String> breathe = new ArrayList<>();
    private List<String> urinary = new ArrayList<>();
    private List<String> spirit = new ArrayList<>();
    private List<String> gynaecology = new ArrayList<>();
    private List<String> facial = new ArrayList<>();
    private List<String> immune = new ArrayList<>();
    private List<String> skin = new ArrayList<>();
    private List<String> baby = new ArrayList<>();
    private List<String> nerve = new ArrayList<>();
    private List<String> blood = new ArrayList<>();

    //慢病卡类型选择
    private String selectedMKType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_mb_select);
        // initView also starts the network fetch, so every view is bound before either callback
        // touches it.
        initView();
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        llQuestionContents1 = (LinearLayout) findViewById(R.id.ll_question_contents1);
        llQuestionContents2 = (LinearLayout) findViewById(R.id.ll_question_contents2);
        llMoreContents = (LinearLayout) findViewById(R.id.ll_more_contents);
        llBtnShowMore = (LinearLayout) findViewById(R.id.ll_show_more_btn);
        llBtnHideMore = (LinearLayout) findViewById(R.id.ll_hide_more_btn);
        llAllQuestionContents = (LinearLayout) findViewById(R.id.ll_mb_question_contents);
        etCancerInput = (EditText) findViewById(R.id.et_cancer_input);
        etTumourInput = (EditText) findViewById(R.id.et_tumour);
        etTuberculosisInput = (EditText) findViewById(R.id.et_tuberculosis);
        llBtnCommit = (LinearLayout) findViewById(R.id.ll_commit_btn);

        btnBack.setOnClickListener(this);
        llBtnCommit.setOnClickListener(this);
        llBtnShowMore.setOnClickListener(this);
        llBtnHideMore.setOnClickListener(this);

        // The spinner shows the labels in MIQuestions.mkType, while onItemSelected reads
        // MIQuestions.mkCode at the same position, so the two arrays must stay in the same order
        // and have the same length.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, MIQuestions.mkType);
        mkTypeSelector = (Spinner) findViewById(R.id.s_mk_type_selector);
        mkTypeSelector.setAdapter(arrayAdapter);
        mkTypeSelector.setOnItemSelectedListener(this);
        // Called last, because its callbacks fill views that are looked up above.
        getMBQuestionInfo();
    }

    @Override
    public void onClick(View v) {
        // Handles the four views registered in initView; show-more and hide-more swap which of the
        // two buttons is visible, so only one is ever offered.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_commit_btn:
                sendMBDatas();
                break;
            case R.id.ll_show_more_btn:
                llMoreContents.setVisibility(View.VISIBLE);
                llQuestionContents2.setVisibility(View.VISIBLE);
                llBtnHideMore.setVisibility(View.VISIBLE);
                llBtnShowMore.setVisibility(View.GONE);
                break;
            case R.id.ll_hide_more_btn:
                llMoreContents.setVisibility(View.GONE);
                llQuestionContents2.setVisibility(View.GONE);
                llBtnHideMore.setVisibility(View.GONE);
                llBtnShowMore.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the on-screen back button go through the confirm dialog;
        // leaving discards edits that were not committed.
        showBackDialog();
    }

    /**
     * Builds the question UI from MBQuestions. Each group holds a title row that toggles its
     * FlowLayout of item buttons. The counter i puts groups 1 to 9 into the first container and
     * group 10 onward into the second, which is hidden until show-more is tapped; for example, the
     * tenth group has i = 10 and goes into llQuestionContents2.
     */
    private void setQuestion() {
        mainQuestion = new MBQuestions().mainQuestion;
        int i = 1;
        for (final QuestionMain main : mainQuestion) {
            // Because a root is passed, inflate attaches the item layout to this throwaway
            // LinearLayout and returns that wrapper, so the wrapper is what gets searched and
            // added to the container.
            View v = LayoutInflater.from(context).inflate(R.layout.layout_member_selector_title_item, new LinearLayout(context));
            final TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
            final FlowLayout flSelectorItem = (FlowLayout) v.findViewById(R.id.fl_selector_contents);
            final RelativeLayout rlQuestionTitle = (RelativeLayout) v.findViewById(R.id.rl_question_title);
            final RadioButton rbMark = (RadioButton) v.findViewById(R.id.rb_mark);
            tvTitle.setText(main.title);
            rlQuestionTitle.setTag(NEED_OPEN);
            final List<String> selectedItems;

            // Saved codes are used only after a successful fetch; setListDatas also points the
            // matching category field at the same list, so the pre-selected codes are already
            // counted and are not added again.
            if(haveDatas) {
                selectedItems = setListDatas(main.title);
            } else {
                selectedItems = new ArrayList<>();
            }

            rlQuestionTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each tap flips the title's tag, so taps alternate between showing and hiding
                    // the items; rbMark is selected only while the group is hidden.
                    switch ((Integer) v.getTag()) {
                        case NEED_OPEN:
                            flSelectorItem.setVisibility(View.VISIBLE);
                            rbMark.setSelected(false);
                            rlQuestionTitle.setTag(NEED_CLOSE);
                            break;
                        case NEED_CLOSE:
                            flSelectorItem.setVisibility(View.GONE);
                            rbMark.setSelected(true);
                            rlQuestionTitle.setTag(NEED_OPEN);
                            break;
                        default:
                            break;
                    }
                }
            });

            if(i < 10) {
                llQuestionContents1.addView(v);
            } else {
                llQuestionContents2.addView(v);
            }
            i++;

            // Each item button carries three tags: its selection state in the plain tag, its item
            // code under question_item_code, and its category id under question_item_type.
            for (final QuestionItem item : main.items) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_member_selector_item, new LinearLayout(context));
                final RadioButton selectorBtn = (RadioButton) view.findViewById(R.id.rb_selector);
                final ImageView checkMark = (ImageView) view.findViewById(R.id.iv_check_mark);
                selectorBtn.setTag(NEED_OPEN);
                selectorBtn.setTag(R.id.question_item_code, item.code);
                selectorBtn.setText(item.name);
                // The click handler unboxes the type tag set here, so every title coming from
                // MBQuestions has to match one of the fourteen strings listed in setBtnTag.
                setBtnTag(selectorBtn, main.title);

                // A code that matches a saved one starts selected with the NEED_CLOSE state, so
                // the first tap on it removes the code instead of adding a second copy.
                if(selectedItems.size() != 0) {
                    for(String selectedItem : selectedItems) {
                        if(selectedItem.equals(item.code)){
                            selectorBtn.setSelected(true);
                            checkMark.setSelected(true);
                            selectorBtn.setTag(NEED_CLOSE);
                            break;
                        }
                    }
                }

                selectorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The state is read before anything changes, so each tap either adds the
                        // code or deletes it, never both.
                        int mark = (Integer) v.getTag();
                        int type = (Integer) v.getTag(R.id.question_item_type);

                        switch (mark) {
                            case NEED_OPEN:
                                selectorBtn.setSelected(true);
                                checkMark.setSelected(true);
                                selectorBtn.setTag(NEED_CLOSE);
                                // Adds this code to the list for its category; the NEED_CLOSE
                                // branch below removes it, which keeps each list in step with the
                                // buttons shown as selected.
                                addListByTag(type, (String) selectorBtn.getTag(R.id.question_item_code));
                                break;
                            case NEED_CLOSE:
                                selectorBtn.setSelected(false);
                                checkMark.setSelected(false);
                                selectorBtn.setTag(NEED_OPEN);
                                delListByTag(type, (String) selectorBtn.getTag(R.id.question_item_code));
                                break;
                            default:
                                break;
                        }
                    }
                });

                flSelectorItem.addView(view);
            }
        }
    }

    /**
     * Shows a loading dialog while the saved answers load. Both callbacks close it and reveal the
     * form, the commit button and show-more, so the form can be filled in even when loading fails,
     * just with nothing pre-selected.
     */
    private void getMBQuestionInfo() {
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        HttpLoad.Integral.getMBQuestionInfo(context, tag, new ResponseCallback<MBQuestionHybris>() {

            @Override
            public void onRequestSuccess(MBQuestionHybris response) {
                // The order matters: MBDatas and haveDatas must be set before setAnswer and
                // setQuestion, because both read them.
                MBDatas = response.data;
                haveDatas = true;
                llAllQuestionContents.setVisibility(View.VISIBLE);
                setAnswer();
                setQuestion();
                dialog.dismiss();
                llBtnCommit.setVisibility(View.VISIBLE);
                llBtnShowMore.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                // On failure the category lists stay empty and the text fields keep whatever the
                // layout gives them.
                haveDatas = false;
                llAllQuestionContents.setVisibility(View.VISIBLE);
                setQuestion();
                dialog.dismiss();
                llBtnCommit.setVisibility(View.VISIBLE);
                llBtnShowMore.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Copies the saved free-text answers into the three inputs. The spinner is moved to the index
     * from MBDatas.slowCardTypeSelecton, which then selects the matching code through
     * onItemSelected.
     */
    private void setAnswer() {
        etCancerInput.setText(MBDatas.cancer);
        etTumourInput.setText(MBDatas.tumour);
        etTuberculosisInput.setText(MBDatas.tuberculosis);
        mkTypeSelector.setSelection(MBDatas.slowCardTypeSelecton());
    }

    /**
     * Joins the answers as key=value pairs, each ending in "&", so the result always ends in "&".
     * A category with several selected codes repeats its key. For example, empty text fields, card
     * code T1 and baby codes c1 and c2 give
     * "cancer=&tumour=&tuberculosis=&slowCardType=T1&baby=c1&baby=c2&", with the other categories
     * following in the order of the loops below.
     */
    private String readyDatas() {
        StringBuilder params = new StringBuilder();
        // String concatenation turns the Editable into its current text; an empty field gives
        // "cancer=&".
        params.append("cancer=").append(etCancerInput.getEditableText() + "&");
        params.append("tumour=").append(etTumourInput.getEditableText() + "&");
        params.append("tuberculosis=").append(etTuberculosisInput.getEditableText() + "&");
        params.append("slowCardType=").append(selectedMKType + "&");

        // The loop variable shadows the field's name only inside the loop body, so the expression
        // after the colon still refers to the field list.
        for (String baby : baby) {
            params.append("baby=").append(baby + "&");
        }

        for (String blood : blood) {
            params.append("blood=").append(blood + "&");
        }

        for (String breathe : breathe) {
            params.append("breathe=").append(breathe + "&");
        }

        for (String digestiveSystem : digestiveSystem) {
            params.append("digestiveSystem=").append(digestiveSystem + "&");
        }

        for (String endocrine : endocrine) {
            params.append("endocrine=").append(endocrine + "&");
        }

        for (String facial : facial) {
            params.append("facial=").append(facial + "&");
        }

        for (String gynaecology : gynaecology) {
            params.append("gynaecology=").append(gynaecology + "&");
        }

        for (String heartHeadBlood : heartHeadBlood) {
            params.append("heartHeadBlood=").append(heartHeadBlood+ "&");
        }

        for (String immune : immune) {
            params.append("immune=").append(immune + "&");
        }

        for (String nerve : nerve) {
            params.append("nerve=").append(nerve + "&");
        }

        for (String rheumatism : rheumatism) {
            params.append("rheumatism=").append(rheumatism + "&");
        }

        for (String skin : skin) {
            params.append("skin=").append(skin + "&");
        }

        for (String spirit : spirit) {
            params.append("spirit=").append(spirit + "&");
        }

        for (String urinary : urinary) {
            params.append("urinary=").append(urinary + "&");
        }

        return params.toString();
    }

    private void sendMBDatas() {
        final Dialog dialog = LoadDialogUtil.createLoadingDialog(context);
        dialog.show();
        // The parameter string is built when the request is made, so it reflects the buttons and
        // fields as they are at the moment of the tap.
        HttpLoad.Integral.changeMBInfo(context, tag, readyDatas(), new ResponseCallback<HybrisBase>() {
            @Override
            public void onRequestSuccess(HybrisBase response) {
                dialog.dismiss();
                ToastUtils.show(context, "修改成功");
                // The screen closes only after a successful save; on failure it stays open with
                // all selections kept, so the user can try again.
                finish();
            }

            @Override
            public void onRequestFailed(ErrorInfo errorInfo) {
                dialog.dismiss();
                ToastUtils.show(context, errorInfo);
            }
        });
    }

    private void showBackDialog() {
        // The cancel button's empty handler leaves the dialog to close itself and the screen to
        // stay open; only the confirm button finishes the activity.
        new AlertDialog.Builder(context, R.style.DialogStyle)
                .setMessage("确认要退出?")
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
                })
                .create()
                .show();
    }

    /**
     * Maps a group title to the saved code list for that category and points the category field at
     * the same list object, so the buttons and readyDatas work from one shared list. A title that
     * matches no case returns a new empty list and leaves every field unchanged. Because String
     * switch compares with equals, titles must match exactly.
     */
    private List<String> setListDatas(String title) {
        List<String> list = new ArrayList<>();
        switch (title) {
            case "消化系统类":
                list = MBDatas.digestiveSystem;
                digestiveSystem = list;
                break;
            case "心脑血管类":
                list = MBDatas.heartHeadBlood;
                heartHeadBlood = list;
                break;
            case "风湿疼痛类":
                list = MBDatas.rheumatism;
                rheumatism = list;
                break;
            case "内分泌类":
                list = MBDatas.endocrine;
                endocrine = list;
                break;
            case "呼吸系统类":
                list = MBDatas.breathe;
                breathe = list;
                break;
            case "泌尿系统类":
                list = MBDatas.urinary;
                urinary = list;
                break;
            case "精神类":
                list = MBDatas.spirit;
                spirit = list;
                break;
            case "妇科类":
                list = MBDatas.gynaecology;
                gynaecology = list;
                break;
            case "五官类":
                list = MBDatas.facial;
                facial = list;
                break;
            case "免疫系统类":
                list = MBDatas.immune;
                immune = list;
                break;
            case "皮肤类":
                list = MBDatas.skin;
                skin = list;
                break;
            case "婴幼儿类":
                list = MBDatas.baby;
                baby = list;
                break;
            case "神经系统类":
                list = MBDatas.nerve;
                nerve = list;
                break;
            case "血液类":
                list = MBDatas.blood;
                blood = list;
        }
        return list;
    }

    private void setBtnTag(RadioButton btn, String title) {
        // Gives the button the category id for its group title; a title that matches none of these
        // cases leaves the type tag unset.
        switch (title) {
            case "消化系统类":
                btn.setTag(R.id.question_item_type, SELECT_DIGESTIVE_SYSTEM);
                break;
            case "心脑血管类":
                btn.setTag(R.id.question_item_type, SELECT_HEART_HEAD_BLOOD);
                break;
            case "风湿疼痛类":
                btn.setTag(R.id.question_item_type, SELECT_RHEUMATISM);
                break;
            case "内分泌类":
                btn.setTag(R.id.question_item_type, SELECT_ENDOCRINE);
                break;
            case "呼吸系统类":
                btn.setTag(R.id.question_item_type, SELECT_BREATHE);
                break;
            case "泌尿系统类":
                btn.setTag(R.id.question_item_type, SELECT_URINARY);
                break;
            case "精神类":
                btn.setTag(R.id.question_item_type, SELECT_SPIRIT);
                break;
            case "妇科类":
                btn.setTag(R.id.question_item_type, SELECT_GYNAECOLOGY);
                break;
            case "五官类":
                btn.setTag(R.id.question_item_type, SELECT_FACIAL);
                break;
            case "免疫系统类":
                btn.setTag(R.id.question_item_type, SELECT_IMMUNE);
                break;
            case "皮肤类":
                btn.setTag(R.id.question_item_type, SELECT_SKIN);
                break;
            case "婴幼儿类":
                btn.setTag(R.id.question_item_type, SELECT_BABY);
                break;
            case "神经系统类":
                btn.setTag(R.id.question_item_type, SELECT_NERVE);
                break;
            case "血液类":
                btn.setTag(R.id.question_item_type, SELECT_BLOOD);
                break;
        }
    }

    /**
     * Each branch stores whatever list Utils.delList returns back into its field, so readyDatas
     * and later toggles use that result rather than the list passed in.
     */
    private void delListByTag(int tag, String code) {
        switch (tag) {
            case SELECT_DIGESTIVE_SYSTEM:
                digestiveSystem = Utils.delList(digestiveSystem, code);
                break;
            case SELECT_HEART_HEAD_BLOOD:
                heartHeadBlood = Utils.delList(heartHeadBlood, code);
                break;
            case SELECT_RHEUMATISM:
                rheumatism = Utils.delList(rheumatism, code);
                break;
            case SELECT_ENDOCRINE:
                endocrine = Utils.delList(endocrine, code);
                break;
            case SELECT_BREATHE:
                breathe = Utils.delList(breathe, code);
                break;
            case SELECT_URINARY:
                urinary = Utils.delList(urinary, code);
                break;
            case SELECT_SPIRIT:
                spirit = Utils.delList(spirit, code);
                break;
            case SELECT_GYNAECOLOGY:
                gynaecology = Utils.delList(gynaecology, code);
                break;
            case SELECT_FACIAL:
                facial = Utils.delList(facial, code);
                break;
            case SELECT_IMMUNE:
                immune = Utils.delList(immune, code);
                break;
            case SELECT_SKIN:
                skin = Utils.delList(skin, code);
                break;
            case SELECT_BABY:
                baby = Utils.delList(baby, code);
                break;
            case SELECT_NERVE:
                nerve = Utils.delList(nerve, code);
                break;
            case SELECT_BLOOD:
                blood = Utils.delList(blood, code);
                break;
        }
    }

    /**
     * Appends with no duplicate check; the button's NEED_OPEN or NEED_CLOSE state is what stops a
     * code from being added twice.
     */
    private void addListByTag(int tag, String code) {
        switch (tag) {
            case SELECT_DIGESTIVE_SYSTEM:
                digestiveSystem.add(code);
                break;
            case SELECT_HEART_HEAD_BLOOD:
                heartHeadBlood.add(code);
                break;
            case SELECT_RHEUMATISM:
                rheumatism.add(code);
                break;
            case SELECT_ENDOCRINE:
                endocrine.add(code);
                break;
            case SELECT_BREATHE:
                breathe.add(code);
                break;
            case SELECT_URINARY:
                urinary.add(code);
                break;
            case SELECT_SPIRIT:
                spirit.add(code);
                break;
            case SELECT_GYNAECOLOGY:
                gynaecology.add(code);
                break;
            case SELECT_FACIAL:
                facial.add(code);
                break;
            case SELECT_IMMUNE:
                immune.add(code);
                break;
            case SELECT_SKIN:
                skin.add(code);
                break;
            case SELECT_BABY:
                baby.add(code);
                break;
            case SELECT_NERVE:
                nerve.add(code);
                break;
            case SELECT_BLOOD:
                blood.add(code);
                break;
        }
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mkCode in parallel with the mkType labels given to the spinner's
        // adapter.
        selectedMKType = MIQuestions.mkCode[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

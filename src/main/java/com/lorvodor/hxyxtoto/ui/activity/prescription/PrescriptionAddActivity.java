/*
 * Screen for adding a prescription: it inflates its layout, looks up the back, photo and commit
 * buttons and the radio group, and routes clicks on all three buttons to this activity's single
 * onClick handler, where only the back button has an action and returns to the previous screen.
 */
package com.lorvodor.hxyxtoto.ui.activity.prescription;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;

public class PrescriptionAddActivity extends BaseActivity {

    private ImageButton btnBack;
    private EditText etUserName;
    private EditText etUserIdCard;
    private EditText etAdditional;
    private ImageButton btnAddPhoto;
    private Button btnCommit;
    private RadioGroup rbChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_add);
        init();
    }

    /**
     * Must run after setContentView in onCreate, because findViewById searches the inflated layout
     * and would return null before it exists.
     */
    private void init() {
        btnBack =(ImageButton)findViewById(R.id.btn_back);
        etAdditional =(EditText)findViewById(R.id.et_additional);
        btnAddPhoto =(ImageButton)findViewById(R.id.btn_add_photo);
        btnCommit =(Button)findViewById(R.id.btn_commit);
        rbChecked=(RadioGroup)findViewById(R.id.rg_prescription_select);


        btnBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        btnAddPhoto.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Any other id, such as commit or photo, falls through with no action.
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }
}

/*
 * Builds the self-test directory from the fixed DIR table and shows it as an expandable list
 * through SelfDrugDirAdapter, one group per row of DIR. While alive, the screen keeps a reference
 * to itself in the static instance so that another screen can close it.
 */
package com.obvevia.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obvevia.adapter.SelfDrugDirAdapter;
import com.obvevia.bean.SelfDrugEntity;
import com.obvevia.bean.SelfLocalEntity;
import com.obvevia.utils.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 自测用药目录：按类别展开，点疾病进入用药指南
 */
public class SelfDrugDirActivity extends BaseActivity {
	/** 报告页关闭时一并关闭本界面 */
	public static Activity instance;

	/** 每行：类别名，然后是疾病名称和疾病id */
	private static final String[][] DIR = {
			{ "感冒发热", "感冒", "101", "发热", "102" },
			{ "咳嗽咽痛", "咳嗽", "201", "咽喉肿痛", "202" },
			{ "肠胃不适", "消化不良", "301", "腹泻", "302", "便秘", "303" },
			{ "口腔牙齿", "口腔溃疡", "401", "牙痛", "402" },
			{ "皮肤问题", "湿疹", "501", "皮肤瘙痒", "502" },
			{ "眼耳鼻", "过敏性鼻炎", "601", "眼睛干涩", "602" },
			{ "疼痛", "头痛", "701", "关节疼痛", "702" },
			{ "女性健康", "痛经", "801" },
			{ "睡眠", "失眠", "901" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(MResource.getIdByName(mContext, "layout", "zcyy_selfdrug_dir_layout"));
		TextView title = (TextView) findViewById(MResource.getIdByName(mContext, "id", "app_headview_title"));
		title.setText("自测用药");
		findViewById(MResource.getIdByName(mContext, "id", "app_headview_menu_bg")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ExpandableListView listView = (ExpandableListView) findViewById(MResource.getIdByName(mContext, "id", "selfdrug_dir_listview"));
		// Removes the default expand arrow.
		listView.setGroupIndicator(null);
		listView.setAdapter(new SelfDrugDirAdapter(buildList(), mContext));
	}

	private List<SelfLocalEntity> buildList() {
		List<SelfLocalEntity> groups = new ArrayList<SelfLocalEntity>();
		for (int g = 0; g < DIR.length; g++) {
			List<SelfDrugEntity> list = new ArrayList<SelfDrugEntity>();
			// Walks the name and id pairs after the group name, so each DIR row must have odd
			// length, or DIR[g][i + 1] runs past the end. Row 2 yields three entries: 消化不良/301,
			// 腹泻/302 and 便秘/303.
			for (int i = 1; i < DIR[g].length; i += 2) {
				// The id doubles as logoid, and scroll carries the group index as text, e.g. "2"
				// for the third row; img_res stays 0.
				list.add(new SelfDrugEntity(DIR[g][i], DIR[g][i + 1], DIR[g][i + 1], String.valueOf(g)));
			}
			groups.add(new SelfLocalEntity(DIR[g][0], list));
		}
		return groups;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points here, so an older screen being destroyed does not wipe a
		// newer one's reference.
		if (instance == this) {
			instance = null;
		}
	}
}

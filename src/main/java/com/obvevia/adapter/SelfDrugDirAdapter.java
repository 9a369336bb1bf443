/*
 * Backs an expandable list of SelfLocalEntity groups in which every group has exactly one child: a
 * grid listing all of that group's SelfDrugEntity items. Group rows show the entity name, a fixed
 * icon picked by group position, and an up or down arrow for the expanded state. Each child view
 * gets its own SelfDrugDirChildAdapter, whose cell clicks do the navigation, while the child row
 * itself is not selectable.
 */
package com.obvevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvevia.bean.SelfLocalEntity;
import com.obvevia.utils.MResource;
import com.obvevia.view.CustormGridView;

import java.util.ArrayList;
import java.util.List;

public class SelfDrugDirAdapter extends BaseExpandableListAdapter {
	private ArrayList<ImageView> dots = new ArrayList<ImageView>();
	private List<SelfLocalEntity> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	private int oldindex = -1;
	private View convertView;
	private SelfDrugDirChildAdapter mAdapter;

	public SelfDrugDirAdapter(List<SelfLocalEntity> list, Context context) {
		this.mList = list;
		this.mContext = context;
		if (context != null) {
			mInflater = LayoutInflater.from(context);
		}
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per group: the group's whole item list is shown in a single grid rather than
		// as separate child rows.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the group's item list by child position; because each group reports one child,
		// the list view only ever passes 0 here.
		return mList.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which do not follow an item when the list changes, so they are
		// reported as unstable.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(MResource.getIdByName(mContext,
					"layout", "zcyy_health_item"), null);
		}

		TextView title = (TextView) convertView.findViewById(MResource
				.getIdByName(mContext, "id", "health_item_title"));
		ImageView selected = (ImageView) convertView.findViewById(MResource
				.getIdByName(mContext, "id", "health_item_img"));
		ImageView icon = (ImageView) convertView.findViewById(MResource
				.getIdByName(mContext, "id", "health_item_icon"));

		// The icon depends only on the group's position, not on its data.
		switchIcon(groupPosition, icon);

		if (isExpanded) {
			selected.setBackgroundResource(MResource.getIdByName(mContext,
					"drawable", "zcyy_arrows_up"));
		} else {
			selected.setBackgroundResource(MResource.getIdByName(mContext,
					"drawable", "zcyy_arrows_down"));
		}
		title.setText(mList.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		SelfLocalEntity entity = mList.get(groupPosition);
		// When the group has items, a fresh child view and grid adapter are built on every call;
		// otherwise the passed-in convertView is returned unchanged.
		if (entity.getList() != null && entity.getList().size() > 0) {
			convertView = mInflater.inflate(MResource.getIdByName(mContext,
					"layout", "zcyy_health_child_item"), null);
			CustormGridView gridView = (CustormGridView) convertView
					.findViewById(MResource.getIdByName(mContext, "id",
							"health_item_childview"));
			// mAdapter only keeps the adapter created by the latest call.
			mAdapter = new SelfDrugDirChildAdapter(mContext,
					mList.get(groupPosition).getList());
			gridView.setAdapter(mAdapter);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; taps are handled by the listeners the grid adapter sets on
		// each cell.
		return false;
	}

	/**
	 * Maps group positions 0 through 8 to fixed drawables; for any other position the icon's
	 * background is left as it was.
	 */
	private void switchIcon(int groupPosition, ImageView v) {
		switch (groupPosition) {
		case 0:
			v.setBackgroundResource(MResource.getIdByName(mContext,
					"drawable", "zcyy_exlist_four"));
			break;
		case 1:
			v.setBackgroundResource(MResource.getIdByName(mContext,
					"drawable", "zcyy_exlist_two"));
			break;
		case 2:
			v.setBackgroundResource(MResource.getIdByName(mContext,
					"drawable", "zcyy_exlist_three"));
			break;
		case 3:
			v.setBackgroundResource(MResource.getIdByName(mContext,
					"drawable", "zcyy_jibing030"));
			break;
		case 4:
			v.setBackgroundResource(MResource.getIdByName(mContext,
					"drawable", "zcyy_jibing31"));
			break;
		case 5:
			v.setBackgroundResource(MResource.getIdByName(mContext,
					"drawable", "zcyy_jibing033"));
			break;
		case 6:
			v.setBackgroundResource(MResource.getIdByName(mContext,
					"drawable", "zcyy_jibing32"));
			break;
		case 7:
			v.setBackgroundResource(MResource.getIdByName(mContext,
					"drawable", "zcyy_jibing034"));
			break;
		case 8:
			v.setBackgroundResource(MResource.getIdByName(mContext,
					"drawable", "zcyy_jibing035"));
			break;
		default:
			break;
		}
	}

}

/*
 * Shows the signed-in employee's code with last month's and this month's commission. onCreate
 * binds the views and at once requests the commission data, with a loading dialog shown while the
 * request runs. On success the response item is stored and written into the three text views. The
 * commission field is set only by that success callback, so setEmployeeCommision must run after
 * it.
 */
package com.lorvodor.hxyxtoto.ui.activity.employee;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.response.hybris.employee.CommisionItem;
import com.lorvodor.hxyxtoto.model.response.hybris.employee.EmployeeCommisionHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.user.Customer;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.utils.LoadDialogUtil;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

/**
 * 描述：员工佣金界面
 */
public class EmployeeCommisionActivity extends BaseActivity
{
	private ImageButton btnBack;

	private TextView tvEmployeeCode;
	private TextView tvLastMonth;
	private TextView tvThisMonth;
	/**
	 * Holds the data part of the last successful response. It is null until then, and
	 * setEmployeeCommision reads it without a check.
	 */
	private CommisionItem commisionItem;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employee_commision);
		initView();
	}

	private void initView()
	{
		btnBack = (ImageButton) findViewById(R.id.btn_back);

		tvEmployeeCode = (TextView) findViewById(R.id.tv_employee_code);
		tvLastMonth = (TextView) findViewById(R.id.tv_last_month);
		tvThisMonth = (TextView) findViewById(R.id.tv_this_month);

		btnBack.setOnClickListener(this);
		// The request starts only after the text views are found, because the success callback
		// writes into them.
		getEmployeeCommision();
	}

	@Override public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	/**
	 * 获取员工佣金
	 */
	private void getEmployeeCommision()
	{
		// Without a network the method returns before any dialog or request, so the text views
		// stay as they were.
		if (!Utils.isNetworkConnected(context))
			return;
		final Dialog dialog = LoadDialogUtil.createLoadingDialog(context, "正在加载，请稍后...");
		dialog.show();
		HttpLoad.Employee.getCommision(context, tag, new ResponseCallback<EmployeeCommisionHybris>()
		{
			@Override public void onRequestSuccess(EmployeeCommisionHybris entity)
			{
				dialog.dismiss();
				// A response whose data is null only closes the dialog and leaves the views
				// unchanged.
				if (entity.data != null)
				{
					commisionItem = entity.data;
					setEmployeeCommision();
				}
			}

			@Override public void onRequestFailed(ErrorInfo error)
			{
				dialog.dismiss();
				ToastUtils.show(context, error);
			}
		});
	}

	public void setEmployeeCommision()
	{
		Customer user = Utils.getUserInfo(context);
		tvEmployeeCode.setText(user.uid);
		// Each amount is shown as the ￥ sign followed by the value as string concatenation renders
		// it, so 12.5 is shown as ￥12.5.
		tvLastMonth.setText("￥" + commisionItem.lastCommission);
		tvThisMonth.setText("￥" + commisionItem.thisCommission);

	}
}

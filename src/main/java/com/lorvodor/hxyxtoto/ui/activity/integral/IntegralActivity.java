/*
 * Hosts three points screens (home, rules and the points count) as fragments in one container. It
 * switches between them on tab clicks or on three broadcast actions. setTabSelection is the one
 * switching path: it records the position, updates the tab buttons and hides every fragment
 * created so far. It then adds the chosen fragment on first use, or shows it again. The receiver
 * is registered in onCreate and unregistered in onDestroy, and the current position is saved and
 * restored with the instance state.
 */
package com.lorvodor.hxyxtoto.ui.activity.integral;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.fragment.integral.HomeFragment;
import com.lorvodor.hxyxtoto.ui.fragment.integral.IntegralFragment;
import com.lorvodor.hxyxtoto.ui.fragment.integral.RuleFragment;

/**
 * 描述：积分主界面
 */
public class IntegralActivity extends BaseActivity
{
	private HomeFragment homeFragment;

	private RuleFragment ruleFragment;

	private IntegralFragment integralFragment;

	/**
	 * Broadcast actions that other components can send to switch the tab. The receiver maps each
	 * one to one of the three tab constants.
	 */
	public static final String BC_GOTO_HOME = "goto_home";
	public static final String BC_GOTO_RULE = "goto_rule";
	public static final String BC_GOTO_INTEGRAL = "goto_integral";

	private FragmentManager fragmentManager;

	private LinearLayout btnIntegralHome;

	private LinearLayout btnIntegralRule;

	private LinearLayout btnIntegralNumber;

	/**
	 * Tab indices shared by setTabSelection and changeButtonStatus. Any other value falls to the
	 * default cases, which change no button and add no fragment, but every existing fragment is
	 * still hidden.
	 */
	private static final int TAB_INTEGRAL_HOME = 0;

	private static final int TAB_INTEGRAL_RULE = 1;

	private static final int TAB_INTEGRAL_NUMBER = 2;

	/**
	 * Index of the tab on display. It starts at the home tab, and onSaveInstanceState stores it
	 * under the key "position".
	 */
	private int position = 0;

	private IndexBroadCastReceive receive;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_index);
		// Registering here pairs with the unregisterReceiver call in onDestroy, so the receiver
		// exists for the whole life of the activity.
		registerBroadCast();
		initView();
	}

	private void initView()
	{
		fragmentManager = getFragmentManager();
		btnIntegralHome = (LinearLayout) findViewById(R.id.btn_integral_home);
		btnIntegralRule = (LinearLayout) findViewById(R.id.btn_integral_rule);
		btnIntegralNumber = (LinearLayout) findViewById(R.id.btn_integral_number);
		btnIntegralHome.setOnClickListener(this);
		btnIntegralRule.setOnClickListener(this);
		btnIntegralNumber.setOnClickListener(this);
		setTabSelection(position);

	}

	@Override public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_integral_home:
			setTabSelection(TAB_INTEGRAL_HOME);
			break;
		case R.id.btn_integral_rule:
			setTabSelection(TAB_INTEGRAL_RULE);
			break;
		case R.id.btn_integral_number:
			setTabSelection(TAB_INTEGRAL_NUMBER);
			break;
		}

	}

	@Override protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Redisplays the saved tab. getInt returns 0, which is the home tab, if the key is absent.
		position = savedInstanceState.getInt("position");
		setTabSelection(position);
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override protected void onSaveInstanceState(Bundle outState)
	{
		outState.putInt("position", position);

	}

	@Override protected void onDestroy()
	{
		unregisterReceiver(receive);
		super.onDestroy();
	}

	/**
	 * Marks the chosen tab as selected and disables it, so clicking it again does nothing, while
	 * the other two are deselected and enabled. For example, position 1 selects and disables only
	 * the rule button.
	 */
	private void changeButtonStatus(int position)
	{
		switch (position)
		{
		case TAB_INTEGRAL_HOME:
			btnIntegralHome.setSelected(true);
			btnIntegralRule.setSelected(false);
			btnIntegralNumber.setSelected(false);
			btnIntegralHome.setEnabled(false);
			btnIntegralRule.setEnabled(true);
			btnIntegralNumber.setEnabled(true);
			break;
		case TAB_INTEGRAL_RULE:
			btnIntegralHome.setSelected(false);
			btnIntegralRule.setSelected(true);
			btnIntegralNumber.setSelected(false);
			btnIntegralHome.setEnabled(true);
			btnIntegralRule.setEnabled(false);
			btnIntegralNumber.setEnabled(true);
			break;
		case TAB_INTEGRAL_NUMBER:
			btnIntegralHome.setSelected(false);
			btnIntegralRule.setSelected(false);
			btnIntegralNumber.setSelected(true);
			btnIntegralHome.setEnabled(true);
			btnIntegralRule.setEnabled(true);
			btnIntegralNumber.setEnabled(false);
			break;
		default:
			break;
		}
	}

	private void setTabSelection(int position)
	{
		this.position = position;
		changeButtonStatus(position);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding every existing fragment first leaves only the one chosen below visible in the
		// shared container.
		hideFragments(transaction);
		switch (position)
		{
		case TAB_INTEGRAL_HOME:
			// Each fragment is created and added once, on its first selection. After that the same
			// instance is only shown again.
			if (homeFragment == null)
			{
				homeFragment = new HomeFragment();
				transaction.add(R.id.fragment_container, homeFragment);
			}
			else
			{
				transaction.show(homeFragment);
			}
			break;
		case TAB_INTEGRAL_RULE:
			if (ruleFragment == null)
			{
				ruleFragment = new RuleFragment();
				transaction.add(R.id.fragment_container, ruleFragment);
			}
			else
			{
				transaction.show(ruleFragment);
			}
			break;
		case TAB_INTEGRAL_NUMBER:
			if (integralFragment == null)
			{
				integralFragment = new IntegralFragment();
				transaction.add(R.id.fragment_container, integralFragment);
			}
			else
			{
				transaction.show(integralFragment);
			}
			break;

		default:
			break;
		}
		// commitAllowingStateLoss lets the switch run even after the state has been saved, for
		// example on a broadcast received while in the background. A change made at that point may
		// be lost if the activity is recreated.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Only fragments already created are hidden. A null field means that tab was never opened.
	 */
	private void hideFragments(FragmentTransaction transaction)
	{
		if (homeFragment != null)
		{
			transaction.hide(homeFragment);
		}
		if (ruleFragment != null)
		{
			transaction.hide(ruleFragment);
		}
		if (integralFragment != null)
		{
			transaction.hide(integralFragment);
		}
	}

	/**
	 * 注册广播接收者
	 */
	private void registerBroadCast()
	{
		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction(BC_GOTO_HOME);
		itFilter.addAction(BC_GOTO_RULE);
		itFilter.addAction(BC_GOTO_INTEGRAL);
		receive = new IndexBroadCastReceive();
		this.registerReceiver(receive, itFilter);
	}

	/**
	 * 描述：积分模块广播接收者
	 */
	class IndexBroadCastReceive extends BroadcastReceiver
	{
		/**
		 * Any action other than the three constants is ignored, although the filter registered in
		 * registerBroadCast admits only those three.
		 */
		@Override public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (BC_GOTO_HOME.equals(action))
			{
				setTabSelection(TAB_INTEGRAL_HOME);
			}
			else if (BC_GOTO_RULE.equals(action))
			{
				setTabSelection(TAB_INTEGRAL_RULE);
			}
			else if (BC_GOTO_INTEGRAL.equals(action))
			{
				setTabSelection(TAB_INTEGRAL_NUMBER);
			}
		}
	}

}

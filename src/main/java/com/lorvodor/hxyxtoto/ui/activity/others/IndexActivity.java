/*
 * Shows the app's main screen: a bottom bar of five buttons, each of which shows one fragment in a
 * shared container. setTabSelection is the single place that switches tabs. It updates the bar
 * through changeButtonStatus, hides the old tab's fragment through hideFragments, creates or shows
 * the new one, and records the index in position. Taps, saved state and broadcasts all reach
 * setTabSelection; the broadcasts can also refresh user info, reload the cart count or open a
 * promotion. On start the screen asks the server for a newer version and for the cart count, and
 * it follows a push link if the launch intent carries one.
 */
package com.lorvodor.hxyxtoto.ui.activity.others;

import android.Manifest;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvodor.hxyxtoto.R;
import com.lorvodor.hxyxtoto.model.entry.push.PushItem;
import com.lorvodor.hxyxtoto.model.response.hybris.cart.CartNumberHybris;
import com.lorvodor.hxyxtoto.model.response.php.version.VersionInfoPHP;
import com.lorvodor.hxyxtoto.net.ErrorInfo;
import com.lorvodor.hxyxtoto.net.HttpLoad;
import com.lorvodor.hxyxtoto.net.ResponseCallback;
import com.lorvodor.hxyxtoto.ui.activity.BaseActivity;
import com.lorvodor.hxyxtoto.ui.fragment.index.CartFragment;
import com.lorvodor.hxyxtoto.ui.fragment.index.MyFragment;
import com.lorvodor.hxyxtoto.ui.fragment.index.OnlineFragment;
import com.lorvodor.hxyxtoto.ui.fragment.index.ServiceFragment;
import com.lorvodor.hxyxtoto.ui.fragment.index.StoreFragment;
import com.lorvodor.hxyxtoto.utils.LinkToUtils;
import com.lorvodor.hxyxtoto.utils.ToastUtils;
import com.lorvodor.hxyxtoto.utils.UpdaterUtils;
import com.lorvodor.hxyxtoto.utils.Utils;
import com.tencent.android.tpush.XGPushManager;

public class IndexActivity extends BaseActivity {

	/**
	 * Index of the tab currently shown, from 0 to 4; it starts at TAB_STORE. hideFragments reads
	 * it to find the fragment to hide, and onSaveInstanceState stores it so the tab comes back
	 * after recreation.
	 */
	private int position = 1;//默认店铺首页

	/**
	 * These indices are the cases used by setTabSelection, changeButtonStatus and hideFragments.
	 * By the code, TAB_DISCOVER hosts ServiceFragment and TAB_SERVICE hosts OnlineFragment.
	 */
	private static final int TAB_DISCOVER = 0;//汽车百科
	private static final int TAB_STORE = 1;
	private static final int TAB_SERVICE = 2;//在线服务
	private static final int TAB_CART = 3;//购物车
	private static final int TAB_MY = 4;//个人中心

	/**
	 * Actions registered in registerBroadCast and handled by IndexBroadCastReceive; other screens
	 * send them to switch tabs or trigger refreshes here.
	 */
	public static final String BC_GOTO_DISCOVER = "goto_discover";
	public static final String BC_GOTO_STORE = "goto_store";
	public static final String BC_GOTO_SERVICE = "goto_service";
	public static final String BC_GOTO_CART = "goto_cart";
	public static final String BC_GOTO_MY = "goto_my";

	public static final String BC_UPDATE_USER_INFO = "update_user_info";
	public static final String BC_UPDATE_CART_NUMBER = "update_cart_number";

	public static final String BC_OPEN_PROMOTION_ACT = "open_promotion_act";


	/**
	 * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult.
	 */
	public static final int REQUEST_DOWNLOAD = 0x01;

	public static final int REQUEST_LOCATION = 0x02;

	private FragmentManager fragmentManager;

	private ServiceFragment serviceFragment;
	private StoreFragment storeFragment;
	private MyFragment myFragment;
	private OnlineFragment onlineFragment;
	private CartFragment cartFragment;

	private LinearLayout btnDiscover;
	private LinearLayout btnStore;
	private LinearLayout btnService;
	private LinearLayout btnCart;
	private LinearLayout btnMy;
	private TextView tvCartNumber;

	/**
	 * Set by versionUpdate just before the update dialog opens. It is read when the download
	 * starts, either at once or after the storage permission is granted.
	 */
	private String downLoadUrl;
	private IndexBroadCastReceive receive;

	/**
	 * Built from the launch intent's push extras; both values may be null when the screen was not
	 * opened from a push.
	 */
	private PushItem pItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		XGPushManager.registerPush(getApplicationContext());

		registerBroadCast();
		initView();
	}

	private void initView() {
		String pushType = getIntent().getStringExtra("pushType");
		String pushUrl = getIntent().getStringExtra("pushUrl");
		pItem = new PushItem(pushType,pushUrl);

		fragmentManager = getFragmentManager();
		// After the activity is recreated, the FragmentManager restores fragments under these
		// tags. Looking them up here lets setTabSelection show the restored copy instead of adding
		// a second one. On a first launch all five are null.
		serviceFragment = (ServiceFragment) fragmentManager.findFragmentByTag("service");
		storeFragment = (StoreFragment) fragmentManager.findFragmentByTag("store");
		onlineFragment = (OnlineFragment) fragmentManager.findFragmentByTag("online");
		cartFragment = (CartFragment) fragmentManager.findFragmentByTag("cart");
		myFragment = (MyFragment) fragmentManager.findFragmentByTag("my");
		btnDiscover = (LinearLayout) findViewById(R.id.btn_discover);
		btnStore = (LinearLayout) findViewById(R.id.btn_store);
		btnService = (LinearLayout) findViewById(R.id.btn_service);
		btnCart = (LinearLayout) findViewById(R.id.btn_cart);
		btnMy = (LinearLayout) findViewById(R.id.btn_my);
		tvCartNumber = (TextView) findViewById(R.id.tv_cart_number);
		btnDiscover.setOnClickListener(this);
		btnStore.setOnClickListener(this);
		btnService.setOnClickListener(this);
		btnCart.setOnClickListener(this);
		btnMy.setOnClickListener(this);

		//检查更新
		versionUpdate();
		//获取客服电话，供各界面拨打
		SettingActivity.getServiceTel(context, tag, null);
		//设置默认tab选项
		setTabSelection(position);
		//获取购物车的数量
		getCartNumber();

		// The push link is followed only when both type and URL are non-empty.
		if (!TextUtils.isEmpty(pushType) && !TextUtils.isEmpty(pushUrl)){
			LinkToUtils.linkTo(context,pItem);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_discover:
				setTabSelection(TAB_DISCOVER);
				break;
			case R.id.btn_store:
				setTabSelection(TAB_STORE);
				break;
			case R.id.btn_service:
				setTabSelection(TAB_SERVICE);
				break;
			case R.id.btn_cart:
				// The cart and my tabs switch only when logged in; otherwise isLogin opens the login
				// screen. The BC_GOTO_CART and BC_GOTO_MY broadcasts skip this check.
				if (Utils.isLogin(context)) {
					setTabSelection(TAB_CART);
				}
				break;
			case R.id.btn_my:
				if (Utils.isLogin(context)) {
					setTabSelection(TAB_MY);
				}
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case REQUEST_DOWNLOAD:
				// Each request asks for a single permission, so only the first grant result is
				// checked. An empty array, as when the request is cancelled, counts as denied.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					new UpdaterUtils(context, downLoadUrl).startDownloadApp();
				} else {
					ToastUtils.show(context, "更新应用需要存储空间权限，请允许或者在应用访问授权中打开");
				}
				break;
			case REQUEST_LOCATION:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// serviceFragment stays null until the discover tab has been opened once, so a
					// grant that arrives before then starts no location service.
					if (serviceFragment != null) {
						serviceFragment.initLocationService();
					}
				} else {
					ToastUtils.show(context, "更新应用需要地理位置权限，请允许或者在应用访问授权中打开");
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Example: the user was on TAB_CART (3). initView has already shown the store tab, so this
		// call hides the store fragment (position 1), shows the cart fragment that was restored
		// under the "cart" tag, and sets position to 3.
		setTabSelection(savedInstanceState.getInt("position"));
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("position", position);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Static, so the time is kept across instances of this screen. It holds the moment of the last
	 * press that only showed the hint.
	 */
	private static long BACK_PRESSED;

	@Override
	public void onBackPressed() {
		// Example: a first press at t=10000 stores 10000. A second press at t=11500 exits because
		// 12000 > 11500; a press at t=12500 shows the hint again and stores 12500.
		if (BACK_PRESSED + 2000 > System.currentTimeMillis()) {
			super.onBackPressed();
		} else {
			ToastUtils.show(this, "再按一次退出应用");
			BACK_PRESSED = System.currentTimeMillis();
		}
	}

	@Override
	protected void onDestroy() {
		// receive is set in registerBroadCast during onCreate, so it is normally present by the
		// time the screen is destroyed.
		if (receive != null) {
			unregisterReceiver(receive);
		}
		super.onDestroy();
	}

	/**
	 * Fragments are created lazily, on the first selection of their tab, and later only hidden and
	 * shown, so each tab keeps its state while another tab is visible. An index outside 0–4 adds
	 * nothing but still hides the current fragment and is stored in position.
	 */
	private void setTabSelection(int index) {
		changeButtonStatus(index);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Must run before position is changed below, because hideFragments uses the old position
		// to find the fragment to hide.
		hideFragments(transaction);

		switch (index) {
			case TAB_DISCOVER: {
				if (serviceFragment == null) {
					serviceFragment = new ServiceFragment();
					transaction.add(R.id.fragment_container, serviceFragment, "service");
				} else {
					transaction.show(serviceFragment);
				}

				break;
			}
			case TAB_STORE: {
				if (storeFragment == null) {
					storeFragment = new StoreFragment();
					transaction.add(R.id.fragment_container, storeFragment, "store");
				} else {
					transaction.show(storeFragment);
				}
				break;
			}
			case TAB_SERVICE: {
				if (onlineFragment == null) {
					onlineFragment = new OnlineFragment();
					transaction.add(R.id.fragment_container, onlineFragment, "online");
				} else {
					transaction.show(onlineFragment);
				}
				break;
			}
			case TAB_CART: {
				if (cartFragment == null) {
					cartFragment = new CartFragment();

					transaction.add(R.id.fragment_container, cartFragment, "cart");
				} else {
					transaction.show(cartFragment);
				}
				break;
			}
			case TAB_MY: {
				if (myFragment == null) {
					myFragment = new MyFragment();
					transaction.add(R.id.fragment_container, myFragment, "my");
				} else {
					transaction.show(myFragment);
				}
				break;
			}
		}
		position = index;
		// Unlike commit(), commitAllowingStateLoss does not throw if the state has already been
		// saved, which can happen when a broadcast arrives after the activity has stopped.
		transaction.commitAllowingStateLoss();
	}

	private void changeButtonStatus(int index) {
		// The chosen tab's button is selected and disabled, so tapping it again does nothing; the
		// other four are deselected and enabled. Any other index leaves the buttons unchanged.
		switch (index) {
			case TAB_DISCOVER: {
				btnDiscover.setSelected(true);
				btnStore.setSelected(false);
				btnService.setSelected(false);
				btnCart.setSelected(false);
				btnMy.setSelected(false);

				btnDiscover.setEnabled(false);
				btnStore.setEnabled(true);
				btnService.setEnabled(true);
				btnCart.setEnabled(true);
				btnMy.setEnabled(true);
				break;
			}
			case TAB_STORE: {
				btnDiscover.setSelected(false);
				btnStore.setSelected(true);
				btnService.setSelected(false);
				btnCart.setSelected(false);
				btnMy.setSelected(false);

				btnDiscover.setEnabled(true);
				btnStore.setEnabled(false);
				btnService.setEnabled(true);
				btnCart.setEnabled(true);
				btnMy.setEnabled(true);
				break;
			}
			case TAB_SERVICE: {
				btnDiscover.setSelected(false);
				btnStore.setSelected(false);
				btnService.setSelected(true);
				btnCart.setSelected(false);
				btnMy.setSelected(false);

				btnDiscover.setEnabled(true);
				btnStore.setEnabled(true);
				btnService.setEnabled(false);
				btnCart.setEnabled(true);
				btnMy.setEnabled(true);
				break;
			}
			case TAB_CART: {
				btnDiscover.setSelected(false);
				btnStore.setSelected(false);
				btnService.setSelected(false);
				btnCart.setSelected(true);
				btnMy.setSelected(false);

				btnDiscover.setEnabled(true);
				btnStore.setEnabled(true);
				btnService.setEnabled(true);
				btnCart.setEnabled(false);
				btnMy.setEnabled(true);
				break;
			}
			case TAB_MY: {
				btnDiscover.setSelected(false);
				btnStore.setSelected(false);
				btnService.setSelected(false);
				btnCart.setSelected(false);
				btnMy.setSelected(true);

				btnDiscover.setEnabled(true);
				btnStore.setEnabled(true);
				btnService.setEnabled(true);
				btnCart.setEnabled(true);
				btnMy.setEnabled(false);
				break;
			}
		}
	}

	private void hideFragments(FragmentTransaction transaction) {
		// Only the fragment of the current tab is hidden. This is enough while setTabSelection is
		// the only code that shows fragments, since at most one is then visible.
		switch (position) {
			case TAB_DISCOVER: {
				if (serviceFragment != null) {
					transaction.hide(serviceFragment);
				}
				break;
			}
			case TAB_STORE: {
				if (storeFragment != null) {
					transaction.hide(storeFragment);
				}
				break;
			}
			case TAB_SERVICE: {
				if (onlineFragment != null) {
					transaction.hide(onlineFragment);
				}
				break;
			}
			case TAB_CART: {
				if (cartFragment != null) {
					transaction.hide(cartFragment);
				}
				break;
			}
			case TAB_MY: {
				if (myFragment != null) {
					transaction.hide(myFragment);
				}
				break;
			}
		}
	}

	private void registerBroadCast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BC_GOTO_DISCOVER);
		filter.addAction(BC_GOTO_STORE);
		filter.addAction(BC_GOTO_SERVICE);
		filter.addAction(BC_GOTO_CART);
		filter.addAction(BC_GOTO_MY);
		filter.addAction(BC_UPDATE_USER_INFO);
		filter.addAction(BC_UPDATE_CART_NUMBER);
		filter.addAction(BC_OPEN_PROMOTION_ACT);
		receive = new IndexBroadCastReceive();
		// This registers a dynamic receiver for all tab, refresh and promotion actions. It lives
		// from onCreate to onDestroy; from Android 13 on, only this app's own broadcasts reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receive, filter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receive, filter);
		}
	}

	/**
	 * An inner class, so it can call setTabSelection, getCartNumber and the fragment fields of the
	 * activity that registered it.
	 */
	class IndexBroadCastReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BC_GOTO_DISCOVER.equals(action)) {
				setTabSelection(TAB_DISCOVER);
			} else if (BC_GOTO_STORE.equals(action)) {
				setTabSelection(TAB_STORE);
			} else if (BC_GOTO_SERVICE.equals(action)) {
				setTabSelection(TAB_SERVICE);
			} else if (BC_GOTO_CART.equals(action)) {
				setTabSelection(TAB_CART);
			} else if (BC_GOTO_MY.equals(action)) {
				setTabSelection(TAB_MY);
			} else if (BC_UPDATE_USER_INFO.equals(action)) {
				// myFragment is null until the my tab has been opened, and then the update is
				// skipped.
				if (myFragment != null) {
					myFragment.updateUserInfo();
				}
			} else if (BC_UPDATE_CART_NUMBER.equals(action)) {
				getCartNumber();
			} else if (BC_OPEN_PROMOTION_ACT.equals(action)) {
				// The promotion URL arrives in the "actUrl" extra and is passed to LinkToUtils as
				// it is.
				String url = intent.getStringExtra("actUrl");
				goPromotionAct(url);
			}
		}

	}

	/**
	 * If storage access is already granted, the download starts now. Otherwise it starts from
	 * onRequestPermissionsResult once REQUEST_DOWNLOAD is granted.
	 */
	private void checkDownloadPermission() {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission
				.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(IndexActivity.this, new String[]
					{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_DOWNLOAD);
		} else {
			new UpdaterUtils(context, downLoadUrl).startDownloadApp();
		}
	}

	private void showDownloadDialog() {
		// Only the positive button does anything. It moves on to the permission check; the
		// negative button just closes the dialog.
		new AlertDialog.Builder(context, R.style.DialogStyle).setMessage
				("检测到新版本，是否进行更新？").setPositiveButton("立即更新", new
				DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						checkDownloadPermission();
					}
				}).setNegativeButton("稍后更新", null).show();
	}

	private void getCartNumber() {
		// Without a network no request is made and the badge keeps whatever it last showed.
		if (!Utils.isNetworkConnected(context)) {
			return;
		}
		HttpLoad.CartModule.getCartProductNumber(context, tag, new ResponseCallback<CartNumberHybris>() {
			@Override
			public void onRequestSuccess(CartNumberHybris baseHybris) {
				String number = baseHybris.data.getNumber();
				// A null count hides the badge and clears its text. Any non-null string, even "0",
				// is shown as it is.
				if (number != null) {
					tvCartNumber.setVisibility(View.VISIBLE);
					tvCartNumber.setText(number);
				} else {
					tvCartNumber.setVisibility(View.GONE);
					tvCartNumber.setText("");
				}
			}

			@Override
			public void onRequestFailed(ErrorInfo e) {
				// A failed request hides the badge, so a stale count is not left on screen.
				tvCartNumber.setVisibility(View.GONE);
				tvCartNumber.setText("");
			}
		});
	}

	public void versionUpdate() {
		if (!Utils.isNetworkConnected(context)) {
			return;
		}
		// A failed version request is ignored, and no dialog is shown.
		HttpLoad.Version.getVersion(context, tag, new ResponseCallback<VersionInfoPHP>() {
			@Override
			public void onRequestSuccess(VersionInfoPHP version) {
				PackageInfo info = Utils.getAppInfo(context);
				if (info != null) {
					int local = info.versionCode;
					int server = version.data.version;
					// The update is offered only for a strictly higher version code. Example:
					// server 12 and installed 11 shows the dialog; server 11 and installed 11 does
					// nothing. A null PackageInfo skips the check.
					if (server > local) {
						downLoadUrl = version.data.loadurl;
						showDownloadDialog();
					}
				}
			}

			@Override
			public void onRequestFailed(ErrorInfo e) {

			}
		});
	}

	private void goPromotionAct(final String url){
		LinkToUtils.goPromotion(context,url);
	}

}

/*
 * Collects the app's network calls as static methods, grouped into nested abstract holder classes
 * by feature such as user, product, cart, address, orders, vouchers, points, services and
 * messages. A typical method builds a URL with String.format, or a form map, and wraps it in a
 * GsonRequest, MultipartRequest or NamesakeParamRequest together with the expected response class
 * and the caller's ResponseCallback. It then hands the request to
 * HttpUtils.getInstance(context).request under the caller's tag. No method returns a value, so
 * results reach the caller only through the callback. The shared state is the access token from
 * Utils.getUserToken, sent in the query, the form body or a prebuilt parameter string.
 */
package com.lorvodor.hxyxtoto.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.lorvodor.hxyxtoto.model.entry.order.IdCardImageFile;
import com.lorvodor.hxyxtoto.model.response.hybris.HybrisBase;
import com.lorvodor.hxyxtoto.model.response.hybris.address.Address;
import com.lorvodor.hxyxtoto.model.response.hybris.address.AddressListHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.address.RegionListHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.address.StoreAddressHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.capture.CaptureHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.cart.CartListHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.cart.CartNumberHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.cart.OrderCartListHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.credential.CredentialMain;
import com.lorvodor.hxyxtoto.model.response.hybris.employee.EmployeeCommisionHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.ExchangeInfoHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.IntegralHomeHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.IntegralHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.IntegralOrderHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.IntegralProductListHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.MemberInfoHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.integral.MemberIntegralHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.logistical.LogisticalHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.member.MBQuestionHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.member.MYQuestionHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.member.MemberInfoCompletenessHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.member.VIPQuestionHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.member.YBQuestionHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.message.MessageHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.message.MessageSizeHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.message.MessageVoucherHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.message.ReadStatusHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.order.InvoiceHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderIconHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.order.OrderListHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.payment.AliPayHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.payment.JBTPayHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.payment.WechatPayHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.presale.PresalePreorderHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.presale.PresalePreorderProductListHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.prescription.PrescrInfoHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.AddressStockHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.FavoriteProductListHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.FlashBuyProductDetailHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.GroupProductDetailHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.NormalProductDetailHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.ProductReviewHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.product.SimilarProductHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.search.AutoCompleteHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.search.ProductListHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.sign.SignHybrise;
import com.lorvodor.hxyxtoto.model.response.hybris.sign.SignInfoHybrise;
import com.lorvodor.hxyxtoto.model.response.hybris.third.HealthRoadGetVerificationCodeHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.user.LoginResultHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.user.MemberHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.user.UserInfoHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.voucher.OfflineVoucherHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.voucher.VoucherHybris;
import com.lorvodor.hxyxtoto.model.response.hybris.wyeth.WyethResult;
import com.lorvodor.hxyxtoto.model.response.php.PHPBase;
import com.lorvodor.hxyxtoto.model.response.php.category.CategoryPHP;
import com.lorvodor.hxyxtoto.model.response.php.category.KeywordPHP;
import com.lorvodor.hxyxtoto.model.response.php.customer.OpinionIconPHP;
import com.lorvodor.hxyxtoto.model.response.php.customer.OpinionListPHP;
import com.lorvodor.hxyxtoto.model.response.php.integral.AddressExchangePHP;
import com.lorvodor.hxyxtoto.model.response.php.integral.IntegralHomePHP;
import com.lorvodor.hxyxtoto.model.response.php.integral.PHPRegionList;
import com.lorvodor.hxyxtoto.model.response.php.member.MemberBenefitsPHP;
import com.lorvodor.hxyxtoto.model.response.php.other.PicList;
import com.lorvodor.hxyxtoto.model.response.php.other.ServiceTelList;
import com.lorvodor.hxyxtoto.model.response.php.service.AdviserDetailPHP;
import com.lorvodor.hxyxtoto.model.response.php.service.AdviserPHP;
import com.lorvodor.hxyxtoto.model.response.php.service.ArticleDetailPHP;
import com.lorvodor.hxyxtoto.model.response.php.service.ArticleListPHP;
import com.lorvodor.hxyxtoto.model.response.php.service.DoctorDetailPHP;
import com.lorvodor.hxyxtoto.model.response.php.service.DoctorListPHP;
import com.lorvodor.hxyxtoto.model.response.php.service.FreeProductDetailPHP;
import com.lorvodor.hxyxtoto.model.response.php.service.FreeProductListPHP;
import com.lorvodor.hxyxtoto.model.response.php.service.MyFreeProductListPHP;
import com.lorvodor.hxyxtoto.model.response.php.sign.SignNoticePHP;
import com.lorvodor.hxyxtoto.model.response.php.store.StoreActivityPHP;
import com.lorvodor.hxyxtoto.model.response.php.store.StoreListPHP;
import com.lorvodor.hxyxtoto.model.response.php.store.StoreProductPHP;
import com.lorvodor.hxyxtoto.model.response.php.theme.SXStore.StoreThemePHP;
import com.lorvodor.hxyxtoto.model.response.php.theme.promotion.PromotionPHP;
import com.lorvodor.hxyxtoto.model.response.php.theme.service.ServicePHP;
import com.lorvodor.hxyxtoto.model.response.php.user.HeadIconPHP;
import com.lorvodor.hxyxtoto.model.response.php.version.VersionInfoPHP;
import com.lorvodor.hxyxtoto.model.response.php.yxtstore.YXTStoreDetailHPH;
import com.lorvodor.hxyxtoto.model.response.php.yxtstore.YXTStoreHPH;
import com.lorvodor.hxyxtoto.model.response.php.yxtstore.YXTStoreListHPH;
import com.lorvodor.hxyxtoto.utils.DateUtils;
import com.lorvodor.hxyxtoto.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * 网络请求存放类，如需使用，直接调用相应方法即可
 */
public class HttpLoad {

	/** 证书配置 */
	public abstract static class Credentials {

		/** 获取证书配置 */
		public static void getCredentials(Context context, String tag,
				ResponseCallback<CredentialMain> callback) {
			// The pattern contains no format specifiers, so String.format returns it unchanged. If
			// a %1$s placeholder were added here without a matching argument, the call would throw
			// MissingFormatArgumentException before any request was built.
			String url = String
					.format("https://203.0.113.10:9000/AppConfig/api/config?key=wap.lorvodor.certificates");
			// The two nulls leave the fourth and fifth constructor slots empty. Other methods in
			// this class put their form map in the fifth slot, so a GET built like this sends
			// nothing but the URL. The callback fills both of the last two slots.
			GsonRequest request = new GsonRequest<CredentialMain>(
					Method.GET, url, CredentialMain.class, null, null,
					callback, callback);
			// Unlike most methods below, this one never calls callback.setContext. Any behaviour
			// of the callback that relies on a context has to be set up by the caller.
			HttpUtils.getInstance(context).request(tag, request);
		}
	}

	/** 处方信息 */
	public abstract static class Presription {

		/** 根据订单号获取处方信息 */
		public static void getPrescriptionInfo(Context context, String tag,
				String orderCode, ResponseCallback<PrescrInfoHybris> callback) {
			// orderCode is substituted into the query without URL encoding. Callers should pass a
			// code that contains no '&', '#' or space; otherwise the server sees different
			// parameters.
			String url = String
					.format("http://203.0.113.20:9001/yxtws/v1/lorvodor/pres/queryPresInfos?yxtOrderCode=%1$s",
							orderCode);
			GsonRequest request = new GsonRequest<PrescrInfoHybris>(
					Method.GET, url, PrescrInfoHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}
	}

	/** 搜索联想 */
	public abstract static class NewFunction {

		/** 搜索词自动补全 */
		public static void autoComplete(Context context, String tag,
				String searchTerm, ResponseCallback<AutoCompleteHybris> callback) {
			String term;
			try {
				// URLEncoder turns the user's text into a form-encoded query value, with spaces as
				// '+' and reserved characters as %XX. For example, "a b&c" becomes "a+b%26c".
				// Without this step, an '&' in the search term would split the query string.
				term = URLEncoder.encode(searchTerm, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				term = null;
			}
			// The encoded term fills the only placeholder, so the autocomplete endpoint receives a
			// single searchTerm parameter and no token or channel.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/product/autoComplete?searchTerm=%1$s",
							term);
			GsonRequest request = new GsonRequest<AutoCompleteHybris>(
					Method.GET, url, AutoCompleteHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}
	}

	/** 砸蛋活动 */
	public abstract static class Wyeth {

		/** 砸蛋 */
		public static void boomEgg(Context context, String tag,
				ResponseCallback<WyethResult> callback) {
			// The token goes into the query with no login check. A logged-out user still triggers
			// a network call, and the outcome arrives through the callback.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/clickEgg/drugEgg?access_token=%1$s",
							Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<WyethResult>(
					Method.GET, url, WyethResult.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 领取优惠券 */
		public static void getVoucher(Context context, String tag,
				ResponseCallback<WyethResult> callback) {
			// Uses the same shape as boomEgg and only swaps the endpoint path. Both methods return
			// WyethResult, so one callback type can handle either call.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/clickEgg/obtainVoucher?access_token=%1$s",
							Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<WyethResult>(
					Method.GET, url, WyethResult.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}
	}

	/** 用户模块的请求 */
	public abstract static class UserModule {

		/** 登录 */
		public static void login(final Context context, String tag,
				String username, String password,
				ResponseCallback<LoginResultHybris> callback) {
			// Setting the context first means the callback already has it if the server responds.
			// Most methods in this class follow the same order.
			callback.setContext(context);
			String url = "https://api.shop.example/yxtws/v2/lorvodor/app/customer/login";
			// For a POST, this map goes in the fifth GsonRequest slot as the form body. That keeps
			// the username and password out of the URL. The channel value "yxtapp" is sent with
			// almost every shop request in this class.
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("username", username);
			param.put("password", password);
			GsonRequest request = new GsonRequest<LoginResultHybris>(
					Method.POST, url, LoginResultHybris.class, null, param,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取用户信息 */
		public static void getUserInfo(Context context, String tag,
				ResponseCallback<UserInfoHybris> callback) {
			callback.setContext(context);
			// This is the common login gate. When Utils.isLogin is false, the failure is reported
			// synchronously on the calling thread with code 0 and empty strings, and no request is
			// queued. Callers must therefore be ready for onRequestFailed before this method
			// returns.
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(
						0, "", ""));
				return;
			}
			// The token travels in the query string here, while POST calls such as changePass put
			// it in the form body instead.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/customer/getCustomer?channel=yxtapp&access_token=%1$s",
							Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<UserInfoHybris>(
					Method.GET, url, UserInfoHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取用户会员信息 */
		public static void getUserMemberInfo(Context context, String tag, String openid,
				ResponseCallback<MemberHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(
						0, "", ""));
				return;
			}
			// The openid argument is what fills the phone query parameter. The token fills the
			// second placeholder.
			String url = String
					.format("https://api.shop.example/yxtws//v2/lorvodor/app/crmVip/getVipDataForApp?channel=yxtapp&phone=%1$s&access_token=%2$s",
							openid,Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<MemberHybris>(
					Method.GET, url, MemberHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取短信验证码  0--注册获取短信验证码 1--重置密码获取验证码*/
		public static void getMessageCode(Context context, String tag,
				int type, String mobile, ResponseCallback<HybrisBase> callback) {
			String url = null;
			callback.setContext(context);
			// type picks the captcha endpoint: 0 for registration and 1 for forgotten password.
			// Any other value leaves url null.
			switch (type) {
			case 0:
				url = "https://api.shop.example/yxtws/v2/lorvodor/app/captcha/registerUser";
				break;
			case 1:
				url = "https://api.shop.example/yxtws/v2/lorvodor/app/captcha/forgetPassword";
				break;
			}
			// TextUtils.isEmpty treats null as empty, so an unknown type (for example 2) ends
			// here. The caller gets onRequestFailed(code 0) and no request is sent.
			if (TextUtils.isEmpty(url)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("mobile", mobile);
			GsonRequest request = new GsonRequest<HybrisBase>(Method.POST, url,
					HybrisBase.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 验证短信验证码  0-验证注册获得的验证码，1-验证忘记密码验证码) */
		public static void verifyMessageCode(Context context, String tag,
				int type, String mobile, String authenticationCode,
				ResponseCallback<HybrisBase> callback) {
			String url = null;
			callback.setContext(context);
			// Same mapping as getMessageCode: 0 checks a registration code and 1 checks a
			// forgotten-password code. Callers should pass the same type to both methods so that
			// each code is verified against the flow that issued it.
			switch (type) {
			case 0:
				url = "https://api.shop.example/yxtws/v2/lorvodor/app/captcha/validate";
				break;
			case 1:
				url = "https://api.shop.example/yxtws/v2/lorvodor/app/captcha/validateForgetPassword";
				break;
			}
			// An unmatched type leaves url null. The method then fails locally instead of posting
			// to a missing endpoint.
			if (TextUtils.isEmpty(url)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("mobile", mobile);
			param.put("authenticationCode", authenticationCode);
			GsonRequest request = new GsonRequest<HybrisBase>(Method.POST, url, HybrisBase.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 注册 */
		public static void registerAtOnce(Context context, String tag, String mobile,
				String password, String referee, String authenticationCode,
				ResponseCallback<LoginResultHybris> callback) {
			callback.setContext(context);
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("mobile", mobile);
			param.put("password", password);
			// An optional referral code is sent only when it is non-null and non-empty. A blank
			// field therefore leaves the key out of the body entirely, rather than sending an
			// empty value.
			if (referee != null && !referee.equals("")) {
				param.put("referee", referee);
			}
			param.put("authenticationCode", authenticationCode);
			// The registration call needs no login, since it is the call that produces the
			// LoginResultHybris.
			GsonRequest request = new GsonRequest<LoginResultHybris>(Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/register", LoginResultHybris.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 设置密码0--注册 1--忘记密码*/
		public static void setPassword(Context context, String tag, int type, String mobile,
				String password, String authenticationCode,
				ResponseCallback<LoginResultHybris> callback) {
			String url = null;
			String passwordkey = null;
			callback.setContext(context);
			// type selects both the endpoint and the name of the password field. Type 0 posts to
			// register with key "password", and type 1 posts to the password update endpoint with
			// key "newPassword". For example, type 1 with "abc123" sends newPassword=abc123.
			switch (type) {
			case 0:
				url = "https://api.shop.example/yxtws/v2/lorvodor/app/register";
				passwordkey = "password";
				break;
			case 1:
				url = "https://api.shop.example/yxtws/v2/lorvodor/app/password/update";
				passwordkey = "newPassword";
				break;
			}
			// url and passwordkey are assigned together in each case. Once url is non-empty,
			// passwordkey is non-null as well, so the put below never uses a null key.
			if (TextUtils.isEmpty(url)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("mobile", mobile);
			param.put("authenticationCode", authenticationCode);
			param.put(passwordkey, password);
			GsonRequest request = new GsonRequest<LoginResultHybris>(Method.POST, url, LoginResultHybris.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 修改密码 */
		public static void changePass(Context context, String tag,
				String oldPassword, String newPassword,
				ResponseCallback<HybrisBase> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			// The token goes in the POST body, so changePass needs no query string. Both the old
			// and the new password travel in the same form.
			param.put("access_token", Utils.getUserToken(context));
			param.put("oldPassword", oldPassword);
			param.put("newPassword", newPassword);
			GsonRequest request = new GsonRequest<HybrisBase>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/password/change",
					HybrisBase.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 更新用户信息 */
		public static void updateUserInfo(Context context, String tag,
				String headImg, String nickName, String sex, String birth,
				ResponseCallback<UserInfoHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			// Each profile field is sent only when it is non-empty. Passing null or "" for a field
			// leaves that key out of the request, so callers can update one field without
			// resending the others.
			if (!TextUtils.isEmpty(headImg)) {
				param.put("headImg", headImg);
			}
			if (!TextUtils.isEmpty(nickName)) {
				param.put("nickName", nickName);
			}
			if (!TextUtils.isEmpty(sex)) {
				param.put("sex", sex);
			}
			if (!TextUtils.isEmpty(birth)) {
				param.put("birth", birth);
			}
			// PUT carries the same kind of form map that the POST calls use. The response type is
			// UserInfoHybris, the same type getUserInfo returns.
			GsonRequest request = new GsonRequest<UserInfoHybris>(
					Method.PUT, "https://api.shop.example/yxtws/v2/lorvodor/app/customer/updateCustomer",
					UserInfoHybris.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 更新用户头像 */
		public static void uploadUserHeadIcon(Context context, String tag,
				String uid, String fileKey, String fileName, Bitmap bitmap,
				ResponseCallback<HeadIconPHP> callback) {
			callback.setContext(context);
			// No login gate and no token here. The uid is placed raw in the query of the index.php
			// endpoint, so it should contain no URL-reserved characters.
			String url = String
					.format("http://cms.shop.example/yxtcms/index.php?s=/Admin/api/yxtuser&uid=%1$s", uid);
			// MultipartRequest sends the bitmap as a file part under fileKey, with fileName as its
			// name. The callback fills both listener slots, as in the GsonRequest calls.
			MultipartRequest request2 = new MultipartRequest<HeadIconPHP>(
					Method.POST, url, HeadIconPHP.class, fileKey, fileName,
					bitmap, callback, callback);
			HttpUtils.getInstance(context).request(tag, request2);
		}

	}

	/** 商品模块请求 */
	public abstract static class ProductModule {

		/** 获取商品详情 */
		public static void getProductDetail(Context context, String tag,
				String productCode, ResponseCallback<NormalProductDetailHybris> callback) {
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/product/detail/%1$s?channel=yxtapp",productCode);
			// The token is optional for product detail. When Utils.getUserToken gives an empty
			// value, the URL ends at channel=yxtapp. Otherwise "&access_token=" plus the token is
			// appended; '&' is used because the base URL already has a '?'. Example: code P1 with
			// token T ends in "channel=yxtapp&access_token=T".
			String token = Utils.getUserToken(context);
			StringBuilder sb = new StringBuilder(url);
			if (!TextUtils.isEmpty(token)) {
				sb.append("&");
				sb.append("access_token");
				sb.append("=");
				sb.append(token);
			}
			GsonRequest request = new GsonRequest<NormalProductDetailHybris>(
					Method.GET, sb.toString(), NormalProductDetailHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取商品条形码接口 */
		public static void getProductCode(Context context, String tag,
				String code, ResponseCallback<CaptureHybris> callback) {
			// The scanned barcode text goes straight into the path. No token or channel is added,
			// so lookup works for guests.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/product/productScanner/%1$s",code);
			GsonRequest request = new GsonRequest<CaptureHybris>(
					Method.GET, url, CaptureHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取限时抢购详情 */
		public static void getFlashBuyProductDetail(Context context, String tag,
				String promotionCode, ResponseCallback<FlashBuyProductDetailHybris> callback) {
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/flashbuy/ta/%1$s?channel=yxtApp",promotionCode);
			// Same optional-token step as getProductDetail. A guest can load the flash-sale
			// detail, and a logged-in user's token is attached when present.
			String token = Utils.getUserToken(context);
			StringBuilder sb = new StringBuilder(url);
			if (!TextUtils.isEmpty(token)) {
				sb.append("&");
				sb.append("access_token");
				sb.append("=");
				sb.append(token);
			}
			GsonRequest request = new GsonRequest<FlashBuyProductDetailHybris>(
					Method.GET, sb.toString(), FlashBuyProductDetailHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取团购商品详情 */
		public static void getGroupProductDetail(Context context, String tag,
				String code, ResponseCallback<GroupProductDetailHybris> callback) {
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/tuangou/detail/%1$s?channel=yxtapp",code);
			// Same optional-token pattern once more, here for group-buy detail keyed by code in
			// the path.
			String token = Utils.getUserToken(context);
			StringBuilder sb = new StringBuilder(url);
			if (!TextUtils.isEmpty(token)) {
				sb.append("&");
				sb.append("access_token");
				sb.append("=");
				sb.append(token);
			}
			GsonRequest request = new GsonRequest<GroupProductDetailHybris>(
					Method.GET, sb.toString(), GroupProductDetailHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取相似商品*/
		public static void getSimilarProduct(Context context, String tag,
				String productIds, String pageType,
				ResponseCallback<SimilarProductHybris> callback) {
			// Sent with no login check. This endpoint uses the salesChannelCode key where most
			// others use channel. productIds and pageType are passed through exactly as the caller
			// formats them.
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("salesChannelCode", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			param.put("pageType", pageType);
			param.put("productIds", productIds);
			GsonRequest request = new GsonRequest<SimilarProductHybris>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/recommendation/cart",
					SimilarProductHybris.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取收藏列表*/
		public static void getProductFavoriteList(Context context, String tag,
				int pageSize, int currentPage,
				ResponseCallback<FavoriteProductListHybris> callback) {
			callback.setContext(context);
			// The favourite list needs a logged-in user. When logged out, the method fails
			// immediately with code 0.
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// The page size and page number are converted to strings before formatting. For
			// example, pageSize 20 and currentPage 1 give "&pageSize=20&currentPage=1".
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/favorite/getFavorite?channel=yxtapp&access_token=%1$s&pageSize=%2$s&currentPage=%3$s",Utils.getUserToken(context),String.valueOf(pageSize),String.valueOf(currentPage));
			GsonRequest request = new GsonRequest<FavoriteProductListHybris>(
					Method.GET, url, FavoriteProductListHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 添加收藏*/
		public static void addProductToFavorite(Context context,
				String tag, String productCode,
				ResponseCallback<HybrisBase> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0, "", ""));
				return;
			}
			// This endpoint receives both channel and salesChannelCode, each set to "yxtapp".
			// removeProductFromFavorite sends only channel.
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("salesChannelCode", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			param.put("productCode", productCode);
			GsonRequest request = new GsonRequest<HybrisBase>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/favorite/addToFavorite",
					HybrisBase.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 移除收藏*/
		public static void removeProductFromFavorite(Context context,
				String tag, String productCode,
				ResponseCallback<HybrisBase> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0, "", ""));
				return;
			}
			// The removal form carries only channel, token and productCode, matching the shape of
			// the add call except for salesChannelCode.
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			param.put("productCode", productCode);
			GsonRequest request = new GsonRequest<HybrisBase>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/favorite/remove",
					HybrisBase.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 处方药登记*/
		public static void prescriptionDrugRegistration(Context context,
				String tag, String productCode, String productName,
				String customerName, String customerNumber, String customerId,
				String qty, String statement,
				ResponseCallback<HybrisBase> callback) {
			// No login gate, and the buyer's name, number and id come from the caller. The date
			// field is not supplied by the caller; it is taken from DateUtils.getPrescriptionDate
			// at the moment of the call.
			callback.setContext(context);
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("productCode", productCode);
			param.put("productName", productName);
			param.put("customerName", customerName);
			param.put("customerNumber", customerNumber);
			param.put("customerId", customerId);
			param.put("date", DateUtils.getPrescriptionDate());
			param.put("qty", qty);
			// statement is optional and is omitted when empty. All the other fields are put in the
			// map even when null.
			if (!TextUtils.isEmpty(statement)) {
				param.put("statement", statement);
			}
			GsonRequest request = new GsonRequest<HybrisBase>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/product/need",
					HybrisBase.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 缺货登记接口*/
		public static void productRegistration(Context context,
				String tag, String telephone, String mobile,
				String shopCode, String quantity, String quantitydate,
				String goodsname, String manufacturer, String approvalcode,
				String specification, String message,
				ResponseCallback<HybrisBase> callback) {
			// Every argument is copied into the form under its own key, with no checks and no
			// login gate. Callers must validate the out-of-stock registration fields themselves.
			callback.setContext(context);
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("telephone", telephone);
			param.put("mobile", mobile);
			param.put("shopCode", shopCode);
			param.put("quantity", quantity);
			param.put("quantitydate", quantitydate);
			param.put("goodsname", goodsname);
			param.put("manufacturer", manufacturer);
			param.put("approvalcode", approvalcode);
			param.put("specification", specification);
			param.put("message", message);
			GsonRequest request = new GsonRequest<HybrisBase>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/deficiencyDrug/saveDrugInfo",
					HybrisBase.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取点评列表*/
		public static void getComments(Context context, String tag,
				String productCode, int pageIndex, int pageSize,
				ResponseCallback<ProductReviewHybris> callback) {
			callback.setContext(context);
			// The int arguments fill %s placeholders as plain decimals. For example, pageIndex 0
			// and pageSize 10 give "?pageIndex=0&pageSize=10".
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/product/review/%1$s?pageIndex=%2$s&pageSize=%3$s",productCode,pageIndex,pageSize);
			GsonRequest request = new GsonRequest<ProductReviewHybris>(
					Method.GET, url, ProductReviewHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

	}

	/** 购物车模块请求 */
	public abstract static class CartModule {

		/** 添加到购物车 */
		public static void addToCart(Context context, String tag, String code,
				int qty, ResponseCallback<HybrisBase> callback) {
			callback.setContext(context);
			// Cart operations require a login. The token is read only after this check passes, so
			// a logged-out user never triggers a cart request.
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			param.put("code", code);
			// qty is sent as its decimal text, for example 3 becomes "3". The code key holds the
			// product code.
			param.put("qty", String.valueOf(qty));
			GsonRequest request = new GsonRequest<HybrisBase>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/cart/addToCart",
					HybrisBase.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 限时抢购加入购物车*/
		public static void addFlashBuyToCart(Context context, String tag,
				String productCode, String promotionCode, int count,
				ResponseCallback<HybrisBase> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0, "", ""));
				return;
			}
			// The product code goes in the path, while promotionCode and count go in the form
			// body. A flash-sale add therefore needs both codes.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/flashbuy/enqueue/%1$s",productCode);
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			param.put("promotionCode", promotionCode);
			param.put("count", String.valueOf(count));
			GsonRequest request = new GsonRequest<HybrisBase>(
					Method.POST, url,
					HybrisBase.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取购物车 */
		public static void getCart(Context context, String tag,
				ResponseCallback<CartListHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// Full cart fetch, gated by login. The token is placed in the query.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/cart/getCarts?channel=yxtapp&access_token=%1$s",
							Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<CartListHybris>(
					Method.GET, url, CartListHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取购物车商品数量 */
		public static void getCartProductNumber(Context context, String tag,
				ResponseCallback<CartNumberHybris> callback) {
			// There is no login check here. The cart count request is sent with whatever
			// Utils.getUserToken returns, so a logged-out caller still gets a response through the
			// callback.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/cart/getCartNum?channel=yxtapp&access_token=%1$s",
							Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<CartNumberHybris>(
					Method.GET, url, CartNumberHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取库存*/
		public static void getInventory(Context context, String tag,
				String productId, String productCode,
				ResponseCallback<AddressStockHybris> callback) {
			// The stock check needs no login. productId fills the path and productCode fills the
			// query.
			String url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/product/validaProduct/%1$s?productCode=%2$s",
					productId,productCode);
			GsonRequest request = new GsonRequest<AddressStockHybris>(
					Method.GET, url, AddressStockHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 更改购物车购买数量 */
		public static void updateCartQty(Context context, String tag,
				String entryNumber, int qty,
				ResponseCallback<CartListHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			param.put("qty", String.valueOf(qty));
			// entryNumber addresses one cart line in the path. The new qty goes in the PUT body,
			// and the server's reply is the updated CartListHybris.
			String url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/cart/entry/%1$s",entryNumber);
			GsonRequest request = new GsonRequest<CartListHybris>(
					Method.PUT, url, CartListHybris.class, null, param,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 删除购物车商品 */
		public static void deleteCartProduct(Context context, String tag,
				List<String> codes, ResponseCallback<CartListHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// This check runs after the login gate. A null or empty list fails locally with code
			// 0, so the batch delete endpoint never receives an empty productCodes value.
			if (codes == null || codes.size() == 0) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// The codes are joined with '_' and no trailing separator. For example, [A1, B2, C3]
			// gives "A1_B2_C3", and a single code is sent unchanged.
			StringBuilder code = new StringBuilder("");
			for (int i = 0; i < codes.size(); i++) {
				code.append(codes.get(i));
				if (i < codes.size() - 1) {
					code.append("_");
				}
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			param.put("productCodes", code.toString());
			GsonRequest request = new GsonRequest<CartListHybris>(
					Method.PUT, "https://api.shop.example/yxtws/v2/lorvodor/app/cart/batchDelete",
					CartListHybris.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 购物车结算 */
		public static void settleCart(Context context, String tag,
				List<String> unchoosedCodes,
				ResponseCallback<OrderCartListHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// Codes to leave out of checkout are joined with ','. For example, [A1, B2] gives
			// "A1,B2". A null or empty list leaves the builder empty.
			StringBuilder code = new StringBuilder("");
			if (unchoosedCodes != null && unchoosedCodes.size() != 0) {
				for (int i = 0; i < unchoosedCodes.size(); i++) {
					code.append(unchoosedCodes.get(i));
					if (i < unchoosedCodes.size() - 1) {
						code.append(",");
					}
				}
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			// An empty join means the unchoosedCode key is left out entirely, so checkout step 1
			// receives no exclusion list.
			if (!TextUtils.isEmpty(code.toString())) {
				param.put("unchoosedCode", code.toString());
			}
			GsonRequest request = new GsonRequest<OrderCartListHybris>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/cart/checkoutstep1",
					OrderCartListHybris.class, null, param, callback,
					callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 为订单设置地址和配送方式 */
		public static void setAddressToCart(Context context, String tag,
				String addressId, String deliveryMode,
				ResponseCallback<OrderCartListHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			// Only null is filtered here. An empty addressId or deliveryMode is still sent, so
			// callers pass null to leave a field unchanged in checkout step 2.
			if (addressId != null) {
				param.put("addressId", addressId);
			}
			if (deliveryMode != null) {
				param.put("deliveryMode", deliveryMode);
			}
			GsonRequest request = new GsonRequest<OrderCartListHybris>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/cart/checkoutstep2",
					OrderCartListHybris.class, null, param, callback,
					callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 为订单添加优惠券 */
		public static void setVoucherToCart(Context context, String tag,
				String cartCode, String voucherCode, String addressId,
				ResponseCallback<OrderCartListHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			// cartCode, voucherCode and addressId are put in the map without checks. Applying a
			// voucher also resends the address chosen for the order.
			param.put("cartCode", cartCode);
			param.put("voucherCode", voucherCode);
			param.put("addressId", addressId);
			GsonRequest request = new GsonRequest<OrderCartListHybris>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/cart/applyVoucher",
					OrderCartListHybris.class, null, param, callback,
					callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 移除优惠券 */
		public static void deleteVoucherFromCart(Context context, String tag,
				String cartCode, String voucherCode,
				ResponseCallback<OrderCartListHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			// Releasing a voucher uses the same cart and voucher codes as applying it, but no
			// address.
			param.put("cartCode", cartCode);
			param.put("voucherCode", voucherCode);
			GsonRequest request = new GsonRequest<OrderCartListHybris>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/cart/releaseVoucher",
					OrderCartListHybris.class, null, param, callback,
					callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 快速购买马上结算*/
		public static void quickSettleCart(Context context, String tag,
				List<String> unchoosedCodes,
				ResponseCallback<OrderCartListHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// This builds the same comma-joined exclusion list as settleCart. It is sent by PUT to
			// the quick-buy endpoint instead of checkout step 1.
			StringBuilder code = new StringBuilder("");
			if (unchoosedCodes != null && unchoosedCodes.size() != 0) {
				for (int i = 0; i < unchoosedCodes.size(); i++) {
					code.append(unchoosedCodes.get(i));
					if (i < unchoosedCodes.size() - 1) {
						code.append(",");
					}
				}
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			if (!TextUtils.isEmpty(code.toString())) {
				param.put("unchoosedCode", code.toString());
			}
			GsonRequest request = new GsonRequest<OrderCartListHybris>(
					Method.PUT, "https://api.shop.example/yxtws/v2/lorvodor/app/cart/updateCartEntryForQuick",
					OrderCartListHybris.class, null, param, callback,
					callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 创建订单 */
		public static void createOrder1(Context context, String tag,
				String invoiceTitle, String invoicMsg, String message,
				String buyerTaxpayerCode, String buyerPhoneNumber,
				String identifyCardNumber, ResponseCallback<OrderHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			// invoicMsg is sent only together with a non-empty invoiceTitle. An invoice message
			// without a title is dropped.
			if (!TextUtils.isEmpty(invoiceTitle)) {
				param.put("invoiceTitle", invoiceTitle);
				param.put("invoicMsg", invoicMsg);
			}
			// Each optional order field below is added only when non-empty, so blank form inputs
			// never reach the place-order call.
			if(!TextUtils.isEmpty(message)){
				param.put("message", message);
			}
			if (!TextUtils.isEmpty(buyerPhoneNumber)) {
				param.put("buyerPhoneNumber", buyerPhoneNumber);
			}
			if (!TextUtils.isEmpty(buyerTaxpayerCode)) {
				param.put("buyerTaxpayerCode", buyerTaxpayerCode);
			}
			if (!TextUtils.isEmpty(identifyCardNumber)) {
				param.put("identifyCardNumber", identifyCardNumber);
			}
			GsonRequest request = new GsonRequest<OrderHybris>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/cart/placeorder",
					OrderHybris.class, null, param, callback,
					callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 创建订单（附带身份证图片） */
		public static void createOrder(Context context, String tag,
				String invoiceTitle, String invoicMsg, String message,
				String buyerTaxpayerCode, String buyerPhoneNumber,
				String identifyCardNumber, List<IdCardImageFile> icons, ResponseCallback<OrderHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// Unlike createOrder1, the token is not put in this map. It is added to the URL below,
			// because the multipart request receives the map and the URL separately.
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			if (!TextUtils.isEmpty(invoiceTitle)) {
				param.put("invoiceTitle", invoiceTitle);
				param.put("invoicMsg", invoicMsg);
			}
			if (!TextUtils.isEmpty(message)) {
				param.put("message", message);
			}
			if (!TextUtils.isEmpty(buyerPhoneNumber)) {
				param.put("buyerPhoneNumber", buyerPhoneNumber);
			}
			if (!TextUtils.isEmpty(buyerTaxpayerCode)) {
				param.put("buyerTaxpayerCode", buyerTaxpayerCode);
			}
			if (!TextUtils.isEmpty(identifyCardNumber)) {
				param.put("identifyCardNumber", identifyCardNumber);
			}
			String url = null;
			// A null identifyCardNumber gives a URL with only the token. Any non-null value,
			// including "", is appended raw after "&identifyCardNumber=". With "" the URL carries
			// an empty parameter, while the map above leaves the key out.
			if (identifyCardNumber == null) {
				url = "https://api.shop.example/yxtws/v2/lorvodor/app/cart/placeorder?access_token=" + Utils.getUserToken(context);
			}else {
				url = "https://api.shop.example/yxtws/v2/lorvodor/app/cart/placeorder?access_token=" + Utils.getUserToken(context)+"&identifyCardNumber="+identifyCardNumber;
			}
		    // The fixed arrays hold at most two images, so icons must contain zero, one or two
		    // entries; a third entry would throw ArrayIndexOutOfBoundsException at index 2. When
		    // fewer are given, the unused slots stay null.
		    String[] filekey = new String[2];
			String[] filename = new String[2];
			Bitmap[] bitmap = new Bitmap[2];
			if (icons != null) {
				// The file name, key and bitmap are copied from each IdCardImageFile at the same
				// index, so position i in all three arrays describes one image.
				for (int i = 0; i < icons.size(); i++) {
					filename[i] = icons.get(i).fileName;
					filekey[i] = icons.get(i).fileKey;
					bitmap[i] = icons.get(i).bp;
				}
			}
			// This MultipartRequest overload takes the form map and the three parallel arrays, so
			// text fields and up to two images go in one POST.
			MultipartRequest request = new MultipartRequest<OrderHybris>(
					Method.POST,url, OrderHybris.class, param, filekey, filename, bitmap, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 团购下单接口  voucherCode优惠码,可以为空  */
		public static void createGroupOrder(Context context, String tag,
				String productCode, String quantity, String userPhone,
				String voucherCode, ResponseCallback<OrderHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			param.put("productCode", productCode);
			param.put("quantity", quantity);
			param.put("userPhone", userPhone);
			// voucherCode is optional for group-buy orders. An empty value leaves the key out.
			// quantity and userPhone are required strings and are not checked.
			if (!TextUtils.isEmpty(voucherCode)) {
				param.put("voucherCode", voucherCode);
			}
			GsonRequest request = new GsonRequest<OrderHybris>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app//tuangou/createOrder",
					OrderHybris.class, null, param, callback,
					callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 快速购买立即下单 */
		public static void quickCreateOrder(Context context, String tag,
				String storeId, String customerName, String cellPhone,
				String invoiceTitle, String invoicMsg, String buyerPhoneNumber,
				String buyerTaxpayerCode,
				ResponseCallback<OrderHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			param.put("storeId", storeId);
			param.put("customerName", customerName);
			param.put("cellPhone", cellPhone);
			// Inside the invoice block, buyerPhoneNumber is sent only when a title is given.
			// buyerTaxpayerCode below is independent of the title.
			if (!TextUtils.isEmpty(invoiceTitle)) {
				param.put("invoiceTitle", invoiceTitle);
				param.put("invoicMsg", invoicMsg);
				param.put("buyerPhoneNumber", buyerPhoneNumber);
			}
			if (!TextUtils.isEmpty(buyerTaxpayerCode)) {
				param.put("buyerTaxpayerCode", buyerTaxpayerCode);
			}
			GsonRequest request = new GsonRequest<OrderHybris>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/cart/quickPlaceOrder",
					OrderHybris.class, null, param, callback,
					callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

	}

	/** 收货地址模块请求 */
	public abstract static class AddressModule {

		/** 地区数据*/
		public static void getRegionList(Context context, String tag,
				String regionCode, String regionType,
				ResponseCallback<RegionListHybris> callback) {
			callback.setContext(context);
			// regionCode fills the path and regionType the query. The method needs no login, so it
			// can feed address pickers before the user signs in.
			String url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/region/getRegionData/%1$s?channel=yxtapp&regionType=%2$s",regionCode,regionType);
			GsonRequest request = new GsonRequest<RegionListHybris>(
					Method.GET, url, RegionListHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取收货地址列表*/
		public static void getAddressList(Context context, String tag,
				ResponseCallback<AddressListHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// The user's address list is gated by login, with the token in the query.
			String url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/address/getUserAddress?channel=yxtapp&access_token=%1$s",Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<AddressListHybris>(
					Method.GET, url, AddressListHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 添加或修改地址 addressType -->  0 -- 添加，1 -- 修改*/
		public static void saveAddress(Context context, String tag,
				int addressType, Address address,
				ResponseCallback<HybrisBase> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			String url = null;
			// GET is only a placeholder. Each valid case replaces it, and an invalid addressType
			// never reaches the request because url stays null.
			int type = Method.GET;
			switch (addressType) {
			case 0:
				url = "https://api.shop.example/yxtws/v2/lorvodor/app/address/addUserAddress";
				type = Method.POST;
				break;
			case 1:
				url = "https://api.shop.example/yxtws/v2/lorvodor/app/address/editUserAddress/%1$s";
				// For an edit, the address's pk fills the path placeholder, and the request
				// becomes a PUT to that address.
				String code = address.pk;
				url = String.format(url, code);
				type = Method.PUT;
				break;
			}
			// An addressType other than 0 or 1 leaves url null and ends here with code 0. The
			// address fields are never read in that case.
			if (TextUtils.isEmpty(url)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			// address and its region, city, cityDistrict and streetData members must be non-null.
			// Each one is dereferenced here, so a missing part throws NullPointerException before
			// any request is queued.
			param.put("firstName", address.firstName);
			param.put("cellPhone", address.cellphone);
			param.put("regionIso", address.region.isocode);
			param.put("cityCode", address.city.code);
			param.put("cityDistrictCode", address.cityDistrict.code);
			param.put("streetCode", address.streetData.code);
			param.put("line1", address.line1);
			// The boolean is sent as the literal text "true" or "false".
			param.put("defaultAddress", address.defaultAddress?"true":"false");
			GsonRequest request = new GsonRequest<HybrisBase>(
					type, url, HybrisBase.class, null, param, callback,
					callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 删除地址 */
		public static void deleteAddress(Context context, String tag,
				String addressId, ResponseCallback<HybrisBase> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// Deletion is a DELETE with both the address id and the token in the URL, and no body.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/address/deleteUserAddress/%1$s?channel=yxtapp&access_token=%2$s",addressId, Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<HybrisBase>(
					Method.DELETE, url, HybrisBase.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 设置默认地址 */
		public static void setDefaultAddress(Context context, String tag,
				String addressId, ResponseCallback<HybrisBase> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			// Here the address id goes in the path and the token in the POST body, unlike
			// deleteAddress, which puts both in the URL.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/address/setUserDefaultAddress/%1$s",addressId);
			GsonRequest request = new GsonRequest<HybrisBase>(
					Method.POST, url, HybrisBase.class, null, param,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 查询自提点地址*/
		public static void queryStoreAddress(Context context, String tag,
				String storeId, Boolean isInternal,
				ResponseCallback<StoreAddressHybris> callback) {
			// isInternal is a boxed Boolean formatted with %s, so true and false become "true" and
			// "false". There is no login check for this lookup.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/cart/getYxtStoreInfo?channel=yxtapp&storeId=%1$s&isInternal=%2$s",storeId,isInternal);
			GsonRequest request = new GsonRequest<StoreAddressHybris>(
					Method.GET, url, StoreAddressHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取自提点列表*/
		public static void getStoreAddressList(Context context, String tag,
				ResponseCallback<AddressListHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// The pickup point list for checkout is gated by login. It returns the same
			// AddressListHybris type as getAddressList.
			String url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/cart/getAddressIn?channel=yxtapp&access_token=%1$s",Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<AddressListHybris>(
					Method.GET, url, AddressListHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 保存自提点*/
		public static void saveStoreAddress(Context context, String tag,
				String firstName, String cellPhone, String line1,
				String phone1, String phone2, String phone3,
				ResponseCallback<HybrisBase> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// All seven pickup address fields are sent exactly as given, including the three phone
			// fields, with no emptiness checks.
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			param.put("firstName", firstName);
			param.put("cellPhone", cellPhone);
			param.put("line1", line1);
			param.put("phone1", phone1);
			param.put("phone2", phone2);
			param.put("phone3", phone3);
			GsonRequest request = new GsonRequest<HybrisBase>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/cart/createAddressIn",
					HybrisBase.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 地区编码转换为地区名称 */
		public static void addressCodeExchange(Context context, String tag,
				String code, ResponseCallback<AddressExchangePHP> callback) {
			// The region code is placed in the path of the index.php endpoint. The reply is a
			// code-to-name lookup.
			String url = String
					.format("http://cms.shop.example/yxtcms/index.php?s=/Admin/api/codetocn/code/%1$s",code);
			GsonRequest request = new GsonRequest<AddressExchangePHP>(
					Method.GET, url, AddressExchangePHP.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 地址联动*/
		public static void getRegionPHP(Context context, String tag, int type,
				String code, ResponseCallback<PHPRegionList> callback) {
			String url = null;
			// type chooses the lookup level. Type 0 fills both path parts with "", type 1 sends
			// "pcode" and the code, and type 2 sends "ccode" and the code. For example, type 1
			// with code 53 makes the path end in "/pcode/53".
			switch (type) {
			case 0:
				url = String
						.format("http://cms.shop.example/yxtcms/index.php?s=/Admin/api/getaddress/%1$s/%2$s","", "");
				break;
			case 1:
				url = String
						.format("http://cms.shop.example/yxtcms/index.php?s=/Admin/api/getaddress/%1$s/%2$s","pcode", code);
				break;
			case 2:
				url = String
						.format("http://cms.shop.example/yxtcms/index.php?s=/Admin/api/getaddress/%1$s/%2$s","ccode", code);
				break;
			}
			// Any other type leaves url null, and the method returns without sending a request or
			// calling the callback, so the caller receives no response at all.
			if (url != null) {
				GsonRequest request = new GsonRequest<PHPRegionList>(
						Method.GET, url, PHPRegionList.class, null, null,
						callback, callback);
				HttpUtils.getInstance(context).request(tag, request);
			}
		}

	}

	/** 分类和搜索模块请求 */
	public abstract static class CategoryModule {

		/** 获取分类列表 */
		public static void getCategoryList(Context context, String tag,
				ResponseCallback<CategoryPHP> callback) {
			callback.setContext(context);
			// The category tree needs no parameters and no token.
			GsonRequest request = new GsonRequest<CategoryPHP>(Method.GET, "http://cms.shop.example/yxtcms/index.php?s=/Admin/api/yxtcategory", CategoryPHP.class,
					null, null, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取热搜词 */
		public static void getKeywordList(Context context, String tag,
				ResponseCallback<KeywordPHP> callback) {
			callback.setContext(context);
			// The hot keyword list comes from a fixed mid query value on the index.php endpoint.
			GsonRequest request = new GsonRequest<KeywordPHP>(Method.GET, "http://cms.shop.example/yxtcms/index.php?s=/Admin/Api/yxtapi&mid=83", KeywordPHP.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 
		 * 商品搜索 
		 * type: 0 -- 搜索, 1 -- 点击分类商品列表
		 */
		public static void searchProduct(Context context, String tag,
				int type, String keyword, String categoryCode, String sort, int currentPage, int pageSize,
				ResponseCallback<ProductListHybris> callback) {
			String url = "";
			StringBuilder sb = new StringBuilder(url);
			HashMap<String, String> param = new HashMap<String, String>();
			switch (type) {
			case 0: // 搜索
				sb.append("https://api.shop.example/yxtws/v2/lorvodor/app/product/search");
				// For type 0, the free text and an optional category are packed into one
				// colon-separated query string. keyword "aspirin" with category C01 gives
				// "aspirin:relevance:channelIndex:lorvodor:allCategories:C01"; with "" it gives
				// "aspirin:relevance:channelIndex:lorvodor".
				if (!"".equals(categoryCode)) {
					String q = keyword
							+ ":relevance:channelIndex:lorvodor:allCategories:"
							+ categoryCode;
					param.put("query", q);
				} else {
					String q = keyword + ":relevance:channelIndex:lorvodor";
					param.put("query", q);
				}
				break;
			case 1: // 分类
				// For type 1, keyword fills the category path segment. The query then starts with
				// ':' because there is no free text, for example
				// ":relevance:channelIndex:lorvodor:allCategories:C01".
				sb.append(String
						.format("https://api.shop.example/yxtws/v2/lorvodor/app/category/search/%1$s",keyword));

				if (!"".equals(categoryCode)) {
					String q = ":relevance:channelIndex:lorvodor:allCategories:"+ categoryCode;
					param.put("query", q);
				} else {
					param.put("query", ":relevance:channelIndex:lorvodor");
				}
				break;
			// Any type other than 0 or 1 fails locally with code 0 before the shared parameters
			// are added.
			default:
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// Search works for guests. The token is added only when one exists, and paging and
			// sort are sent as form values with the PUT.
			String token = Utils.getUserToken(context);
			if (!TextUtils.isEmpty(token)) {
				param.put("access_token", token);
			}
			param.put("channel", "yxtapp");
			param.put("sort", sort);
			param.put("currentPage", String.valueOf(currentPage));
			param.put("pageSize", String.valueOf(pageSize));
			GsonRequest request = new GsonRequest<ProductListHybris>(
					Method.PUT, sb.toString(), ProductListHybris.class, null, param,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);

		}

	}

	/** 支付模块请求 */
	public abstract static class PaymentModule {

		/** 微信支付方式 */
		public static void setPaymentWechat(Context context, String tag,
				String orderCode, ResponseCallback<WechatPayHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// Payment setup is gated by login. The order code is sent as out_trade_no alongside
			// the token in the query.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/webChat/native?channel=yxtapp&access_token=%1$s&out_trade_no=%2$s",Utils.getUserToken(context), orderCode);
			GsonRequest request = new GsonRequest<WechatPayHybris>(
					Method.GET, url, WechatPayHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** JBT支付方式*/
		public static void setPaymentJBT(Context context, String tag,
				String orderCode, ResponseCallback<JBTPayHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// This POST carries no form map. The token, order code and a fixed return URL
			// parameter all travel in the query string.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/third/jbtpay/payUrl?channel=yxtapp&access_token=%1$s&orderCode=%2$s&yxtUrl=http://m.shop.example",Utils.getUserToken(context), orderCode);
			GsonRequest request = new GsonRequest<JBTPayHybris>(
					Method.POST, url, JBTPayHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 支付宝支付方式*/
		public static void setPaymentAli(Context context, String tag,
				String orderCode, ResponseCallback<AliPayHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// The order code goes in the path, and channel and token go in the query.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/ali/native/%1$s?channel=yxtapp&access_token=%2$s",orderCode,Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<AliPayHybris>(
					Method.GET, url, AliPayHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

	}

	/** 订单模块请求 */
	public abstract static class OrderModule {

		/** 获取订单列表*/
		public static void getMallOrderList(Context context, String tag,
				int currentPage, int pageSize, String orderStatus,
				ResponseCallback<OrderListHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// orderStatus is inserted as given, and pageSize and currentPage are converted to
			// decimal text. The placeholder order differs from the argument order of the method
			// signature.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/order/getOrders?channel=yxtapp&access_token=%1$s&orderStatus=%2$s&pageSize=%3$s&currentPage=%4$s",Utils.getUserToken(context), orderStatus, String.valueOf(pageSize),String.valueOf(currentPage));
			GsonRequest request = new GsonRequest<OrderListHybris>(
					Method.GET, url, OrderListHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 处方药订单列表*/
		public static void getPreOrderList(Context context, String tag,
				int currentPage, int pageSize,
				ResponseCallback<OrderListHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// The URL ends with "orderStatus=" and an empty value, so prescription orders are
			// requested without a status filter. Here currentPage comes before pageSize in the
			// query.
			String url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/order/getPrescrOrders?access_token=%1$s&currentPage=%2$s&pageSize=%3$s&orderStatus=",Utils.getUserToken(context), String.valueOf(currentPage),String.valueOf(pageSize));
			GsonRequest request = new GsonRequest<OrderListHybris>(
					Method.GET, url, OrderListHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 预售订单列表*/
		public static void getPreSaleOrderList(Context context, String tag,
				int currentPage, int pageSize, String orderStatus,
				ResponseCallback<OrderListHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// This has the same shape as getMallOrderList, pointed at the presale order list.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/order/getPreSaleOrders?channel=yxtapp&access_token=%1$s&orderStatus=%2$s&pageSize=%3$s&currentPage=%4$s",Utils.getUserToken(context), orderStatus, String.valueOf(pageSize),String.valueOf(currentPage));
			GsonRequest request = new GsonRequest<OrderListHybris>(
					Method.GET, url, OrderListHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取订单详情*/
		public static void getOrderDetail(Context context, String tag,
				String orderCode, ResponseCallback<OrderHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// Order detail needs a login. The order code goes in the path and the token in the
			// query.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/order/detail/%1$s?channel=yxtapp&access_token=%2$s",orderCode,Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<OrderHybris>(
					Method.GET, url, OrderHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取订单详情发票信息*/
		public static void getOrderDetailInvoice(Context context, String tag,
				String orderCode, ResponseCallback<InvoiceHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// Invoice details are read by order code and token, both in the query.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/cart/getInvoiceInfo?orderCode=%1$s&access_token=%2$s",orderCode,Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<InvoiceHybris>(
					Method.GET, url, InvoiceHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 取消订单*/
		public static void cancelPack(Context context, String tag,
				String orderCode, ResponseCallback<HybrisBase> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// Cancellation is sent as a GET with the order code in the path.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/order/cancelOrder/%1$s?channel=yxtapp&access_token=%2$s",orderCode,Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<HybrisBase>(
					Method.GET, url, HybrisBase.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 团购获取订单列表 */
		public static void getGroupOrderList(Context context, String tag,
				int currentPage, int pageSize, int statusType,
				ResponseCallback<OrderListHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// Maps the UI tab to a status: 1 gives CREATED, 2 PROCESSING, 3 SHIPPED and 4
			// COMPLETED. Any other value, such as 0, keeps "" and sends an empty orderStatus. For
			// example, statusType 3 gives "orderStatus=SHIPPED".
			String orderStatus ="";
			if(statusType==1){//待付款
				orderStatus ="CREATED";
			}else if(statusType==2){//待发货
				orderStatus ="PROCESSING";
			}else if(statusType==3){//待收货
				orderStatus ="SHIPPED";
			}else if(statusType==4){//已完成
				orderStatus ="COMPLETED";			
			}
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/order/getTuanGouOrders?channel=yxtapp&access_token=%1$s&orderStatus=%2$s&pageSize=%3$s&currentPage=%4$s", Utils.getUserToken(context), orderStatus, String.valueOf(pageSize),String.valueOf(currentPage));
			GsonRequest request = new GsonRequest<OrderListHybris>(
					Method.GET, url, OrderListHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 团购获取订单详情 */
		public static void getOrderGroupDetail(Context context, String tag,
				String orderCode, ResponseCallback<OrderHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// Group-buy order detail uses its own path but returns the same OrderHybris type as
			// getOrderDetail.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/order/tuangouDetail/%1$s?channel=yxtapp&access_token=%2$s", orderCode, Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<OrderHybris>(
					Method.GET, url, OrderHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 订单评论上传图片*/
		public static void orderReviewIcon(Context context, String tag,
				String orderCode, String fileKey, String fileName,
				Bitmap bitmap, ResponseCallback<OrderIconHybris> callback) {
			callback.setContext(context);
			// There is no login gate before this upload. The order code and token go in the URL,
			// and the image goes as a multipart file under fileKey.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/order/reviewImages/%1$s?channel=yxtapp&access_token=%2$s", orderCode, Utils.getUserToken(context));
			MultipartRequest request2 = new MultipartRequest<OrderIconHybris>(
					Method.POST, url, OrderIconHybris.class, fileKey, fileName,
					bitmap, callback, callback);
			HttpUtils.getInstance(context).request(tag, request2);
		}

		/** 提交评论信息*/
		public static void commitReviewContent(Context context, String tag, String body,
				ResponseCallback<HybrisBase> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				// This gate reports failure code 130, not the 0 used by most other gates here.
				// Callers that branch on the code must tell the two apart.
				callback.onRequestFailed(new ErrorInfo(130,
						"", ""));
				return;
			}
			
			String url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/order/postOrderReview?channel=yxtapp&access_token=%1$s", 
					Utils.getUserToken(context));
			// The caller's body string is sent as the JSON content of the POST, and the token
			// stays in the URL.
			NamesakeParamRequest request2 = new NamesakeParamRequest<HybrisBase>(NamesakeParamRequest.RequestContentType.json, 
					Method.POST, url, HybrisBase.class, body, callback, callback);
			HttpUtils.getInstance(context).request(tag, request2);
		}

		/** 删除评论图片*/
		public static void deleteOrderReviewImage(Context context, String tag,
				String imageId, ResponseCallback<HybrisBase> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// Removing a review image is a POST with no body. The image id is in the path and the
			// token in the query.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/order/removeReviewImage/%1$s?channel=yxtapp&access_token=%2$s",imageId, Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<HybrisBase>(
					Method.POST, url, HybrisBase.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 订单跟踪 */
		public static void getOrderLogistical(Context context, String tag,
				String orderCode, ResponseCallback<LogisticalHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// The tracking lookup is a POST whose parameters all sit in the query string, with no
			// form map.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/logisticsInfo/GetLogisticsInfo?orderCode=%1$s&channel=yxtapp&access_token=%2$s",orderCode,Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<LogisticalHybris>(
					Method.POST, url, LogisticalHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

	}

	/** 优惠券模块的请求 */
	public abstract static class VoucherModule {

		/** 获取未使用的优惠券列表 */
		public static void getUsedVouchers(Context context, String tag,
				ResponseCallback<VoucherHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			// Requests vouchers with isUsed=false, the same query that getOnlineVouchers sends for
			// status 0.
			String url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/voucher/getVoucher?channel=yxtapp&access_token=%1$s&isUsed=false", Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<VoucherHybris>(
					Method.GET, url, VoucherHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取线上可用优惠券列表 0--可用 1--已使用 2--已过期*/
		public static void getOnlineVouchers(Context context, String tag,
				int status, ResponseCallback<VoucherHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			String url = null;
			// status 0 sends isUsed=false, 1 sends isUsed=true and 2 sends isExpired=true. Any
			// other status fails locally with code 0. For example, status 2 asks for expired
			// vouchers only.
			switch (status) {
			case 0:
				url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/voucher/getVoucher?channel=yxtapp&access_token=%1$s&isUsed=false", Utils.getUserToken(context));
				break;
			case 1:
				url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/voucher/getVoucher?channel=yxtapp&access_token=%1$s&isUsed=true", Utils.getUserToken(context));
				break;
			case 2:
				url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/voucher/getVoucher?channel=yxtapp&access_token=%1$s&isExpired=true", Utils.getUserToken(context));
				break;
			default:
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			GsonRequest request = new GsonRequest<VoucherHybris>(
					 Method.GET, url, VoucherHybris.class, null, null,
					 callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取线下优惠券列表 0--正常优惠券 1--已使用优惠券 2--过期优惠券 3--下架优惠券*/
		public static void getOfflineVouchers(Context context, String tag,
				int status, ResponseCallback<OfflineVoucherHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			String url = null;
			// The CRM voucher code parameter is the status written as a string. For example,
			// status 3 sends code=3, and values outside 0 to 3 fail locally.
			switch (status) {
			case 0:
				url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/voucher/getCrmVoucher?channel=yxtapp&access_token=%1$s&code=%2$s", Utils.getUserToken(context),"0");
				break;
			case 1:
				url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/voucher/getCrmVoucher?channel=yxtapp&access_token=%1$s&code=%2$s", Utils.getUserToken(context),"1");
				break;
			case 2:
				url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/voucher/getCrmVoucher?channel=yxtapp&access_token=%1$s&code=%2$s", Utils.getUserToken(context),"2");
				break;
			case 3:
				url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/voucher/getCrmVoucher?channel=yxtapp&access_token=%1$s&code=%2$s", Utils.getUserToken(context),"3");
				break;
			default:
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			GsonRequest request = new GsonRequest<OfflineVoucherHybris>(
					Method.GET, url, OfflineVoucherHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取消息优惠券列表*/
		public static void getMessageVoucherList(Context context, String tag,
				int currentPage, int pageSize,
				ResponseCallback<MessageVoucherHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			// The customer id comes from the stored user info's uid. It is read only after the
			// login check has passed.
			param.put("customerID", Utils.getUserInfo(context).uid);
			param.put("currentPage", String.valueOf(currentPage));
			param.put("pageSize", String.valueOf(pageSize));
			GsonRequest request = new GsonRequest<MessageVoucherHybris>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/onlineVoucher/getAllVoucherInfo", MessageVoucherHybris.class,
					null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取线上优惠券 */
		public static void getOnlineVoucher(Context context, String tag,
				String promotionCode, ResponseCallback<HybrisBase> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0,
						"", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			// A fixed voucherType of "3" is sent with the uid, token and promotion code.
			param.put("uid", Utils.getUserInfo(context).uid);
			param.put("access_token", Utils.getUserToken(context));
			param.put("promotionCode", promotionCode);
			param.put("voucherType", "3");
			GsonRequest request = new GsonRequest<HybrisBase>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/onlineVoucher/sendCustomerVoucherInfo", HybrisBase.class,
					null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取线下优惠券 */
		public static void getOfflineVoucher(Context context, String tag,
				String code, ResponseCallback<HybrisBase> callback) {
			callback.setContext(context);
			// This call has no login gate. The scanned code is posted with the token as given.
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			param.put("code", code);
			GsonRequest request = new GsonRequest<HybrisBase>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/crm/decryptcrmvoucherinfo", HybrisBase.class,
					null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

	}

	/** 版本模块请求 */
	public abstract static class Version {

		/** 获取版本信息*/
		public static void getVersion(Context context, String tag,
				ResponseCallback<VersionInfoPHP> callback) {
			// The version check needs no context setup, token or parameters.
			GsonRequest request = new GsonRequest<VersionInfoPHP>(
					Method.GET, "http://cms.shop.example/lorvodor/index.php?s=/Mapi/Version/yxtversion/version", VersionInfoPHP.class,
					null, null, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}
	}

	/** 主题模块请求 */
	public abstract static class ThemeModule {

		/** 首页主题数据*/
		public static void getIndexTheme(Context context, String tag,
				String city, ResponseCallback<StoreThemePHP> callback) {
			String url = String
					.format("http://cms.shop.example/yxtcms/index.php?s=/Admin/Api/area/city/yunnan1",city);
			GsonRequest request = new GsonRequest<StoreThemePHP>(Method.GET, url, StoreThemePHP.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 山西省主题数据列表*/
		public static void getSXIndexTheme(Context context, String tag,
				String city, ResponseCallback<StoreThemePHP> callback) {
			String url = String
					.format("http://cms.shop.example/yxtcms/index.php?s=/Admin/Api/area/city/shanxi",city);
			GsonRequest request = new GsonRequest<StoreThemePHP>(Method.GET, url, StoreThemePHP.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取促销主题*/
		public static void getPromotionTheme(Context context, String tag,
				String promotionId, ResponseCallback<PromotionPHP> callback) {
			// The promotion id fills the path of the index.php endpoint, with no token.
			String url = String
					.format("http://cms.shop.example/yxtcms/index.php?s=/Admin/api/yxtact/id/%1$s",promotionId);
			GsonRequest request = new GsonRequest<PromotionPHP>(Method.GET, url, PromotionPHP.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 积分商城首页主题*/
		public static void getIntegralIndexTheme(Context context, String tag,
				ResponseCallback<IntegralHomePHP> callback) {
			// The points-mall home theme comes from a fixed mid value in the path.
			GsonRequest request = new GsonRequest<IntegralHomePHP>(Method.GET, "http://cms.shop.example/yxtcms/index.php?s=/Admin/api/yxtapi/mid/92", IntegralHomePHP.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 积分商城首页数据接口*/
		public static void getIntegralIndex(Context context, String tag,
				ResponseCallback<IntegralHomeHybris> callback) {
			// The token is put in the query with no login check, so a logged-out user still sends
			// the request.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/integralMall/homePage?access_token=%1$s",Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<IntegralHomeHybris>(Method.GET, url, IntegralHomeHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 服务首页数据*/
		public static void getServiceHomeFromPHP(Context context, String tag,
				ResponseCallback<ServicePHP> callback) {
			// The service home data comes from the hx index.php endpoint, with no parameters.
			GsonRequest request = new GsonRequest<ServicePHP>(Method.GET, "http://cms.shop.example/hx/index.php?s=/Admin/Api/articlelists", ServicePHP.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

	}

	/** 积分模块 */
	public abstract static class Integral {

		/** 获取我的积分信息 */
		public static void getMemberInfo(Context context, String tag, ResponseCallback<MemberInfoHybris> callback) {
			// Points summary request, with the token in the query and no login gate.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/integralMall/getMyIntegral?channel=yxtapp&access_token=%1$s", Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<MemberInfoHybris>(Method.GET, url, MemberInfoHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取积分明细接口*/
		public static void getMemberIntegral(Context context, String tag,
				ResponseCallback<MemberIntegralHybris> callback) {
			// The jifencode value is fixed in the URL, and only the token varies.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/integralMall/getIntegralDetail?jifencode=3&access_token=%1$s",Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<MemberIntegralHybris>(Method.GET, url, MemberIntegralHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 成为会员*/
		public static void setToMember(Context context, String tag,
				String phone, String verifyCode,
				ResponseCallback<HybrisBase> callback) {
			// Becoming a member posts the phone, verifyCode and token together. There is no login
			// gate.
			callback.setContext(context);
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("verifyCode", verifyCode);
			param.put("phone", phone);
			param.put("access_token", Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<HybrisBase>(
					 Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/integralMall/registertovipTo", HybrisBase.class,
					 null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取积分商品详情接口*/
		public static void getIntegralInfo(Context context, String tag,
			String productCode, ResponseCallback<IntegralHybris> callback) {
		    String url = String
				.format("https://api.shop.example/yxtws/v2/lorvodor/app/integralMall/getIntegralProductDetail?productCode=%1$s&channel=yxtapp",productCode);
		    // Same optional-token pattern as product detail, so points-product detail also loads
		    // for guests.
		    String token = Utils.getUserToken(context);
		    StringBuilder sb = new StringBuilder(url);
		    if (!TextUtils.isEmpty(token)) {
			    sb.append("&");
			    sb.append("access_token");
			    sb.append("=");
			    sb.append(token);
		    }	
		    GsonRequest request = new GsonRequest<IntegralHybris>(Method.GET, sb.toString(), IntegralHybris.class, null, null,
				callback, callback);
		    HttpUtils.getInstance(context).request(tag, request);
	    }

		/** 下单前调用接口*/
		public static void beforOrder(Context context, String tag,
                                      String productCode, String quantity,
                                      ResponseCallback<IntegralHybris> callback) {
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/integralMall/beforOrder/productCode?productCode=%1$s&quantity=%2$s&channel=yxtapp",productCode,quantity);
			// The pre-order check also appends the token only when present. productCode and
			// quantity are already in the query.
			String token = Utils.getUserToken(context);
			StringBuilder sb = new StringBuilder(url);
			if (!TextUtils.isEmpty(token)) {
				sb.append("&");
				sb.append("access_token");
				sb.append("=");
				sb.append(token);
			}
			GsonRequest request = new GsonRequest<IntegralHybris>(Method.GET, sb.toString(), IntegralHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 生成积分订单接口*/
		public static void generateOrder(Context context, String tag,
                                         String productCode, String quantity, String addressId,
                                         String name, String mobile, String sex,String mary,String sfzcode,String date,
                                         ResponseCallback<IntegralOrderHybris> callback) {
			callback.setContext(context);
			// productCode, quantity, addressId and the token are sent unconditionally. The
			// personal fields below are added only when non-empty. Unlike the shop order calls, no
			// channel key is sent.
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("productCode", productCode);
			param.put("quantity", quantity);
			param.put("addressId", addressId);
			if(!TextUtils.isEmpty(name)){
				param.put("name", name);
			}
			if(!TextUtils.isEmpty(mobile)){
				param.put("mobile", mobile);
			}
			if(!TextUtils.isEmpty(sex)){
				param.put("sex", sex);
			}
			if(!TextUtils.isEmpty(sfzcode)){
				param.put("sfzcode", sfzcode);
			}
			if(!TextUtils.isEmpty(date)){
				param.put("date", date);
			}
			if(!TextUtils.isEmpty(mary)){
				param.put("mary", mary);
			}

			param.put("access_token", Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<IntegralOrderHybris>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/integralMall/createIntegralMallOrder", IntegralOrderHybris.class,
					null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 搜索商品列表接口*/
		public static void getSearchProductList(Context context, String tag,
                                                String searchText, int page, int size,
                                                ResponseCallback<IntegralProductListHybris> callback) {
			callback.setContext(context);
			// searchText passes through Utils.encodeString before it is placed in the query. page
			// and size are ints, formatted as decimal text.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/app/integralMall/searchProductByTradeNameOrArtNo?currentPage=%1$s&pageSize=%2$s&searchText=%3$s&access_token=%4$s", page, size, Utils.encodeString(searchText), Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<IntegralProductListHybris>(
					Method.GET, url, IntegralProductListHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 折扣多少折商品列表接口*/
		public static void getConditionProductList(Context context, String tag,
				String condition, int page, int size,
				ResponseCallback<IntegralProductListHybris> callback) {
			callback.setContext(context);
			// The discount condition string is inserted as given, followed by paging and the
			// token.
			String url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/integralMall/loadProductByCondition?condition=%1$s&currentPage=%2$s&pageSize=%3$s&access_token=%4$s",condition, page, size,Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<IntegralProductListHybris>(
					Method.GET, url, IntegralProductListHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取首页积分区间商品列表接口*/
		public static void getIntegralProductList(Context context, String tag,
                                                  String minIntegral, String maxIntegral, int page,
                                                  int size,
                                                  ResponseCallback<IntegralProductListHybris> callback) {
			callback.setContext(context);
			// minIntegral and maxIntegral are strings, so the caller chooses their formatting. For
			// example, "0" and "500" give "minIntegral=0&maxIntegral=500".
			String url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/integralMall/loadProductByIntegral?minIntegral=%1$s&maxIntegral=%2$s&currentPage=%3$s&pageSize=%4$s&channel=yxtApp&access_token=%5$s",minIntegral, maxIntegral, page, size,Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<IntegralProductListHybris>(
					Method.GET, url, IntegralProductListHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 热门分类商品列表接口*/
		public static void getCategoryProductList(Context context, String tag,
                                                  String categoryId, int page, int size,
                                                  ResponseCallback<IntegralProductListHybris> callback) {
			callback.setContext(context);
			// Here the category id is sent under the query key categoryID.
			String url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/integralMall/loadProductByCategaryId?categoryID=%1$s&currentPage=%2$s&pageSize=%3$s&channel=yxtApp&access_token=%4$s",categoryId, page, size,Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<IntegralProductListHybris>(
					Method.GET, url, IntegralProductListHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 查询积分兑换记录 */
		public static void getMemberExchangeList(Context context, String tag,
                                                 int page, int size,
                                                 ResponseCallback<ExchangeInfoHybris> callback) {
			callback.setContext(context);
			// The exchange history is paged by page and size, with the token. No login gate is
			// applied.
			String url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/integralMall/getMyExchageRecord?currentPage=%1$s&pageSize=%2$s&access_token=%3$s",
					page, size, Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<ExchangeInfoHybris>(
					Method.GET, url, ExchangeInfoHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

	/** 会员模块 */

	/** 查询会员 金卡用户基础信息 */
	public static void getVIPQuestionInfo(Context context, String tag,
                                          ResponseCallback<VIPQuestionHybris> callback) {
		callback.setContext(context);
		// Member questionnaire reads report code 130 when logged out, as commitReviewContent does.
		if (!Utils.isLogin(context)) {
			callback.onRequestFailed(new ErrorInfo(130,
					"", ""));
			return;
		}
		String url = String
				.format("https://api.shop.example/yxtws/v2/lorvodor/app/getVipInfo/getGoldCustInfo?access_token=%1$s",Utils.getUserToken(context));
		GsonRequest request = new GsonRequest<VIPQuestionHybris>(
				Method.GET, url, VIPQuestionHybris.class, null, null,
				callback, callback);
		HttpUtils.getInstance(context).request(tag, request);
	}

	/** 查询会员 慢病问卷信息 */
	public static void getMBQuestionInfo(Context context, String tag,
                                         ResponseCallback<MBQuestionHybris> callback) {
		callback.setContext(context);
		if (!Utils.isLogin(context)) {
			callback.onRequestFailed(new ErrorInfo(130,
					"", ""));
			return;
		}
		// Reads the chronic-disease health file for the logged-in member, with the token in the
		// query.
		String url = String
				.format("https://api.shop.example/yxtws/v2/lorvodor/app/getVipInfo/getHealthFileOfChronicDiseaseInfo?access_token=%1$s",Utils.getUserToken(context));
		GsonRequest request = new GsonRequest<MBQuestionHybris>(
				Method.GET, url, MBQuestionHybris.class, null, null,
				callback, callback);
		HttpUtils.getInstance(context).request(tag, request);
	}

	/** 查询会员 买药习惯 */
	public static void getMYQuestionInfo(Context context, String tag,
										 ResponseCallback<MYQuestionHybris> callback) {
		callback.setContext(context);
		if (!Utils.isLogin(context)) {
			callback.onRequestFailed(new ErrorInfo(130,
					"", ""));
			return;
		}
		// Reads the buying-habit data from the crmVip endpoint, with the token in the query.
		String url = String
				.format("https://api.shop.example/yxtws/v2/lorvodor/app/crmVip/findmktcustomerAjax?access_token=%1$s",Utils.getUserToken(context));
		GsonRequest request = new GsonRequest<MYQuestionHybris>(
				Method.GET, url, MYQuestionHybris.class, null, null,
				callback, callback);
		HttpUtils.getInstance(context).request(tag, request);
	}

	/** 查询会员 医保与药店 */
	public static void getYBQuestionInfo(Context context, String tag,
										 ResponseCallback<YBQuestionHybris> callback) {
		callback.setContext(context);
		if (!Utils.isLogin(context)) {
			callback.onRequestFailed(new ErrorInfo(130,
					"", ""));
			return;
		}
		// Reads the insurance and pharmacy data for the member, with the token in the query.
		String url = String
				.format("https://api.shop.example/yxtws/v2/lorvodor/app/crmVip/healthInsuranceInfo?access_token=%1$s",Utils.getUserToken(context));
		GsonRequest request = new GsonRequest<YBQuestionHybris>(
				Method.GET, url, YBQuestionHybris.class, null, null,
				callback, callback);
		HttpUtils.getInstance(context).request(tag, request);
	}

	/** 金卡信息修改 */
	public static void changeVIPInfo(Context context, String tag,
                                     String params, ResponseCallback<HybrisBase> callback) {
		callback.setContext(context);
		if (!Utils.isLogin(context)) {
			callback.onRequestFailed(new ErrorInfo(130,
					"", ""));
			return;
		}
		// The token pair is appended directly to the caller's string with no separator. params
		// must be empty or end with '&'. For example, "name=a&" becomes "name=a&access_token=T",
		// while "name=a" would become "name=aaccess_token=T".
		params += "access_token" + "=" + Utils.getUserToken(context);
		NamesakeParamRequest request = new NamesakeParamRequest<HybrisBase>(
				NamesakeParamRequest.RequestContentType.formUrlencoded, Method.POST,
				"https://api.shop.example/yxtws/v2/lorvodor/app/getVipInfo/modifyMemberInfo", HybrisBase.class,
				params, callback, callback);
		HttpUtils.getInstance(context).request(tag, request);
	}

	/** 慢病信息修改 */
	public static void changeMBInfo(Context context, String tag,
                                    String params, ResponseCallback<HybrisBase> callback) {
		callback.setContext(context);
		if (!Utils.isLogin(context)) {
			callback.onRequestFailed(new ErrorInfo(130,
					"", ""));
			return;
		}
		// Same rule as changeVIPInfo: the caller's params must end with '&' or be empty for
		// access_token to form its own pair.
		params += "access_token" + "=" + Utils.getUserToken(context);
		NamesakeParamRequest request = new NamesakeParamRequest<HybrisBase>(
				NamesakeParamRequest.RequestContentType.formUrlencoded, Method.POST,
				"https://api.shop.example/yxtws/v2/lorvodor/app/getVipInfo/modifyHealthFileOfChronicDiseaseInfo", HybrisBase.class,
				params, callback, callback);
		HttpUtils.getInstance(context).request(tag, request);
	}

	/** 买药信息修改 */
	public static void changeMYInfo(Context context, String tag,
									String params, ResponseCallback<HybrisBase> callback) {
		callback.setContext(context);
		if (!Utils.isLogin(context)) {
			callback.onRequestFailed(new ErrorInfo(130,
					"", ""));
			return;
		}
		// This method puts the token first and adds the separator itself. For example, "x=1"
		// becomes "access_token=T&x=1", so callers pass params without a leading or trailing '&'.
		params =  "access_token" + "=" + Utils.getUserToken(context) + "&"+params;
		NamesakeParamRequest request = new NamesakeParamRequest<HybrisBase>(
				NamesakeParamRequest.RequestContentType.formUrlencoded, Method.POST,
				"https://api.shop.example/yxtws/v2/lorvodor/app/crmVip/modifymktcustomer5", HybrisBase.class,
				params, callback, callback);
		HttpUtils.getInstance(context).request(tag, request);
	}

	/** 医保信息修改 */
	public static void changeYBInfo(Context context, String tag,
									String params, ResponseCallback<HybrisBase> callback) {
		callback.setContext(context);
		if (!Utils.isLogin(context)) {
			callback.onRequestFailed(new ErrorInfo(130,
					"", ""));
			return;
		}
		// Like changeVIPInfo, this appends the token without a separator, so params must end with
		// '&' or be empty.
		params += "access_token" + "=" + Utils.getUserToken(context);
		NamesakeParamRequest request = new NamesakeParamRequest<HybrisBase>(
				NamesakeParamRequest.RequestContentType.formUrlencoded, Method.POST,
				"https://api.shop.example/yxtws/v2/lorvodor/app/crmVip/modifymktcustomer6", HybrisBase.class,
				params, callback, callback);
		HttpUtils.getInstance(context).request(tag, request);
	}

		/** 个人中心 完善资料进度*/
		public static void getMemberInfoCompleteness(Context context,
				String tag,
				ResponseCallback<MemberInfoCompletenessHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(130,
						"", ""));
				return;
			}
			// Profile completeness for the member centre, gated with code 130.
			String url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/integralMall/getPerfectDegreeOfData?access_token=%1$s",Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<MemberInfoCompletenessHybris>(
					Method.GET, url, MemberInfoCompletenessHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取会员权益信息*/
		public static void getMemberBenefitInfo(Context context, String tag,
				String type, ResponseCallback<MemberBenefitsPHP> callback) {
			callback.setContext(context);
			// The benefits type fills the path of the index.php endpoint, with no token or login
			// check.
			String url = String
					.format("http://cms.shop.example/yxtcms/index.php?s=/Admin/Api/myright/type/%1$s",type);
			GsonRequest request = new GsonRequest<MemberBenefitsPHP>(
					Method.GET, url, MemberBenefitsPHP.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

	}

	/** 服务模块类 */
	public abstract static class Service {

		/** 获取慧民网店*/
		public static void getYXTStoreList(Context context, String tag,
				String keyword, String card, String doctor,
				String medicine, String buscard, String medicineforuser, String rent,
				String tisane, String packages, String unp, String alipay,
				String weixin, String ask, String temperature, String height,
				String eyesight, String zoom, String wifi, String water,
				String smash, String phonepower, String phonecharge,
				String children, String bloodtime, String glucosetime,
				int page, int pageSize, String lng, String lat,
				ResponseCallback<YXTStoreListHPH> callback) {
			
			callback.setContext(context);
			
			HashMap<String, String> params = new HashMap<String, String>();
			// A pageSize of 0 is replaced by 10 before it is sent. page is passed through
			// unchanged, so a page of 0 is sent as "0".
			if (pageSize == 0) {
			    pageSize = 10;
		    }
			params.put("page", String.valueOf(page));
			params.put("size", String.valueOf(pageSize));
			// keywords is put even when null or empty. Only the service filters below are
			// optional.
			params.put("keywords", keyword);
			// Each service flag is added only when non-empty, so the search filters on exactly the
			// flags the caller set and ignores blank ones.
			if (!TextUtils.isEmpty(card)) {
				params.put("card", card);
			}
			if (!TextUtils.isEmpty(doctor)) {
				params.put("doctor", doctor);
			}
			if (!TextUtils.isEmpty(medicine)) {
				params.put("medicine", medicine);
			}
			if (!TextUtils.isEmpty(buscard)) {
				params.put("buscard", buscard);
			}
			if (!TextUtils.isEmpty(medicineforuser)) {
				params.put("medicineforuser", medicineforuser);
			}
			if (!TextUtils.isEmpty(rent)) {
				params.put("rent", rent);
			}
			if (!TextUtils.isEmpty(tisane)) {
				params.put("tisane", tisane);
			}
			if (!TextUtils.isEmpty(packages)) {
				params.put("packages", packages);
			}
			if (!TextUtils.isEmpty(unp)) {
				params.put("unp", unp);
			}
			if (!TextUtils.isEmpty(alipay)) {
				params.put("alipay", alipay);
			}
			if (!TextUtils.isEmpty(weixin)) {
				params.put("weixin", weixin);
			}
			if (!TextUtils.isEmpty(ask)) {
				params.put("ask", ask);
			}
			if (!TextUtils.isEmpty(temperature)) {
				params.put("temperature", temperature);
			}
			if (!TextUtils.isEmpty(height)) {
				params.put("height", height);
			}
			if (!TextUtils.isEmpty(eyesight)) {
				params.put("eyesight", eyesight);
			}
			if (!TextUtils.isEmpty(zoom)) {
				params.put("zoom", zoom);
			}
			if (!TextUtils.isEmpty(wifi)) {
				params.put("wifi", wifi);
			}
			if (!TextUtils.isEmpty(water)) {
				params.put("water", water);
			}
			if (!TextUtils.isEmpty(smash)) {
				params.put("smash", smash);
			}
			if (!TextUtils.isEmpty(phonepower)) {
				params.put("phonepower", phonepower);
			}
			if (!TextUtils.isEmpty(phonecharge)) {
				params.put("phonecharge", phonecharge);
			}
			if (!TextUtils.isEmpty(children)) {
				params.put("children", children);
			}
			if (!TextUtils.isEmpty(bloodtime)) {
				params.put("bloodtime", bloodtime);
			}
			if (!TextUtils.isEmpty(glucosetime)) {
				params.put("glucosetime", glucosetime);
			}
			// Coordinates are optional strings. Leaving either lng or lat empty leaves that key
			// out of the store search.
			if (!TextUtils.isEmpty(lng)) {
				params.put("lng", lng);
			}
			if (!TextUtils.isEmpty(lat)) {
				params.put("lat", lat);
			}

			GsonRequest request = new GsonRequest<YXTStoreListHPH>(
					Method.POST, "http://cms.shop.example/hx/index.php?s=/Admin/Api/searchshop", YXTStoreListHPH.class, null, params, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取名医信息*/
		public static void getDoctorList(Context context, String tag,
				int page, int pageSize,
				ResponseCallback<DoctorListPHP> callback) {
			callback.setContext(context);
			HashMap<String, String> params = new HashMap<String, String>();
			// Same default as the store search: a pageSize of 0 becomes 10. The list is sorted by
			// id in ascending order.
			if (pageSize == 0) {
			    pageSize = 10;
		    }
			params.put("page", String.valueOf(page));
			params.put("size", String.valueOf(pageSize));
			params.put("sort", "id");
			params.put("order", "asc");

			GsonRequest request = new GsonRequest<DoctorListPHP>(
					Method.POST, "http://cms.shop.example/hx/index.php?s=/Admin/api/doctorlist", DoctorListPHP.class, null, params, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取名医详情*/
		public static void getDoctorDetail(Context context, String tag,
				int code, ResponseCallback<DoctorDetailPHP> callback) {
			callback.setContext(context);
			// The int id is formatted with %s as plain decimal text in the path.
			String url = String.format("http://cms.shop.example/hx/index.php?s=/Admin/api/doctor/id/%1$s", code);
			GsonRequest request = new GsonRequest<DoctorDetailPHP>(
					Method.GET, url, DoctorDetailPHP.class, null, null, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取惠便民服务附近列表接口*/
		public static void getAroundStore(Context context, String tag,
				double lat, double lng, int limit,
				ResponseCallback<YXTStoreHPH> callback) {
			callback.setContext(context);
			HashMap<String, String> params = new HashMap<String, String>();
			// Coordinates are sent using Double.toString, so 102.71 becomes "102.71". limit is
			// sent as its decimal text.
			params.put("lng", Double.toString(lng));
			params.put("lat", Double.toString(lat));
			params.put("limit", Integer.toString(limit));
			GsonRequest request = new GsonRequest<YXTStoreHPH>(
				 Method.POST, "http://cms.shop.example/hx/index.php?s=/Admin/api/nearshop", YXTStoreHPH.class, null, params, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取惠便民服务店铺详情接口*/
		public static void getStoreDetail(Context context, String tag,
				String code, ResponseCallback<YXTStoreDetailHPH> callback) {
			callback.setContext(context);
			String url = String.format("http://cms.shop.example/hx/index.php?s=/Admin/api/findshop/code/%1$s", code,
					Utils.getUserInfo(context).uid);
			GsonRequest request = new GsonRequest<YXTStoreDetailHPH>(
					Method.GET, url, YXTStoreDetailHPH.class, null, null, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取便民店活动详情接口*/
		public static void getStoreActivityInfo(Context context, String tag,
				String code, ResponseCallback<StoreActivityPHP> callback) {
			callback.setContext(context);
			// The store code fills the path of the activity endpoint, with no token.
			String url = String.format("http://cms.shop.example/hx/index.php?s=/Admin/api/storeact/code/%1$s", code);
			GsonRequest request = new GsonRequest<StoreActivityPHP>(
					Method.GET, url, StoreActivityPHP.class, null, null, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 搜索店铺 */
		public static void searchStore(Context context, String tag,
				String name, String haszhongyao, String hasdoctor,
				String isyibao, String fuwu1, String fuwu2, String fuwu3,
				String fuwu4, String fuwu5, String fuwu6, String fuwu7,
				String fuwu8, String fuwu9, String fuwu10, String fuwu11,
				String fuwu12, int page, int pageSize,
				ResponseCallback<StoreListPHP> callback) {
			callback.setContext(context);
			HashMap<String, String> params = new HashMap<String, String>();
			// pageSize 0 falls back to 10 here as well, and keywords is put even when name is
			// empty.
			if (pageSize == 0) {
			    pageSize = 10;
		    }
			params.put("keywords", name);
			// haszhongyao, hasdoctor, isyibao and the twelve fuwu flags are each sent only when
			// non-empty.
			if (!TextUtils.isEmpty(haszhongyao)) {
				params.put("haszhongyao", haszhongyao);
			}
			if (!TextUtils.isEmpty(hasdoctor)) {
				params.put("hasdoctor", hasdoctor);
			}
			if (!TextUtils.isEmpty(isyibao)) {
				params.put("isyibao", isyibao);
			}
			if (!TextUtils.isEmpty(fuwu1)) {
				params.put("fuwu1", fuwu1);
			}
			if (!TextUtils.isEmpty(fuwu2)) {
				params.put("fuwu2", fuwu2);
			}
			if (!TextUtils.isEmpty(fuwu3)) {
				params.put("fuwu3", fuwu3);
			}
			if (!TextUtils.isEmpty(fuwu4)) {
				params.put("fuwu4", fuwu4);
			}
			if (!TextUtils.isEmpty(fuwu5)) {
				params.put("fuwu5", fuwu5);
			}
			if (!TextUtils.isEmpty(fuwu6)) {
				params.put("fuwu6", fuwu6);
			}
			if (!TextUtils.isEmpty(fuwu7)) {
				params.put("fuwu7", fuwu7);
			}
			if (!TextUtils.isEmpty(fuwu8)) {
				params.put("fuwu8", fuwu8);
			}
			if (!TextUtils.isEmpty(fuwu9)) {
				params.put("fuwu9", fuwu9);
			}
			if (!TextUtils.isEmpty(fuwu10)) {
				params.put("fuwu10", fuwu10);
			}
			if (!TextUtils.isEmpty(fuwu11)) {
				params.put("fuwu11", fuwu11);
			}
			if (!TextUtils.isEmpty(fuwu12)) {
				params.put("fuwu12", fuwu12);
			}
			// Paging, sort by id and ascending order are added after the filters. Their position
			// in the map does not matter, since each is a separate key.
			params.put("page", String.valueOf(page));
			params.put("size", String.valueOf(pageSize));
			params.put("sort", "id");
			params.put("order", "asc");

			GsonRequest request = new GsonRequest<StoreListPHP>(
					Method.POST, "http://cms.shop.example/hx/index.php?s=/Admin/api/searchstore/", StoreListPHP.class, null, params, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取店铺商品列表*/
		public static void getStoreProductList(Context context, String tag,
				String params, ResponseCallback<StoreProductPHP> callback) {
			callback.setContext(context);
			String url = "http://10.0.38.2:8000/HX_API/service/yxt.xsjs";
			// The caller's params string is posted as JSON content.
			NamesakeParamRequest request = new NamesakeParamRequest<StoreProductPHP>(
					NamesakeParamRequest.RequestContentType.json,Method.POST, url, StoreProductPHP.class, params,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取文章列表*/
		public static void getArticleList(Context context, String tag,
				int id, int page, int num,
				ResponseCallback<ArticleListPHP> callback) {
			callback.setContext(context);
			HashMap<String, String> params = new HashMap<String, String>();
			// The category id goes under cateid and num sets the page size. Results are ordered by
			// id, descending.
			params.put("cateid", String.valueOf(id));
			params.put("page", String.valueOf(page));
			params.put("num", String.valueOf(num));
			params.put("sort", "id");
			params.put("order", "desc");

			GsonRequest request = new GsonRequest<ArticleListPHP>(
					Method.POST, "http://cms.shop.example/hx/index.php?s=/Admin/Api/showmore", ArticleListPHP.class, null, params, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取文章详情*/
		public static void getArticleDetail(Context context, String tag,
				String id, ResponseCallback<ArticleDetailPHP> callback) {
			callback.setContext(context);
			String url = String.format("http://cms.shop.example/hx/index.php?s=/Admin/api/article/id/%1$s", id);
			GsonRequest request = new GsonRequest<ArticleDetailPHP>(
					Method.GET, url, ArticleDetailPHP.class, null, null, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取健康顾问列表*/
		public static void getAdviserList(Context context, String tag,
				String page, String size,
				ResponseCallback<AdviserPHP> callback) {
			callback.setContext(context);
			HashMap<String, String> params = new HashMap<String, String>();
			// page and size are already Strings. String.valueOf returns them unchanged, or the
			// text "null" when one is null.
			params.put("page", String.valueOf(page));
			params.put("size", String.valueOf(size));
			params.put("sort", "id");
			params.put("order", "asc");
			GsonRequest request = new GsonRequest<AdviserPHP>(
					Method.POST, "http://cms.shop.example/hx/index.php?s=/Admin/Api/cndoctorlist", AdviserPHP.class, null, params, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取健康顾问详情*/
		public static void getAdviserDetail(Context context, String tag,
				String id, ResponseCallback<AdviserDetailPHP> callback) {
			callback.setContext(context);
			String url = String.format("http://cms.shop.example/hx/index.php?s=/Admin/Api/cndoctor/id/%1$s", id);
			GsonRequest request = new GsonRequest<AdviserDetailPHP>(
					Method.GET, url, AdviserDetailPHP.class, null, null, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取体验装列表*/
		public static void getFreeProductList(Context context, String tag,
				int page, int size, ResponseCallback<FreeProductListPHP> callback) {
			callback.setContext(context);
			HashMap<String, String> params = new HashMap<String, String>();
			// The free-trial list is paged and ordered by id, descending.
			params.put("page", String.valueOf(page));
			params.put("size", String.valueOf(size));
			params.put("sort", "id");
			params.put("order", "desc");

			GsonRequest request = new GsonRequest<FreeProductListPHP>(
					Method.POST, "http://cms.shop.example/hx/index.php?s=/Admin/api/freegoodslist", FreeProductListPHP.class, null, params, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取体验装详情*/
		public static void getFreeGoodsDetail(Context context, String tag,
				String id, String userid,
				ResponseCallback<FreeProductDetailPHP> callback) {
			callback.setContext(context);
			// Both the item id and the user id go in the path, so the detail can reflect that
			// user's state.
			String url = String.format("http://cms.shop.example/hx/index.php?s=/Admin/api/freegoodsdetail/id/%1$s/userid/%2$s",id, userid);
			GsonRequest request = new GsonRequest<FreeProductDetailPHP>(
					Method.GET, url, FreeProductDetailPHP.class, null, null, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 申请试用*/
		public static void commitApply(Context context, String tag, String gid,
				String userid, String username, String phone, String address,
				String reason, ResponseCallback<PHPBase> callback) {
			callback.setContext(context);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gid", gid);
			params.put("userid", userid);
			params.put("username", username);
			params.put("phone", phone);
			params.put("address", address);
			// The reason text is sent under the key renson, the key this endpoint receives.
			params.put("renson", reason);
			GsonRequest request = new GsonRequest<PHPBase>(
					Method.POST, "http://cms.shop.example/hx/index.php?s=/Admin/api/application", PHPBase.class, null, params, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 提交评价*/
		public static void commitView(Context context, String tag, String gid,
				String userid, String content, String appraiseImg,
				ResponseCallback<PHPBase> callback) {
			callback.setContext(context);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("gid", gid);
			params.put("userid", userid);
			params.put("content", content);
			// appraiseImg is sent under the lowercase key appraiseimg, together with the content
			// and ids.
			params.put("appraiseimg", appraiseImg);
			GsonRequest request = new GsonRequest<PHPBase>(
					Method.POST, "http://cms.shop.example/hx/index.php?s=/Admin/api/appraiselist", PHPBase.class, null, params, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取我的体验装列表*/
		public static void myFreeProductList(Context context, String tag,
				String userid, int type, int page, int size,
				ResponseCallback<MyFreeProductListPHP> callback) {
			callback.setContext(context);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userid", userid);
			// type is sent as its decimal text next to the userid, to filter this user's
			// free-trial list.
			params.put("type", String.valueOf(type));
			params.put("page", String.valueOf(page));
			params.put("size", String.valueOf(size));
			params.put("sort", "id");
			params.put("order", "desc");
			
			GsonRequest request = new GsonRequest<MyFreeProductListPHP>(
					Method.POST, "http://cms.shop.example/hx/index.php?s=/Admin/api/myfree", MyFreeProductListPHP.class, null, params, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 收藏店铺*/
		public static void CollectionStroe(Context context, String tag,
				String code, ResponseCallback<PHPBase> callback) {
			callback.setContext(context);
			// The uid comes from Utils.getUserInfo with no login check. The store code and uid
			// both go in the path.
			String url = String.format("http://cms.shop.example/hx/index.php?s=/Admin/api/markshop/code/%1$s/uid/%2$s", code, Utils.getUserInfo(context).uid);
			GsonRequest request = new GsonRequest<PHPBase>(
					Method.GET, url, PHPBase.class, null, null, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取店铺收藏列表*/
		public static void getStoreCollectionList(Context context, String tag,
				int page, int size,
				ResponseCallback<YXTStoreListHPH> callback) {
			callback.setContext(context);
			// The uid, page and size fill path segments, and sorting by id in descending order is
			// fixed in the URL.
			String url = String.format("http://cms.shop.example/hx/index.php?s=/Admin/Api/shoplist/uid/%1$s/page/%2$s/size/%3$s/sort/id/order/desc", 
					Utils.getUserInfo(context).uid,page, size);
			GsonRequest request = new GsonRequest<YXTStoreListHPH>(
					Method.GET, url, YXTStoreListHPH.class, null, null, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取VIP公告接口*/
		public static void getVIPNotice(Context context, String tag,
				ResponseCallback<PicList> callback) {
			callback.setContext(context);
			// Fetches the about content with type 2. getRule and getServiceTel use types 3 and 1
			// of the same endpoint.
			GsonRequest request = new GsonRequest<PicList>(Method.GET, "http://cms.shop.example/yxtcms/index.php?s=/Admin/Api/about/type/2", PicList.class, null, null, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取规则接口*/
		public static void getRule(Context context, String tag,
				ResponseCallback<PicList> callback) {
			callback.setContext(context);
			// Type 3 of the about endpoint is parsed as a PicList.
			GsonRequest request = new GsonRequest<PicList>(Method.GET, "http://cms.shop.example/yxtcms/index.php?s=/Admin/Api/about/type/3", PicList.class, null, null, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取客服电话*/
		public static void getServiceTel(Context context, String tag,
				ResponseCallback<ServiceTelList> callback) {
			callback.setContext(context);
			// Type 1 of the about endpoint is parsed as a ServiceTelList.
			GsonRequest request = new GsonRequest<ServiceTelList>(
					Method.GET, "http://cms.shop.example/yxtcms/index.php?s=/Admin/Api/about/type/1", ServiceTelList.class, null, null, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

	}

	/** 员工模块 */
	public abstract static class Employee {

		/** 获取员工提成接口  */
		public static void getCommision(Context context, String tag,
				ResponseCallback<EmployeeCommisionHybris> callback) {
			callback.setContext(context);
			// Commission lookup is gated with code 130, and the token goes in the query.
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(130,
						"", ""));
				return;
			}
			String url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/wholeNet/commission?access_token=%1$s&channel=yxtapp",Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<EmployeeCommisionHybris>(
					Method.GET, url, EmployeeCommisionHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}
	}

	/** 健康之路 */
	public abstract static class HealthRoad {

		/** 获取健康之路获取短信验证码 */
		public static void getVerificationCode(Context context, String tag,
				ResponseCallback<HealthRoadGetVerificationCodeHybris> callback) {
			callback.setContext(context);
			HashMap<String, String> param = new HashMap<String, String>();
			// The token is the only form field. It asks the server to send a verification code and
			// has no login gate.
			param.put("access_token", Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<HealthRoadGetVerificationCodeHybris>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/cart/healthyWayVerify",
					HealthRoadGetVerificationCodeHybris.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 发送健康之路短信验证码 */
		public static void sendVerificationCode(Context context, String tag,
				String yzm, ResponseCallback<HealthRoadGetVerificationCodeHybris> callback) {
			callback.setContext(context);
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("access_token", Utils.getUserToken(context));
			// The user's verification code goes under yzm, posted with the token to the binding
			// endpoint.
			param.put("yzm", yzm);
			GsonRequest request = new GsonRequest<HealthRoadGetVerificationCodeHybris>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/cart/healthyWayBindPhoneNumber",
					HealthRoadGetVerificationCodeHybris.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}
	}

	/** 签到请求 */
	public abstract static class Sign {

		/** 签到 */
		public static void sign(Context context, String tag, String signDate,
				ResponseCallback<SignHybrise> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0, "", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			// signDate is posted as given, with the token and channel. A logged-out caller gets
			// code 0 before any request is sent.
			param.put("access_token", Utils.getUserToken(context));
			param.put("signDate", signDate);
			param.put("channel", "yxtapp");
			GsonRequest request = new GsonRequest<SignHybrise>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/sign/saveSign",
					SignHybrise.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取签到信息 */
		public static void getSignInfo(Context context, String tag,
				String signMonth, ResponseCallback<SignInfoHybrise> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0, "", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			// The month goes under the query key signMounth. The empty map in the fifth slot adds
			// nothing, because every value is already in the URL.
			String url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/sign/getSign?signMounth=%1$s&access_token=%2$s&channel=yxtapp",signMonth,Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<SignInfoHybrise>(Method.GET,
					url, SignInfoHybrise.class, null, param, callback,
					callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取签到规则接口  */
		public static void getSignNotice(Context context, String tag,
				ResponseCallback<SignNoticePHP> callback) {
			callback.setContext(context);
			// The sign-in rules come from the index.php endpoint and need no token.
			GsonRequest request = new GsonRequest<SignNoticePHP>(Method.GET,
					"http://cms.shop.example/yxtcms/index.php?s=/Admin/Api/pointsign", SignNoticePHP.class, null, null, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

	}

	/** 邀请码输入*/
	public abstract static class Invitation {

		/** 输入邀请码*/
		public static void invitationCode(Context context, String tag,
				String invitationCode, ResponseCallback<HybrisBase> callback) {
			callback.setContext(context);
			// The invitation code and token are posted with no login gate and no channel key.
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("invitationCode", invitationCode);
			param.put("access_token", Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<HybrisBase>(
					 Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/invitation/joinGroup", HybrisBase.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

	}

	/** 预售接口 */
	public abstract static class Presale {

		/** 获取全款预付活动列表接口 */
		public static void getFullPaymentActivityList(Context context, String tag,
				ResponseCallback<PresalePreorderHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				// Presale lists report code 130 when logged out, and the token goes in the query.
				callback.onRequestFailed(new ErrorInfo(130, "", ""));
				return;
			}

			String url = String.format("https://api.shop.example/yxtws/v2/lorvodor/app/presale/preInFullList?access_token=%1$s",Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<PresalePreorderHybris>(
					Method.GET, url, PresalePreorderHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取预约活动列表接口 */
		public static void getPreOrderActivityList(Context context, String tag,
				String page, ResponseCallback<PresalePreorderHybris> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(130, "", ""));
				return;
			}

			HashMap<String, String> param = new HashMap<String, String>();
			// page is a String taken from the caller and posted with the token.
			param.put("access_token", Utils.getUserToken(context));
			param.put("page", page);
			GsonRequest request = new GsonRequest<PresalePreorderHybris>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/presale/showAll",
					PresalePreorderHybris.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取预售活动商品列表 */
		public static void getPreSaleProductList(Context context, String tag,
				String saleTypePk, String currentPage,
				ResponseCallback<PresalePreorderProductListHybris> callback) {
			callback.setContext(context);
			HashMap<String, String> param = new HashMap<String, String>();
			// currentPage is sent under the key page, and saleTypePk under pk.
			param.put("access_token", Utils.getUserToken(context));
			param.put("page", currentPage);
			param.put("pk", saleTypePk);
			GsonRequest request = new GsonRequest<PresalePreorderProductListHybris>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/presale/activityDetail",
					PresalePreorderProductListHybris.class, null, param,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 预约接口 */
		public static void signUp(Context context, String tag,
				String sourcePK, ResponseCallback<HybrisBase> callback) {
			callback.setContext(context);
			HashMap<String, String> param = new HashMap<String, String>();
			// Booking posts only the token and sourcePK. There is no login gate here.
			param.put("access_token", Utils.getUserToken(context));
			param.put("sourcePK", sourcePK);
			GsonRequest request = new GsonRequest<HybrisBase>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/presale/signUp", HybrisBase.class,
					null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取全款预付商品列表 */
		public static void getFullPaymentProductList(Context context, String tag,
				String sourcePK, ResponseCallback<PresalePreorderProductListHybris> callback) {
			callback.setContext(context);
			HashMap<String, String> param = new HashMap<String, String>();
			// The product list for full prepayment is keyed by sourcePK, with the token in the
			// body.
			param.put("access_token", Utils.getUserToken(context));
			param.put("sourcePK", sourcePK);
			GsonRequest request = new GsonRequest<PresalePreorderProductListHybris>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/presale/inFullDetail",
					PresalePreorderProductListHybris.class, null, param,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 购买全款预售商品接口 */
		public static void addFullPaymentProductToCart(Context context, String tag,
				String productCode, int quantity, String sourcePK,
				ResponseCallback<HybrisBase> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0, "", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			param.put("code", productCode);
			// The quantity is sent under the key number as decimal text. The product goes under
			// code with sourcePK.
			param.put("number", String.valueOf(quantity));
			param.put("sourcePK", sourcePK);
			GsonRequest request = new GsonRequest<HybrisBase>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/presale/toBuyWhenInFull", HybrisBase.class,
					null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 购买已预约商品接口 */
		public static void addSignUpProductToCart(Context context, String tag,
				String productCode, int quantity, String sourcePK,
				ResponseCallback<HybrisBase> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0, "", ""));
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("channel", "yxtapp");
			param.put("access_token", Utils.getUserToken(context));
			// Same form as addFullPaymentProductToCart but posted to the check endpoint for booked
			// products.
			param.put("code", productCode);
			param.put("number", String.valueOf(quantity));
			param.put("sourcePK", sourcePK);
			GsonRequest request = new GsonRequest<HybrisBase>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/app/presale/checkWhetherToBuy", HybrisBase.class,
					null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

	}

	/** 意见反馈 */
	public abstract static class Opinion {

		/** 提交意见 */
		public static void commitOpinion(Context context, String tag,
				String uid, String type, String comment, String imgsrc,
				ResponseCallback<PHPBase> callback) {
			callback.setContext(context);
			HashMap<String, String> params = new HashMap<String, String>();
			// uid, type, comment and imgsrc are posted as given. imgsrc is a string the caller
			// supplies, while uploadIcon sends an image file.
			params.put("uid", uid);
			params.put("type", type);
			params.put("comment", comment);
			params.put("imgsrc", imgsrc);

			GsonRequest request = new GsonRequest<PHPBase>(
					Method.POST, "http://cms.shop.example/yxtcms/index.php?s=/Admin/api/yxtcomment/", PHPBase.class, null, params, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 意见反馈上传图片*/
		public static void uploadIcon(Context context, String tag,
				String fileKey, String fileName, Bitmap bitmap,
				ResponseCallback<OpinionIconPHP> callback) {
			callback.setContext(context);

			// The bitmap is posted as a multipart file under fileKey to the image upload endpoint.
			// There is no login check.
			MultipartRequest request2 = new MultipartRequest<OpinionIconPHP>(
					Method.POST, "http://cms.shop.example/yxtcms/index.php?s=/Admin/api/uploadimage2", OpinionIconPHP.class, fileKey, fileName, bitmap,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request2);
		}

		/** 获取用户的意见列表*/
		public static void getUserMessage(Context context, String tag,
				ResponseCallback<OpinionListPHP> callback) {
			callback.setContext(context);
			if (!Utils.isLogin(context)) {
				callback.onRequestFailed(new ErrorInfo(0, "", ""));
				return;
			}
			// Reads the uid from the stored user info after the login check, and places it in the
			// path.
			String url = String.format("http://cms.shop.example/yxtcms/index.php?s=/Admin/api/getyxtcomment/uid/%1$s",Utils.getUserInfo(context).uid);
			GsonRequest request = new GsonRequest<OpinionListPHP>(
					Method.GET, url, OpinionListPHP.class, null, null, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 删除意见*/
		public static void deleteOpinion(Context context, String tag,
				String id, ResponseCallback<PHPBase> callback) {
			callback.setContext(context);
			// There is no login gate here. The uid from Utils.getUserInfo and the opinion id both
			// go in the path of a GET.
			String url = String.format("http://cms.shop.example/yxtcms/index.php?s=/Admin/api/deleteyxtcomment/uid/%1$s/id/%2$s", Utils.getUserInfo(context).uid, id);
			GsonRequest request = new GsonRequest<PHPBase>(Method.GET, url, PHPBase.class, null, null, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}
	}

	/** 消息接口 */
	public abstract static class Message {

		/** 获取消息列表*/
		public static void getMessageList(Context context, String tag,
				int currentPage, int pageSize, int messageType,
				ResponseCallback<MessageHybris> callback) {
			callback.setContext(context);
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/message/getMessageDataByMessageType?currentPage=%1$s&pageSize=%2$s&messageType=%3$s&access_token=%4$s&channel=yxtapp", currentPage, pageSize, messageType,Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<MessageHybris>(
					Method.GET, url, MessageHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取某个信息的未读信息条数*/
		public static void getMessageQuantity(Context context, String tag,
				int messageType, ResponseCallback<MessageSizeHybris> callback) {
			callback.setContext(context);
			// Builds the same URL as getMessageQuantityAll. The only difference is that this
			// method sets the callback's context first.
			String url = String
					.format("https://api.shop.example/yxtws/v2/lorvodor/message/getNewMessageSizeByType?access_token=%1$s&messageType=%2$s&channel=yxtapp", Utils.getUserToken(context),messageType);
			GsonRequest request = new GsonRequest<MessageSizeHybris>(
					Method.GET, url, MessageSizeHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 获取所有信息的未读信息条数*/
		public static void getMessageQuantityAll(Context context, String tag,
				int messageType, ResponseCallback<MessageSizeHybris> callback) {
			// This method does not call callback.setContext. Apart from that, it is the same
			// request as getMessageQuantity.
			String url = String.format("https://api.shop.example/yxtws/v2/lorvodor/message/getNewMessageSizeByType?access_token=%1$s&messageType=%2$s&channel=yxtapp", Utils.getUserToken(context),messageType);
			GsonRequest request = new GsonRequest<MessageSizeHybris>(
					Method.GET, url, MessageSizeHybris.class, null, null,
					callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

		/** 修改消息状态*/
		public static void updateReadStatus(Context context, String tag,
				String messageCode,
				ResponseCallback<ReadStatusHybris> callback) {
			callback.setContext(context);
			HashMap<String, String> param = new HashMap<String, String>();
			// The message code and token are posted to mark the message read, and the reply is a
			// ReadStatusHybris.
			param.put("messageCode", messageCode);
			param.put("access_token", Utils.getUserToken(context));
			GsonRequest request = new GsonRequest<ReadStatusHybris>(
					Method.POST, "https://api.shop.example/yxtws/v2/lorvodor/message/updateUserMessageModelByMessageCode",
					ReadStatusHybris.class, null, param, callback, callback);
			HttpUtils.getInstance(context).request(tag, request);
		}

	}

}

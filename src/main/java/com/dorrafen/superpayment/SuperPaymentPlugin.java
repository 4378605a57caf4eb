/*
 * Entry point for a payment SDK. init stores the application context and environment, wraps the
 * uncaught-exception handler and starts the cache, config and logging helpers. The start methods
 * then launch payment, card binding, real-name, withdrawal and payment-settings flows. Each flow
 * validates its arguments, clears the shared CacheManager and refills it with keys such as
 * PARTNER_USER_ID, userType and tradeNO, then hands control to a presenter or request task whose
 * success and error callbacks carry the flow on. Results reach the caller's activity under its
 * requestCode, mostly through ActivityResultUtil.dispatchActivityResult with a status intent from
 * TradeStatusUtil. The static exited flag is set by exitNow and cleared by each start method.
 */
package com.dorrafen.superpayment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.dialog.AlertDialog2;
import com.dorrafen.dialog.AlertDialogBuilder;
import com.dorrafen.stack.ActivityStack;
import com.dorrafen.stack.DialogStack;
import com.dorrafen.log.Logger;
import com.dorrafen.loading.LoadingDialog2;
import com.dorrafen.service.OfflinePayRequest;
import com.dorrafen.presenter.BankOrderPayTask;
import com.dorrafen.presenter.RealNameRequestTask;
import com.dorrafen.presenter.TradeInfoPresenter;
import com.dorrafen.presenter.TradeInfoPresenter2;
import com.dorrafen.presenter.UserInfoPresenter;
import com.dorrafen.request.ApiError;
import com.dorrafen.superpayment.model.ExtraParams;
import com.dorrafen.superpayment.model.MultipleTradeMergeQueryResult;
import com.dorrafen.superpayment.model.PayBankOrderInfo;
import com.dorrafen.superpayment.model.QueryPartnerConfig;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.realname.RealNameActivity;
import com.dorrafen.superpayment.utils.ActionLogger;
import com.dorrafen.superpayment.utils.ActivityResultUtil;
import com.dorrafen.superpayment.utils.AppInitializer;
import com.dorrafen.superpayment.utils.FragmentUtil;
import com.dorrafen.superpayment.utils.ResourceHelper;
import com.dorrafen.superpayment.utils.TradeStatusUtil;
import com.dorrafen.superpayment.utils.ToastUtils;

import java.lang.reflect.Method;

public class SuperPaymentPlugin {
	/**
	 * Bit flags that can be ORed together; SUPER sets all 31 low bits, so it contains every other
	 * flag. startPayment compares single flags with ==, so any combined value falls through to the
	 * merged branch.
	 */
	public static final int PAYMENT_TYPE_SUPER = 0x7fffffff;
	public static final int PAYMENT_TYPE_YJ = 1;
	public static final int PAYMENT_TYPE_WECHAT = 1 << 1;
	public static final int PAYMENT_TYPE_UPMP = 1 << 2;
	public static final int PAYMENT_TYPE_UNION_WAP = 1 << 3;
	public static final int PAYMENT_TYPE_OFFLINE_PAY = 1 << 4;

	/** Represents a generic area environment */
	public static final String ENV_RELEASE = "release";
	/**
	 * Further environment names for init; startUpmpPayment treats every env not equal to
	 * ENV_RELEASE, these included, as test mode.
	 */
	public static final String ENV_PRERELEASE = "prerelease";
	public static final String ENV_SNET = "snet";
	public static final String ENV_PNET = "pnet";
	public static final String ENV_SDEV = "sdev";
	public static final String ENV_STEST = "stest";

	/** Indicates user is yiji user */
	public static final int MEMBER_TYPE_YIJI = 0;
	/** Indicates user is customer patern user */
	public static final int MEMBER_TYPE_PATERN = 1;
	/** Indicates user is Bank card user */
	public static final int MEMBER_TYPE_CARD = 2;

	/** 个人实名认证 */
	public static final String PERSON = "PERSONAL";
	/** 企业实名认证 */
	public static final String ENTERPRISE = "ENTERPRISE";
	/**
	 * Together with ENTERPRISE, makes startRealName open RealNameActivity directly. Any other
	 * entity, such as the default PERSON, goes through RealNameRequestTask first.
	 */
	public static final String INDIVIDUAL = "INDIVIDUAL";
	/** 充值码支付 */
	public static final String OFF_LINE_PAY = "OFFLINEPAY";

	public static final String REAL_NAME_SUCCESS = "EXECUTE_SUCCESS";
	public static final String REAL_NAME_CANCEL = "EXECUTE_CANCEL";
	public static final String REAL_NAME_FAIL = "EXECUTE_FAIL";
	public static final String REAL_NAME_PROCESSING = "EXECUTE_PROCESSING";

	/**
	 * Select the buttons in showCertifyStatusDialog: UPDATE gives a modify button plus cancel, and
	 * CHECK gives only a confirm button. Any other value, such as the -1 used in
	 * checkRealNameStatus, gives a dismiss button.
	 */
	public static final int CERTIFY_STATUS_UPDATE = 1;
	public static final int CERTIFY_STATUS_CHECK = 2;
	/** 账户当前状态时间已过 */
	public static final int ACCOUNT_STATUS_TIME_PASS = 4;

	/**
	 * Set by init and read by startUpmpPayment to decide test mode; it is public and writable by
	 * callers.
	 */
	public static String env;
	/**
	 * Guards init, so later calls return at once without even checking their arguments.
	 */
	private static boolean initialized;
	private static Context appContext;
	/**
	 * Set by exitNow and cleared by every start method; startTradeFlowInternal returns without
	 * doing anything while it is true.
	 */
	static boolean exited;

	static {
		// Runs once when the class is first loaded, so the LoadingDialog2 listener is in place
		// before any flow here creates a dialog.
		LoadingDialog2.setListener(new LoadingListener());
	}

	/**
	 * Marks the session exited before dismissing tracked dialogs and finishing tracked activities,
	 * so code run while they close already sees the flag.
	 */
	public static void exitNow(){
		exited = true;
		DialogStack.dismissAll();
		ActivityStack.finishAll();
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * 初始化
	 * @param application
	 * @param env
	 * @param partnerId
	 * @param signKey
	 */
	public static void init(Application application, String env,
							String partnerId, String signKey) {
		// A repeated call returns here, so its env, partnerId and signKey are ignored and not
		// validated.
		if (initialized) {
			return;
		}
		if (application == null || env == null || partnerId == null
				|| signKey == null) {
			throw new IllegalArgumentException();
		}
		// Kept for getAppContext, which handleQueryResult uses for toasts and checkRealNameStatus
		// uses for one string lookup.
		appContext = application.getApplicationContext();
		SuperPaymentPlugin.env = env;
		Logger.init(application.getApplicationContext());
		// The current default handler is handed to ExceptionHandlerWrapper, which becomes the new
		// default.
		Thread.UncaughtExceptionHandler systemHandler = Thread
				.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerWrapper(
				systemHandler));
		CacheManager.init(application.getApplicationContext());
		AppConfig.init(application.getApplicationContext(), env,
				partnerId, signKey);
		ActionLogger.getInstance(application).uploadAsync();
		// Set before AppInitializer.init runs, so if that call throws, later init calls still
		// return early.
		initialized = true;
		AppInitializer.init(application);
	}

	/**
	 * 是否显示调试日志
	 * @param showLog
	 *            true 显示 false反之
	 */
	public static void showLog(boolean showLog) {
		// Maps true to Logger level 0 and false to level 6.
		Logger.setLogLevel(showLog ? 0 : 6);
	}

	/**
	 * 启动支付
	 * @param activity
	 * @param payType
	 * @param tradeNo
	 * @param memberType
	 * @param userId
	 * @param appId
	 * @param requestCode
     */
	public static void startPayment(Activity activity,
									int payType, String tradeNo, 
									int memberType, String userId,
									String appId,
									int requestCode){
		// Defaults to showing the result page and passes no ExtraParams.
		startPayment(activity,payType,tradeNo,memberType,userId,true,appId,null,requestCode);
	}
	/**
	 * 启动支付，可指定支付类型
	 * @param activity
	 * @param payType
	 *            要支持的支付类型
	 * @param tradeNo
	 *            订单号,多个以逗号分割
	 * @param memberType
	 *            会员类型{@link #MEMBER_TYPE_YIJI}
	 * @param userId
	 *            商户的用户id
	 * @param showResultPage
	 *            是否展示结果页
	 * @param appId
	 *            微信的 App_Id
	 * @param params
	 * @param requestCode
	 */
	public static void startPayment(Activity activity, int payType,
			String tradeNo, int memberType, String userId, boolean showResultPage,
			String appId, ExtraParams params, int requestCode) {
        // Permission requests return immediately, so the flow below continues without waiting for
        // the user's answer; this also runs before the argument checks.
        requestRuntimePermissions( activity );
		// Clearing happens before validation, so even a call that then throws leaves the cache
		// emptied of the previous flow's keys.
		CacheManager.getInstance().clear();
		exited = false;
		if (activity == null || tradeNo == null || tradeNo.length() == 0) {
			throw new IllegalArgumentException("`context`或者`tradeNo`不能为空");
		}
		// Any payType with the WECHAT bit, alone or combined (for example 3), requires a non-empty
		// appId.
		if((PAYMENT_TYPE_WECHAT & payType) > 0){
			if(appId==null||appId.length()==0){
				throw new IllegalArgumentException("");
			}
		}
		// Card members (MEMBER_TYPE_CARD) may omit userId; the other two member types may not.
		if ((MEMBER_TYPE_YIJI == memberType || MEMBER_TYPE_PATERN == memberType)
				&& (userId == null || userId.length() == 0)) {
			throw new IllegalArgumentException("当设置`会员类型`为`易极付会员`或者`商户会员`时候，必须传入`userId`");
		}
		if(params!=null){
			CacheManager.getInstance().put("EXTRA_PARAMS", params);
		}
		CacheManager.getInstance().put("SHOW_RESULT_PAGE", showResultPage);
		// TRADE_SIZE counts the comma-separated orders after the whole string is trimmed, so " A,B
		// " gives 2. The untrimmed tradeNo is still what gets cached and passed on.
		String[] tradeNos = tradeNo.trim().split(",");
		CacheManager.getInstance().put("TRADE_SIZE", tradeNos.length);
		FragmentUtil.prepare(activity);
		// Each single-type branch uses ==, so a combined value like 6 (WECHAT|UPMP) skips these
		// branches and reaches the isValidPaymentType branch.
		if (PAYMENT_TYPE_WECHAT == payType) {
			// BankOrderPayTask submits a WEIXIN order for ANDROID with the caller's appId. Its
			// success goes to WechatPayCallback with requestCode, and its errors go to
			// WechatPayErrorCallback, which holds the loading dialog.
			LoadingDialog2 dialog2 = new LoadingDialog2(activity);
			BankOrderPayTask task = new BankOrderPayTask(activity,
					new WechatPayCallback(activity, requestCode),
					new WechatPayErrorCallback(dialog2));
			PayBankOrderInfo orderInfo = new PayBankOrderInfo();
			orderInfo.setPayChannel("WEIXIN");
			orderInfo.setWxAppid(appId);
			orderInfo.setDeviceType("ANDROID");
			task.pay(tradeNo, "", orderInfo);
		} else if (PAYMENT_TYPE_UPMP == payType) {
			// Same path as WeChat, but with the UNION channel and null instead of an empty string
			// as the second pay argument.
			LoadingDialog2 loadingDailog = new LoadingDialog2(activity);
			BankOrderPayTask task = new BankOrderPayTask(activity,
					new UnionPayCallback(activity, requestCode),
					new UnionPayErrorCallback(loadingDailog));
			PayBankOrderInfo orderInfo = new PayBankOrderInfo();
			orderInfo.setPayChannel("UNION");
			task.pay(tradeNo, null, orderInfo);
		} else if (PAYMENT_TYPE_UNION_WAP == payType) {
			// Caches the trade number, user and payment type before the trade-info query. No
			// member type is passed to that query.
			CacheManager.getInstance().put("tradeNO", tradeNo);
			CacheManager.getInstance().put("PARTNER_USER_ID", userId);
			CacheManager.getInstance().put("PAYMENT_TYPE", payType);
			LoadingDialog2 loadingDailog = new LoadingDialog2(activity);
			TradeInfoPresenter2 presenter = new TradeInfoPresenter2(null, new NetBankPayCallback(activity, requestCode), new NetBankPayErrorCallback(activity, loadingDailog));
			presenter.getTradeInfo(tradeNo, userId, null,false);
		} else if (PAYMENT_TYPE_YJ == payType) {
			// YJ and OFFLINE_PAY share startTradeFlowInternal and differ only in the offlinePay
			// flag.
			startTradeFlow(activity, tradeNo, memberType, userId,requestCode);
		} else if(PAYMENT_TYPE_OFFLINE_PAY == payType){
			startTradeFlowInternal(activity, tradeNo, memberType, userId, requestCode,true);
		}else if (isValidPaymentType(payType)) {
			// Rejects several orders when the offline bit is set, unless payType is exactly SUPER.
			// For example, 17 (YJ|OFFLINE_PAY) with "A,B" returns the unsupported status at once,
			// while 0x7fffffff with the same orders goes on.
			if (payType != PAYMENT_TYPE_SUPER && tradeNo.contains(",")
					&& (payType & PAYMENT_TYPE_OFFLINE_PAY) == PAYMENT_TYPE_OFFLINE_PAY) {// 不支持充值码支付
                ActivityResultUtil.dispatchActivityResult(activity,
						requestCode,
						Activity.RESULT_OK,
						TradeStatusUtil.getPartnerUnsupportedData());
				return;
			}
			// Both the single and the multiple trade keys receive the full, possibly
			// comma-separated, string.
			CacheManager.getInstance().put("tradeNO", tradeNo);
			CacheManager.getInstance().put("tradeNOS", tradeNo);
			CacheManager.getInstance().put("PARTNER_USER_ID",userId);
			CacheManager.getInstance().put("PAYMENT_TYPE", payType);

			// A null name, which MEMBER_TYPE_CARD produces, leaves userType absent from the cache.
			String memberTypeStr = getUserTypeName(memberType);
			if (memberTypeStr != null) {
				CacheManager.getInstance().put("userType", memberTypeStr);
			}
			if(appId!=null){
				CacheManager.getInstance().put("WX_APP_ID", appId);
			}
			LoadingDialog2 loadingDailog = new LoadingDialog2(activity);
			// SPaymentCallback receives the payment type, member type name and trade number along
			// with requestCode, and handles the loaded trade info.
			TradeInfoPresenter presenter = new TradeInfoPresenter(null,
					new SPaymentCallback(activity, requestCode, payType,
							memberTypeStr, tradeNo),
					new TradeInfoErrorCallback(loadingDailog));
			presenter.loadTradeInfo(tradeNo);
		}
	}

    /**
     * request specific permissions before executing related feature
     * @param activity
     */
    private static void requestRuntimePermissions(Activity activity) {
        // Runtime permission checks apply only from Android 6.0 (API level 23). Each missing
        // permission is requested separately with request code 1, which reaches the activity's
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                    // request permission for storage
                ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
            };
            if(ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
                    // request permission for deviceId
                    ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_PHONE_STATE},1);
            };
        }
    }


    /**
	 * 选择银行卡
	 *
	 * @param context
	 * @param partnerUserId
	 *            商户的用户id
	 * @param userType
	 *            会员类型{@link #MEMBER_TYPE_YIJI}
	 */
	public static void startBindCardList(Context context, String partnerUserId,
			int userType) {
		// Delegates with no ExtraParams.
		startBindCardList(context, partnerUserId, userType, null);
	}
	/**
	 * 选择银行卡
	 *
	 * @param context
	 * @param partnerUserId
	 *            商户的用户id
	 * @param userType
	 *            会员类型{@link #MEMBER_TYPE_YIJI}
	 * @param params
	 */
	public static void startBindCardList(Context context, String partnerUserId,
			int userType,ExtraParams params) {
		if (context == null || partnerUserId == null
				|| partnerUserId.length() == 0) {
			throw new IllegalArgumentException("");
		}
		// Only YIJI and PATERN members are accepted; card members are rejected here.
		if (userType != MEMBER_TYPE_YIJI && MEMBER_TYPE_PATERN != userType) {
			throw new IllegalArgumentException("`memberType` 必须是`MEMBER_TYPE_YIJI`或者`MEMBER_TYPE_PATERN`");
		}
		String userTypeStr = getUserTypeName(userType);
		if (userTypeStr == null) {
			throw new IllegalArgumentException("`memberType` error");
		}
		// Here the cache is cleared only after validation succeeds, so a rejected call keeps the
		// previous flow's keys.
		CacheManager.getInstance().clear();
		exited = false;
		CacheManager.getInstance().put("PARTNER_USER_ID", partnerUserId);
		CacheManager.getInstance().put("userType", userTypeStr);
		if(params!=null){
			CacheManager.getInstance().put("EXTRA_PARAMS", params);
		}
		FragmentUtil.prepare(context);
		LoadingDialog2 loadingDailog = new LoadingDialog2(context);
		// BindCardListCallback is built with the member type name and handles the task's result;
		// the loading dialog goes to the error callback.
		RealNameRequestTask task = new RealNameRequestTask(null,
				new BindCardListCallback(context, userTypeStr),
				new BindCardErrorCallback(loadingDailog));
		task.execute();
	}

	public static void startRealName(Activity activity, String partnerUserId,
			int userType, int requestCode) {
		// Defaults the entity to PERSON, which takes the request-task path instead of opening
		// RealNameActivity directly.
		startRealName(activity, partnerUserId, userType, PERSON, requestCode);
	}

	/**
	 * 实名认证
	 *
	 * @param activity
	 *            当前的activity
	 * @param partnerUserId
	 *            当前商户账户用户id
	 * @param userType
	 *            {@link #MEMBER_TYPE_YIJI}
	 * @param userEntity
	 *            {@link #INDIVIDUAL} {@link #ENTERPRISE}
	 */
	public static void startRealName(Activity activity, String partnerUserId,
			int userType, String userEntity, int requestCode) {
		if (activity == null || partnerUserId == null
				|| partnerUserId.length() == 0) {
			throw new IllegalArgumentException("");
		}
		if (userType != MEMBER_TYPE_YIJI && MEMBER_TYPE_PATERN != userType) {
			throw new IllegalArgumentException("`memberType` 必须是`MEMBER_TYPE_YIJI`或者`MEMBER_TYPE_PATERN`");
		}
		String userTypeStr = getUserTypeName(userType);
		if (userTypeStr == null) {
			throw new IllegalArgumentException("`memberType` error.");
		}
		CacheManager.getInstance().clear();
		exited = false;
		CacheManager.getInstance().put("userType", userTypeStr);
		CacheManager.getInstance().put("PARTNER_USER_ID", partnerUserId);
		FragmentUtil.prepare(activity);
		LoadingDialog2 loadingDialog2 = new LoadingDialog2(activity);
		// Only ENTERPRISE and INDIVIDUAL open RealNameActivity straight away. Any other value,
		// null included, fetches data through RealNameRequestTask, whose RealNameCallback carries
		// requestCode.
		if (ENTERPRISE.equals(userEntity) || INDIVIDUAL.equals(userEntity)) {
			startRealNameActivity(activity, partnerUserId, userTypeStr,
					userEntity, loadingDialog2, requestCode);
		} else {
			RealNameRequestTask realNameRequestTask = new RealNameRequestTask(
					null, new RealNameCallback(activity, requestCode),
					new RealNameErrorCallback(loadingDialog2));
			realNameRequestTask.execute();
		}
	}

	/**
	 * 根据userId和userType获取用户信息接口
	 *
	 * @param activity
	 * @param partnerUserId
	 * @param userType
	 * @param requestCode
	 *            发起请求时，需要的编码
	 */
	public static void startWithdraw(Activity activity, String partnerUserId,
			int userType, int requestCode) {
		if (activity == null || partnerUserId == null
				|| partnerUserId.length() == 0) {
			throw new IllegalArgumentException("");
		}
		if (userType != MEMBER_TYPE_YIJI && MEMBER_TYPE_PATERN != userType) {
			throw new IllegalArgumentException("`memberType` 必须是`MEMBER_TYPE_YIJI`或者`MEMBER_TYPE_PATERN`");
		}
		String userTypeStr = getUserTypeName(userType);
		if (userTypeStr == null) {
			throw new IllegalArgumentException("`memberType` error.");
		}
		CacheManager.getInstance().clear();
		exited = false;
		CacheManager.getInstance().put("userType", userTypeStr);
		CacheManager.getInstance().put("PARTNER_USER_ID", partnerUserId);
		LoadingDialog2 loadingDialog2 = new LoadingDialog2(activity);
		// Loads user info with the WITHDRAW tag. WithdrawCallback gets requestCode so the outcome
		// can return to the activity, and the loading dialog goes to the error callback.
		new UserInfoPresenter(activity, new WithdrawCallback(activity,
				requestCode), new WithdrawErrorCallback(loadingDialog2))
				.loadUserInfo("WITHDRAW");
	}

	/**
	 * 支付设置
	 * @param context
	 * @param partnerUserId
	 *            当前商户账户用户id
	 * @param userType
	 *            {@link #MEMBER_TYPE_YIJI}
	 */
	public static void startPaymentSetting(Context context,
			String partnerUserId, int userType) {
		// Delegates with no ExtraParams.
		startPaymentSetting(context, partnerUserId, userType, null);
	}
	public static void startPaymentSetting(Context context,
			String partnerUserId, int userType,ExtraParams params) {
		if (context == null || partnerUserId == null
				|| partnerUserId.length() == 0) {
			throw new IllegalArgumentException("");
		}
		if (userType != MEMBER_TYPE_YIJI && MEMBER_TYPE_PATERN != userType) {
			throw new IllegalArgumentException("`memberType` 必须是`MEMBER_TYPE_YIJI`或者`MEMBER_TYPE_PATERN`");
		}
		String userTypeStr = getUserTypeName(userType);
		if (userTypeStr == null) {
			throw new IllegalArgumentException("`memberType` error.");
		}
		CacheManager.getInstance().clear();
		exited = false;
		CacheManager.getInstance().put("userType", userTypeStr);
		CacheManager.getInstance().put("PARTNER_USER_ID", partnerUserId);
		if(params!=null){
			CacheManager.getInstance().put("EXTRA_PARAMS", params);
		}
		FragmentUtil.prepare(context);
		LoadingDialog2 loadingDailog = new LoadingDialog2(context);
		// Uses the same request task as the card-list flow, but SPaymentSettingCallback handles
		// the result.
		RealNameRequestTask task = new RealNameRequestTask(null,
				new SPaymentSettingCallback(context, userTypeStr),
				new PaymentSettingErrorCallback(loadingDailog));
		task.execute();
	}

	public static void showRealNameNoUserInfoDialog(final Context context,
			String msg) {
		// The positive button uses BindCardDialogListener with this context and the negative one
		// uses NoUserInfoCancelListener. Touches outside are ignored, so one of the two buttons
		// must be pressed.
		AlertDialog2 dialog = new AlertDialogBuilder(context).setMessage(msg)
				.setPositiveButton("",
						new BindCardDialogListener(context))
				.setNegativeButton("",
						new NoUserInfoCancelListener()).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 调用银联手机支付
	 *
	 * @param activity
	 * @param prePayInfo
	 */
	public static void startUpmpPayment(Activity activity, String prePayInfo,
			int requestCode) {
		exited = false;
		try {
			// UpmpActivity is looked up by name in the host package. If the host does not declare
			// it, NameNotFoundException leads to the catch, which sends a canceled result.
			ComponentName cn = new ComponentName(activity.getPackageName(),
					"com.dorrafen.superpayment.upmp.UpmpActivity");
			PackageManager packageManager = activity.getPackageManager();
			ActivityInfo info = packageManager.getActivityInfo(cn,
					PackageManager.GET_META_DATA);
			// If the lookup returns null, nothing is started and no result is sent.
			if (info != null) {
				Intent intent = new Intent();
				intent.setComponent(cn);
				intent.putExtra("", prePayInfo);
				// Any env other than ENV_RELEASE, including null before init, sets testMode to
				// true.
				intent.putExtra("testMode", !ENV_RELEASE.equals(env));
				activity.startActivityForResult(intent, requestCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// The result code is RESULT_OK, and the cancel status travels in the intent from
			// TradeStatusUtil; every result dispatched in this class uses RESULT_OK this way.
			ActivityResultUtil.dispatchActivityResult(activity, requestCode, Activity.RESULT_OK, TradeStatusUtil.getTradePayCanceled());
		}
	}
	/**
	 * 微信支付
	 * @param activity
	 * @param appId
	 * @param partnerId
	 * @param prepayId
	 * @param packageValue
	 * @param nonceStr
	 * @param timeStamp
	 * @param sign
	 * @param extraData
	 * @param requestCode
	 */
	public static void startWechatPayment(Activity activity,
										  String appId,String partnerId,String prepayId,
										  String packageValue, String nonceStr, String timeStamp,
										  String sign,String extraData,int requestCode){
		exited = false;
		try {
			// The WeChat plugin is reached by reflection. A missing class or method, or an
			// exception from checkSupport or pay, ends in the catch below with a canceled result.
			Class<?> clazz = Class.forName("com.dorrafen.superpayment.wechatpay.WechatPayPlugin");
			Method checkSupport = clazz.getDeclaredMethod("checkSupport",Context.class,String.class);
			Boolean supported = (Boolean) checkSupport.invoke(null,activity,appId);
			if(supported!=null&&supported){
				Method pay = clazz.getDeclaredMethod("pay",Activity.class,String.class,int.class);
				// Each present field is prefixed with ", " and the first comma is later replaced
				// by '{'. For example, appId a and sign s give , "appId":"a", "sign":"s", which
				// becomes { "appId":"a", "sign":"s"}.
				StringBuilder builder = new StringBuilder();
				if(appId!=null){
					builder.append(", \"appId\":\"").append(appId).append("\"");
				}
				if(partnerId!=null){
					builder.append(", \"partnerId\":\"").append(partnerId).append("\"");
				}
				if(prepayId!=null){
					builder.append(", \"prepayId\":\"").append(prepayId).append("\"");
				}
				if(packageValue!=null){
					builder.append(", \"packageValue\":\"").append(packageValue).append("\"");
				}
				if(nonceStr!=null){
					builder.append(", \"nonceStr\":\"").append(nonceStr).append("\"");
				}
				if(timeStamp!=null){
					builder.append(", \"timeStamp\":\"").append(timeStamp).append("\"");
				}
				if(sign!=null){
					builder.append(", \"sign\":\"").append(sign).append("\"");
				}
				if(extraData!=null){
					builder.append("").append(extraData).append("\"");
				}
				// If every field is null the builder is empty, so setCharAt throws
				// StringIndexOutOfBoundsException, which the catch turns into a canceled result.
				builder.setCharAt(0, '{');
				builder.append('}');
				Logger.debug(SuperPaymentPlugin.class.getSimpleName(), "startWechatPayment: "+builder);
				pay.invoke(null,activity,builder.toString(),requestCode);
			}else{
				Logger.debug(SuperPaymentPlugin.class.getSimpleName(), "startWechatPayment: 用户设备不支持weixin");
				// An unsupported device gets a toast and still receives a canceled result, so the
				// caller's onActivityResult fires.
				ToastUtils.show(activity, "请先安装微信后使用");
				ActivityResultUtil.dispatchActivityResult(activity, requestCode, Activity.RESULT_OK, TradeStatusUtil.getTradePayCanceled());
			}
		} catch (Exception e) {
			Logger.debug(SuperPaymentPlugin.class.getSimpleName(), "startWechatPayment: "+e.getMessage(),e);
			ActivityResultUtil.dispatchActivityResult(activity, requestCode, Activity.RESULT_OK, TradeStatusUtil.getTradePayCanceled());
		}
	}
	/**
	 * The non-offline entry into the shared trade flow.
	 */
	private static void startTradeFlow(Activity activity, String tradeNo,
			int userType, String partnerUserId, int requestCode) {
		startTradeFlowInternal(activity, tradeNo, userType, partnerUserId, requestCode, false);
	}
	private static void startTradeFlowInternal(Activity activity, String tradeNo,
			int userType, String partnerUserId, int requestCode,boolean offlinePay) {
		// 充值码支付不支持多笔订单
		if(offlinePay&&tradeNo.contains(",")){
			// Returns the unsupported status before anything is cached or requested.
			ActivityResultUtil.dispatchActivityResult(activity, requestCode,
					Activity.RESULT_OK, TradeStatusUtil.getPartnerUnsupportedData());
			return;
		}
		// Checked after the multi-order test, so a multi-order offline call gets the unsupported
		// result even when exited is set.
		if(exited){
			return;
		}
		// Both trade keys hold the full string, as in the merged branch of startPayment.
		CacheManager.getInstance().put("tradeNOS", tradeNo);
		CacheManager.getInstance().put("tradeNO", tradeNo);
		CacheManager.getInstance().put("PARTNER_USER_ID", partnerUserId);
		String memberType = getUserTypeName(userType);
		if (memberType != null) {
			CacheManager.getInstance().put("userType", memberType);
		}
		// The same loading dialog instance is handed to both the error callback and
		// PaymentCallback.
		LoadingDialog2 loadingDialog2 = new LoadingDialog2(activity);
		TradeFlowErrorCallback errorCallback = new TradeFlowErrorCallback(
				activity, loadingDialog2);
		PaymentCallback paymentCallback = new PaymentCallback(
				activity, requestCode, offlinePay,memberType, loadingDialog2);
		TradeInfoPresenter2 tradeInfoPresenter = new TradeInfoPresenter2(null,
				paymentCallback, errorCallback);
		// Passes the member type name, which is null for card members, and the offline flag to the
		// trade query.
		tradeInfoPresenter.getTradeInfo(tradeNo, partnerUserId, memberType,offlinePay);

	}

	private static void startRealNameActivity(Activity activity,
			String partnerUserId, String pertanUserType, String memberType,
			LoadingDialog2 loadingDialog2, int requestCode) {
		// The memberType extra carries the INNER or OUTER name and entityType carries the
		// ENTERPRISE or INDIVIDUAL value. REALNAME_FOR_ENTERPRISE is true for both entity types.
		Intent intent = new Intent(activity, RealNameActivity.class);
		intent.putExtra("userId", partnerUserId);
		intent.putExtra("memberType", pertanUserType);
		intent.putExtra("entityType", memberType);
		intent.putExtra("REALNAME_FOR_ENTERPRISE", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * The last term alone decides the result: any payType with one of the low 31 bits set passes,
	 * such as 6 or 16. Zero, or a value with only the sign bit set, fails.
	 */
	private static boolean isValidPaymentType(int payType) {
		return  ( (PAYMENT_TYPE_YJ | PAYMENT_TYPE_UPMP) &  payType ) > 0
				||( (PAYMENT_TYPE_YJ | PAYMENT_TYPE_WECHAT) &  payType )>0
				||( (PAYMENT_TYPE_WECHAT | PAYMENT_TYPE_UPMP) &  payType )>0
				||( PAYMENT_TYPE_SUPER &  payType )>0;
	}

	/**
	 * Maps YIJI to INNER and PATERN to OUTER. CARD and any other value give null, which callers
	 * either skip caching or reject.
	 */
	private static String getUserTypeName(int userType) {
		String ret = null;
		if (userType == MEMBER_TYPE_YIJI) {
			ret = "INNER";
		} else if (MEMBER_TYPE_PATERN == userType) {
			ret = "OUTER";
		}
		return ret;
	}
	/**
	 * 充值码支付
	 * @param activity
	 * @param tradeInfos
	 * @param tradeNo
	 * @param requestCode
	 * @param loadingDialog2
	 */
	static void payOfflineTrade(Activity activity,
			MultipleTradeMergeQueryResult tradeInfos, String tradeNo,
			int requestCode, LoadingDialog2 loadingDialog2) {
		// Uses the trade number of the first single trade in tradeInfos, so that list must not be
		// empty; get(0) would otherwise throw IndexOutOfBoundsException. The caller's tradeNo,
		// OFFLINEPAY and MICROPAY are passed alongside, and OfflinePayCallback receives the
		// activity twice plus requestCode.
		OfflinePayRequest.submit("",
				"",
				"",
				OFF_LINE_PAY,
				"MICROPAY",
				tradeInfos.getSingleTradeInfos().get(0).getTradeNo(),
				tradeNo,"",new OfflinePayCallback(activity, loadingDialog2, activity, requestCode));
	}

	static void showCertifyStatusDialog(final Context context, String msg, int type) {
		AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
		alertDialogBuilder.setMessage(msg);
		if (type == CERTIFY_STATUS_UPDATE) {// 去修改
			alertDialogBuilder
					.setMessage(msg)
					.setPositiveButton("",
							new RealNameUpdateDialogListener(context))
					.setNegativeButton("",
							new CancelClickListener());
		} else if (type == CERTIFY_STATUS_CHECK) {
			alertDialogBuilder
					.setNegativeButton("",
							new ConfirmClickListener());
		} else {
			alertDialogBuilder
					.setNegativeButton("",
							new DismissClickListener());
		}
		AlertDialog2 dialog = alertDialogBuilder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Dispatches the failed query's result code; true when it did.
	 */
	static boolean handleQueryResult(ApiError error, Activity activity,
			int requestCode) {
		// A result code of 100 first shows the server's message as a toast, whichever branch
		// follows.
		if (error != null && error.getResultCode() == 100) {
			String msg = error.getResultMessage();
			if (msg != null) {
				ToastUtils.show(getAppContext(), msg);
			}
		}
		Intent intent = null;
		QueryPartnerConfig config = (QueryPartnerConfig) CacheManager
				.getInstance().get("partnerConfig");
		// The checks run in a fixed order: missing partner config, then missing trade info, then
		// an illegal trade status; the first match picks the intent. For example, with both
		// objects cached and error code 100 with TradeStatusIllegal, the status-invalid intent is
		// sent and true is returned.
		if (config == null) {
			intent = TradeStatusUtil.getQueryPartnerInvalidData();
		} else if ((MultipleTradeMergeQueryResult) CacheManager.getInstance()
				.get("trade_infos") == null) {// 交易信息获取错误
			intent = TradeStatusUtil.getTradeInfoInvalidData();
		} else if (error != null && error.getResultCode() == 100) {
			if ("TradeStatusIllegal".equals(error.getErrorCode())) {// 交易状态不合法
				intent = TradeStatusUtil.getTradeStatusInvalidData();
			} else {
				return false;
			}
		} else {
			// No error, or a result code other than 100, with both cached objects present also
			// returns false.
			return false;
		}
		ActivityResultUtil.dispatchActivityResult(activity, requestCode, Activity.RESULT_OK,
				intent);
		return true;
	}

	/**
	 * Returns true when the caller may continue and false when an error or dialog blocks it. A
	 * missing user_info shows the bind-card dialog yet still returns true.
	 */
	static boolean checkRealNameStatus(Context activity, String tradeNo) {
		UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");
		if (userInfo == null) {
			showRealNameNoUserInfoDialog(activity, ResourceHelper.getString(activity, R.string.sp_dialog_bandbank));
			return true;
		} else {
			String accountStatus = userInfo.getAccountStatus();
			// An empty account status is logged and blocks the caller.
			if (TextUtils.isEmpty(accountStatus)) {
				Log.e("error", "");
				return false;
			} else {
				// A non-numeric account status throws NumberFormatException out of this method.
				int accountStatusInt = Integer.parseInt(accountStatus);
				// Certify status is examined only when the account status is 4; any other number
				// falls through to return true.
				if (ACCOUNT_STATUS_TIME_PASS == accountStatusInt) {
					if (TextUtils.isEmpty(userInfo.getCertifyStatus())) {
						Log.e("error", "");
						return false;
					} else {
						// The first match wins. OVERDUE with an empty validity status,
						// UNAUTHERIZED, and REJECT (with the fail reason formatted into the
						// message) all show the update dialog. INAUTHORIZED shows the check
						// dialog, and OVERDUE with UU shows a dismiss-only dialog through type -1.
						if ("OVERDUE".equals(userInfo.getCertifyStatus())
								&& "".equals(userInfo.getUpdateValidityStatus())) {
							showCertifyStatusDialog(activity, ResourceHelper.getString(activity,
									R.string.sp_realname_dialog_overdue), CERTIFY_STATUS_UPDATE);
							return false;
						} else if ("UNAUTHERIZED".equals(userInfo.getCertifyStatus())) {
							showCertifyStatusDialog(activity, ResourceHelper.getString(getAppContext(),
									R.string.sp_realname_dialog_unaccreditation),
									CERTIFY_STATUS_UPDATE);
							return false;
						} else if ("REJECT".equals(userInfo.getCertifyStatus())) {
							showCertifyStatusDialog(activity, String.format(ResourceHelper.getString(activity,
									R.string.sp_realname_dialog_reject), userInfo.getFailReason()),
									CERTIFY_STATUS_UPDATE);
							return false;
						} else if ("INAUTHORIZED".equals(userInfo.getCertifyStatus())) {
							showCertifyStatusDialog(activity, ResourceHelper.getString(activity,
									R.string.sp_realname_dialog_accreditation),CERTIFY_STATUS_CHECK);
							return false;
						} else if ("OVERDUE".equals(userInfo.getCertifyStatus())
								&& "UU".equals(userInfo.getUpdateValidityStatus())) {
							showCertifyStatusDialog(activity, ResourceHelper.getString(activity,
									R.string.sp_realname_dialog_accreditation), -1);
							return false;
						} else if ("OVERDUE".equals(userInfo.getCertifyStatus())
								&& "".equals(userInfo.getUpdateValidityStatus())) {
							showCertifyStatusDialog(activity, String.format(ResourceHelper.getString(activity,
									R.string.sp_realname_dialog_reject), userInfo.getFailReason()),
									CERTIFY_STATUS_UPDATE);
							return false;
						}
					}
				}
			}
		}
		// Also reached when no status branch matches, for example account status 4 with certify
		// status OVERDUE and validity status X.
		return true;
	}
}

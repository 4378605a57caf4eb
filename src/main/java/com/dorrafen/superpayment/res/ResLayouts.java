/*
 * Maps Android layout resource ids to classes that build the same screens in code, and returns the
 * View built for a registered id. A static initializer fills one private map when the class is
 * first initialized, so both public methods always see the complete table, and nothing in this
 * class changes the map afterwards. Callers may ask containsLayouts before calling getLayout, but
 * getLayout repeats that check itself, so the first call is optional. getLayout takes the mapped
 * class, finds its getView(Context) method by reflection and calls it statically, and it turns
 * every lookup or call failure into a null result.
 */
package com.dorrafen.superpayment.res;

import android.content.Context;
import android.view.View;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.layout.sp_baselistfragment;
import com.dorrafen.superpayment.res.layout.sp_bindcard_apply_factivity;
import com.dorrafen.superpayment.res.layout.sp_bindcard_applywithuserinfo_confirm_factivity;
import com.dorrafen.superpayment.res.layout.sp_bindcard_applywithuserinfo_factivity;
import com.dorrafen.superpayment.res.layout.sp_bindcard_bindcardlist_fragment;
import com.dorrafen.superpayment.res.layout.sp_bindcard_choosecard_item;
import com.dorrafen.superpayment.res.layout.sp_bindcard_confirmandset_factivity;
import com.dorrafen.superpayment.res.layout.sp_bindcard_inputnum_fragment;
import com.dorrafen.superpayment.res.layout.sp_bindcard_manager_factivity;
import com.dorrafen.superpayment.res.layout.sp_bindcard_manager_item;
import com.dorrafen.superpayment.res.layout.sp_bindcard_supportedbanks_factivity;
import com.dorrafen.superpayment.res.layout.sp_check_captcha_fragment;
import com.dorrafen.superpayment.res.layout.sp_customdialog;
import com.dorrafen.superpayment.res.layout.sp_pmt_combined_resultfail_factivity;
import com.dorrafen.superpayment.res.layout.sp_pmt_combined_resultfail_listview_head;
import com.dorrafen.superpayment.res.layout.sp_pmt_combined_resultsuccess_factivity;
import com.dorrafen.superpayment.res.layout.sp_pmt_combined_resultsuccess_listview_head;
import com.dorrafen.superpayment.res.layout.sp_pmt_dialog;
import com.dorrafen.superpayment.res.layout.sp_pmt_finish_dialog;
import com.dorrafen.superpayment.res.layout.sp_pmt_offline_activity_fragment;
import com.dorrafen.superpayment.res.layout.sp_pmt_offline_bill_info_activity_fragment;
import com.dorrafen.superpayment.res.layout.sp_pmt_offline_bill_info_view;
import com.dorrafen.superpayment.res.layout.sp_pmt_once_factivity;
import com.dorrafen.superpayment.res.layout.sp_pmt_payment_activity;
import com.dorrafen.superpayment.res.layout.sp_pmt_payment_fragment;
import com.dorrafen.superpayment.res.layout.sp_pmt_pmttypechoose_fragment;
import com.dorrafen.superpayment.res.layout.sp_pmt_result_combined_pay_factivity;
import com.dorrafen.superpayment.res.layout.sp_pmt_result_combined_pay_listview_head;
import com.dorrafen.superpayment.res.layout.sp_pmt_result_combined_progress_factivity;
import com.dorrafen.superpayment.res.layout.sp_pmt_result_combined_progress_listview_head;
import com.dorrafen.superpayment.res.layout.sp_pmt_result_dialog;
import com.dorrafen.superpayment.res.layout.sp_pmt_resultfail_factivity;
import com.dorrafen.superpayment.res.layout.sp_pmt_resultprogress_factivity;
import com.dorrafen.superpayment.res.layout.sp_pmt_resultsuccess_factivity;
import com.dorrafen.superpayment.res.layout.sp_pmt_supported_bank_debitcard_item;
import com.dorrafen.superpayment.res.layout.sp_pmt_supported_bank_item;
import com.dorrafen.superpayment.res.layout.sp_pmt_trade_combinedpay_fragment;
import com.dorrafen.superpayment.res.layout.sp_pmt_tradeinfo_fragment;
import com.dorrafen.superpayment.res.layout.sp_pmt_verifybigmoneysms_factivity;
import com.dorrafen.superpayment.res.layout.sp_pmt_verifypmtpwd_activity;
import com.dorrafen.superpayment.res.layout.sp_pmt_verifypmtpwd_cardmgr_factivity;
import com.dorrafen.superpayment.res.layout.sp_pmt_verifypmtpwd_nonepmtpwd_factivity;
import com.dorrafen.superpayment.res.layout.sp_pmt_verifysms_factivity;
import com.dorrafen.superpayment.res.layout.sp_pmt_wxitem;
import com.dorrafen.superpayment.res.layout.sp_pmt_wxtradeinfo;
import com.dorrafen.superpayment.res.layout.sp_progress_dialog;
import com.dorrafen.superpayment.res.layout.sp_realname_activity;
import com.dorrafen.superpayment.res.layout.sp_realname_applyfail_factivity;
import com.dorrafen.superpayment.res.layout.sp_realname_applyprocess_factivity;
import com.dorrafen.superpayment.res.layout.sp_realname_applysuccess_factivity;
import com.dorrafen.superpayment.res.layout.sp_realname_byair_dropdown_default_item;
import com.dorrafen.superpayment.res.layout.sp_realname_byair_dropdown_item;
import com.dorrafen.superpayment.res.layout.sp_realname_byair_factivity;
import com.dorrafen.superpayment.res.layout.sp_realname_bybank_factivity;
import com.dorrafen.superpayment.res.layout.sp_realname_bydriver_factivity;
import com.dorrafen.superpayment.res.layout.sp_realname_bymobile_factivity;
import com.dorrafen.superpayment.res.layout.sp_realname_byschool_factivity;
import com.dorrafen.superpayment.res.layout.sp_realname_byschool_wheel_view;
import com.dorrafen.superpayment.res.layout.sp_realname_fragment_native_camera;
import com.dorrafen.superpayment.res.layout.sp_realname_fragment_photo_gallery;
import com.dorrafen.superpayment.res.layout.sp_realname_imageupload_fragment;
import com.dorrafen.superpayment.res.layout.sp_realname_passedway_factivity;
import com.dorrafen.superpayment.res.layout.sp_realname_photo_item;
import com.dorrafen.superpayment.res.layout.sp_realname_queryprofession_dropdown_default_item;
import com.dorrafen.superpayment.res.layout.sp_realname_queryprofession_dropdown_item;
import com.dorrafen.superpayment.res.layout.sp_realname_unpasschannel_fragment;
import com.dorrafen.superpayment.res.layout.sp_realname_updateaccountway_factivity;
import com.dorrafen.superpayment.res.layout.sp_realname_upgrade_fail_item;
import com.dorrafen.superpayment.res.layout.sp_realname_upgrade_success_item;
import com.dorrafen.superpayment.res.layout.sp_realname_upgradefail_factivity;
import com.dorrafen.superpayment.res.layout.sp_realname_upgradefail_headlist;
import com.dorrafen.superpayment.res.layout.sp_realname_uploadinfo_factivity;
import com.dorrafen.superpayment.res.layout.sp_realname_userinfo_factivity;
import com.dorrafen.superpayment.res.layout.sp_settings_fingerprint;
import com.dorrafen.superpayment.res.layout.sp_settings_fingerprint_checkdialog;
import com.dorrafen.superpayment.res.layout.sp_settings_nonepmtpwdsetting_facitivty;
import com.dorrafen.superpayment.res.layout.sp_settings_nonpmtpwd_moneys_factivity;
import com.dorrafen.superpayment.res.layout.sp_settings_nonpmtpwd_moneys_item;
import com.dorrafen.superpayment.res.layout.sp_settings_resendpmtpwd_factivity;
import com.dorrafen.superpayment.res.layout.sp_settings_resetpmtpwd_applywithbindcard_factivity;
import com.dorrafen.superpayment.res.layout.sp_settings_resetpmtpwd_applywitholdpwd_factivity;
import com.dorrafen.superpayment.res.layout.sp_settings_resetpmtpwd_choosetype_factivity;
import com.dorrafen.superpayment.res.layout.sp_settings_resetpmtpwd_confirmandset_factivity;
import com.dorrafen.superpayment.res.layout.sp_settings_retrevepmtpwd_newcard_factivity;
import com.dorrafen.superpayment.res.layout.sp_settings_retrievepmtpwd_choosebindcard_bindcard_item;
import com.dorrafen.superpayment.res.layout.sp_settings_retrievepmtpwd_choosebindcard_factivity;
import com.dorrafen.superpayment.res.layout.sp_settings_retrievepwd_factivity;
import com.dorrafen.superpayment.res.layout.sp_spmt_activity;
import com.dorrafen.superpayment.res.layout.sp_spmt_combinedpay_finish_item;
import com.dorrafen.superpayment.res.layout.sp_spmt_paytype_item;
import com.dorrafen.superpayment.res.layout.sp_spmt_tradeinfo_activity;
import com.dorrafen.superpayment.res.layout.sp_spmt_tradeinfo_combinedpay_item;
import com.dorrafen.superpayment.res.layout.sp_spmt_tradeinfo_combinedpays_new_activity;
import com.dorrafen.superpayment.res.layout.sp_ssetting_activity;
import com.dorrafen.superpayment.res.layout.sp_webview_factivity;
import com.dorrafen.superpayment.res.layout.sp_withdraw_choosebank_factivity;
import com.dorrafen.superpayment.res.layout.sp_withdraw_choosecards_item;
import com.dorrafen.superpayment.res.layout.sp_withdraw_withdraw_factivity;
import com.dorrafen.superpayment.res.layout.sp_withdraw_withdraw_withbindcard_factivity;
import com.dorrafen.superpayment.res.layout.sp_withdraw_withdrawfail_factivity;
import com.dorrafen.superpayment.res.layout.sp_withdraw_withdrawprocess_factivity;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Desc:layout资源id到用代码构建对应视图的类的映射，通过反射调用其静态getView(Context)方法
 */
@SuppressWarnings("unchecked")
public class ResLayouts {
	/**
	 * The key is the int layout id boxed to Integer, and the value is the builder class for that
	 * layout. The map is private and is only written inside the static block below, so its
	 * contents are fixed once class initialization finishes. A HashMap lookup on an absent key
	 * returns null, which getLayout guards against with containsKey. Values are plain Class
	 * objects, so nothing here checks at compile time that a class actually declares the getView
	 * method that getLayout needs.
	 */
	private final static Map<Integer, Class<?>> layouts = new HashMap<Integer, Class<?>>();

	static {
		 // 101 pairs are registered, one per line, each pairing R.layout.X with the class of the
		 // same name X. R gives each distinct layout name its own id, so no put here overwrites
		 // another; if two lines ever used the same id, HashMap would keep only the later class.
		 // Registering a new layout takes three edits: the import, a put line, and a public static
		 // getView(Context) returning a View in the new class. A missing or mismatched method only
		 // shows up at run time, as a null from getLayout.
		 layouts.put(R.layout.sp_baselistfragment, sp_baselistfragment.class);
		 layouts.put(R.layout.sp_bindcard_apply_factivity, sp_bindcard_apply_factivity.class);
		 layouts.put(R.layout.sp_bindcard_applywithuserinfo_confirm_factivity, sp_bindcard_applywithuserinfo_confirm_factivity.class);
		 layouts.put(R.layout.sp_bindcard_applywithuserinfo_factivity, sp_bindcard_applywithuserinfo_factivity.class);
		 layouts.put(R.layout.sp_bindcard_bindcardlist_fragment, sp_bindcard_bindcardlist_fragment.class);
		 layouts.put(R.layout.sp_bindcard_choosecard_item, sp_bindcard_choosecard_item.class);
		 layouts.put(R.layout.sp_bindcard_confirmandset_factivity, sp_bindcard_confirmandset_factivity.class);
		 layouts.put(R.layout.sp_bindcard_inputnum_fragment, sp_bindcard_inputnum_fragment.class);
		 layouts.put(R.layout.sp_bindcard_manager_factivity, sp_bindcard_manager_factivity.class);
		 layouts.put(R.layout.sp_bindcard_manager_item, sp_bindcard_manager_item.class);
		 layouts.put(R.layout.sp_bindcard_supportedbanks_factivity, sp_bindcard_supportedbanks_factivity.class);
		 layouts.put(R.layout.sp_check_captcha_fragment, sp_check_captcha_fragment.class);
		 layouts.put(R.layout.sp_customdialog, sp_customdialog.class);
		 // Entries are written in alphabetical order of layout name, grouped by prefix. HashMap
		 // ignores insertion order, so a new line works anywhere, but keeping the order makes a
		 // duplicate or missing layout easy to spot.
		 layouts.put(R.layout.sp_pmt_combined_resultfail_factivity, sp_pmt_combined_resultfail_factivity.class);
		 layouts.put(R.layout.sp_pmt_combined_resultfail_listview_head, sp_pmt_combined_resultfail_listview_head.class);
		 layouts.put(R.layout.sp_pmt_combined_resultsuccess_factivity, sp_pmt_combined_resultsuccess_factivity.class);
		 layouts.put(R.layout.sp_pmt_combined_resultsuccess_listview_head, sp_pmt_combined_resultsuccess_listview_head.class);
		 layouts.put(R.layout.sp_pmt_dialog, sp_pmt_dialog.class);
		 layouts.put(R.layout.sp_pmt_finish_dialog, sp_pmt_finish_dialog.class);
		 layouts.put(R.layout.sp_pmt_offline_activity_fragment, sp_pmt_offline_activity_fragment.class);
		 layouts.put(R.layout.sp_pmt_offline_bill_info_activity_fragment, sp_pmt_offline_bill_info_activity_fragment.class);
		 layouts.put(R.layout.sp_pmt_offline_bill_info_view, sp_pmt_offline_bill_info_view.class);
		 layouts.put(R.layout.sp_pmt_once_factivity, sp_pmt_once_factivity.class);
		 layouts.put(R.layout.sp_pmt_payment_activity, sp_pmt_payment_activity.class);
		 layouts.put(R.layout.sp_pmt_payment_fragment, sp_pmt_payment_fragment.class);
		 layouts.put(R.layout.sp_pmt_pmttypechoose_fragment, sp_pmt_pmttypechoose_fragment.class);
		 layouts.put(R.layout.sp_pmt_result_combined_pay_factivity, sp_pmt_result_combined_pay_factivity.class);
		 layouts.put(R.layout.sp_pmt_result_combined_pay_listview_head, sp_pmt_result_combined_pay_listview_head.class);
		 layouts.put(R.layout.sp_pmt_result_combined_progress_factivity, sp_pmt_result_combined_progress_factivity.class);
		 layouts.put(R.layout.sp_pmt_result_combined_progress_listview_head, sp_pmt_result_combined_progress_listview_head.class);
		 layouts.put(R.layout.sp_pmt_result_dialog, sp_pmt_result_dialog.class);
		 layouts.put(R.layout.sp_pmt_resultfail_factivity, sp_pmt_resultfail_factivity.class);
		 layouts.put(R.layout.sp_pmt_resultprogress_factivity, sp_pmt_resultprogress_factivity.class);
		 layouts.put(R.layout.sp_pmt_resultsuccess_factivity, sp_pmt_resultsuccess_factivity.class);
		 layouts.put(R.layout.sp_pmt_supported_bank_debitcard_item, sp_pmt_supported_bank_debitcard_item.class);
		 layouts.put(R.layout.sp_pmt_supported_bank_item, sp_pmt_supported_bank_item.class);
		 layouts.put(R.layout.sp_pmt_trade_combinedpay_fragment, sp_pmt_trade_combinedpay_fragment.class);
		 layouts.put(R.layout.sp_pmt_tradeinfo_fragment, sp_pmt_tradeinfo_fragment.class);
		 layouts.put(R.layout.sp_pmt_verifybigmoneysms_factivity, sp_pmt_verifybigmoneysms_factivity.class);
		 layouts.put(R.layout.sp_pmt_verifypmtpwd_activity, sp_pmt_verifypmtpwd_activity.class);
		 layouts.put(R.layout.sp_pmt_verifypmtpwd_cardmgr_factivity, sp_pmt_verifypmtpwd_cardmgr_factivity.class);
		 layouts.put(R.layout.sp_pmt_verifypmtpwd_nonepmtpwd_factivity, sp_pmt_verifypmtpwd_nonepmtpwd_factivity.class);
		 layouts.put(R.layout.sp_pmt_verifysms_factivity, sp_pmt_verifysms_factivity.class);
		 layouts.put(R.layout.sp_pmt_wxitem, sp_pmt_wxitem.class);
		 layouts.put(R.layout.sp_pmt_wxtradeinfo, sp_pmt_wxtradeinfo.class);
		 layouts.put(R.layout.sp_progress_dialog, sp_progress_dialog.class);
		 // The map binds whichever class literal is written on a line; only the naming convention
		 // ties key to class. A line that paired an id with the wrong class would make getLayout
		 // return that other class's view without any error.
		 layouts.put(R.layout.sp_realname_activity, sp_realname_activity.class);
		 layouts.put(R.layout.sp_realname_applyfail_factivity, sp_realname_applyfail_factivity.class);
		 layouts.put(R.layout.sp_realname_applyprocess_factivity, sp_realname_applyprocess_factivity.class);
		 layouts.put(R.layout.sp_realname_applysuccess_factivity, sp_realname_applysuccess_factivity.class);
		 layouts.put(R.layout.sp_realname_byair_dropdown_default_item, sp_realname_byair_dropdown_default_item.class);
		 layouts.put(R.layout.sp_realname_byair_dropdown_item, sp_realname_byair_dropdown_item.class);
		 layouts.put(R.layout.sp_realname_byair_factivity, sp_realname_byair_factivity.class);
		 layouts.put(R.layout.sp_realname_bybank_factivity, sp_realname_bybank_factivity.class);
		 layouts.put(R.layout.sp_realname_bydriver_factivity, sp_realname_bydriver_factivity.class);
		 layouts.put(R.layout.sp_realname_bymobile_factivity, sp_realname_bymobile_factivity.class);
		 layouts.put(R.layout.sp_realname_byschool_factivity, sp_realname_byschool_factivity.class);
		 layouts.put(R.layout.sp_realname_byschool_wheel_view, sp_realname_byschool_wheel_view.class);
		 layouts.put(R.layout.sp_realname_fragment_native_camera, sp_realname_fragment_native_camera.class);
		 layouts.put(R.layout.sp_realname_fragment_photo_gallery, sp_realname_fragment_photo_gallery.class);
		 layouts.put(R.layout.sp_realname_imageupload_fragment, sp_realname_imageupload_fragment.class);
		 layouts.put(R.layout.sp_realname_passedway_factivity, sp_realname_passedway_factivity.class);
		 layouts.put(R.layout.sp_realname_photo_item, sp_realname_photo_item.class);
		 layouts.put(R.layout.sp_realname_queryprofession_dropdown_default_item, sp_realname_queryprofession_dropdown_default_item.class);
		 layouts.put(R.layout.sp_realname_queryprofession_dropdown_item, sp_realname_queryprofession_dropdown_item.class);
		 layouts.put(R.layout.sp_realname_unpasschannel_fragment, sp_realname_unpasschannel_fragment.class);
		 layouts.put(R.layout.sp_realname_updateaccountway_factivity, sp_realname_updateaccountway_factivity.class);
		 layouts.put(R.layout.sp_realname_upgrade_fail_item, sp_realname_upgrade_fail_item.class);
		 layouts.put(R.layout.sp_realname_upgrade_success_item, sp_realname_upgrade_success_item.class);
		 layouts.put(R.layout.sp_realname_upgradefail_factivity, sp_realname_upgradefail_factivity.class);
		 layouts.put(R.layout.sp_realname_upgradefail_headlist, sp_realname_upgradefail_headlist.class);
		 layouts.put(R.layout.sp_realname_uploadinfo_factivity, sp_realname_uploadinfo_factivity.class);
		 layouts.put(R.layout.sp_realname_userinfo_factivity, sp_realname_userinfo_factivity.class);
		 layouts.put(R.layout.sp_settings_fingerprint, sp_settings_fingerprint.class);
		 layouts.put(R.layout.sp_settings_fingerprint_checkdialog, sp_settings_fingerprint_checkdialog.class);
		 layouts.put(R.layout.sp_settings_nonepmtpwdsetting_facitivty, sp_settings_nonepmtpwdsetting_facitivty.class);
		 layouts.put(R.layout.sp_settings_nonpmtpwd_moneys_factivity, sp_settings_nonpmtpwd_moneys_factivity.class);
		 layouts.put(R.layout.sp_settings_nonpmtpwd_moneys_item, sp_settings_nonpmtpwd_moneys_item.class);
		 layouts.put(R.layout.sp_settings_resendpmtpwd_factivity, sp_settings_resendpmtpwd_factivity.class);
		 layouts.put(R.layout.sp_settings_resetpmtpwd_applywithbindcard_factivity, sp_settings_resetpmtpwd_applywithbindcard_factivity.class);
		 layouts.put(R.layout.sp_settings_resetpmtpwd_applywitholdpwd_factivity, sp_settings_resetpmtpwd_applywitholdpwd_factivity.class);
		 layouts.put(R.layout.sp_settings_resetpmtpwd_choosetype_factivity, sp_settings_resetpmtpwd_choosetype_factivity.class);
		 layouts.put(R.layout.sp_settings_resetpmtpwd_confirmandset_factivity, sp_settings_resetpmtpwd_confirmandset_factivity.class);
		 layouts.put(R.layout.sp_settings_retrevepmtpwd_newcard_factivity, sp_settings_retrevepmtpwd_newcard_factivity.class);
		 layouts.put(R.layout.sp_settings_retrievepmtpwd_choosebindcard_bindcard_item, sp_settings_retrievepmtpwd_choosebindcard_bindcard_item.class);
		 layouts.put(R.layout.sp_settings_retrievepmtpwd_choosebindcard_factivity, sp_settings_retrievepmtpwd_choosebindcard_factivity.class);
		 layouts.put(R.layout.sp_settings_retrievepwd_factivity, sp_settings_retrievepwd_factivity.class);
		 layouts.put(R.layout.sp_spmt_activity, sp_spmt_activity.class);
		 layouts.put(R.layout.sp_spmt_combinedpay_finish_item, sp_spmt_combinedpay_finish_item.class);
		 layouts.put(R.layout.sp_spmt_paytype_item, sp_spmt_paytype_item.class);
		 layouts.put(R.layout.sp_spmt_tradeinfo_activity, sp_spmt_tradeinfo_activity.class);
		 layouts.put(R.layout.sp_spmt_tradeinfo_combinedpay_item, sp_spmt_tradeinfo_combinedpay_item.class);
		 layouts.put(R.layout.sp_spmt_tradeinfo_combinedpays_new_activity, sp_spmt_tradeinfo_combinedpays_new_activity.class);
		 layouts.put(R.layout.sp_ssetting_activity, sp_ssetting_activity.class);
		 layouts.put(R.layout.sp_webview_factivity, sp_webview_factivity.class);
		 layouts.put(R.layout.sp_withdraw_choosebank_factivity, sp_withdraw_choosebank_factivity.class);
		 layouts.put(R.layout.sp_withdraw_choosecards_item, sp_withdraw_choosecards_item.class);
		 layouts.put(R.layout.sp_withdraw_withdraw_factivity, sp_withdraw_withdraw_factivity.class);
		 layouts.put(R.layout.sp_withdraw_withdraw_withbindcard_factivity, sp_withdraw_withdraw_withbindcard_factivity.class);
		 layouts.put(R.layout.sp_withdraw_withdrawfail_factivity, sp_withdraw_withdrawfail_factivity.class);
		 // This is the last registration. Class initialization of ResLayouts does not finish, and
		 // neither static method can run, until every put above has completed, so no caller ever
		 // sees a partly filled map.
		 layouts.put(R.layout.sp_withdraw_withdrawprocess_factivity, sp_withdraw_withdrawprocess_factivity.class);
	}

	/**
	 * Reports whether getLayout has a builder for the given id, without loading or invoking
	 * anything. A true result does not promise that getLayout will return non-null, because the
	 * reflective call there can still fail. A false result does promise null, because getLayout
	 * opens with the same check.
	 */
	public static boolean containsLayouts(int id) {
		// The int is boxed to Integer, and Integer equality is by value, so any boxed copy of the
		// same id finds the entry.
		return layouts.containsKey(id);
	}

	/**
	 * Builds the view for layout id res. Unregistered ids return null at once; registered ones go
	 * through a reflective static call. For example, res equal to R.layout.sp_pmt_dialog passes
	 * the check, yields sp_pmt_dialog.class, finds getView(Context) on it, and returns whatever
	 * View that method builds with the given context. Each call repeats the map lookups and the
	 * method lookup, and no Method or View is kept between calls.
	 */
	public static View getLayout(int res, Context context) {
		// Checking before get means an id with no entry stops here instead of leaving clazz null,
		// which would make the getDeclaredMethod call throw. Both paths end in null, but this one
		// skips the exception and its printed stack trace.
		if (!layouts.containsKey(res)) {
			return null;
		}

		// clazz is declared as a raw Class; the class-level unchecked suppression covers the
		// getDeclaredMethod call made on it. The get cannot return null here, since containsKey
		// just confirmed the key and every stored value is a class literal.
		Class clazz = layouts.get(res);
		try {
			// getDeclaredMethod searches only methods declared on clazz itself, not inherited
			// ones, and it matches the parameter list exactly. The mapped class must therefore
			// declare getView with a single Context parameter. A getView inherited from a
			// superclass, or one taking a subtype such as Activity, is not found and ends in
			// NoSuchMethodException.
			Method method = clazz.getDeclaredMethod("getView", Context.class);
			// The null receiver works only because getView is static; for an instance method,
			// invoke would throw NullPointerException. An exception thrown inside getView arrives
			// wrapped in InvocationTargetException. A returned object that is not a View fails the
			// cast with ClassCastException. Both are inside the try, so both end in null. A null
			// returned by getView passes through the cast unchanged.
			return (View) method.invoke(null, context);
		} catch (Exception e) {
			// Every failure from lookup, access, invocation or the cast lands here. The stack
			// trace is printed and execution falls through to return null, so callers see the same
			// null as for an unregistered id and cannot tell the two cases apart.
			e.printStackTrace();
		}
		// Reached only after a caught exception, since the successful path returns from inside the
		// try.
		return null;

	}
}

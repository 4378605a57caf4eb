/*
 * Builds a list header from code with three status texts, a total row, and a bottom column holding
 * two label-and-amount rows, one for the paid part and one for the part in progress. Every text
 * that shows data starts empty and is reached through its id.
 */
package com.dorrafen.superpayment.res.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.res.ResViews;

/**
 * layout sp_pmt_result_combined_pay_listview_head, built in code for CombinedPayResultFragment (list header)
 */
public class sp_pmt_result_combined_pay_listview_head {
    public static View getView(Context context) {
        LinearLayout item = ResViews.item(context);
        // These status ids carry the success_process prefix rather than this layout's name, so
        // lookups must use them exactly as written.
        ResViews.text(item, R.id.sp_pmt_result_success_process_factivity_statussuccess_tv, R.string.sp_pmt_paysuccess);
        ResViews.text(item, R.id.sp_pmt_result_success_process_factivity_statusprocess_tv, R.string.sp_pmt_payprogress);
        ResViews.text(item, R.id.sp_pmt_result_success_process_factivity_statusprocess_tip_tv, R.string.sp_pmt_payproccess_tip);
        // The total row has no id; only its two text views can be found.
        LinearLayout total = ResViews.row(item, View.NO_ID);
        ResViews.text(total, R.id.sp_pmt_result_success_process_factivity_amount_tv, 0);
        ResViews.text(total, R.id.sp_pmt_result_success_process_factivity_amount_number_tv, 0);
        // The bottom column and both of its rows get ids, so each of them can be found by itself
        // as well as through its text views.
        LinearLayout bottom = ResViews.column(item, R.id.sp_pmt_result_success_process_factivity_buttom_ly);
        // Both breakdown rows come from relativeRow, and each one pairs a fixed label with two
        // empty text views.
        LinearLayout success = ResViews.relativeRow(bottom, R.id.sp_pmt_resultpay_success_factivity_amount_ly);
        ResViews.label(success, R.string.sp_pmt_paysuc_label);
        ResViews.text(success, R.id.sp_pmt_resultpay_success_factivity_amount_tv, 0);
        ResViews.text(success, R.id.sp_pmt_resultpay_success_factivity_number_tv, 0);
        LinearLayout progress = ResViews.relativeRow(bottom, R.id.sp_pmt_resultpay_progress_factivity_amount_ly);
        ResViews.label(progress, R.string.sp_pmt_payprocess_label);
        ResViews.text(progress, R.id.sp_pmt_resultpay_progress_factivity_amount_tv, 0);
        ResViews.text(progress, R.id.sp_pmt_resultpay_progress_factivity_number_tv, 0);
        return item;
    }
}

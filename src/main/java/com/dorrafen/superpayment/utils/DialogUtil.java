/*
 * Gathers the app's dialogs in one place. The loading dialog is handed on to ProgressDialogUtil.
 * Each account notice goes through showNotice, which builds a one-button alert. The boolean passed
 * to showNotice decides whether tapping the button also finishes the activity. Update failures and
 * the licence reminder leave the activity open, while the others close it.
 */
package com.dorrafen.superpayment.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.dorrafen.dialog.AlertDialogBuilder;
import com.dorrafen.superpayment.R;

/**
 * The loading dialog (one per context, through ProgressDialogUtil) and the notices about the
 * payment account's state. Each notice has one button that closes it; the notices that end a flow
 * also finish the activity.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    /**
     * Only forwards to ProgressDialogUtil, so show and dismiss must be called with the same
     * context.
     */
    public static void showProgress(Context context) {
        ProgressDialogUtil.showProgress(context);
    }

    public static void dismissProgress(Context context) {
        ProgressDialogUtil.dismissProgress(context);
    }

    static void showNotice(final Activity activity, String message, final boolean finish) {
        // No dialog for a null or finishing activity, because an alert can't attach to a window
        // that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The single button, labelled from the sp_ok string, both closes the dialog and, when
        // asked, finishes the activity.
        new AlertDialogBuilder(activity).setMessage(message)
                .setPositiveButton(ResourceHelper.getString(activity, R.string.sp_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The finish flag is read when the button is tapped, so the
                                // activity closes only after the user acknowledges the notice.
                                if (finish) {
                                    activity.finish();
                                }
                            }
                        }).create().show();
    }

    public static void showUserQueryFailDialog(Activity activity) {
        showNotice(activity, "用户信息查询失败", true);
    }

    public static void showAccountInitialDialog(Activity activity) {
        showNotice(activity, ResourceHelper.getString(activity, R.string.sp_realname_dialog_accreditation), true);
    }

    public static void showAccountFrozenDialog(Activity activity) {
        showNotice(activity, "支付账户已冻结", true);
    }

    /**
     * A null reason shows only the base message. Otherwise the reason follows a full-width colon.
     */
    public static void showAccountClosedDialog(Activity activity, String reason) {
        showNotice(activity, "支付账户已注销" + (reason == null ? "" : "：" + reason), true);
    }

    public static void showValidityNotReadyDialog(Activity activity) {
        showNotice(activity, ResourceHelper.getString(activity, R.string.sp_realname_dialog_overdue), true);
    }

    public static void showValidityUpdatingDialog(Activity activity) {
        showNotice(activity, ResourceHelper.getString(activity, R.string.sp_realname_dialog_unaccreditation), true);
    }

    public static void showValidityUpdateFailedDialog(Activity activity, String reason) {
        showNotice(activity, "证件有效期更新失败" + (reason == null ? "" : "：" + reason), true);
    }

    /**
     * Passes false, so after this notice the user stays on the current page and can retry.
     */
    public static void showUpdateFailDialog(Activity activity, String reason) {
        showNotice(activity, "资料更新失败" + (reason == null ? "" : "：" + reason), false);
    }

    /**
     * validTime is appended as given, with no date formatting here.
     */
    public static void showLicenseValidTimeDialog(Activity activity, String validTime) {
        showNotice(activity, "营业执照有效期至" + validTime + "，请及时更新", false);
    }
}

package com.meltavex.evmenia.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meltavex.evmenia.service.killSelfService;

import org.xutils.x;

/**
 * Keyboard, clipboard, digest and restart helpers.
 */
public class SystemUtil {

    /**
     * Hides the soft keyboard shown for the activity's focused view.
     */
    public static void dismissKeyBorwd(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * MD5 as 32 lower-case hex digits; the login password is sent as getMD5("TPSHOP" + password).
     */
    public static String getMD5(String text) {
        return EncryptUtils.encryptMD5ToString(text);
    }

    /**
     * Ends this process; killSelfService (in a process of its own) starts the app again from its
     * launcher entry after its delay.
     */
    public static void restartAPP(Context context) {
        Intent intent = new Intent(context, killSelfService.class);
        intent.putExtra("PackageName", context.getPackageName());
        context.startService(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Puts the text on the clipboard.
     */
    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) x.app().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}

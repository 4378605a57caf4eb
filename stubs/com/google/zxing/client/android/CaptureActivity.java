// Stand-in for the camera scan screen com.google.zxing.client.android.CaptureActivity, not served
// by the registries here (zxing core is, but not this screen). No camera is opened: the screen
// finishes at once, with no result (RESULT_CANCELED) unless a scanned text is supplied, by the
// starting intent's EXTRA_SCANNED_TEXT or by test code through scannedTextForTests. A supplied
// text comes back as the app reads it: result code 0x1000, the text under "qrcode". Needs an
// <activity> entry in the app's manifest.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    public static final String EXTRA_SCANNED_TEXT = "standin_scanned_text";

    /** Set only by test code: the text the next scan "reads". */
    public static String scannedTextForTests;

    private static final int RESULT_SCANNED = 0x1000;
    private static final String RESULT_KEY = "qrcode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_SCANNED_TEXT);
        if (text == null) {
            text = scannedTextForTests;
        }
        if (text != null) {
            setResult(RESULT_SCANNED, new Intent().putExtra(RESULT_KEY, text));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}

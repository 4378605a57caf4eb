// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), not served by the registries
// here; the service itself is not rebuilt. Written from the app's calls only.
// The one plain service screen Unicorn.openServiceActivity opens: it shows the title and the
// consult source (page title, address, custom text). Leaving it tells the source's
// SessionLifeCycleListener. Needs an <activity> entry in the app's manifest.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleListener;

public class ServiceActivity extends Activity {

    static final String EXTRA_TITLE = "unicorn_title";
    static final String EXTRA_SOURCE_URI = "unicorn_source_uri";
    static final String EXTRA_SOURCE_TITLE = "unicorn_source_title";
    static final String EXTRA_SOURCE_CUSTOM = "unicorn_source_custom";

    private ConsultSource source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = Unicorn.currentSource;
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title == null ? "" : title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        addLine(root, title);
        addLine(root, getIntent().getStringExtra(EXTRA_SOURCE_TITLE));
        addLine(root, getIntent().getStringExtra(EXTRA_SOURCE_URI));
        addLine(root, getIntent().getStringExtra(EXTRA_SOURCE_CUSTOM));
        setContentView(root);
    }

    private void addLine(LinearLayout root, String text) {
        if (text != null && !text.isEmpty()) {
            TextView view = new TextView(this);
            view.setText(text);
            root.addView(view);
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing() && source != null && source.sessionLifeCycleOptions != null) {
            SessionLifeCycleListener listener = source.sessionLifeCycleOptions.getSessionLifeCycleListener();
            if (listener != null) {
                listener.onLeaveSession();
            }
        }
        super.onDestroy();
    }
}

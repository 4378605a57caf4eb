/*
 * Lists the trades of a combined payment received in the intent under "list". When the isShow
 * extra is true, the window takes the full width and two thirds of the screen height and sits at
 * the bottom; otherwise it keeps its default layout. With no list, the ListView gets no adapter.
 */
package com.dorrafen.superpayment.ui.activities.spmt;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.dorrafen.adapter.CombinedPayAdapter;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.SingleTradeInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivity;
import com.dorrafen.superpayment.ui.customviews.TitleBar;

import java.util.List;

public class SPaymentTradeCombinedPayActivity extends BaseActivity {
  private TitleBar titleBar;
  private ListView listView;
  private CombinedPayAdapter adapter;
  Bundle extras;
  private List<SingleTradeInfo> singleTradeInfos;

  private boolean showAsDialog = false;

  private void showTradeList() {
    if (singleTradeInfos == null) {
      return;
    }
    adapter = new CombinedPayAdapter(this, singleTradeInfos);
    listView.setAdapter(adapter);
  }

  private void setupDialogWindow() {
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    Window window = this.getWindow();
    window.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = dm.widthPixels;
    // Integer division rounds down. Example: a 1920-pixel-high display gives a 1280-pixel window.
    params.height = dm.heightPixels * 2 / 3;
    window.setAttributes(params);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Requested before setContentView, which Android requires for window features.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.sp_spmt_tradeinfo_combinedpays_new_activity);
    extras = getIntent().getExtras();
    // The sender must put a Serializable List of SingleTradeInfo, as
    // SPaymentActivity.openTradeInfo does.
    singleTradeInfos = (List<SingleTradeInfo>) getIntent().getSerializableExtra("list");
    if (extras != null) {
      showAsDialog = extras.getBoolean("isShow");
    }
    if (showAsDialog) {
      setupDialogWindow();
    }

    titleBar = (TitleBar) findViewById(R.id.sp_spmt_tradeinfo_combinedpay_titlebar);
    listView = (ListView) findViewById(R.id.sp_spmt_tradeinfo_combinedpay_lv);
    titleBar.setTitleText(R.string.sp_pmt_tradeInfo);
    showTradeList();
  }
}

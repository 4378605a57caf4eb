/*
 * Lets the user edit a coupon passed in the intent and submits it through SaveCouponPreImpl.
 * onCreate must build the views before initIntentData fills them. A watcher on the face value
 * suggests a minimum spend by dividing the value by a ratio stored in SPHelper. The radio group
 * and the prefilled coupon both set currentType, which send passes along with the name, value,
 * condition and time strings. sendSuccess then returns RESULT_OK and closes the screen.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.adapter.TagAdapter;
import com.meltavex.evmenia.activity.personal.presenter.SaveCouponPreImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.FlowTagLayout;
import com.meltavex.evmenia.entity.CouponInfo;
import com.meltavex.evmenia.utils.DateUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;

public class EditCouponActivity extends BaseActivity implements View.OnClickListener, EditCouponView {
  private static final String TAG = "EditCouponActivity";
  private ImageView im_back;
  private TextView tv_title;
  private FloatingActionButton fab_add_comment;
  private AppCompatEditText et_coupon_name;
  private AppCompatEditText et_coupon_value;
  private AppCompatEditText et_coupon_conditions;
  private TextView tv_end_time;
  private TextView tv_start_time;
  private Button btn_save;
  private SaveCouponPreImpl saveCouponPre;
  private String people_style = "";
  private TagAdapter<String> mTagAdapter;
  private FlowTagLayout ftl_style;
  private LinearLayout lay_ll_phone;
  private CouponInfo.ListBean couponInfo;

  private RadioButton rb_sale_one;
  private RadioButton rb_sale_two;
  private TextView tv_meet;
  private RadioGroup radioGroup;
  private int currentType = 1; //当前的优惠券满减类型 1为满减1 2为满减2
  private String ratios;
  private double ratio;

  /**
   * Intent extra key under which the caller passes the CouponInfo.ListBean to edit.
   */
  public static final String TYPE = "Data";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_coupon);
    initView();
    initIntentData();
  }

  private void initIntentData() {
    try {
      // With no extra, couponInfo stays null and getName throws; the catch leaves the fields
      // empty, and send then uses 0 as the id.
      couponInfo = (CouponInfo.ListBean) getIntent().getSerializableExtra(TYPE);
      et_coupon_name.setText(TextUtils.isEmpty(couponInfo.getName()) ? "" : couponInfo.getName());
      et_coupon_value.setText(TextUtils.isEmpty(couponInfo.getMoney()) ? "" : couponInfo.getMoney());
      et_coupon_conditions.setText(TextUtils.isEmpty(couponInfo.getCondition()) ? "" : couponInfo.getCondition());
      // Stored timestamps are shown as "yyyy-MM-dd HH:mm", the same shape the picker writes, so an
      // untouched time is sent back in that form.
      tv_start_time.setText(TextUtils.isEmpty(DateUtil.LinuxStampTimeToDate(couponInfo.getUse_start_time(),"yyyy-MM-dd HH:mm")) ? "":DateUtil.LinuxStampTimeToDate(couponInfo.getUse_start_time(),"yyyy-MM-dd HH:mm"));
      tv_end_time.setText(TextUtils.isEmpty(DateUtil.LinuxStampTimeToDate(couponInfo.getUse_end_time(),"yyyy-MM-dd HH:mm")) ? "":DateUtil.LinuxStampTimeToDate(couponInfo.getUse_end_time(),"yyyy-MM-dd HH:mm"));
      // Only "1" selects the first type; any other value selects type 2. A null condi_type throws
      // here, leaving the default check and currentType 1.
      if (couponInfo.getCondi_type().equals("1")) {
        rb_sale_one.setChecked(true);
        rb_sale_two.setChecked(false);
        tv_meet.setText(getString(R.string.rb_sale_one) +"满");
        currentType =1;
      } else {
        rb_sale_one.setChecked(false);
        rb_sale_two.setChecked(true);
        tv_meet.setText(getString(R.string.rb_sale_two)+"满");
        currentType = 2;
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }


  private void initView() {
    im_back = (ImageView) findViewById(R.id.im_back);
    tv_title = (TextView) findViewById(R.id.tv_title);
    tv_title.setText("编辑优惠卷");
    et_coupon_name = (AppCompatEditText) findViewById(R.id.et_coupon_name);
    et_coupon_value = (AppCompatEditText) findViewById(R.id.et_coupon_value);
    et_coupon_conditions = (AppCompatEditText) findViewById(R.id.et_coupon_conditions);
    //默认的比例
    ratios = SPHelper.readString(MyApplication.instance,"Ratio","");
    // With no stored ratio the divisor is 0.05, so a face value of 10 suggests a limit of 200.
    if(TextUtils.isEmpty(ratios)){
      ratio = 0.05;
    }else{
      ratio = Double.valueOf(ratios);
    }
    et_coupon_value.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
              int after) {
      }
      @Override
      public void onTextChanged(CharSequence s, int start, int before,
              int count) {
        // A value still being typed, such as "." or "-", is not a number yet and sets no hint.
        if(!TextUtils.isEmpty(s)&& !s.equals("0") && s.toString().matches("-?(\\d+\\.?\\d*|\\.\\d+)")){
          // With no condition typed yet, only the hint changes.
          if(TextUtils.isEmpty(et_coupon_conditions.getText().toString())){
            double e = Double.valueOf("" + s) / ratio;
            et_coupon_conditions.setHint("限额为"+e);
            return;
          }
          // A condition typed earlier is cleared whenever the value changes, so it must be
          // re-entered to match the new hint.
          et_coupon_conditions.setText("");
          // For example, the value "5" with ratio 0.05 gives 100.0, shown as the hint "限额为100.0".
          double e = Double.valueOf("" + s) / ratio;
          et_coupon_conditions.setHint("限额为"+e);
        }
      }
      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    tv_start_time = (TextView) findViewById(R.id.tv_start_time);
    tv_end_time = (TextView) findViewById(R.id.tv_end_time);
    btn_save = (Button) findViewById(R.id.btn_save);

    btn_save.setOnClickListener(this);
    tv_start_time.setOnClickListener(this);
    tv_end_time.setOnClickListener(this);
    im_back.setOnClickListener(this);

    tv_meet = (TextView) findViewById(R.id.tv_meet);
    rb_sale_one = (RadioButton) findViewById(R.id.rb_sale_one);
    rb_sale_two = (RadioButton) findViewById(R.id.rb_sale_two);
    radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
    // The default is checked before the listener is attached, so it fires no callback, and
    // currentType's starting value of 1 already matches.
    radioGroup.check(R.id.rb_sale_one);
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's label plus "满" becomes the condition prefix. Any button other than
        // rb_sale_one maps to type 2.
        int radioButtonId = group.getCheckedRadioButtonId();
        RadioButton rb = (RadioButton) findViewById(radioButtonId);
        tv_meet.setText(rb.getText() + "满");
        if (radioButtonId == R.id.rb_sale_one) {
          currentType = 1;
        } else {
          currentType = 2;
        }
      }
    });

    // The presenter is created last and receives this activity as its EditCouponView.
    saveCouponPre = new SaveCouponPreImpl(this);
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {

      case R.id.im_back:
        this.onBackPressed();
        break;
      case R.id.tv_start_time:
        onYearMonthPicker(tv_start_time);
        break;
      case R.id.tv_end_time:
        onYearMonthPicker(tv_end_time);
        break;
      case R.id.btn_save:
        send();
        break;
    }
  }

  /**
   * 发布优惠卷
   */
  private void send() {
    // The coupon id is parsed as an int and sent as the edit target, or 0 when no coupon was
    // passed.
    int isEdit = couponInfo==null?0:Integer.parseInt(couponInfo.getId());
    String meet = et_coupon_conditions.getText().toString();
    String coupon = et_coupon_value.getText().toString();

    // The condition is checked before the value, so with both empty only the condition prompt is
    // shown.
    if (TextUtils.isEmpty(meet)) {
      ToastUtil.show(getApplicationContext(), "请填写使用条件");
      return;
    }
    if (TextUtils.isEmpty(coupon)) {
      ToastUtil.show(getApplicationContext(), "请填写优惠券面额");
      return;
    }

    // Both amounts are parsed as floats from the raw text. The times are sent exactly as
    // displayed, and the "hash" string from SPHelper is the first argument.
    saveCouponPre.saveCoupon(SPHelper.readString(this, "hash", ""), isEdit, et_coupon_name.getText().toString(), Float.parseFloat(coupon), Float.parseFloat(meet), tv_start_time.getText().toString(), tv_end_time.getText().toString(), currentType);
  }

  /**
   * Opens a date-time picker limited to dates from today to three years ahead, and writes the
   * chosen moment into the given TextView.
   */
  public void onYearMonthPicker(final TextView textView) {
    DateTimePicker picker = new DateTimePicker(this, 3);
    final int year = DateUtil.getCurrentYear();
    final int month = DateUtil.getCurrentMonth();
    final int day = DateUtil.getCurrentDay();
    DateUtil.getCurrentHour();
    DateUtil.getCurrentMinute();
    picker.setDateRangeStart(year, month, day);
    picker.setDateRangeEnd(year + 3, 11, 11);
    picker.setTimeRangeStart(0, 0);
    picker.setTimeRangeEnd(23, 59);
    picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
      @Override
      public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
        // The picked parts are joined as "year-month-day hour:minute", matching the format used
        // when prefilling.
        textView.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
      }
    });
    picker.show();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void sendSuccess() {
    dismiss();
    Intent data = new Intent();
    // The result carries no extras, only RESULT_OK.
    setResult(RESULT_OK, data);
    this.finish();
  }

  @Override
  public void sendFauil() {

  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // The slide-out animation is set after the back handling so it applies to this closing.
    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
  }
}

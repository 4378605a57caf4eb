/*
 * Builds a form for issuing a coupon. The coupon arrives as a serialized CouponInfo.ListBean, and
 * the user ticks recipient groups in a FlowTagLayout, adds phone-number rows when 指定用户 is ticked,
 * and types a count. The tag listener keeps people_style as the ticked labels joined by colons,
 * and it shows or clears the phone rows. send turns those labels and rows into a HashMap of flags
 * and strings for SendCouponImpl.sendCoupon. sendSuccess closes the screen with RESULT_OK.
 */
package com.meltavex.evmenia.activity.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.personal.adapter.TagAdapter;
import com.meltavex.evmenia.activity.personal.presenter.SendCouponImpl;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.customview.FlowTagLayout;
import com.meltavex.evmenia.entity.CouponInfo;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendCouponActivity extends BaseActivity implements View.OnClickListener, SendCouponView {
    private ImageView im_back;
    private TextView tv_title;
    private Button btn_save;
    private TextView tv_name;
    private CouponInfo.ListBean couponInfo;

    private EditText et_numbers;
    private FlowTagLayout ftl_style;
    private TagAdapter<String> mTagAdapter;
    private ArrayList<String> dataSource;
    /**
     * Although its value is "id", this key carries the whole serialized coupon object;
     * initIntentData reads the id field out of it.
     */
    public static final String DATA = "id";
    private String id;

    /**
     * Rebuilt on every send as the request parameters: Boolean flags for each group plus String
     * fields.
     */
    private HashMap<String, Object> booleanHashMap;//用户类型
    /**
     * Holds the ticked labels, each followed by a colon; for example, ticking tags 1 and 7 gives
     * "推广员:指定用户:".
     */
    private String people_style = "";//用户类型

    private LinearLayout lay_ll_phone;
    private FloatingActionButton fab_add_comment;
    private SendCouponImpl sendCouponPre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_coupon);
        initView();
        // initIntentData must follow initView because it writes into tv_name.
        initIntentData();
    }

    private void initIntentData() {
        // A missing or wrongly typed extra throws inside the try and is only printed, which leaves
        // id null and tv_name unset.
        try {
            couponInfo = (CouponInfo.ListBean) getIntent().getSerializableExtra(DATA);
            tv_name.setText(couponInfo.getName());
            id = couponInfo.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        im_back = (ImageView) findViewById(R.id.im_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("发放优惠卷");
        im_back.setOnClickListener(this);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        tv_name = (TextView) findViewById(R.id.tv_name);
        et_numbers = (EditText) findViewById(R.id.et_numbers);

        ftl_style = (FlowTagLayout) findViewById(R.id.ftl_style);
        lay_ll_phone = (LinearLayout) findViewById(R.id.lay_ll_phone);
        fab_add_comment = (FloatingActionButton) findViewById(R.id.fab_add_comment);
        fab_add_comment.setOnClickListener(this);

        mTagAdapter = new TagAdapter<>(this);
        ftl_style.setTagCheckedMode(2);
        ftl_style.setAdapter(mTagAdapter);
        ftl_style.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    // assign_number is overwritten on each pass, so it ends as the last index in
                    // selectedList when that label is 指定用户, and as -10 otherwise; [0, 7] gives 7
                    // and [7, 0] gives -10, which matches no tag position.
                    int assign_number = -10;
                    for (int index : selectedList) {
                        assign_number = parent.getAdapter().getItem(index).equals("指定用户") ? index : -10;
                        sb.append(parent.getAdapter().getItem(index));
                        sb.append(":");
                    }

                    if (selectedList.contains(assign_number)) {
                        lay_ll_phone.setVisibility(View.VISIBLE);
                        fab_add_comment.setVisibility(View.VISIBLE);
                        // A first phone row is added only when none exists yet.
                        if (lay_ll_phone.getChildCount() == 0) {
                            lay_ll_phone.addView(getEditView());
                        }
                    } else {
                        // Hiding the rows also removes every one of them, so numbers typed there
                        // are gone if the group is ticked again.
                        if (lay_ll_phone.getVisibility() == View.VISIBLE) {
                            lay_ll_phone.setVisibility(View.GONE);
                            fab_add_comment.setVisibility(View.GONE);
                            lay_ll_phone.removeAllViews();
                        }
                    }
                    people_style = sb.toString();
                } else {
                    Toast.makeText(SendCouponActivity.this, "没有选择", Toast.LENGTH_SHORT).show();
                    if (lay_ll_phone.getVisibility() == View.VISIBLE) {
                        lay_ll_phone.setVisibility(View.GONE);
                        fab_add_comment.setVisibility(View.GONE);
                        lay_ll_phone.removeAllViews();
                    }
                }
            }
        });
        initData();
        sendCouponPre = new SendCouponImpl(this);
    }

    private void initData() {
        dataSource = new ArrayList<>();
        dataSource.add("全体经销商");
        dataSource.add("推广员");
        dataSource.add("VIP推广员");
        dataSource.add("营销专员");
        dataSource.add("推广员粉丝");
        dataSource.add("VIP推广员粉丝");
        dataSource.add("营销专员粉丝");
        dataSource.add("指定用户");
        // send matches these exact label strings, so a label changed here must be changed there
        // too; 指定用户 has no match in send, where assign_users depends on the phone rows instead.
        mTagAdapter.onlyAddAll(dataSource);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                send();
                break;
            case R.id.fab_add_comment:
                // Each tap appends one more empty phone row, with no limit on how many.
                lay_ll_phone.addView(getEditView());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private View getEditView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflating with a null parent drops the layout's root parameters, so full-width,
        // wrap-height parameters are set on the row explicitly.
        View view = LayoutInflater.from(this).inflate(R.layout.item_material_phone, null);
        AppCompatEditText et_coupon_phone = (AppCompatEditText) view.findViewById(R.id.et_coupon_phone);
        view.setLayoutParams(layoutParams);
        return view;
    }

    public void send() {
        String input_users = "";
        // The phone rows are read before the group check, so an early return below discards them
        // without sending anything.
        int childCount = lay_ll_phone.getChildCount();
        // Each row adds its text plus "\n", so rows "a" and "b" give "a\nb\n". Blank rows are
        // skipped.
        if (childCount > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < childCount; i++) {
                String phone = ((AppCompatEditText) lay_ll_phone.getChildAt(i).findViewById(R.id.et_coupon_phone)).getText().toString();
                if (TextUtils.isEmpty(phone.trim())) {
                    continue;
                }
                sb.append(phone);
                sb.append("\n");
            }
            input_users = sb.toString();
            LogUtil.d(input_users);
        }
        //判断发布类型
        if (people_style.equals("") || people_style.equals(":")) {
            return;
        }

        // split drops trailing empty strings, so "推广员:指定用户:" gives [推广员, 指定用户].
        String[] split = people_style.split(":");
        ArrayList<String> peopleType = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            peopleType.add(split[i]);
        }

        // Every group flag starts false and is set true only by an exact label match in the loop
        // below.
        booleanHashMap = new HashMap<>();
        booleanHashMap.put("all", false);
        booleanHashMap.put("pomoter", false);
        booleanHashMap.put("vip_pomoter", false);
        booleanHashMap.put("marketing", false);
        booleanHashMap.put("pomoter_fans", false);
        booleanHashMap.put("vip_pomoter_fans", false);
        booleanHashMap.put("marketing_fans", false);
        booleanHashMap.put("assign_users", false);
        for (int i = 0; i < peopleType.size(); i++) {
            if (peopleType.get(i).equals("全体经销商")) {
                booleanHashMap.put("all", true);
            }
            if (peopleType.get(i).equals("推广员")) {

                booleanHashMap.put("pomoter", true);
            }
            if (peopleType.get(i).equals("VIP推广员")) {

                booleanHashMap.put("vip_pomoter", true);
            }
            if (peopleType.get(i).equals("营销专员")) {

                booleanHashMap.put("marketing", true);
            }
            if (peopleType.get(i).equals("推广员粉丝")) {

                booleanHashMap.put("pomoter_fans", true);
            }
            if (peopleType.get(i).equals("VIP推广员粉丝")) {

                booleanHashMap.put("vip_pomoter_fans", true);
            }
            if (peopleType.get(i).equals("营销专员粉丝")) {
                booleanHashMap.put("marketing_fans", true);
            }
        }
        // assign_users follows the phone rows, not the 指定用户 tag: it is true when at least one row
        // had non-blank text.
        if (TextUtils.isEmpty(input_users)) {
            booleanHashMap.put("assign_users", false);
        } else {
            booleanHashMap.put("assign_users", true);
        }

        booleanHashMap.put("input_users", input_users);
        booleanHashMap.put("id", id);
        // The count is passed as raw text, with no check here that it is a number.
        booleanHashMap.put("send_count", et_numbers.getText().toString());
        booleanHashMap.put("hash", SPHelper.readString(this, "hash", ""));
        sendCouponPre.sendCoupon(booleanHashMap);
    }

    @Override
    public void sendSuccess() {
        dismiss();
        // Clears any phone rows, then returns RESULT_OK with an empty Intent and slides out the
        // same way as back.
        if (lay_ll_phone.getChildCount() >= 1) {
            lay_ll_phone.removeAllViews();
        }
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}

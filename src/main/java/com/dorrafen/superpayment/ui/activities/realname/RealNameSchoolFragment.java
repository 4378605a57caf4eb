/*
 * Collects the school details for the school verification channel: ID number, enrollment year and,
 * for years 1991 to 2002, a student number. The name and ID number are prefilled from the PSB
 * cache entries, or from the cached user when it is AUTHORIZED. A year and number saved earlier
 * are restored from the cache. The year picker and its listeners call updateNumVisibility to keep
 * needNum and the number row in step with the chosen year. SchoolSubmitListener runs checkInput
 * before it stores the values.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.DeleteEditText;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.ui.customviews.WheelView;
import com.dorrafen.superpayment.utils.ResourceHelper;
import com.dorrafen.superpayment.utils.ToastUtils;

import java.util.Arrays;

/**
 *  通过学校实名认证页面
 */
public class RealNameSchoolFragment extends BaseActivityFragment{

    private TitleBar titleBar;
    private Button completeBtn;
    private ImageView certNoClearImg,numClearImg, yearClearImg;
    private EditText certNoEt;
    private TextView usernameTv;
    TextView yearTv;//年份
    LinearLayout numLayout;//学号layout，用来隐藏
    DeleteEditText numEt; //学号

    WheelView yearWheel;//年份选择器

    Context context;

    /**
     * Read from the cache when the fragment object is built, so a user_info entry must exist by
     * then.
     */
    UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");

    /**
     * True when the chosen year needs a student number; checkInput demands the number only in that
     * case.
     */
    private boolean needNum = false;

    public static RealNameSchoolFragment newInstance(){
        return new RealNameSchoolFragment();
    }

    /**
     * 显示年份列表
     */
    final void showYearPicker(){

        // The wheel lists 1991 through 2002 and then one label for 2003 and later. That is 2003 -
        // 1991 + 1 = 13 items: indices 0 to 11 hold the years and index 12 holds the label.
        int minYear = 1991;
        int maxYear = 2003;
        String[] items = new String[maxYear-minYear+1];
        int count = minYear;
        for(int i=0;i<items.length;i++){
            // The last slot takes the label instead of a number, so count stops at 2002.
            if(i==items.length-1){
                items[i] = "2003年及以后";
            }else{
                items[i]=count+"";
                count++;
            }
        }
        View view = ResourceHelper.inflateLayout(getContext(),R.layout.sp_realname_byschool_wheel_view,null);
        yearWheel =  (WheelView)view.findViewById(R.id.sp_realname_byschool_wheel_view_wv);
        yearWheel.setItems(Arrays.asList(items));
        // Scroll selections go to SchoolYearWheelListener, and the confirm button goes to
        // SchoolYearDialogListener.
        yearWheel.setOnWheelViewListener(new SchoolYearWheelListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view).setPositiveButton("确  认", new SchoolYearDialogListener(this));

        builder.show();

    }

    /**
     * Years 1991 to 2002 show the number row empty and require a number. Years from 2003 on hide
     * the row and write "0" into the number so it is never empty. Years below 1991 change nothing.
     * For example, 1995 gives needNum true and 2003 gives false.
     */
    final void updateNumVisibility(EditText numEt,int year,LinearLayout numLayout){
        if(year >= 1991 && year < 2003){//如果是2003年，则隐藏学号
            needNum = true;
            numLayout.setVisibility(View.VISIBLE);
            numEt.setText("");
        }else if(year >= 2003){
            numLayout.setVisibility(View.INVISIBLE);
            numEt.setText("0");
            needNum = false;
        }
    }

    /**
     * Checks the ID number, then the year, then the student number only when needNum is set. The
     * first empty field shows its toast and the method returns false.
     */
    final boolean checkInput(){
        String certNo = certNoEt.getText().toString();
        String year = yearTv.getText().toString();
        String num = numEt.getText().toString();
        if(TextUtils.isEmpty(certNo)){
            ToastUtils.show(getContext(),getStringRes(R.string.sp_realname_byair_noid));
            return false;
        }
        if(TextUtils.isEmpty(year)){
            ToastUtils.show(getContext(),getStringRes(R.string.sp_realname_byschool_year));
            return false;
        }
        if(needNum&&TextUtils.isEmpty(num)){
            ToastUtils.show(getContext(),getStringRes(R.string.sp_realname_byschool_num));
            return false;
        }
        return true;
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_realname_byschool_factivity);
        titleBar = (TitleBar) findViewById2(R.id.sp_realname_byschool_factivity_titlebar);
        usernameTv = (TextView)findViewById2(R.id.sp_realname_byschool_factivity_username_tv);
        certNoEt = (EditText)findViewById2(R.id.sp_realname_byschool_factivity_certno_et);
        certNoClearImg = (ImageView)findViewById2(R.id.sp_realname_byschool_factivity_certno_clear_img);
        yearTv = (TextView)findViewById2(R.id.sp_realname_byschool_factivity_year_et);
        yearClearImg = (ImageView)findViewById2(R.id.sp_realname_byschool_factivity_year_clear_img);
        numEt = (DeleteEditText)findViewById2(R.id.sp_realname_byschool_factivity_num_et);
        numClearImg = (ImageView)findViewById2(R.id.sp_realname_byschool_factivity_num_clear_img);
        completeBtn = (Button)findViewById2(R.id.sp_realname_byschool_factivity_complete_btn);
        numLayout = (LinearLayout)findViewById2(R.id.sp_realname_byschool_factivity_num_ly);
        // Unless the certification is AUTHORIZED, the name and ID come from the PSB cache entries,
        // which must then be present for toString to work.
        if(!"AUTHORIZED".equals(userInfo.getCertifyStatus())){
            usernameTv.setText(CacheManager.getInstance().get("VERIFICATION_PSB_REALNAME").toString());
            certNoEt.setText(CacheManager.getInstance().get("VERIFICATION_PSB_IDCARD_NUM").toString());
        }else{
            usernameTv.setText(userInfo.getRealName());
             certNoEt.setText(userInfo.getCertNo());
        }
        titleBar.setTitleText(getStringRes(R.string.sp_realname_byschool_title));

        yearTv.setOnClickListener(new SchoolSubmitListenerYear(this));
        // A cached "2003" is shown as the label. updateNumVisibility runs first and may clear the
        // number field, which is why the cached number is restored after it.
        String schoolYearStr=(String) CacheManager.getInstance().get("VERIFICATION_SHOOL_YEAR");
        if(!TextUtils.isEmpty(schoolYearStr)){
            int year =Integer.parseInt(schoolYearStr);
            if(year==2003) {
                yearTv.setText("2003年及以后");
            }else {
                yearTv.setText(schoolYearStr);
            }
            updateNumVisibility(numEt,year,numLayout);
        }
        String schoolNumstr=(String) CacheManager.getInstance().get("VERIFICATION_SHOOL_NUM");
        if(!TextUtils.isEmpty(schoolNumstr)){
            // needNum is set true for any cached number, including "0". That value still passes
            // checkInput because it is not empty.
            needNum = true;
            numLayout.setVisibility(View.VISIBLE);
            numEt.setText(schoolNumstr);
            if("0".equals(schoolNumstr)){
                // "0" is the placeholder written for years from 2003 on, so the row stays hidden.
                numLayout.setVisibility(View.GONE);
            }
        }

        completeBtn.setOnClickListener(new SchoolSubmitListener(this));
    }

    @Override
    public void onAttach(Context context) {
        // Kept for SchoolSubmitListener, which passes it to FragmentUtil.beforeFinish.
        this.context=context;
        super.onAttach(context);
    }
}

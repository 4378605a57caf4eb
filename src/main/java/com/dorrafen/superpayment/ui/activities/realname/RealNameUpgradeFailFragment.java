/*
 * Shows the real-name certification or upgrade failure screen and hosts an UnpassChannelFragment
 * for choosing another verification channel. The title bar, commit and other-way listeners live in
 * separate classes of this package. Profile and ID-card values are kept in static fields, so every
 * instance shares them. newInstance sets these fields, and CommitClickListener may refresh them
 * from CacheManager before it submits. backFragmentClass decides where back and close lead: when
 * none is given, initView sets it to this class, which makes back finish the activity.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.dorrafen.cache.CacheManager;
import com.dorrafen.json.JsonUtils;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealNameUpgradeFailFragment extends BaseActivityFragment {
    private TitleBar titleBar;
    private Button commitButton;
    TextView otherWayText;
    static private String failReason;
    /**
     * Static, so they outlive any one instance; newInstance sets them and CommitClickListener may
     * overwrite them from the cache before submitting.
     */
    static String realName, idCardNum, idCardBack, idCardFront, idCardValidTime, profession, address;
    /**
     * Target of back and close; null means none was given.
     */
    static Class<? extends Fragment> backFragmentClass;
    /**
     * Set to "0" or "1" by CommitClickListener just before a request is sent.
     */
    String driverState;
    public static int flowType;

    UnpassChannelFragment chooseWayFragment;
    /**
     * Set by onForwardResult and handed to the channel fragment in initView.
     */
    private boolean hasActivityResult = false;

    /**
     * Read once when the fragment is constructed; its account status picks the title and the
     * request type, and its user ID goes into each request.
     */
    UserInfo userInfo = (UserInfo) CacheManager.getInstance().get("user_info");

    /**
     * Stores the arguments in static fields and returns a fresh instance with no Bundle arguments.
     */
    public static RealNameUpgradeFailFragment newInstance(String idcard_front, String idcard_back, String idcardValidTime, String failReason,
                                                          final String PSB_idcard, final String PSB_profession, final String PSB_realName, final String PSB_address,Class<? extends Fragment> backFragment) {
        failReason = failReason;
        idCardFront = idcard_front;
        idCardBack = idcard_back;
        idCardValidTime = idcardValidTime;
        idCardNum = PSB_idcard;
        profession = PSB_profession;
        realName = PSB_realName;
        address = PSB_address;
        backFragmentClass = backFragment;
        return new RealNameUpgradeFailFragment();
    }

    @Override
    public void onForwardResult(int requestCode, int resultCode, Intent data) {
        hasActivityResult = true;
    }

    @Override
    public boolean handleBackPressed() {
        // Returns true in both branches, so the press is always consumed; the activity finishes
        // when the back target is this class itself.
        if (TextUtils.equals(getClass().getName(), backFragmentClass.getName())) {
            getActivity().finish();
        } else {
            goBackTo(backFragmentClass);
        }
        return true;
    }

    @Override
    public void initView() {
        setContentLayout(R.layout.sp_realname_upgradefail_factivity);
        titleBar = (TitleBar) findViewById(R.id.sp_realname_upgradefail_factivity_titlebar);
        otherWayText = (TextView) findViewById(R.id.sp_realname_upgradefail_otherway_tv);
        commitButton = (Button) findViewById(R.id.sp_realname_upgradefail_factivity_commit_btn);

        if (TextUtils.equals("0", userInfo.getAccountStatus()) || TextUtils.equals("3", userInfo.getAccountStatus())) {
            titleBar.setTitleText(getStringRes(R.string.sp_realname_certify_title));
        } else {
            titleBar.setTitleText(getStringRes(R.string.sp_realname_upgrade_title));
        }
        titleBar.setRightText(getStringRes(R.string.sp_close));
        titleBar.setLeftText(null);
        // The left listener is chosen before backFragmentClass is defaulted below, so a missing
        // target yields TitleLeftDefaultListener; swapping the order would always pick
        // TitleLeftClickListener.
        if (backFragmentClass != null) {
            titleBar.setLeftOnClickListener(new TitleLeftClickListener(this));
        } else {
            titleBar.setLeftOnClickListener(new TitleLeftDefaultListener(this));
        }
        titleBar.setRightOnClickListener(new TitleRightClickListener(this));
        //未指定返回页面时以自身为返回目标
        if (backFragmentClass == null) backFragmentClass = getClass();

        otherWayText.setOnClickListener(new OtherWayClickListener(this));
        commitButton.setOnClickListener(new CommitClickListener(this));

        FragmentManager childFragmentManager = getChildFragmentManager();
        // The channel fragment replaces whatever occupies the container each time initView runs,
        // and its three callbacks are attached after the transaction is committed.
        chooseWayFragment = UnpassChannelFragment.newInstance(hasActivityResult, failReason);
        childFragmentManager.beginTransaction().replace(R.id.sp_realnameupgradefail_chooseway_fl, chooseWayFragment).commit();
        chooseWayFragment.setTotalCountCallback(new ChooseWayCompleteListener(this));
        chooseWayFragment.setChannelCountCallback(new ChooseWayClickListener(this));
        chooseWayFragment.setRequireNumCallback(new ChooseWayChangeListener(this));


    }
    /**
     * 把银行卡号转为json
     **/
    String buildCardNoJson(String cardNo1, String cardNo2) {
        List<Map<String, String>> cardNoList = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        // Each non-empty number adds one map with key "cardno"; with only cardNo1 = "6222" the
        // list holds one map, and with both numbers empty the list is empty.
        if (!TextUtils.isEmpty(cardNo1)) {
            map.put("cardno", cardNo1);
            cardNoList.add(map);
        }
        Map<String, String> map1 = new HashMap<String, String>();
        if (!TextUtils.isEmpty(cardNo2)) {
            map1.put("cardno", cardNo2);
            cardNoList.add(map1);
        }
        return JsonUtils.toJson(cardNoList);
    }

    /**
     * Removes the non-PSB verification keys that CommitClickListener reads, plus TOTAL_NUM; the
     * PSB keys stay in the cache.
     */
    final void clearVerificationCache() {
        CacheManager.getInstance().remove("VERIFICATION_CARD_NO");
        CacheManager.getInstance().remove("VERIFICATION_CARD_TYPE");
        CacheManager.getInstance().remove("VERIFICATION_BANKCARDNO");
        CacheManager.getInstance().remove("VERIFICATION_BANKCARDNO_OTHER");
        CacheManager.getInstance().remove("VERIFICATION_SHOOL_NUM");
        CacheManager.getInstance().remove("VERIFICATION_SHOOL_YEAR");
        CacheManager.getInstance().remove("VERIFICATION_POHONE_NUM");
        CacheManager.getInstance().remove("VERIFICATION_DRIVER_NUM");
        CacheManager.getInstance().remove("TOTAL_NUM");
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void enableCommitButton() {
        // Returns when the fragment has no activity, before getColor is reached.
        if (getActivity() == null) {
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(getColor(R.color.sp_secondPrimary));
        gradientDrawable.setCornerRadius(9.0F);
        commitButton.setBackground(gradientDrawable);
        commitButton.setEnabled(true);
    }
}

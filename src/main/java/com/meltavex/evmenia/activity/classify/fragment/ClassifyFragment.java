/*
 * Hosts the classify tab: a radio group switches between six child fragments, which are created
 * lazily, tagged "tab0" to "tab5" and shown or hidden inside one container. The setup also moves
 * the top bar below a stored display cutout inset. When the fragment becomes visible, a stored
 * page value can switch it straight to the space or brand tab, and that value is reset once the
 * fragment is hidden. loadSucceed keeps the parsed classify data in a static field, caches the raw
 * string, and then runs the view setup again.
 */
package com.meltavex.evmenia.activity.classify.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.evmenia.entity.ClassifyInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.classify.activity.ClassifyGroupActivity;
import com.meltavex.evmenia.activity.classify.presenter.ClassifyPreImpl;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsActivity;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;

public class ClassifyFragment extends BaseFragment implements View.OnClickListener, ClassifyView, RadioGroup.OnCheckedChangeListener{

    private TypeFragment typefragment;
    private RadioGroup rg_root;
    private TextView tv_title;
    private TextView tv_title_right;
    private RelativeLayout rl_search;
    private Intent intent;
    private StyleFragment styleFragment;
    private HycwFragment hycwFragment;
    private PriceFragment priceFragment;
    private BrandFragment brandFragment;
    private SpaceFragment spaceFragment;
        /**
         * The cached raw classify string. loadSucceed compares against it so identical data is not
         * written again.
         */
        private String classifyData;
    private ClassifyPreImpl classifyPre;
    /**
     * Static, so any class can read the last classify result without a reference to this fragment.
     * It is assigned only in loadSucceed.
     */
    public static ClassifyInfo info;
    private View view;
    private RelativeLayout rl_top;
    private View fake_status_bar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflateView(R.layout.fragment_classifi);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // A fresh intent shared by the startAtv helpers. Extras put on it stay for later launches
        // until initView runs again.
        intent = new Intent();
        classifyData = SPHelper.readString(getActivity(), "classify_data", "");
        rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        rl_search.setOnClickListener(this);
        tv_title_right = (TextView) view.findViewById(R.id.tv_title_right);
        tv_title_right.setOnClickListener(this);
        rg_root= (RadioGroup) view.findViewById(R.id.rg_root);
        // The check happens before the listener is attached, so it does not fire onCheckedChanged.
        // The first tab is then shown explicitly.
        rg_root.check(R.id.rb_type);
        rg_root.setOnCheckedChangeListener(this);
        setTabSelection(0);
        rl_top=view.findViewById(R.id.rl_top);
        // With a notch flag and a non-zero stored inset, the fake status bar is hidden and the top
        // bar is pushed down by the inset in pixels. The new params are built from the bar's
        // current width and height.
        boolean not = SPHelper.readBoolean(getActivity(), "notch", false);
        if (not) {
            int safeInsetTop = SPHelper.readInt(getActivity(), "SafeInsetTop", 0);
            if(safeInsetTop!=0){
                fake_status_bar=view.findViewById(R.id.fake_status_bar);
                fake_status_bar.setVisibility(View.GONE);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(rl_top.getLayoutParams());
                p.topMargin=safeInsetTop;
                rl_top.setLayoutParams(p);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called when the parent shows or hides this fragment. On show, a stored value of 2 or 3
        // checks the space or brand button, which runs the change listener. For example, 3 checks
        // rb_brand, then onCheckedChanged calls setTabSelection(3). Other values keep the current
        // tab.
        super.onHiddenChanged(hidden);
        LogUtil.i("Classify +onHiddenChanged" + hidden);
        if (hidden == false) {
            int page = SPHelper.readInt(getActivity(), "ClassIfyWithSpace", 0);
            if (page == 2) {
                RadioButton rb_space= (RadioButton) rg_root.findViewById(R.id.rb_space);
                rb_space.setChecked(true);
            } else if (page == 3) {
                RadioButton rb_brand= (RadioButton) rg_root.findViewById(R.id.rb_brand);
                rb_brand.setChecked(true);
            }
        } else {
            // Cleared on hide, so a stored page switches tabs only on the next show.
            SPHelper.writeInt(getActivity(), "ClassIfyWithSpace", 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                startActivity(new Intent(getActivity(), SearchGoodsActivity.class));
                // The slide animation must be set right after startActivity to apply to that
                // launch.
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.tv_title_right:
                // Opens the group screen in mode 0, using the shared intent.
                intent.putExtra("insert_type",0);
                startAtvDonFinish(ClassifyGroupActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps each radio button to tab indexes 0 to 5, which match the fragment tags used in
        // setTabSelection. Unknown ids do nothing.
        switch (checkedId){
            case R.id.rb_type:
                setTabSelection(0);
                break;
            case R.id.rb_style:
                setTabSelection(1);
                break;
            case R.id.rb_space:
                setTabSelection(2);
                break;
            case R.id.rb_brand:
                setTabSelection(3);
                break;
            case R.id.rb_price:
                setTabSelection(4);
                break;
            case R.id.rb_hycw:
                setTabSelection(5);
                break;
        }
    }

    /**
     * Like startAtvDonFinish, but it also finishes the host activity.
     */
    public void startAtvAndFinish(Class clazz) {
        intent.setClass(getActivity(), clazz);
        startActivity(intent);
        getActivity().finish();
    }

    public void startAtvDonFinish(Class clazz) {
        intent.setClass(getActivity(), clazz);
        startActivity(intent);
    }

    public void startAtvDonFinishForResult(Class clazz, int requestCode) {
        intent.setClass(getActivity(), clazz);
        // The result comes back to this fragment's onActivityResult with the same request code.
        startActivityForResult(intent, requestCode);
    }


    /**
     * @param index
     * @return void
     * @title: 根据tab的index重新设置tab上对应的选择状态
     */
    private void setTabSelection(int index) {
        // Null fields are first recovered by tag from the child manager. This covers a re-created
        // fragment whose children were restored, and it stops them being added twice.
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (typefragment == null) typefragment = (TypeFragment) manager.findFragmentByTag("tab0");
        if (styleFragment == null) styleFragment = (StyleFragment) manager.findFragmentByTag("tab1");
        if (spaceFragment == null) spaceFragment = (SpaceFragment) manager.findFragmentByTag("tab2");
        if (brandFragment == null) brandFragment = (BrandFragment) manager.findFragmentByTag("tab3");
        if (priceFragment == null) priceFragment = (PriceFragment) manager.findFragmentByTag("tab4");
        if (hycwFragment == null) hycwFragment = (HycwFragment) manager.findFragmentByTag("tab5");
        // Everything is hidden first in the same transaction, then the chosen tab is added or
        // shown, so only that one ends up visible. For example, index 4 on first use hides the
        // existing tabs and adds a new PriceFragment tagged "tab4".
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (typefragment == null) {
                    typefragment = new TypeFragment();
                    transaction.add(R.id.fl_content, typefragment, "tab0");
                } else {
                    transaction.show(typefragment);
                }
                break;
            case 1:
                if (styleFragment == null) {
                    styleFragment = new StyleFragment();
                    transaction.add(R.id.fl_content, styleFragment, "tab1");
                } else {
                    transaction.show(styleFragment);
                }
                break;
            case 2:
                if (spaceFragment == null) {
                    spaceFragment = new SpaceFragment();
                    transaction.add(R.id.fl_content, spaceFragment, "tab2");
                } else {
                    transaction.show(spaceFragment);
                }
                break;
            case 3:
                if (brandFragment == null) {
                    brandFragment = new BrandFragment();
                    transaction.add(R.id.fl_content, brandFragment, "tab3");
                } else {
                    transaction.show(brandFragment);
                }
                break;
            case 4:
                if (priceFragment == null) {
                    priceFragment = new PriceFragment();
                    transaction.add(R.id.fl_content, priceFragment, "tab4");
                } else {
                    transaction.show(priceFragment);
                }
                break;
            case 5:
                if (hycwFragment == null) {
                    hycwFragment = new HycwFragment();
                    transaction.add(R.id.fl_content, hycwFragment, "tab5");
                } else {
                    transaction.show(hycwFragment);
                }
                break;
            // Any index outside 0 to 5 only hides every tab.
            default:
                break;
        }
        // The commit runs asynchronously and may come after state is saved, so state loss is
        // allowed.
        transaction.commitAllowingStateLoss();
    }

    /**
     * @param transaction
     * @return void
     * @title: 隐藏所有的fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only tabs already created or recovered are hidden. Null ones are skipped.
        if (typefragment != null) {
            transaction.hide(typefragment);
        }
        if (spaceFragment != null) {
            transaction.hide(spaceFragment);
        }
        if (styleFragment != null) {
            transaction.hide(styleFragment);
        }
        if (brandFragment != null) {
            transaction.hide(brandFragment);
        }

        if (priceFragment != null) {
            transaction.hide(priceFragment);
        }
        if (hycwFragment != null) {
            transaction.hide(hycwFragment);
        }

    }


    @Override
    public void loadSucceed(ClassifyInfo classifyInfo, String data) {
        info = classifyInfo;
        // The raw string is rewritten only when it differs from the cached one.
        if (!data.equals(classifyData)) {
            SPHelper.writeString(getActivity(), "classify_data", data);
        }
        // The setup runs again on the same root view. It re-reads the cache, creates a new intent,
        // re-attaches the listeners, checks the type button and shows tab 0.
        initView(view);
    }

    @Override
    public int registStartMode() {
        return 2;
    }
}

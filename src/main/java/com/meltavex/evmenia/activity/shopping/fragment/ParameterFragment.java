/*
 * Lists one goods item's parameters in a ListView, passing itself to a ParameterPreImpl that
 * answers through updateParameterList or loadError. initView reads the goods id stored by
 * newInstance and asks for the data once. A result replaces the list, and a failure with retry set
 * shows the default image and tips.
 */
package com.meltavex.evmenia.activity.shopping.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import evmenia.library.GoodParameterInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.shopping.adapter.ParameterAdapter;
import com.meltavex.evmenia.activity.shopping.presenter.ParameterPre;
import com.meltavex.evmenia.activity.shopping.presenter.ParameterPreImpl;
import com.meltavex.evmenia.base.BaseFragment;

import java.util.List;

public class ParameterFragment extends BaseFragment implements ParameterView {
    private ListView lv_content;
    private ParameterPre parameterPre;
    private int goodId;
    private ImageView im_default;
    private TextView tv_default_tips;

    public static ParameterFragment newInstance(int goodId){
        Bundle bundle = new Bundle();
        ParameterFragment parameterFragment = new ParameterFragment();
        bundle.putInt("good_id",goodId);
        parameterFragment.setArguments(bundle);
        return parameterFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_parameter);
        initView(view);
        return view;
    }

    private void initView(View view) {
        lv_content = view.findViewById(R.id.lv_content);
        im_default = view.findViewById(R.id.im_default);
        tv_default_tips = view.findViewById(R.id.tv_default_tips);
        // getArguments() is non-null only when newInstance built the fragment, and a missing
        // "good_id" would read as 0.
        goodId = getArguments().getInt("good_id");
        parameterPre = new ParameterPreImpl(this);
        parameterPre.loadData(goodId);
    }

    @Override
    public void updateParameterList(List<GoodParameterInfo> parameterInfoList) {
        // A fresh ParameterAdapter replaces the previous list on every update rather than adding
        // to it. The default view is hidden even when the list is empty.
        lv_content.setAdapter(new ParameterAdapter(getActivity(),parameterInfoList));
        im_default.setVisibility(View.GONE);
        tv_default_tips.setVisibility(View.GONE);

    }

    @Override
    public void loadError(boolean retry) {
        // The default view appears only when retry is true; loadEmpty leaves the screen unchanged.
        if(retry){
            im_default.setVisibility(View.VISIBLE);
            tv_default_tips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadEmpty(boolean empty) {

    }

    @Override
    public int registStartMode() {
        return 2;
    }
}

/*
 * Shows brands grouped under index letters in an expandable list that has a brand banner fragment
 * in its header. A side letter bar scrolls the list to the matching group and shows the letter in
 * a popup. The presenter loads the brand list; its success callback fills the adapter and expands
 * every group. Group header clicks are consumed so groups stay open, and a tap on a brand row
 * opens search results filtered by that brand.
 */
package com.meltavex.evmenia.activity.classify.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import evmenia.library.BrandInfo;
import evmenia.library.BrandStreetInfo;
import evmenia.library.ClassifyDetailInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.classify.adapter.BrandStreetGroupOneAdapter;
import com.meltavex.evmenia.activity.home.activity.BrandStreetView;
import com.meltavex.evmenia.activity.home.activity.SearchGoodsResultActivity;
import com.meltavex.evmenia.activity.home.presenter.BrandStreetPreImpl;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.customview.AssortView;

import java.util.List;

public class BrandFragment extends BaseFragment implements AdapterView.OnItemClickListener, BrandStreetView {

    private AssortView av_list;
    private ExpandableListView el_content;
    private ClassifyTopFragment classifyTopFragment;
    private TextView tv_empty;
    private BrandStreetPreImpl brandstreetPre;
    private BrandStreetGroupOneAdapter brandStreetGroupAdapter;
    private ListView lv_content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_brand);
        initView(view);
        return view;
    }

    private void initView(View view) {
        av_list = view.findViewById(R.id.av_list);
        el_content = view.findViewById(R.id.el_content);
        // Touching a letter on the index bar moves the list to that letter's group.
        av_list.setOnTouchAssortListener(getAssortListener(getActivity()));
        // The adapter starts with no data and is filled in brandListSuccess. It receives the row
        // click listener defined further down for taps on brand rows.
        brandStreetGroupAdapter = new BrandStreetGroupOneAdapter(getActivity(), null, onItemClickListener);
        el_content.setAdapter(brandStreetGroupAdapter);
        // Group clicks are swallowed so tapping a letter header cannot collapse its group.
        el_content.setOnGroupClickListener(onGroupClickListener);
        tv_empty = view.findViewById(R.id.tv_empty);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_top_content, null);
        el_content.addHeaderView(header);
        // The brand banner fills the header.
        classifyTopFragment = new ClassifyTopFragment();
        // The commit runs asynchronously, so the banner's view is attached after initView returns.
        getChildFragmentManager().beginTransaction().add(R.id.ll_top_content, classifyTopFragment).commit();
        // The presenter reports back through brandListSuccess, loadEmpty and loadError on this
        // fragment.
        brandstreetPre=new BrandStreetPreImpl(this);
        brandstreetPre.loadBrandList();
    }



    private void hideFragments(FragmentTransaction transaction) {
        if (classifyTopFragment != null) {
            transaction.hide(classifyTopFragment);
        }
    }

    private AssortView.OnTouchAssortListener getAssortListener(final Context context) {
        // One popup and one text view are kept across touches. The first touch creates the popup,
        // later touches only update its text, and lifting the finger dismisses it and clears the
        // reference so the next touch builds a new one.
        AssortView.OnTouchAssortListener assort = new AssortView.OnTouchAssortListener() {
            View layoutView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_alert_menu, null);
            TextView text = (TextView) layoutView.findViewById(R.id.content);
            PopupWindow popupWindow;

            public void onTouchAssortUP() {
                if (popupWindow != null)
                    popupWindow.dismiss();
                popupWindow = null;
            }

            @Override
            public void onTouchAssortListener(String str) {
                // getStrIndex gives -1 when no group has that letter. In that case the list stays
                // where it is, but the popup still shows the letter.
                int position = brandStreetGroupAdapter.getStrIndex(str);
                if (position != -1) {
                    el_content.setSelectedGroup(position);
                }
                if (popupWindow != null) {
                    text.setText(str);
                } else {
                    // A 200 x 200 px popup centred on the window. It is not focusable, so it does
                    // not take focus while the finger drags over the index bar.
                    popupWindow = new PopupWindow(layoutView, 200, 200, false);
                    popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                text.setText(str);
            }
        };
        return assort;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Casts the clicked item to ClassifyDetailInfo and opens search results in mode 2 for its
        // id. A failed cast or a null item is caught and only printed.
        try {
            ClassifyDetailInfo info = (ClassifyDetailInfo) parent.getAdapter().getItem(position);
            Intent intent = new Intent(getActivity(), SearchGoodsResultActivity.class);
            intent.putExtra("insert_type",2);
            intent.putExtra("brand_id", info.getId());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        // Handles taps on brand rows passed in through the adapter. It sends the brand id and name
        // with insert_type 2, and any exception from the cast or lookup is printed instead of
        // thrown.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                BrandInfo info = (BrandInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), SearchGoodsResultActivity.class);
                intent.putExtra("insert_type",2);
                intent.putExtra("brand_id", info.getBrand_id());
                intent.putExtra("brand_name", info.getBrand_name());
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Returning true consumes the click. Together with the expand loop in brandListSuccess, this
     * keeps every group open.
     */
    ExpandableListView.OnGroupClickListener onGroupClickListener =new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
                }
        };

    @Override
    public void loadError(boolean isrefush) {
    }

    @Override
    public void loadEmpty(boolean isrefush) {
        // The empty text is shown only when the empty result came from a refresh.
        if(isrefush){
            tv_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void brandListSuccess(List<BrandStreetInfo> brandList) {
        // The group count is read after the update so that it matches the new list, and then each
        // group is expanded to show every brand at once.
        brandStreetGroupAdapter.updateList(brandList);
        int groupCount = brandStreetGroupAdapter.getGroupCount();
        for (int i = 0; i < groupCount; ++i) {
            el_content.expandGroup(i);
        }
    }
}

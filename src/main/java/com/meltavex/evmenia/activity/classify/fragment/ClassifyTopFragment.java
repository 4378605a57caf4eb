/*
 * Loads the brand list from the server and shows the brands as a three-column grid of logos.
 * Tapping a logo opens that brand's shop screen, passing the brand id and logo. initView builds
 * the grid and adapter before initData sends the request, because the response handler fills that
 * adapter and attaches it to the grid.
 */
package com.meltavex.evmenia.activity.classify.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.home.activity.AgentShopActivity;
import com.meltavex.evmenia.activity.home.adapter.BrandZoneAdapter;
import com.meltavex.evmenia.base.BaseFragment;
import com.meltavex.evmenia.customview.GridItemDecoration;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.entity.HomeBrandListInfo;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class ClassifyTopFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerViewBrand;
    private BrandZoneAdapter brandZoneAdapter;
    private ImageView iv_class_top;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_class_top);
        initView(view);
        // This must come after initView, because the response callback uses the adapter and the
        // RecyclerView created there.
        initData();
        return view;
    }

    private void initData() {
        HttpUtil.request(MyApplication.instance.getApiUrl() + "/Shopapi/Index/get_all_index_brand", null, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                LogUtil.v("classTop");
                // Any code other than 0 shows the server's msg. If "code" or "data" is missing or
                // malformed, a JSONException is thrown, which is printed and skipped.
                int code = 1;
                try {
                    code = jsonObject.getInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();
                        HomeBrandListInfo datas = gson.fromJson(jsonObject.getString("data"), HomeBrandListInfo.class);
                        // The adapter is attached only after the first successful response, so the
                        // grid has no adapter until data arrives. setNewData replaces the whole
                        // list.
                        brandZoneAdapter.setNewData(datas.getBrand_new_list());
                        recyclerViewBrand.setAdapter(brandZoneAdapter);
                    } else if (getActivity() != null) {
                        ToastUtil.show(getActivity().getApplicationContext(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // This guard also protects getString, which needs the fragment to be attached.
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.show(getActivity().getApplicationContext(), getString(R.string.error_network));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initView(View view) {
        iv_class_top = view.findViewById(R.id.iv_class_top);
        recyclerViewBrand = view.findViewById(R.id.recyclerViewBrand);
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 3);
        recyclerViewBrand.setLayoutManager(glm);
        // The decoration is built with the same column count of 3 as the layout manager.
        GridItemDecoration tsd = new GridItemDecoration(3, 1, true);
        recyclerViewBrand.addItemDecoration(tsd);
        // Fixed size tells the RecyclerView that adapter changes never change its own size.
        recyclerViewBrand.setHasFixedSize(true);
        brandZoneAdapter = new BrandZoneAdapter(0, null, glm);
        brandZoneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's current data at the tapped position. Its id
                // and logo go to the shop screen, followed by the slide-in animation.
                HomeBrandListInfo.BrandNewListBean info = (HomeBrandListInfo.BrandNewListBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), AgentShopActivity.class);
                intent.putExtra("brand_id", info.getId());
                intent.putExtra("brand_img", info.getLogo());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * Shows a full-screen popup anchored at the bottom, with three linked wheels for picking a
 * province, city and district from AddressInfo rows read through the xUtils database. Scrolling a
 * wheel records its row in the current* fields. After a 100 ms debounce on handlerQuery, it
 * reloads the wheels below it; the province wheel is filled once at construction. Each query
 * replaces adapter contents, posts a reset of the affected wheels to their first item, and sets
 * the current* fields to match that first row. Confirm packs the current* fields into an
 * AddressInfo, sends it to the caller's Handler and closes the popup.
 */
package com.meltavex.evmenia.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import evmenia.library.AddressInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.adapter.AddressWheelAdapter;
import com.meltavex.evmenia.customview.wheelView.TosAdapterView;
import com.meltavex.evmenia.customview.wheelView.WheelView;
import com.meltavex.evmenia.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 地址选择控件的类
 */
public class AddressWheelView extends PopupWindow implements View.OnClickListener {

    /**
     * Must be an Activity: showAddressView casts it to get the window's decor view.
     */
    private Context context;

    // 初始化背景部分
    private RelativeLayout rl_ousiteView;

    // 初始化按钮部分
    private Button btnConfirm;
    private Button btnCancel;

    // 初始化滚动控件部分
    private WheelView view_province;
    private WheelView view_city;
    private WheelView view_district;


    // 需要发送结果到地址选择框架中心的句柄
    private Handler handlerResult;

    // 用于投递查询任务的Handler（在创建它的线程上执行）
    private Handler handlerQuery;


    /**
     * Each adapter holds the row array for its wheel, and the listeners index that array directly
     * by wheel position.
     */
    private AddressWheelAdapter adapterProvince, adapterCity, adapterDistrict;

    // 数据库查询结果保存
    private int currentProvinceID = 0, currentCityID = 0, currentDistrictID = 0;
    /**
     * Selection state read by the queries and by sendMs; an id of 0 with an empty name means
     * nothing real is chosen, which is what a "---" placeholder leaves behind.
     */
    private String currentProvinceName = "", currentCityName = "", currentDistrictName = "";


    /**
     * 构造函数
     *
     * @param context
     */
    public AddressWheelView(Context context, Handler handler) {
        // handlerQuery is built without a Looper argument, so it binds to the constructing
        // thread's Looper; the constructor must run on a Looper thread, and every query and wheel
        // reset runs on that thread.
        this.context = context;
        this.handlerResult = handler;

        // 初始化查询用的Handler
        handlerQuery = new Handler();

        // initView must come first, because the province query posted by initData writes into
        // adapterProvince, which initView creates.
        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // 获取xml.View
        View view = LayoutInflater.from(context).inflate(R.layout.view_wheel_address, null);


        // 获取控件
        rl_ousiteView = (RelativeLayout) view.findViewById(R.id.rl_pop_wheeltime);
        btnConfirm = (Button) view.findViewById(R.id.btn_wheelTime_confirm);
        btnCancel = (Button) view.findViewById(R.id.btn_wheelTime_canle);

        view_province = (WheelView) view.findViewById(R.id.wv_province);
        view_city = (WheelView) view.findViewById(R.id.wv_city);
        view_district = (WheelView) view.findViewById(R.id.wv_area);

        view_province.setScrollCycle(true);
        view_city.setScrollCycle(true);
        view_district.setScrollCycle(true);

        // 初始化wheelView的对应的数据
        adapterProvince = new AddressWheelAdapter(context, null, 0);
        adapterCity = new AddressWheelAdapter(context, null, 1);
        adapterDistrict = new AddressWheelAdapter(context, null, 2);
        view_province.setAdapter(adapterProvince);
        view_city.setAdapter(adapterCity);
        view_district.setAdapter(adapterDistrict);

        // 滚动监听
        view_province.setOnItemSelectedListener(itemProvinceListener);
        view_city.setOnItemSelectedListener(itemCityListener);
        view_district.setOnItemSelectedListener(itemDistirctListener);

        // 设置递压降低的透明比例
        view_province.setUnselectedAlpha(0.5f);
        view_city.setUnselectedAlpha(0.5f);
        view_district.setUnselectedAlpha(0.5f);


        // 设置点击事件
        rl_ousiteView.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);


        // 绑定到外壳
        this.setContentView(view);
        // 设置大小
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);  //设置window是否可以获取焦点
        // Gives the popup a non-null background; PopupWindow relies on one to close on the back
        // key.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);  //设置是否相应触摸事件
    }


    /**
     * 初始化数据监听与等
     */
    private void initData() {
        // Posting rather than querying inline defers the province load until the handler's queue
        // runs it, after the constructor has returned.
        handlerQuery.post(runQueryProvince);
    }

    /**
     * 滑动部分控制监听类
     */
    TosAdapterView.OnItemSelectedListener itemProvinceListener = new TosAdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
            // A position past the end of the current array is dropped instead of throwing.
            if (adapterProvince.getAddressList().length <= position) {
                return;
            }
            AddressInfo tem = adapterProvince.getAddressList()[position];
            currentProvinceID = tem.getProvince_id();
            currentProvinceName = tem.getProvince_name();

            adapterProvince.setClickPosition(position);
            // Cancelling pending tasks before reposting means that scrolling through, say, five
            // provinces within 100 ms runs only one city query, for the last one. A pending
            // district query is dropped too, since runQueryCity reloads districts itself.
            handlerQuery.removeCallbacks(runQueryCity);
            handlerQuery.removeCallbacks(runQueryDistrict);
            handlerQuery.postDelayed(runQueryCity, 100);
        }

        @Override
        public void onNothingSelected(TosAdapterView<?> parent) {

        }
    };
    TosAdapterView.OnItemSelectedListener itemCityListener = new TosAdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
            if (adapterCity.getAddressList().length <= position) {
                return;
            }
            AddressInfo tem = adapterCity.getAddressList()[position];
            // Ignores rows from a city list that still belongs to an earlier province, so the city
            // id never pairs with the wrong province; placeholder rows carry currentProvinceID and
            // pass.
            if (tem.getProvince_id() != currentProvinceID) {
                return;
            }
            currentCityID = tem.getCity_id();
            currentCityName = tem.getCity_name();

            adapterCity.setClickPosition(position);
            // Same debounce as the province wheel: only the last city selected within 100 ms
            // triggers a district query.
            handlerQuery.removeCallbacks(runQueryDistrict);
            handlerQuery.removeCallbacks(runQueryCity);
            handlerQuery.postDelayed(runQueryDistrict, 100);
        }

        @Override
        public void onNothingSelected(TosAdapterView<?> parent) {

        }
    };
    TosAdapterView.OnItemSelectedListener itemDistirctListener = new TosAdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
            if (adapterDistrict.getAddressList().length <= position) {
                return;
            }
            AddressInfo tem = adapterDistrict.getAddressList()[position];
            currentDistrictID = tem.getDistrict_id();
            // Only rows with a positive district id overwrite the province and city names, which
            // are then taken from the district row itself.
            if (tem.getDistrict_id() > 0) {
                currentProvinceName = tem.getProvince_name();
                currentCityName = tem.getCity_name();
            }
            currentDistrictName = tem.getDistrict_name();

            adapterDistrict.setClickPosition(position);
        }

        @Override
        public void onNothingSelected(TosAdapterView<?> parent) {

        }
    };


    /**
     * 查询数据库的任务
     */
    private Runnable runQueryProvince = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("\u67e5\u8be2\u7701\u4efd");
            DbManager db = x.getDb(MyApplication.instance.getDaoConfig());
            try {
                // Province rows are those whose city_id and district_id are both 0.
                List<AddressInfo> list = db.selector(AddressInfo.class)
                        .where("city_id", "=", 0)
                        .and("district_id", "=", 0)
                        .findAll();
                AddressInfo[] objects = list.toArray(new AddressInfo[list.size()]);
                adapterProvince.updateList(objects);
                // The reset is posted only after the adapter holds the new list, so the wheel
                // moves to the first row of the fresh data.
                handlerQuery.post(runSelectProvince);
            } catch (DbException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };
    private Runnable runQueryCity = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("\u67e5\u8be2\u57ce\u5e02");
            DbManager db = x.getDb(MyApplication.instance.getDaoConfig());
            try {
                // City rows for the current province: district_id 0 and a positive city_id.
                List<AddressInfo> list = db.selector(AddressInfo.class)
                        .where("district_id", "=", 0)
                        .and("city_id", ">", 0)
                        .and("province_id", "=", currentProvinceID)
                        .findAll();
                AddressInfo[] objects;
                // An empty result becomes a single "---" row, so the wheel is never empty and
                // objects[0] below always exists.
                if (list.size() <= 0) {
                    // 没有数据时补上"---"占位
                    List<AddressInfo> tem = new ArrayList<>();
                    AddressInfo temInfo = new AddressInfo();
                    temInfo.setProvince_id(currentProvinceID);
                    temInfo.setCity_id(0);
                    temInfo.setCity_name("---");
                    tem.add(temInfo);
                    objects = tem.toArray(new AddressInfo[1]);
                } else {
                    objects = list.toArray(new AddressInfo[list.size()]);
                }
                adapterCity.updateList(objects);
                handlerQuery.post(runSelectCity);

                // 按列表中第一个城市查询县区
                List<AddressInfo> tem = db.selector(AddressInfo.class)
                        .where("province_id", "=", objects[0].getProvince_id())
                        .and("city_id", "=", objects[0].getCity_id())
                        .and("district_id", ">", 0)
                        .findAll();
                // Districts are loaded for objects[0] (the first city, or the placeholder with
                // city_id 0) in the same task, so the city and district wheels change together.
                AddressInfo[] objects2;
                if (tem.size() <= 0) {
                    // 没有数据时补上"---"占位
                    List<AddressInfo> tem2 = new ArrayList<>();
                    AddressInfo temInfo = new AddressInfo();
                    temInfo.setProvince_id(currentProvinceID);
                    temInfo.setCity_id(currentCityID);
                    temInfo.setDistrict_name("---");
                    tem2.add(temInfo);
                    objects2 = tem2.toArray(new AddressInfo[1]);
                } else {
                    objects2 = tem.toArray(new AddressInfo[tem.size()]);
                }
                adapterDistrict.updateList(objects2);
                handlerQuery.post(runSelectDistrict);

                //更新选中
                if (list.size() <= 0) {
                    // 由于已经被改成"---"，所以要去掉
                    currentCityID = 0;
                    currentCityName = "";
                    currentDistrictID = 0;
                    currentDistrictName = "";
                } else {
                    // The fields are set to the first row of each list, the row the posted resets
                    // move to. For example, a province with cities but no districts ends with the
                    // first city chosen, district id 0 and an empty district name.
                    currentCityID = list.get(0).getCity_id();
                    currentCityName = list.get(0).getCity_name();
                    if (tem.size() <= 0) {
                        currentDistrictID = 0;
                        currentDistrictName = "";
                    } else {
                        currentDistrictID = tem.get(0).getDistrict_id();
                        currentDistrictName = tem.get(0).getDistrict_name();
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };
    private Runnable runQueryDistrict = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("\u67e5\u8be2\u53bf\u533a");
            DbManager db = x.getDb(MyApplication.instance.getDaoConfig());
            try {
                // District rows for the current province and city: district_id greater than 0.
                List<AddressInfo> tem = db.selector(AddressInfo.class)
                        .where("province_id", "=", currentProvinceID)
                        .and("city_id", "=", currentCityID)
                        .and("district_id", ">", 0)
                        .findAll();
                AddressInfo[] objects;
                if (tem.size() <= 0) {
                    // 没有数据时补上"---"占位
                    List<AddressInfo> tem2 = new ArrayList<>();
                    AddressInfo temInfo = new AddressInfo();
                    temInfo.setProvince_id(currentProvinceID);
                    temInfo.setCity_id(currentCityID);
                    temInfo.setDistrict_name("---");
                    tem2.add(temInfo);
                    objects = tem2.toArray(new AddressInfo[1]);
                } else {
                    objects = tem.toArray(new AddressInfo[tem.size()]);
                }
                adapterDistrict.updateList(objects);
                // Resets the district wheel to its first item, matching the fields set just below.
                handlerQuery.post(runSelectDistrict);

                //更新选中
                if (tem.size() <= 0) {
                    // 由于已经被改成"---"，所以要去掉
                    currentDistrictID = 0;
                    currentDistrictName = "";
                } else {
                    currentDistrictID = tem.get(0).getDistrict_id();
                    currentDistrictName = tem.get(0).getDistrict_name();
                }
            } catch (DbException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };
    private Runnable runSelectProvince = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("\u5c1d\u8bd5\u66f4\u65b0\u88ab\u9009\u4e2d\u7701\u4efd");
            view_province.setSelection(0);
        }
    };
    private Runnable runSelectCity = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("\u5c1d\u8bd5\u66f4\u65b0\u88ab\u9009\u4e2d\u57ce\u5e02");
            view_city.setSelection(0);
        }
    };
    private Runnable runSelectDistrict = new Runnable() {
        @Override
        public void run() {
            LogUtil.d("\u5c1d\u8bd5\u66f4\u65b0\u88ab\u9009\u4e2d\u53bf\u533a");
            view_district.setSelection(0);
        }
    };


    //** 对外函数部分

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * 传递值类到结果中心
     */
    private void sendMs() {
        Message message = new Message();

        AddressInfo result = new AddressInfo();
        result.setProvince_id(currentProvinceID);
        result.setProvince_name(currentProvinceName);
        result.setCity_id(currentCityID);
        result.setCity_name(currentCityName);
        result.setDistrict_id(currentDistrictID);
        result.setDistrict_name(currentDistrictName);

        // what = 1 marks an address result for the receiving Handler. obj is a new AddressInfo
        // built here, so later scrolling does not change the object the receiver already holds.
        message.what = 1;
        message.obj = result;
        handlerResult.sendMessage(message);

        // 发送后手动关闭控件
        this.dismiss();
    }


    /**
     * 给添加到activity界面绘制
     */
    public void showAddressView() {
        // Shows the popup over the Activity's decor view at the bottom; with MATCH_PARENT width
        // and height it covers the whole window.
        this.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id: confirm sends the result and closes, and cancel
        // only closes.
        switch (v.getId()) {
            case R.id.btn_wheelTime_confirm:
                sendMs();
                break;
            case R.id.btn_wheelTime_canle:
                this.dismiss();
                break;
            // A tap on the background layout is handled as a no-op, so it neither confirms nor
            // closes the popup.
            case R.id.rl_pop_wheeltime:
                break;
        }
    }
}

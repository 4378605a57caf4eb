/*
 * Shows a full-screen popup that lets the user pick a province, then a city, then a district from
 * `AddressInfo` rows in the app's local xUtils database, and hands the chosen combination to the
 * caller's `Handler`. A row's level is encoded by zeros: provinces have `city_id` and
 * `district_id` of 0, and cities have `district_id` 0. Item clicks record the choice and post the
 * query for the next level. That query either fills the list and switches `type`, or, when the
 * level is empty, finishes the selection early. Shared fields hold the current level, the chosen
 * IDs, names and list positions, and the last loaded lists. The tabs and the confirm button reuse
 * these without querying again.
 */
package com.meltavex.evmenia.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import evmenia.library.AddressInfo;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.adapter.AddressPopAdapter;
import com.meltavex.evmenia.utils.LogUtil;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 描述：封装地址选择的popwindow
 */
public class AddressPopWindow extends PopupWindow implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * 当前的类型
     */
    private int type = TYPE_PROVINCE;
    /**
     * 类型
     */
    public static final int TYPE_PROVINCE = 0;
    /**
     * `type` starts at `TYPE_PROVINCE` and picks which cached list and which position field the
     * clicks and the adapter work with.
     */
    public static final int TYPE_CITY = 1;
    public static final int TYPE_DISTRICT = 2;
    /**
     * 当前选择的ID
     */
    private int currentProvinceID = 0;
    /**
     * An ID of 0 means nothing was chosen at that level, and `sendMs` sends those zeros as they
     * are.
     */
    private int currentCityID = 0;
    private int currentDistrictID = 0;

    private String currentProvinceName = "";
    private String currentCityName = "";
    private String currentDistrictName = "";

    /**
     * Highlighted rows within each level's list; -1 is set when a fresh list is loaded, so no row
     * is marked until the user taps one.
     */
    private int provincePosition = 0;
    private int cityPosition = 0;
    private int districtPosition = 0;

    private Context context;

    private ImageView im_cancel;

    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_district;

    private ListView lv_content;
    private AddressPopAdapter adapter;

    private TextView tv_sure;

    /**
     * These stay null until their query has run, and they are replaced on each query.
     */
    private List<AddressInfo> listProvince;
    private List<AddressInfo> listCity;
    private List<AddressInfo> listDistrict;

    /**
     * Receives the result message; `handlerQuery` only defers the database reads.
     */
    private Handler handlerResult;

    private Handler handlerQuery;

    /**
     * The context must be an `Activity`, because `showAddressView` casts it to one to find the
     * window to anchor to.
     */
    public AddressPopWindow(Context context, Handler handlerResult) {

        super();
        this.context = context;
        this.handlerResult = handlerResult;
        // A no-argument `Handler` binds to the calling thread's looper, so the constructor must
        // run on a looper thread, and the queries later run on that same thread.
        handlerQuery = new Handler();
        initView();
        initData();
    }

    private void initData() {

        // Posted rather than run here, so the popup is built first with an empty adapter and the
        // provinces arrive after the current message finishes.
        handlerQuery.post(runQueryProvince);
    }

    private void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_address_popwindow, null);
        im_cancel = ((ImageView) view.findViewById(R.id.im_cancel));
        tv_province = ((TextView) view.findViewById(R.id.tv_province));
        tv_city = ((TextView) view.findViewById(R.id.tv_city));
        tv_district = ((TextView) view.findViewById(R.id.tv_district));
        lv_content = ((ListView) view.findViewById(R.id.lv_content));
        tv_sure = ((TextView) view.findViewById(R.id.tv_sure));

        tv_sure.setOnClickListener(this);
        im_cancel.setOnClickListener(this);
        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_district.setOnClickListener(this);

        // Until a province is picked, only the province tab is shown.
        tv_city.setVisibility(View.GONE);
        tv_district.setVisibility(View.GONE);

        adapter = new AddressPopAdapter(context, null, type);
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(this);
        // 125 out of 255 makes the background roughly half transparent.
        view.getBackground().setAlpha(125);

        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // `item` comes from whichever list the adapter currently shows, which matches `type`.
        AddressInfo item = (AddressInfo) parent.getAdapter().getItem(position);
        switch (type) {
            case TYPE_CITY:
                cityPosition = position;
                // Tapping the city already chosen does nothing, so its districts and the district
                // choice are kept.
                if(currentCityID != item.getCity_id()){

                    checkCityItem(item);
                }
                break;

            case TYPE_DISTRICT:
                districtPosition = position;
                // District taps are not deduplicated, so tapping any district, even the same one,
                // sends the result again.
                checkDistrictItem(item);
                break;

            case TYPE_PROVINCE:
                provincePosition = position;
                // Re-tapping the current province is ignored for the same reason as for cities.
                if(currentProvinceID != item.getProvince_id()){

                checkProvinceItem(item);
                }
                break;
        }
    }

    /**
     * 检查省份选择情况
     */
    private void checkProvinceItem(AddressInfo item) {

        currentProvinceID = item.getProvince_id();
        currentProvinceName = item.getProvince_name();
        // A new province invalidates the lower levels, so their IDs and names are cleared before
        // the city query.
        currentCityID = 0;
        currentDistrictID = 0;
        currentCityName = "";
        currentDistrictName = "";
        tv_province.setText(TextUtils.isEmpty(currentProvinceName) ? "" : currentProvinceName);
        tv_province.setTextColor(ContextCompat.getColor(context, R.color.color_theam_text_grey));
        // The confirm button appears once a province exists, because `onClick` only sends when the
        // province ID is non-zero.
        tv_sure.setVisibility(View.VISIBLE);

        tv_city.setVisibility(View.VISIBLE);
        tv_city.setText("请选择");
        tv_city.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        tv_district.setVisibility(View.GONE);
        lv_content.setSelection(0);
        // The city list is loaded after this, so no city is highlighted until one is tapped.
        cityPosition = -1;

        handlerQuery.post(runQueryCity);
    }

    /**
     * 检查城市选择情况
     */
    private void checkCityItem(AddressInfo item) {

        currentCityID = item.getCity_id();
        currentCityName = item.getCity_name();
        tv_city.setText(TextUtils.isEmpty(currentCityName) ? "" : currentCityName);
        tv_city.setTextColor(ContextCompat.getColor(context, R.color.color_theam_text_grey));
        tv_district.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        // Kept hidden until `runQueryDistrict` finds districts for this city.
        tv_district.setVisibility(View.GONE);
        tv_district.setText("请选择");

        handlerQuery.post(runQueryDistrict);
    }

    /**
     * 检查区县的选择情况
     */
    private void checkDistrictItem(AddressInfo item) {

        currentDistrictID = item.getDistrict_id();
        currentDistrictName = item.getDistrict_name();
        tv_city.setTextColor(ContextCompat.getColor(context, R.color.color_theam_text_grey));
        tv_district.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        tv_district.setText(currentDistrictName);
        lv_content.setSelection(districtPosition);
        // Marks the tapped row before `sendMs` sends the result and closes the popup.
        adapter.updateList(districtPosition);
        sendMs();
    }

    /**
     * 显示
     */
    public void showAddressView() {

        // Fills the screen from the bottom of the host activity's decor view.
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 查询省份
     */
    private Runnable runQueryProvince = new Runnable() {
        @Override
        public void run() {

            LogUtil.d("查询省份");
            DbManager dbManager = x.getDb(MyApplication.instance.getDaoConfig());
            try {
                // Province rows are the ones whose city and district IDs are both 0.
                listProvince = dbManager.selector(AddressInfo.class).where("city_id", "=", 0)
                        .and("district_id", "=", 0).findAll();
                adapter.updateList(listProvince, type, provincePosition);
            } catch (DbException e) {
                // A failure is only printed, so the list keeps its previous content and no level
                // changes.
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 查询城市
     */
    private Runnable runQueryCity = new Runnable() {
        @Override
        public void run() {

            DbManager dbManager = x.getDb(MyApplication.instance.getDaoConfig());
            try {
                listCity = dbManager.selector(AddressInfo.class).where("district_id", "=", 0)
                        .and("city_id", ">", 0)
                        .and("province_id", "=", currentProvinceID).findAll();

                // For example, a province with no city rows ends the selection here: it sends the
                // province with city and district set to 0 and 0.
                if (listCity.size() <= 0) {

                    currentCityID = 0;
                    currentDistrictID = 0;
                    currentCityName = "";
                    currentDistrictName = "";
                    tv_city.setVisibility(View.GONE);
                    tv_district.setVisibility(View.GONE);
                    tv_province.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    adapter.updateList(provincePosition);
                    lv_content.setSelection(provincePosition);

                    sendMs();
                } else {

                    // `type` only moves to the city level when there are cities to show.
                    type = TYPE_CITY;

                    tv_city.setVisibility(View.VISIBLE);
                    adapter.updateList(listCity, type, cityPosition);
                }
            } catch (DbException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 查询区县
     */
    private Runnable runQueryDistrict = new Runnable() {
        @Override
        public void run() {

            DbManager dbManager = x.getDb(MyApplication.instance.getDaoConfig());
            try {
                listDistrict = dbManager.selector(AddressInfo.class).where("province_id", "=", currentProvinceID)
                        .and("city_id", "=", currentCityID)
                        .and("district_id", ">", 0).findAll();

                // A city with no district rows likewise sends province and city with district 0.
                if (listDistrict.size() <= 0) {

                    currentDistrictID = 0;
                    currentDistrictName = "";
                    tv_district.setVisibility(View.GONE);
                    tv_city.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    adapter.updateList(cityPosition);
                    lv_content.setSelection(cityPosition);

                    sendMs();
                } else {

                    type = TYPE_DISTRICT;

                    //当前选择为区
                    tv_district.setVisibility(View.VISIBLE);
                    lv_content.setSelection(0);
                    // The new district list starts with nothing highlighted and the list scrolled
                    // to the top.
                    districtPosition = -1;
                    adapter.updateList(listDistrict, type, districtPosition);
                }
            } catch (DbException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {

        // Tab clicks only swap in the cached list and its saved position and recolour the tabs,
        // without querying again.
        switch (v.getId()) {

            case R.id.tv_city:

                type = TYPE_CITY;
                adapter.updateList(listCity, type, cityPosition);
                lv_content.setSelection(cityPosition);
                tv_province.setTextColor(ContextCompat.getColor(context, R.color.color_theam_text_grey));
                tv_city.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                tv_district.setTextColor(ContextCompat.getColor(context, R.color.color_theam_text_grey));
                break;
            case R.id.tv_district:

                type = TYPE_DISTRICT;
                adapter.updateList(listDistrict, type, districtPosition);
                lv_content.setSelection(districtPosition);
                tv_province.setTextColor(ContextCompat.getColor(context, R.color.color_theam_text_grey));
                tv_city.setTextColor(ContextCompat.getColor(context, R.color.color_theam_text_grey));
                tv_district.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                break;
            case R.id.tv_province:

                type = TYPE_PROVINCE;
                adapter.updateList(listProvince, type, provincePosition);
                lv_content.setSelection(provincePosition);
                tv_province.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                tv_city.setTextColor(ContextCompat.getColor(context, R.color.color_theam_text_grey));
                tv_district.setTextColor(ContextCompat.getColor(context, R.color.color_theam_text_grey));
                break;

            case R.id.tv_sure:

                // Confirm sends whatever has been chosen so far; for example, province and city
                // picked but no district sends a district ID of 0 and an empty name.
                if (currentProvinceID != 0) {

                    sendMs();
                }
                break;
            case R.id.im_cancel:
                // Closes without sending, so the caller's handler gets no message.
                dismiss();
                break;
        }
    }

    /**
     * 发送选择结果
     */
    private void sendMs() {

        // Each result is a new `AddressInfo` built from the current fields, tagged `what` = 1, and
        // sent to the caller's handler.
        Message message = new Message();
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setProvince_id(currentProvinceID);
        addressInfo.setProvince_name(currentProvinceName);
        addressInfo.setCity_id(currentCityID);
        addressInfo.setCity_name(currentCityName);
        addressInfo.setDistrict_id(currentDistrictID);
        addressInfo.setDistrict_name(currentDistrictName);
        message.what = 1;
        message.obj = addressInfo;
        handlerResult.sendMessage(message);
        // Every path that sends a result also closes the popup.
        dismiss();
    }
}

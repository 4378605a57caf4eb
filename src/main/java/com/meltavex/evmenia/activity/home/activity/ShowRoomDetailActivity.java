/*
 * Shows one showroom's detail screen: onCreate wires the views, reads the showroom id, asks
 * ShowRoomDetailPre for the detail and the evaluation list, then prepares a Baidu map. The
 * presenter answers through the ShowRoomDetailView callbacks, which fill the text views, the image
 * pager and the evaluation list; the detail callback also pins the showroom on the map. Posting an
 * evaluation runs from the popup through evaluateCallBack to ShowRoomEvaluatePre, whose result
 * lands in evaluateSuccess or evaluateFaild. Sharing goes from ShareDialog to onShareItemClick,
 * which sends roomDetailUrl to WeChat or QQ. The map view, the WeChat registration and the search
 * objects follow the activity lifecycle.
 */
package com.meltavex.evmenia.activity.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import evmenia.library.ImInfo;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.home.adapter.EvaluationAdapter;
import com.meltavex.evmenia.activity.home.presenter.ShowRoomDetailPre;
import com.meltavex.evmenia.activity.home.presenter.ShowRoomDetailPreImpl;
import com.meltavex.evmenia.activity.home.presenter.ShowRoomEvaluatePre;
import com.meltavex.evmenia.activity.home.presenter.ShowRoomEvaluatePreImpl;
import com.meltavex.evmenia.activity.shopping.adapter.GoodsVPAdapter;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.base.BaseDialog;
import com.meltavex.evmenia.customview.dialog.shareUI.ShareDialog;
import com.meltavex.evmenia.entity.EvaluationInfo;
import com.meltavex.evmenia.entity.ShowRoomInfo;
import com.meltavex.evmenia.qqapi.QQShare;
import com.meltavex.evmenia.utils.DateUtil;
import com.meltavex.evmenia.utils.GraphicUtil;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.ToastUtil;
import com.meltavex.evmenia.wxapi.OnResponseListener;
import com.meltavex.evmenia.wxapi.WXShare;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

/**
 * 展馆详情界面.
 */
public class ShowRoomDetailActivity extends BaseActivity implements View.OnClickListener,
                                                                    ShowRoomDetailView,
                                                                    ShowRoomEvaluatePopWindow.EvaluteCallBack,
                                                                    ShareDialog.OnShareClickListener {
    /**
     * mBaiduMap and mMarker are assigned in initBaiDuMap and used by location(), so both must be
     * set before the detail callback arrives.
     */
    private BaiduMap mBaiduMap;
    private TextureMapView mapView;
    private BitmapDescriptor mMarker;
    private ShowRoomDetailPre showRoomDetailPre;
    private ShowRoomEvaluatePre showRoomEvaluatePre;
    private BaseDialog baseDialog;
    private EvaluationAdapter evaluationAdapter;
    private ImageView im_title_right;
    private TextView tv_title,tv_shop_name,tv_phone,tv_work_time,tv_show_room_area,tv_address;
    private ListView lv_content;
    private SmartRefreshLayout smartRefresh;
    private ViewPager vp_showroom;
    private TextView tv_pageNumbers;
    private NestedScrollView sv_showroom;
    private List<EvaluationInfo> list;
    private ShowRoomInfo showRoomInfo;
    private ShowRoomEvaluatePopWindow showRoomEvaluatePopWindow;
    /**
     * Total image count from callBackImList; onPageSelected uses it as the denominator of the page
     * label.
     */
    private int imNum=0;
    /**
     * Showroom id read from the "data" extra, or 0 when the extra is absent. It is sent to the
     * presenters as a string and appended to roomDetailUrl.
     */
    private int showRoomID;
    private String roomDetailUrl;
    private WXShare wxShared;
    private QQShare qqShare;
    private Tencent mTencent;
    private Bundle params;
    private com.meltavex.evmenia.qqapi.QQShareUiListener qqShareUiListener;
    private QQShareUiListener qqSharelistener;
    private Activity self = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK is initialised before setContentView inflates the layout that holds the
        // TextureMapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_show_room_detail);
        // Slide and setEnterTransition exist only from API 21, so older devices skip the enter
        // animation.
        if (Build.VERSION.SDK_INT >= 21) {
            setupWindowAnimations();
        }
        // initView must run first, because initData uses the presenter it creates and initListener
        // uses smartRefresh. initBaiDuMap runs last, so the detail callback that calls location()
        // is expected after onCreate returns.
        initView();
        initData();
        initListener();
        initBaiDuMap();

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setupWindowAnimations() {
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.RIGHT);
        slide.setDuration(getResources().getInteger(R.integer.anim_duration_medium));
        getWindow().setEnterTransition(slide);
    }

    private void initView(){
        ImageView im_back=(ImageView)findViewById(R.id.im_back);
        ImageView im_call_phone=(ImageView)findViewById(R.id.im_phone);
        ImageView im_evaluation=(ImageView)findViewById(R.id.im_evaluation);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_shop_name=(TextView)findViewById(R.id.tv_shop_name);
        tv_phone=(TextView)findViewById(R.id.et_tellphone);
        tv_work_time=(TextView)findViewById(R.id.tv_work_time);
        tv_show_room_area=(TextView)findViewById(R.id.tv_showroom_area);
        tv_address=(TextView)findViewById(R.id.tv_address);
        tv_pageNumbers=(TextView)findViewById(R.id.tv_pageNumbers);
        smartRefresh=(SmartRefreshLayout)findViewById(R.id.smartRefresh);
        lv_content=(ListView)findViewById(R.id.lv_content);
        // Pull-to-refresh is switched off, so the gesture can only trigger the load-more listener
        // set in initListener.
        smartRefresh.setEnableRefresh(false);
        smartRefresh.setEnableAutoLoadmore(true);
        lv_content.setFocusable(false);

        vp_showroom=(ViewPager)findViewById(R.id.vp_showroom);
        sv_showroom=(NestedScrollView) findViewById(R.id.sv_showroom);
        tv_title.setText("体验馆详情");
        im_back.setOnClickListener(this);
        im_call_phone.setOnClickListener(this);
        im_evaluation.setOnClickListener(this);
        im_title_right=(ImageView)findViewById(R.id.im_title_right);
        im_title_right.setVisibility(View.VISIBLE);
        im_title_right.setImageResource(R.drawable.ic_article_share);
        im_title_right.setOnClickListener(this);
        vp_showroom.addOnPageChangeListener(onPageChangeListener);

        // Both presenters receive this activity as their view, and their results come back through
        // the ShowRoomDetailView methods.
        showRoomDetailPre=new ShowRoomDetailPreImpl(this);
        showRoomEvaluatePre=new ShowRoomEvaluatePreImpl(this);
        // The adapter starts empty and is attached to lv_content only when an evaluation list
        // arrives.
        evaluationAdapter=new EvaluationAdapter(new ArrayList<EvaluationInfo>(),this);
        //百度地图
        mapView = (TextureMapView) findViewById(R.id.mapView);
        // The map sits inside the NestedScrollView. While a finger is down on the map's first
        // child, the scroll view is told not to intercept, so drags move the map instead of the
        // page; ACTION_UP lets it intercept again. Returning false leaves the event to the map
        // itself.
        mapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {//地图滑动监听
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 解决ScrollView里存在multiview时滑动卡顿的问题
                //如果是抬起动作，通知父控件不要在拦截我了
                if(event.getAction() == MotionEvent.ACTION_UP){
                    sv_showroom.requestDisallowInterceptTouchEvent(false);
                }else{
                    //通知父控件不要拦截我的事件
                    sv_showroom.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        wxShared=new WXShare(this);
        // WeChat share results are only logged.
        wxShared.setListener(new OnResponseListener() {
            @Override
            public void onSuccess() {
                LogUtil.i("share","success");
            }

            @Override
            public void onCancel() {
                LogUtil.i("share","cancel");
            }

            @Override
            public void onFail(String s) {
                LogUtil.i("share",s);
            }
        });
        // This listener, not the inner QQShareUiListener class, is passed to QQShare and to
        // Tencent.handleResultData in onActivityResult.
        qqShareUiListener =new com.meltavex.evmenia.qqapi.QQShareUiListener(this);
        qqShare=new QQShare(this, qqShareUiListener);
    }

    private void initListener(){
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reloads evaluations for the same showroom, passing true on refresh and false on
                // load-more. finishRefresh(2000) ends the header animation after a fixed
                // two-second delay, not when the data arrives.
                showRoomDetailPre.loadDataModel(true);
                showRoomDetailPre.loadEvaluation(""+showRoomID);
                refreshlayout.finishRefresh(2000);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                showRoomDetailPre.loadDataModel(false);
                showRoomDetailPre.loadEvaluation(""+showRoomID);
                // finishLoadmore(2000) closes the footer after two seconds whether or not the
                // request has returned.
                refreshlayout.finishLoadmore(2000);
            }
        });
    }

    @Override
    protected void onResume() {
        // register here pairs with unregister in onPause. The mapView onResume, onPause and
        // onDestroy calls forward the activity lifecycle to the map view.
        wxShared.register();
        mapView.onResume();
        super.onResume();
    }

    private void initData(){
        showRoomID=getIntent().getIntExtra("data",0);
        // For id 12 this gives the API base URL followed by
        // "/Mobile/Pavilion/pavilion_info/id/12", the link that onShareItemClick shares.
        roomDetailUrl= MyApplication.instance.getApiUrl()+ "/Mobile/Pavilion/pavilion_info/id/"+showRoomID;

        //请求展馆详情数据
        showRoomDetailPre.loadDetail(""+showRoomID);
        //展馆评价列表
        showRoomDetailPre.loadEvaluation(""+showRoomID);
    }

    @Override
    public void loadError(boolean hasMore) {

    }

    @Override
    public void loadEmpty(boolean hasMore) {

    }

    @Override
    public void onClick(View view) {
        int viewID=view.getId();
        switch (viewID){
            case R.id.im_evaluation://评价
                // Evaluating needs a logged-in user. The popup is built once and reused on later
                // taps.
                if (MyApplication.instance.checkLogin(this,true)){
                    if (showRoomEvaluatePopWindow==null){
                        showRoomEvaluatePopWindow=new ShowRoomEvaluatePopWindow(this,this);
                    }
                    showRoomEvaluatePopWindow.showEvaluateView();
                }

                break;
            case R.id.im_back://返回
                onBackPressed();
                break;
            case R.id.im_title_right://分享
                // A new ShareDialog is built on each tap, and the user's choice comes back through
                // onShareItemClick.
                new ShareDialog(this,this).showMyDialog();
                break;
            case R.id.im_phone://拨打电话确认框
                callPhoneDialog();
                break;
        }
    }

    @Override
    public void callBackDetail(ShowRoomInfo showRoomInfo) {
        // Stored for callPhoneDialog, callPhone, evaluateCallBack and location. Each label keeps
        // its prefix even when the value is empty; a floor space of "120" makes the area line read
        // "展馆面积：120平方".
        this.showRoomInfo=showRoomInfo;
        tv_shop_name.setText(TextUtils.isEmpty(showRoomInfo.getPavilion_name())?"":showRoomInfo.getPavilion_name());
        tv_work_time.setText(TextUtils.isEmpty(showRoomInfo.getBusiness_hour())?"营业时间："
                :"营业时间："+showRoomInfo.getBusiness_hour());
        tv_address.setText(TextUtils.isEmpty(showRoomInfo.getAddress())?"地址："
                :"地址："+showRoomInfo.getAddress());
        tv_show_room_area.setText(TextUtils.isEmpty(showRoomInfo.getFloor_space())?"展馆面积："
                :"展馆面积："+ showRoomInfo.getFloor_space()+"平方");
        // The title bar switches from the placeholder text to the showroom name, which
        // onShareItemClick reads as share text; an empty name leaves the title blank.
        tv_title.setText(TextUtils.isEmpty(showRoomInfo.getPavilion_name())?"":showRoomInfo.getPavilion_name());
        tv_phone.setText(TextUtils.isEmpty(showRoomInfo.getPhone())?"展馆电话：":"展馆电话："+ showRoomInfo.getPhone());
        // Each call adds another marker, so a repeated detail callback leaves duplicate markers.
        location();

    }

    @Override
    public void callBackEvaluationList(List<EvaluationInfo> list) {
        // evaluateSuccess inserts into this stored list, so it must be non-null before an
        // evaluation is posted.
        this.list=list;
        // The adapter is set on every callback; the first call attaches it and later calls
        // reattach the same adapter.
        lv_content.setAdapter( evaluationAdapter);
        evaluationAdapter.updateList(list);
        int itemCount=0;
        if (list!=null){
            itemCount=list.size();
        }
    }

    @Override
    public void callBackImList(List<ImInfo> mList, int num) {
        GoodsVPAdapter mGoodsDetailVPAdapter=new GoodsVPAdapter(this,mList);
        vp_showroom.setAdapter(mGoodsDetailVPAdapter);
        // Label examples: num 5 shows "1/5", and num 0 shows "0/0" because there is no first page.
        imNum=num;
        if  (num>=1) {
            tv_pageNumbers.setText("1/" + num);
        }else{
            //没有图片
            tv_pageNumbers.setText("0/" + num);
        }
    }

    private void callPhoneDialog(){
        // The phone number comes from the detail record, so nothing happens until callBackDetail
        // has run.
        if (showRoomInfo==null){
            return;
        }
        // One dialog instance is reused. Confirm dismisses it and then opens the dialer.
        if (baseDialog==null){
            baseDialog=new BaseDialog(this);
        }
        baseDialog.showTwoButton("是否要拨打以下电话?", showRoomInfo.getPhone(),
                "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        baseDialog.dismiss();
                        callPhone();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        baseDialog.dismiss();
                    }
                });
    }

    private void callPhone(){
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so no call permission is needed.
        Intent intent=new Intent(Intent.ACTION_DIAL);
        Uri data=Uri.parse("tel:"+ showRoomInfo.getPhone());
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void evaluateCallBack(String evaluateContent) {
        // Uses the saved "hash" value and the loaded showroom's pavilion_id. showRoomInfo must
        // already be loaded, and Integer.parseInt throws NumberFormatException if the id is not
        // numeric.
        showRoomEvaluatePre.commitEvaluate(SPHelper.readString(this,"hash",""),
                Integer.parseInt(showRoomInfo.getPavilion_id()), evaluateContent);
    }

    @Override
    public void evaluateSuccess(String content) {
        // Builds the new entry locally from the saved nickname and avatar and puts it at index 0,
        // so it appears first without reloading the list. substring(0,10) throws if the timestamp
        // string is shorter than ten characters.
        EvaluationInfo evaluationInfo=new EvaluationInfo();
        evaluationInfo.setContent(content);
        evaluationInfo.setNickname(SPHelper.readString(this,"nickname",""));
        evaluationInfo.setTime(DateUtil.getCurrentTimesTamp().substring(0,10));
        evaluationInfo.setHead_pic(SPHelper.readString(this,"head_pic",""));
        list.add(0, evaluationInfo);
        evaluationAdapter.notifyDataSetChanged();
        showRoomEvaluatePopWindow.dismiss();
    }

    @Override
    public void evaluateFaild() {
        // Success and failure both close the popup.
        showRoomEvaluatePopWindow.dismiss();
    }

    private void initBaiDuMap(){
        mBaiduMap = mapView.getMap();
        // One option object is reused for every reverse-geocode request, with only its location
        // replaced.
        mReverseGeoCodeOption = new ReverseGeoCodeOption();
        //构建Marker图标
        mMarker = BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_new);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // mSearch and mPoiSearch are released in onDestroy.
        mSearch.setOnGetGeoCodeResultListener(coderResultListener);
        mPoiSearch = PoiSearch.newInstance();
        mBaiduMap.setOnMapTouchListener(onMapTouchListener);
    }

    ViewPager.OnPageChangeListener onPageChangeListener=new  ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // position is zero-based, so with 5 images, selecting index 2 shows "3/5".
            String pageNumbers=(position+1)+"/"+imNum;
            tv_pageNumbers.setText(pageNumbers);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Touch-down coordinates and the drag flag, shared by onMapTouchListener and
     * mapStatusChangeListener.
     */
    private float x_down=0,y_down=0;
    private boolean isClickItem=false;

    /**
     * 计算地图中心点在屏幕上的位置
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The content view has been laid out once the window has focus, so point is computed here.
        // x is half the screen width. y is the screen area outside the content view plus the title
        // height, plus a quarter of the remaining content height. Example: a 1080x1920 screen with
        // 1776 of content and a 144 title gives y = (1920-1776+144) + (1776-144)/4 = 288 + 408 =
        // 696, so point is (540, 696).
        if (hasFocus) {
            Rect outRect = new Rect();
            this.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(outRect);
            int width = GraphicUtil.getScreenWH(this, 0);
            int height = GraphicUtil.getScreenWH(this, 1);
            float titileHeight = getResources().getDimension(R.dimen.main_titleH);

            int localHeight = outRect.height();
            int diff=(int)titileHeight;
            //定位中心点
            point = new Point(width/2, (height-localHeight+diff)+(localHeight-diff)/4);
        }

    }

    /**
     * The map coordinate under point, and the projection used to compute it. projection is set in
     * mapLoadedCallback and must exist before onMapStatusChangeFinish reads it.
     */
    private LatLng fromScreenLocation;
    private Projection projection;

    /**
     * 屏幕触摸事件监听器
     */
    BaiduMap.OnMapTouchListener onMapTouchListener =new BaiduMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            // Any movement between down and up, even a fraction of a pixel, counts as a drag and
            // clears isClickItem. That lets the next status-change finish send a reverse-geocode
            // request.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x_down=motionEvent.getX();
                    y_down=motionEvent.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float x=motionEvent.getX();
                    float y=motionEvent.getY();
                    float x_move = Math.abs(x_down-x);
                    float y_move = Math.abs(y_down-y);
                    if(x_move>0||y_move>0){//移动大于0，标示正在拖动地图
                        isClickItem=false; //拖动地图，不允许点击item
                    }
                    break;

            }
        }
    };

    /**
     * 地图移动结束监听器
     */
    BaiduMap.OnMapStatusChangeListener mapStatusChangeListener=new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // After each move, converts the fixed screen point to a map coordinate and
            // reverse-geocodes it only when isClickItem is false.
            fromScreenLocation = projection.fromScreenLocation(point);
            if(!isClickItem){ //允许网络请求
                mSearch.reverseGeoCode(mReverseGeoCodeOption.location(fromScreenLocation));//使用百度api地址反解析坐标
            }
        }
    };

    /**
     * 地图加载完成监听器
     */
    BaiduMap.OnMapLoadedCallback mapLoadedCallback=new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            // Caches the projection for later status changes and geocodes the point once on load;
            // point must already be set by onWindowFocusChanged.
            projection = mBaiduMap.getProjection();
            fromScreenLocation = projection.fromScreenLocation(point);
            mSearch.reverseGeoCode(mReverseGeoCodeOption.location(fromScreenLocation));
        }
    };


    /** 获取地址解析器 */
    private GeoCoder mSearch;
    private ReverseGeoCodeOption mReverseGeoCodeOption;
    private PoiSearch mPoiSearch;
    private Point point;
    /**
     * 创建GeoCoder 监听处理结果
     */
    OnGetGeoCoderResultListener coderResultListener=new OnGetGeoCoderResultListener() {
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // A null or failed result shows a "not found" toast; a successful result gets no
            // further handling here.
            if (reverseGeoCodeResult == null
                    || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.show(getApplicationContext(), "抱歉，未能找到结果");
                return;
            }
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult == null
                    || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.show(getApplicationContext(), "抱歉，未能找到结果");
                return;
            }
        }
    };

    /**
     * 在地图上定位展馆位置
     */
    private void location(){
        // The showroom coordinates feed both the location layer and a marker, and the camera
        // animates to them.
        double latitude=showRoomInfo.getLatitude();
        double longitude=showRoomInfo.getLongitude();
        //定位数据
        MyLocationData locationData=new MyLocationData.Builder()
                .accuracy(0)
                .direction(100)
                .latitude( latitude)
                .longitude(longitude).build();

        //设置定位数据
        mBaiduMap.setMyLocationData(locationData);
        LatLng latLng=new LatLng( latitude, longitude);
        //更新地图状态
        updateMapLocation(latLng);
        MarkerOptions options=new MarkerOptions().position(latLng).icon(mMarker);
        mBaiduMap.addOverlay(options);
        mBaiduMap.setMyLocationEnabled(false);
    }


    /**
     * 移动到定位点
     * @param updateMapLocation 定位点坐标
     */
    private void updateMapLocation(LatLng updateMapLocation){
        // Zoom 18 is fixed, whatever the map's previous zoom.
        MapStatusUpdate mapStatusUpdate= MapStatusUpdateFactory.newLatLngZoom(updateMapLocation,  18);
        mBaiduMap.animateMapStatus(mapStatusUpdate);//移动到定位点

    }

    /**
     * Logs each QQ share outcome with a "QQ" prefix.
     */
    private class QQShareUiListener implements IUiListener{

        @Override
        public void onComplete(Object o) {
            LogUtil.e("QQ"+o.toString());

        }

        @Override
        public void onError(UiError uiError) {
            LogUtil.e("QQ"+uiError.errorMessage);

        }

        @Override
        public void onCancel() {
            LogUtil.e("QQcancel");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 104 forwards the picked point's coordinates and its Baidu address, city and name
        // to this activity's caller with RESULT_OK, then finishes. A cancelled result or null data
        // does nothing, and missing coordinates default to 0.
        switch (requestCode){
            case 104://地图选点
                if(resultCode==RESULT_OK){
                    if(data!=null){
                        double latitude=data.getDoubleExtra("latitude",0);
                        double longitude=data.getDoubleExtra("longitude",0);
                        String baidu_address=data.getStringExtra("baidu_address");
                        String baidu_city=data.getStringExtra("baidu_city");
                        String baidu_name=data.getStringExtra("baidu_name");

                        Intent intent=new Intent();
                        intent.putExtra("latitude",latitude);
                        intent.putExtra("longitude",longitude);
                        intent.putExtra("baidu_address",baidu_address);
                        intent.putExtra("baidu_city",baidu_city);
                        intent.putExtra("baidu_name",baidu_name);
                        setResult(RESULT_OK,intent);
                        ShowRoomDetailActivity.this.finish();
                    }
                }
                break;
            case 10100://QQ分享回调
                // Only the listed result codes are passed to Tencent.handleResultData, which
                // reports through qqShareUiListener.
                if (resultCode == 10103||resultCode==10104||resultCode==11103) {
                    Tencent.handleResultData(data, qqShareUiListener);
                }
                break;
        }

    }

    @Override
    protected void onPause() {
        wxShared.unregister();
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the map view and both search objects created in initBaiDuMap.
        mapView.onDestroy();
        mSearch.destroy();
        mPoiSearch.destroy();
        removeActivityFromTransitionManager(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition, called after super, replaces the default exit animation with
        // a slide to the right.
        super.onBackPressed();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onShareItemClick(int type) {
        // Types 0 and 1 both go to WeChat and differ only in the first shareUrl argument; 2 and 3
        // go to QQ. Every share uses roomDetailUrl and the current title text, which is the
        // showroom name once the detail has loaded.
        switch (type){
            case 0://朋友圈
                wxShared.shareUrl(0,this,roomDetailUrl,"美居体验馆",tv_title.getText().toString(),null);
                break;
            case 1://微信
                wxShared.shareUrl(1,this,roomDetailUrl,"美居体验馆",tv_title.getText().toString(),null);
                break;
            case 2://qq好友
                qqShare.shareToQQ("美居体验馆",tv_title.getText().toString(),roomDetailUrl);
                break;
            case 3://qQ空间
                qqShare.shareToQzone("美居体验馆",tv_title.getText().toString(),roomDetailUrl);
                break;

        }
    }
}

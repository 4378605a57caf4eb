/*
 * Runs the launch screen: it draws the splash background and version text, records notch data,
 * requests runtime permissions, then fetches the API base URL and moves on to the main screen.
 * Control runs onCreate → chkPermission or getDomain → chkUpdate and checkAppIcon → UpdateHandler
 * → init → getPosterData → UIHander → goMain, so each server call after getDomain depends on the
 * API URL it stores in MyApplication. An update choice can instead start an in-screen APK download
 * on a worker thread; DownloadTask reports progress or failure to UIHander. Both handlers hold the
 * activity weakly and share fields such as mDownloadUrl, mSaveFile, finished, task and mAlert with
 * it.
 */
package com.meltavex.evmenia.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.Gson;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.activity.grobal.MainActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.base.BaseActivity;
import com.meltavex.evmenia.data.ServerConfig;
import com.meltavex.evmenia.db.ADDBOperate;
import com.meltavex.evmenia.entity.AppIcon;
import com.meltavex.evmenia.entity.Poster;
import com.meltavex.evmenia.entity.PosterDB;
import com.meltavex.evmenia.network.DownloadProgressListener;
import com.meltavex.evmenia.network.FileDownloadered;
import com.meltavex.evmenia.network.HttpUtil;
import com.meltavex.evmenia.utils.AutoInstall;
import com.meltavex.evmenia.utils.CommonUtils;
import com.meltavex.evmenia.utils.LogUtil;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.utils.SystemUtil;
import com.meltavex.evmenia.utils.ToastUtil;
import com.update.AppUpdate;
import com.update.network.Download;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class LaunchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for UIHander; they must stay distinct from PROCESSING (1) and FAILURE (-1),
     * which go to the same handler.
     */
    private static final int HAS_POSTER = 444;
    private static final int NO_POSTER = 333;
    /**
     * Milliseconds; used both as the delay before leaving for the main screen with a fresh poster
     * and as the retry interval in getDomain.
     */
    private static final int DELAY_TIME = 1000; //启动页面的默认时间 跳转
    /**
     * 弹出框
     */
    private AlertDialog mAlert;
    private LaunchActivity self = this;
    //更新
    private AppUpdate mAppUpdate;
    private String mDownloadUrl;//下载路径
    /**
     * Shares the value 1 with REQUEST_EXTERNAL_WRITE_SETTINGS without conflict, because one is a
     * Handler message code and the other a permission request code.
     */
    private static final int PROCESSING = 1; // 正在下载
    /**
     * Compared against checkSelfPermission results, where 0 means granted.
     */
    private static final int PERMISSION_GRANTED = 0;
    private static final int FAILURE = -1;  // 下载失败
    /**
     * Request code for the batched five-permission request; onRequestPermissionsResult uses it to
     * continue into getDomain.
     */
    private static final int BAIDU_READ_PHONE_STATE = 2;
    private ProgressBar progressbar;   //下载进度条
    private Button button;  // 下载按钮
    private TextView tv_copyright; // 版本号
    private TextView textresult;   // 下载百分比
    /**
     * Set once progress reaches the maximum, so the button then installs mSaveFile instead of
     * starting another download.
     */
    private boolean finished = false; //下载状态
    private static final int REQUEST_EXTERNAL_WRITE_SETTINGS = 1;
    /**
     * Built in update() as the external storage root plus the last URL segment, and read by the
     * installer.
     */
    private String mSaveFile; //保存路径
    private List<PosterDB> list;
    private DownloadTask task;
    /**
     * Handles download progress and failure and the poster result that leads to goMain.
     */
    private UIHander handler = new UIHander(this);
    /**
     * These fields are reassigned on every changeIcon call before use.
     */
    private ComponentName componentName;
    private ComponentName componentName11;
    private ComponentName componentName12;
    private ComponentName componentName13;
    private ComponentName componentName14;
    private ComponentName componentName15;
    private ComponentName componentName16;
    private ComponentName componentName17;
    private ArrayList<ComponentName> componentNameList;
    private PackageManager mPackageManager;
    /**
     * Hands the update check result back to this activity through a weak reference.
     */
    private UpdateHandler upDateHandler = new UpdateHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Notch data is recorded on API 26 and above only; on 26 and 27 the cutout calls are
        // caught in testNotch and the notch is stored as absent.
        if(Build.VERSION.SDK_INT >= 26){
            testNotch(LaunchActivity.this);
        }
        // On Marshmallow and later, chkPermission decides when getDomain runs: at once if
        // everything is granted, otherwise from the permission callback. Clearing the flag stops a
        // second, duplicate call here.
        boolean fetchDomainNow = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fetchDomainNow = false;
            chkPermission();
        }
        // initView runs first so the progress bar, text and button exist before any update message
        // can reach the handlers; if it throws, getDomain is skipped on older releases.
        try {
            initView();
            if (fetchDomainNow) {
                this.getDomain();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Stores "notch" and "SafeInsetTop" in shared preferences. MIUI devices use the vendor notch
     * check and take the status bar height as the top inset. Other devices read the cutout from
     * the decor view's root insets.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static void testNotch(final Activity context) {
        if(CommonUtils.orMIUI()){
            LogUtil.e("TAG","当前机型 ： 小米");
            if (CommonUtils.hasNotchAtXiami()) {
                SPHelper.writeBoolean(context, "notch", true);
                SPHelper.writeInt(context,"SafeInsetTop", CommonUtils.getStatusBarHeight(context));
                LogUtil.e("TAG", "小米手机有刘海屏"+CommonUtils.getStatusBarHeight(context));
            }
        }else {
            final View decorView = context.getWindow().getDecorView();
            // Posting defers the read until the decor view has been attached, when root window
            // insets can be queried.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                        if (null != displayCutout) {
                            //安全区域距离屏幕左边的距离 SafeInsetLeft
                            LogUtil.e("TAG", "安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
                            //安全区域距离屏幕右边的距离 SafeInsetRight
                            LogUtil.e("TAG", "安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
                            //安全区域距离屏幕顶部的距离 SafeInsetTop
                            LogUtil.e("TAG", "安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
                            //安全区域距离屏幕底部的距离 SafeInsetBottom
                            LogUtil.e("TAG", "安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());
                            //获取刘海屏区域列表
                            List<Rect> rects = displayCutout.getBoundingRects();
                            // A cutout object with no bounding rectangles is treated as no notch.
                            if (rects == null || rects.size() == 0) {
                                //不是刘海屏
                                LogUtil.e("TAG", "不是刘海屏");
                                SPHelper.writeBoolean(context, "notch", false);
                            } else {
                                SPHelper.writeBoolean(context, "notch", true);
                                SPHelper.writeInt(context,"SafeInsetTop", displayCutout.getSafeInsetTop());
                                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                                // Keeps this window's content out of the cutout area once a notch
                                // is found.
                                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                                context.getWindow().setAttributes(lp);
                                LogUtil.e("TAG", "刘海屏数量:" + rects.size());
                                for (Rect rect : rects) {
                                    //输出刘海屏矩形区域
                                    LogUtil.e("TAG", "刘海屏区域：" + rect);
                                }
                            }
                        } else {
                            SPHelper.writeBoolean(context, "notch", false);
                        }
                    }catch (NoSuchMethodError e){
                        e.printStackTrace();
                        SPHelper.writeBoolean(context, "notch", false);
                    }
                }
            });
        }
    }

    private void initView() throws PackageManager.NameNotFoundException {
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        // A custom ViewTarget lets Glide put the image on the layout's background instead of into
        // an ImageView.
        ViewTarget<View, GlideDrawable> target = new ViewTarget<View, GlideDrawable>(relativeLayout) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // setBackground needs API 16; below that the loaded image is not applied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.view.setBackground(resource.getCurrent());
                }
            }
        };
        // The error image is the same resource, so a failed load falls back to the same splash.
        Glide.with(this)
                .load(R.mipmap.img_launch)
                .error(R.mipmap.img_launch)
                .into(target);
        //版本号
        tv_copyright = (TextView) findViewById(R.id.tv_copyright);
        String tv_versionName = new AppUpdate(self).getClientVersion();
        String tv_appname = getString(R.string.app_name);
        // The layout text is a template with "$1" and "$2" placeholders. For example, "$1 v$2"
        // with app name "Shop" and version "2.1" becomes "Shop v2.1".
        String markString = tv_copyright.getText().toString();
        final String markStr = markString.replace("$1", tv_appname).replace("$2", tv_versionName);
        tv_copyright.setText(markStr);
        progressbar = (ProgressBar) findViewById(R.id.progressBar);
        //显示下载百分比
        textresult = (TextView) findViewById(R.id.textresult);
        button = (Button) findViewById(R.id.button);
        // One button serves two roles. After a finished download it installs the saved APK; after
        // a hidden start or a failure it calls update() again with the same mDownloadUrl.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finished) {
                    AutoInstall.getInstance().install(self, mSaveFile);
                } else {
                    update();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 获取app icon
     */
    private void checkAppIcon(String url) {
        // Only a response with code 0 changes the stored "app_icon" value; errors show a network
        // toast and leave it as it was.
        HttpUtil.request(url, null, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int code = result.getInt("code");
                    if (code == 0) {
                        LogUtil.i(" === " + result.toString());
                        Gson gson = new Gson();
                        String data = result.get("data").toString();
                        String identification = gson.fromJson(data, AppIcon.class).getIcon_ident();

                        // Preference value defaults to "default" when nothing has been saved.
                        String baseIcon = SPHelper.readString(LaunchActivity.this, "app_icon", "default");
                        //获取后台设置的icon，如果与已保存的图标相同，不需要进行切换
                        if (identification.equals(baseIcon)) {
                            SPHelper.writeString(LaunchActivity.this, "app_icon", "default");
                        } else {
                            SPHelper.writeString(LaunchActivity.this, "app_icon", identification);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtil.show(getApplicationContext(), getString(R.string.error_network));

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Reached from UpdateHandler when no update is needed or the user continues without a
     * mandatory one.
     */
    private void init() {
        //获取启动页面的数据
        getPosterData();
    }

    /**
     * Needs the API URL set by getDomain; every outcome handled here sends HAS_POSTER or NO_POSTER
     * to UIHander, which opens the main screen.
     */
    private void getPosterData() {
        String requestUrl =
                MyApplication.instance.getApiUrl() + "/Shopapi/Ad/get_app_begin_img";
        final HashMap<String, String> params = new HashMap<>();
        HttpUtil.request(requestUrl, params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Local store of the last poster response and its images.
                ADDBOperate ADDBOperate = new ADDBOperate(getApplicationContext());
                LogUtil.v("Main" + result.toString()); //第一次记录结果
                try {
                    int code = result.getInt("code"); //服务器返回的数据结果
                    if (code == 0) {
                        List<String> img_list = new ArrayList<>();
                        Gson gson = new Gson();
                        Poster poster = gson.fromJson(result.toString(), Poster.class);
                        List<Poster.DataBean.ImgListBean> imgList = poster.getData().getImg_list();
                        String countdown = poster.getData().getCountdown();//显示总时间
                        String endTime = poster.getData().getEnd_time();//广告结束时间
                        String startTime = poster.getData().getStart_time();//广告开始时间
                        // Compares the whole raw JSON with the stored copy. A change clears the
                        // table, saves the new image list with its timings, and waits DELAY_TIME
                        // before leaving. An identical response leaves at once.
                        if (!result.toString().equals(ADDBOperate.getResult())) { //对比成功，说明两次请求结果不一样
                            ADDBOperate.clearTable();
                            //保存本次数据
                            ADDBOperate.saveImage(imgList, countdown, endTime, startTime, result.toString());
                            /**
                             * 设置展示数据加载数据时间
                             */
                            Message message = new Message();
                            message.what = HAS_POSTER;
                            handler.sendMessageDelayed(message, DELAY_TIME); //有图片时启动Home设置延迟时间

                        } else {
                            Message message = new Message();
                            message.what = HAS_POSTER;
                            handler.sendMessage(message); //相同的结果不需要设置延迟
                        }
                    } else {
                        // A non-zero code removes any cached poster so stale images are not kept.
                        ADDBOperate.clearTable(); //数据清空再进入主界面
                        Message message = new Message();
                        message.what = NO_POSTER;
                        handler.sendMessage(message); //无广告时不需要延迟
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(NO_POSTER);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // A network error also moves on without a poster.
                handler.sendEmptyMessage(NO_POSTER);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    private void chkPermission() {
        // If any one of the five is missing, all five are requested in one dialog. If all are
        // granted, the domain fetch starts here instead of in the callback.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                ) {
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    }, BAIDU_READ_PHONE_STATE);
        } else {
            this.getDomain();
        }
        // WRITE_SETTINGS is requested separately under its own code; the callback then checks
        // Settings.System.canWrite and may open the system settings screen.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS) != PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_SETTINGS}, REQUEST_EXTERNAL_WRITE_SETTINGS);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The two request codes are handled independently; only BAIDU_READ_PHONE_STATE continues
        // startup.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.v(requestCode + " == " + permissions.length + grantResults.length);
        switch (requestCode) {
            case REQUEST_EXTERNAL_WRITE_SETTINGS:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //判断是否具有权限
                    if (!Settings.System.canWrite(this)) {
                        //不能写系统属性之类的东西的
                        ToastUtil.show(getApplicationContext(), "程序功能受限，请开启相关权限");
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageURI);
                        startActivity(intent);
                    }
                }
                break;
            // Every branch below calls getDomain, so denial or an empty result only changes the
            // logging and never blocks startup.
            case BAIDU_READ_PHONE_STATE:
                //如果用户不同意，记录被拒绝的权限

                if (grantResults.length >= 1) {
                    LogUtil.v("==大于等于1");

                    // Only the first result, coarse location, is inspected; the loop just logs
                    // each requested permission.
                    if (grantResults[0] != 0) {
                        for (int i = 0; i < permissions.length; i++) {
                            LogUtil.v(requestCode + "v == " + permissions[i] + grantResults.length);
                        }
                        this.getDomain();
                    } else {
                        //请求到回调
                        this.getDomain();
                        LogUtil.v("==直接去");

                    }
                } else {
                    this.getDomain();
                    LogUtil.v("==小于1");
                }

                break;
        }
    }

    /**
     * "page" carries -1 without a poster or 4 with one. A "launchBundle" extra on the incoming
     * intent is forwarded unchanged.
     */
    private void goMain(int item) {
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent().getBundleExtra("launchBundle") != null) {
            intent.putExtra("launchBundle", getIntent().getBundleExtra("launchBundle"));
            LogUtil.v("onCreate  打包数据" + getIntent().getBundleExtra("launchBundle"));
        }
        LogUtil.v("SystemUtils  未打包 数据");
        intent.putExtra("page", item);
        startActivity(intent);
        // Finishing here keeps Back on the main screen from returning to the splash.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * 跳转welcome
     */
    private void goBoot() {
        Intent intent = new Intent(this, BootActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    //获取Api
    private void getDomain() {
        // Uses the fixed server base, because the API prefix is not known yet.
        final String requestUrl = ServerConfig.server() + "/Shopapi/Index/getApiUrl";
        HttpUtil.request(requestUrl, new HashMap<String, String>(), new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject object = (JSONObject) result.opt("data");
                String apiUrl = object.optString("api_prefix");
                ((MyApplication) getApplication()).setApiUrl(apiUrl);
                mAppUpdate = new AppUpdate(self, MyApplication.instance.getApiUrl() + "/AppConfig.xml", "bestamall");
                //获取 apiUrl 进行版本更新
                chkUpdate(); //获取配置文件
                //图标版本控制
                String appIconUrl = MyApplication.instance.getApiUrl() + "/Shopapi/Index/appIcon";
                // The icon check runs alongside the update check; its result only updates the
                // stored preference.
                checkAppIcon(appIconUrl);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Retries every DELAY_TIME until a request succeeds or the activity is finishing.
                // onDestroy clears pending retries through removeCallbacksAndMessages.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            getDomain();
                        }
                    }
                }, DELAY_TIME);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 版本更新
     */
    private void chkUpdate(){
        try {
            // upDateHandler is passed to AppUpdate; UpdateHandler reacts to messages 0x1001 and
            // 0x1002.
            mAppUpdate.chkUpdate(upDateHandler);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 版本更新
     */
    private void update() {
        // Nothing happens until UpdateHandler has set a mandatory download URL.
        if (mDownloadUrl == null || mDownloadUrl.isEmpty()) {
            return;
        }
        // Hiding the button keeps it from being pressed again while a download runs; UIHander
        // shows it again on completion or failure.
        button.setVisibility(View.GONE);
        // 判断SD卡是否存在，并且是否具有读写权限
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 获得存储卡的路径
            File file = Environment.getExternalStorageDirectory();
            String url = mDownloadUrl.substring(mDownloadUrl.lastIndexOf("/"));
            mSaveFile = file.toString() + url;
            download(mDownloadUrl, file);
            progressbar.setVisibility(View.VISIBLE);
            textresult.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.show(getApplicationContext(), "sd卡读取失败");
        }

    }

    /**
     * Runs before the update dialog. If this activity runs under a component other than the plain
     * LaunchActivity name, the stored icon becomes "main" and changeIcon restarts the app.
     */
    public void checkChange() {
        ComponentName rightIcon = getComponentName();
        ComponentName baseIcon = new ComponentName(getBaseContext(), "com.meltavex.evmenia.activity.LaunchActivity");
        LogUtil.i("===" + baseIcon + "\n" + rightIcon);
        if (!rightIcon.equals(baseIcon)) {
            SPHelper.writeString(LaunchActivity.this, "app_icon", "main");
            changeIcon("main");

        }
    }

    /**
     * 改变app 图标
     *
     * @param iconName
     */
    public void changeIcon(String iconName) {
        // 得到 PackageManager 对象
        mPackageManager = getPackageManager();
        // The list is rebuilt on each call because enableComponentName removes the chosen entry
        // from it.
        componentNameList = new ArrayList<>();
        componentName = new ComponentName(getBaseContext(), "com.meltavex.evmenia.activity.LaunchActivity");
        componentName11 = new ComponentName(getBaseContext(), "com.meltavex.evmenia.HomeActivity11");
        componentName12 = new ComponentName(getBaseContext(), "com.meltavex.evmenia.HomeActivity12");
        componentName13 = new ComponentName(getBaseContext(), "com.meltavex.evmenia.HomeActivity13");
        componentName14 = new ComponentName(getBaseContext(), "com.meltavex.evmenia.HomeActivity14");
        componentName15 = new ComponentName(getBaseContext(), "com.meltavex.evmenia.HomeActivity15");
        componentName16 = new ComponentName(getBaseContext(), "com.meltavex.evmenia.HomeActivity16");
        componentName17 = new ComponentName(getBaseContext(), "com.meltavex.evmenia.HomeActivity17");
        componentNameList.add(componentName);
        componentNameList.add(componentName11);
        componentNameList.add(componentName12);
        componentNameList.add(componentName13);
        componentNameList.add(componentName14);
        componentNameList.add(componentName15);
        componentNameList.add(componentName16);
        componentNameList.add(componentName17);
        // iconName must be non-null, since a switch on a null String throws NullPointerException.
        // "default" changes no component but still restarts the app, and any unknown name falls
        // back to the main component.
        switch (iconName) {
            case "main":
                enableComponentName(componentName, componentNameList);
                break;
            case "pair11":
                enableComponentName(componentName11, componentNameList);
                break;
            case "pair12":
                enableComponentName(componentName12, componentNameList);
                break;
            case "promotion":
                enableComponentName(componentName13, componentNameList);
                break;
            case "salePrice":
                enableComponentName(componentName14, componentNameList);
                break;
            case "newYear":
                enableComponentName(componentName15, componentNameList);
                break;
            case "neujahr":
                enableComponentName(componentName16, componentNameList);
                break;
            case "mid-autumn":
                enableComponentName(componentName17, componentNameList);
                break;
            case "default":
                break;
            default:
                enableComponentName(componentName, componentNameList);
                break;

        }
        // The restart makes the launcher pick up the new enabled component.
        SystemUtil.restartAPP(this);
    }

    /**
     * default启用状态
     *
     * @param componentName
     */
    private void enableComponentName(ComponentName componentName, List<ComponentName> componentNames) {
        // Removes the target from the caller's list so the loop below disables only the other
        // components. For example, "promotion" enables HomeActivity13 and disables the other
        // seven.
        if (componentNames.contains(componentName)) {
            componentNames.remove(componentName);
        }
        for (int i = 0; i < componentNames.size(); i++) {
            disableComponent(componentNames.get(i));
        }
        // Enabling last, after the disables, leaves exactly the chosen entry enabled.
        enableComponent(componentName);
    }

    /**
     * 启用此组件
     *
     * @param componentName
     */
    private void enableComponent(ComponentName componentName) {
        // DONT_KILL_APP keeps the process alive while the component state changes.
        mPackageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * 禁用此组件
     *
     * @param componentName
     */
    private void disableComponent(ComponentName componentName) {
        mPackageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onBackPressed() {
        // Stops a running download before the default Back handling finishes the activity.
        exit();
        super.onBackPressed();
    }
    //退出下载
    public void exit() {
        // task is null until a download has started.
        if(task != null){
            task.exit();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity.
        if (mAlert != null) {
            mAlert.dismiss();
        }
        // Drops queued poster navigation, progress messages and getDomain retries so none of them
        // runs after destruction.
        handler.removeCallbacksAndMessages(null);
        upDateHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }


    /**
     * 下载
     */
    private void download(final String path, final File saveDir) {
        // Kept in a field so exit() can stop the loader from Back.
        task = new DownloadTask(path, saveDir);
        new Thread(task).start();
    }

    /**
     * Runs on its own thread; results reach the UI only through handler messages PROCESSING and
     * FAILURE.
     */
    private final class DownloadTask implements Runnable {
        private String path;
        private File saveDir;
        private FileDownloadered loader;
        /**
         * Passed to FileDownloadered as its retry count.
         */
        private static final int DOWN_RETRY_COUNT = 5;

        DownloadTask(String path, File saveDir) {
            this.path = path;
            this.saveDir = saveDir;
        }
        /**
         * 退出下载
         */
        void exit() {
            // loader is null until run() has created it, so an early exit does nothing.
            if(loader!=null) loader.exit();
        }
        @Override
        public void run() {
            try {
                //实例化一个文件下载器
                loader = new FileDownloadered(self, path, saveDir, DOWN_RETRY_COUNT);
                //设置进度条最大值
                progressbar.setMax(loader.getFileSize());
                loader.download(new DownloadProgressListener() {
                    @Override
                    public void onDownloadSize(int size) {
                        // Each reported size is sent to the UI thread in the "size" extra of a
                        // PROCESSING message.
                        Message msg = new Message();
                        msg.what = PROCESSING;
                        msg.getData().putInt("size", size);
                        Log.i("downloadSize", size / 1024 + "KB");
                        handler.sendMessage(msg);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(FAILURE));
            }
        }
    }

    //检查版本更新
    private static class UpdateHandler extends Handler {
        /**
         * Hexadecimal codes kept apart from UIHander's message codes.
         */
        private static final int HAS_NEW_VERSION = 0x1001;   // 有新版本
        private static final int NOHAS_NEW_VERSION = 0x1002; // 没有新版本
        /**
         * A weak reference lets the activity be collected while messages are pending; the referent
         * must be a LaunchActivity because of the cast below.
         */
        private WeakReference<Context> reference;

        public UpdateHandler(Context cxt) {
            reference = new WeakReference<>(cxt);
        }

        @Override
        public void handleMessage(Message msg) {
            final LaunchActivity context = (LaunchActivity) this.reference.get();
            if (context == null) {
                return;
            }

            switch (msg.what) {
                case HAS_NEW_VERSION: // 有新版本
                    Bundle bundle = msg.getData();
                    // "require" must be non-null; the value "true" marks a mandatory update,
                    // handled by calls on it in both buttons.
                    final String require = bundle.getString("require");
                    final String downloadUrl = bundle.getString("downloadUrl");
                    // May switch the launcher icon back to main and restart the app before the
                    // dialog is seen.
                    context.checkChange();
                    // Not cancelable, so only one of the two buttons can close the dialog.
                    context.mAlert = new AlertDialog.Builder(context)
                            .setIcon(R.mipmap.icon_logo)
                            .setTitle("温馨提示：")
                            .setCancelable(false)
                            .setMessage("检测到有版本更新，是否立即下载？")
                            .setNegativeButton("以后再说",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            //取消版本更新
                                            context.mAlert.dismiss();
                                            // Declining a mandatory update closes the app;
                                            // declining an optional one continues into the poster
                                            // fetch.
                                            if(require.equals("true")){
                                                context.finish();
                                            }else{
                                                //进入APP
                                                context.init();
                                            }
                                        }
                                    })
                            .setPositiveButton("马上更新",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            context.mAlert.dismiss();
                                            Log.i("downloadUrl", downloadUrl);
                                            // A mandatory update downloads inside this screen with
                                            // the progress bar. An optional one starts Download in
                                            // the background and continues into the app.
                                            if(require.equals("true")){
                                                context.mDownloadUrl = downloadUrl;
                                                context.update();
                                            }else{
                                                Download.start(context.self, downloadUrl);
                                                //进入APP
                                                context.init();
                                            }
                                        }
                                    }).create();
                    // Showing a dialog on a finishing activity would fail, so it is skipped.
                    if(!context.isFinishing()) {
                        context.mAlert.show();
                    }
                    break;
                case NOHAS_NEW_VERSION: // 是最新版本
                    //进入APP
                    context.init();
                    break;
            }
        }

    }

    private static final class UIHander extends Handler {
        private WeakReference<Context> reference;

        public UIHander(Context cxt) {
            reference = new WeakReference<>(cxt);
        }

        @Override
        public void handleMessage(Message msg) {
            LaunchActivity activity = (LaunchActivity) this.reference.get();
            if (activity == null) {
                return;
            }
            // The four codes are PROCESSING, FAILURE, NO_POSTER and HAS_POSTER.
            switch (msg.what) {
                case PROCESSING: // 正在下载
                    int size = msg.getData().getInt("size");
                    activity.progressbar.setProgress(size);
                    // Percent from progress over max. For example, 2,621,440 of 5,242,880 bytes
                    // gives 0.5, displayed as "50%".
                    float temp = (float) activity.progressbar.getProgress() / (float) activity.progressbar.getMax();
                    int result = (int) (temp * 100);
                    activity.textresult.setText(result + "%");
                    if (activity.progressbar.getProgress() == activity.progressbar.getMax()) { // 下载完成
                        // The guard keeps later equal-size reports from installing twice; the
                        // loader is stopped either way.
                        if (!activity.finished) {
                            AutoInstall.getInstance().install(activity.self, activity.mSaveFile);
                            activity.finished = true;
                            activity.button.setText("安 装");
                            activity.button.setVisibility(View.VISIBLE);
                        }
                        activity.exit();
                    }
                    break;
                case FAILURE: // 下载失败
                    ToastUtil.show(activity.getApplicationContext(), "下载失败");
                    // Leaves finished false, so pressing the button runs update() again with the
                    // same URL.
                    activity.button.setText("重 试");
                    activity.button.setVisibility(View.VISIBLE);
                    break;
                case NO_POSTER:
                    //没有广告页面或者请求出错
                    activity.goMain(-1);
                    break;
                case HAS_POSTER:
                    //有广告页面跳过去
                    activity.goMain(4);
                    break;
            }

        }

    }





}

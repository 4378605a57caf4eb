/*
 * Drives the ID card upload screen. Two child PhotoFragments capture the front and back images, a
 * submit tap uploads them, and the returned URLs lead either to OCR recognition, whose decrypted
 * result fills the form, or, in update mode, straight to a promote request. submit then branches
 * on the cached account status and the static psbMode and updateMode flags into an open-account
 * request, a promote-account request, or caching the data and finishing. The package's listener
 * and callback classes share state with this fragment through package-private fields such as the
 * paths, URLs, upload flags and longTime. newInstance must run first, because the modes and the
 * next fragment class are held in static fields.
 */
package com.dorrafen.superpayment.ui.activities.realname;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrafen.adapter.ProfessionAdapter;
import com.dorrafen.api.IdentityOcrApi;
import com.dorrafen.api.OpenAccountApi;
import com.dorrafen.api.PromoteAccountApi;
import com.dorrafen.api.UserInfoApi;
import com.dorrafen.cache.CacheManager;
import com.dorrafen.crypto.CryptoUtils;
import com.dorrafen.dialog.AlertDialog2;
import com.dorrafen.dialog.AlertDialogBuilder;
import com.dorrafen.photo.PhotoDeleteListener;
import com.dorrafen.photo.PhotoFragment;
import com.dorrafen.request.ApiError;
import com.dorrafen.request.ResultHandler;
import com.dorrafen.superpayment.AppConfig;
import com.dorrafen.superpayment.R;
import com.dorrafen.superpayment.model.IdentityOcrResult;
import com.dorrafen.superpayment.model.Profession;
import com.dorrafen.superpayment.model.UserInfo;
import com.dorrafen.superpayment.ui.activities.BaseActivityFragment;
import com.dorrafen.superpayment.ui.customviews.DatetimeEditText;
import com.dorrafen.superpayment.ui.customviews.DeleteEditText;
import com.dorrafen.superpayment.ui.customviews.TitleBar;
import com.dorrafen.superpayment.utils.IdCardUtils;
import com.dorrafen.superpayment.utils.ProgressDialogUtil;
import com.dorrafen.superpayment.utils.ToastUtils;
import com.dorrafen.superpayment.utils.ValidationUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RealNameUploadFragment extends BaseActivityFragment {
    /**
     * Set by newInstance. When true, submit stores the entered data in CacheManager instead of
     * calling the server, and saveToCache resets it to false.
     */
    private static boolean psbMode;
    private TitleBar titleBar;//标题栏
    private Button submitButton;//提交按钮

    /**
     * Local file paths from the photo fragments. updateSubmitButton, hasLocalImages and
     * uploadImages require both to be non-empty, and onResume hands them back to the photo
     * fragments.
     */
    String frontImagePath;//正面图片路径
    String backImagePath;//反面图片路径

    /**
     * Replaced with fresh instances in initView. Each one handles capture, deletion and upload for
     * one side of the card.
     */
    PhotoFragment frontFragment;
    PhotoFragment backFragment;

    private TextView tipTextView;//提示
    private TextView certifyStatusTextView;

    private LinearLayout userInfoLayout;//用户信息

    private DeleteEditText realNameEdit;//姓名
    private LinearLayout usernameLayout;
    private DeleteEditText certNoEdit;//身份证号
    private LinearLayout certNoLayout;
    DatetimeEditText validTimeEdit;//有效期截止日期
    private CheckBox longTimeCheckBox;//长期
    private EditText addressEdit;//地址
    private LinearLayout addressLayout;
    private LinearLayout agreementLayout;//协议
    private CheckBox agreementCheckBox;//协议选择框
    private TextView agreementTextView;//协议
    Spinner professionSpinner;//职业下拉框
    private LinearLayout professionLayout;
    List<Profession> professions;
    ProfessionAdapter spinnerAdapter;
    EditText professionEdit;//职业
    private TextView bottomMsgTextView;//底部提示
    /**
     * longTime makes every submit path send "0" instead of the entered expiry date. agreed is read
     * only by validateInput.
     */
    boolean longTime;//是否长期
    boolean agreed;//是否同意协议

    /**
     * Server URLs set by the upload listeners. SubmitClickListener treats both being non-empty as
     * meaning the images are already uploaded.
     */
    String frontImageUrl;//正面图片地址
    String backImageUrl;//反面图片地址
    /**
     * Used only in update mode. Each upload listener sets its own flag, the second one to arrive
     * triggers submit, and PromoteAccountCallback clears both on failure.
     */
    boolean frontUploaded = false;//正面图片是否上传
    boolean backUploaded = false;//反面图片是否上传

    /**
     * Copied from the form by the submit paths, then passed on by the account callbacks to
     * RealNameUpgradeFailFragment.
     */
    String validTime;//有效期
    String address;//地址
    String idCardNo;//身份证号
    String profession;//职业
    String realName;//姓名
    /**
     * Precondition: "user_info" must already be cached as a UserInfo when the fragment is
     * constructed, because the next initializer dereferences it.
     */
    UserInfo userInfo = (UserInfo)CacheManager.getInstance().get("user_info");//获取个人信息
    /**
     * A snapshot taken at construction, which submit uses. The callbacks read
     * userInfo.getAccountStatus() again each time instead.
     */
    String accountStatus = userInfo.getAccountStatus();//账户状态
    /**
     * Static, set by newInstance and read directly by the listener and callback classes. When
     * true, the name, ID, address, profession and agreement rows are hidden, uploads skip OCR, and
     * submission goes straight to the promote request.
     */
    static boolean updateMode;//更新模式
    //提示、用户信息与协议区域是否已隐藏
    public static boolean infoHidden;

    /**
     * Stored in onAttach. It is null-checked before any progress dialog is shown or dismissed.
     */
    Context context;

    /**
     * Passed to RealNameUpgradeFailFragment by both account callbacks.
     */
    static Class<? extends Fragment> nextFragmentClass;

    /**
     * Writes its arguments to static fields rather than an arguments bundle. The latest call
     * therefore applies to every instance and is visible to the helper classes.
     */
    public static RealNameUploadFragment newInstance(boolean psbModel, boolean updateTime, Class<? extends Fragment> nextFragment) {
        psbMode = psbModel;
        updateMode = updateTime;
        nextFragmentClass = nextFragment;
        return new RealNameUploadFragment();
    }

    //加载用户信息
    private void loadUserInfo(){
        // Runs after OCR success, after a reset, and once after activity creation. The loaded
        // UserInfo is not used here; the handler mainly closes the progress dialog that
        // uploadImages opened.
        UserInfoApi.load(new ResultHandler<UserInfo>(context){
            @Override public void onSuccess(UserInfo result) {
                if (context != null) {
                    ProgressDialogUtil.dismissProgress(context);
                }
            }

            @Override
            public void onError(ApiError error) {
                if (context != null) {
                    ProgressDialogUtil.dismissProgress(context);
                }
                ToastUtils.show(getContext(), error.getErrorMessage());
            }
        });
    }

    //显示OCR识别结果
    void fillOcrResult(IdentityOcrResult result) {
        // Re-shows the info area and clears infoHidden, so the next submit tap validates and
        // submits instead of re-uploading. Each OCR field is then decrypted with the first 16
        // characters of the configured encryption key, and substring throws if that key is
        // shorter.
        tipTextView.setVisibility(View.VISIBLE);
        userInfoLayout.setVisibility(View.VISIBLE);
        agreementLayout.setVisibility(View.VISIBLE);
        infoHidden = false;
        String key = AppConfig.getInstance().getEncryptKey().substring(0, 16);
        realNameEdit.setText(CryptoUtils.decrypt(key, result.getRealName()));
        certNoEdit.setText(CryptoUtils.decrypt(key, result.getCertNo()));
        addressEdit.setText(CryptoUtils.decrypt(key, result.getAddress()));
        validTimeEdit.setOnCancelListener("取消", null, false, null);
        validTimeEdit.setText(CryptoUtils.decrypt(key, result.getLicenseValidTime()));
        loadUserInfo();
    }

    /**
     * Inflates the layout and binds the views, installs fresh front and back PhotoFragments,
     * adjusts visibility and the title for update mode, and wires every listener to this fragment.
     */
    @Override
    public void initView() {
        setContentLayout(R.layout.sp_realname_uploadinfo_factivity);
        titleBar = (TitleBar) findViewById2(R.id.sp_realname_uploadinfo_factivity_titlebar);
        submitButton = (Button) findViewById2(R.id.sp_realname_uploadinfo_factivity_btn);
        tipTextView = (TextView) findViewById2(R.id.sp_realname_uploadinfo_factivity_tip_tv);

        userInfoLayout = (LinearLayout) findViewById2(R.id.sp_realname_uploadinfo_factivity_userinfo_ll);
        realNameEdit = (DeleteEditText) findViewById2(R.id.sp_realname_uploadinfo_factivity_username_et);
        certNoEdit = (DeleteEditText) findViewById2(R.id.sp_realname_uploadinfo_factivity_certNo_et);
        validTimeEdit = (DatetimeEditText) findViewById2(R.id.sp_realname_uploadinfo_factivity_datetime);
        validTimeEdit.setMinDateTomorrow();
        longTimeCheckBox = (CheckBox) findViewById2(R.id.sp_realname_uploadinfo_factivity_longtime_cb);
        addressEdit = (EditText) findViewById2(R.id.sp_realname_uploadinfo_factivity_address_et);
        agreementLayout = (LinearLayout) findViewById2(R.id.sp_realname_uploadinfo_factivity_agreement_ly);
        agreementCheckBox = (CheckBox) findViewById2(R.id.sp_realname_uploadinfo_factivity_agreement_cb);
        agreementTextView = (TextView) findViewById2(R.id.sp_realname_uploadinfo_factivity_agreement_tv);
        professionSpinner = (Spinner) findViewById2(R.id.sp_realname_upgradefail_downlist_sp);
        professionEdit = (EditText) findViewById2(R.id.sp_realname_upgradefail_profession_sp);

        certifyStatusTextView = (TextView) findViewById2(R.id.sp_realname_upload_certify_status_tv);
        usernameLayout = (LinearLayout) findViewById2(R.id.sp_realname_uploadinfo_factivity_username_ly);
        certNoLayout = (LinearLayout) findViewById2(R.id.sp_realname_uploadinfo_factivity_certNo_ly);
        addressLayout = (LinearLayout) findViewById2(R.id.sp_realname_uploadinfo_factivity_address_ly);
        professionLayout = (LinearLayout) findViewById2(R.id.sp_realname_upgradefail_profession_ly);
        bottomMsgTextView = (TextView) findViewById2(R.id.sp_realname_uploadinfo_buttom_msg_tv);

        FragmentManager manager = getChildFragmentManager();
        frontFragment = (PhotoFragment) manager.findFragmentById(R.id.sp_realname_uploadinfo_idcard_img);
        backFragment = (PhotoFragment) manager.findFragmentById(R.id.sp_realname_uploadinfo_idcardback_img);

        // Fresh instances replace whatever the two containers hold, so the listeners attached
        // below belong to the fragments that are actually displayed.
        frontFragment = PhotoFragment.newInstance();
        backFragment = PhotoFragment.newInstance();
        manager.beginTransaction().replace(R.id.sp_realname_uploadinfo_idcard_img, frontFragment).commit();
        manager.beginTransaction().replace(R.id.sp_realname_uploadinfo_idcardback_img, backFragment).commit();

        titleBar.setTitleText(getStringRes(R.string.sp_realname_title));
        // Hides the name, ID number, address, profession, agreement and bottom message rows while
        // keeping userInfoLayout itself visible, then switches the title.
        if (updateMode) { //更新模式下
            userInfoLayout.setVisibility(View.VISIBLE);
            validTimeEdit.setOnCancelListener("取消", null, false, null);
            bottomMsgTextView.setVisibility(View.GONE);
            usernameLayout.setVisibility(View.GONE);
            certNoLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            professionLayout.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.GONE);
            titleBar.setTitleText(getStringRes(R.string.sp_realname_title_updatetime));
        }

        //显示实名状态
        if ("UNAUTHERIZED".equals(userInfo.getCertifyStatus()) || "REJECT".equals(userInfo.getCertifyStatus())) {
            // Unauthorized or rejected users get a generic prompt, and authorized or overdue users
            // are asked for their own card by name. Any other status leaves the text as laid out.
            certifyStatusTextView.setText("请上传身份证正反面");
        } else if ("AUTHORIZED".equals(userInfo.getCertifyStatus())||"OVERDUE".equals(userInfo.getCertifyStatus())) {
            certifyStatusTextView.setText("请上传" + userInfo.getRealName() + "的身份证正反面");
        }

        //是否使用长期有效
        longTimeCheckBox.setOnCheckedChangeListener(new LongTimeCheckListener(this));

        //是否同意协议
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only validateInput reads this flag.
                agreed = isChecked;
            }
        });
        //正面拍照
        frontFragment.setOnPhotoTakenListener(new IdCardFrontCaptureListener(this));
        //正面上传
        frontFragment.setOnUploadListener(new IdCardFrontUploadListener(this));
        //删除照片
        frontFragment.setOnDeleteListener(new PhotoDeleteListener(){
            @Override public void onDelete(String filePath) {
                // The button keeps its restyled look, because updateSubmitButton only ever
                // restyles and returns early when a path is missing.
                frontImagePath = null;
                updateSubmitButton();
            }
        });

        //背面拍照
        backFragment.setOnPhotoTakenListener(new IdCardBackCaptureListener(this));
        //背面上传
        backFragment.setOnUploadListener(new IdCardBackUploadListener(this));
        //删除照片
        backFragment.setOnDeleteListener(new PhotoDeleteListener() {
            @Override public void onDelete(String filePath) {
                backImagePath = null;
                updateSubmitButton();
            }
        });

        //提交按钮
        submitButton.setOnClickListener(new SubmitClickListener(this));

        //协议链接
        agreementTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementTextView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                forwardTo(SelfServiceWebViewFragment.newInstance("支付服务协议"));
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Restyles the button if both paths already exist. The user-info load is posted to the
        // current thread's looper, so it runs after this lifecycle callback returns.
        updateSubmitButton();
        postDeferredInit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the stored paths to the photo fragments on every resume; either path may
        // still be null.
        frontFragment.setImagePath(frontImagePath);
        backFragment.setImagePath(backImagePath);
    }

    void showToast(String message) {
        // Skips the toast once the fragment is no longer attached to an activity.
        if (getActivity() == null) {
            return;
        }
        ToastUtils.show(context,message);
    }

    /**
     * Shows a confirm dialog that cannot be dismissed by touching outside it. Its button always
     * pops this fragment and first sets RESULT_OK when isFinish is true. PromoteAccountCallback
     * passes false for errors and true for status 4 success.
     */
    void showConfirmDialog(Context context, String message, final boolean isFinish){
        final AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton("确 认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                if (isFinish) {
                    finishWithResult(Activity.RESULT_OK);
                }
                popBack();
            }
        });
        final AlertDialog2 dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    //正反面图片都上传后，请求身份证OCR识别
    final void recognizeIdentity() {
        // Returns until both URLs are present, so only the call that follows the second upload
        // sends the request. The back URL is passed before the front URL.
        if (frontImageUrl == null || TextUtils.isEmpty(frontImageUrl) || backImageUrl == null
                || TextUtils.isEmpty(backImageUrl)) {
            return;
        }
        IdentityOcrApi.recognize(backImageUrl, frontImageUrl, userInfo.getUserId(), new IdentityOcrCallback(this));
    }

    private void postDeferredInit() {

        //延迟初始化
        new Handler().post(new Runnable() {
            @Override
            public void run() {
               loadUserInfo();
            }
        });
    }

    void setFrontImagePath(String path) {
        // Outside update mode, picking a new photo hides the OCR-filled area and sets infoHidden.
        // The next submit tap then re-uploads the images and re-runs OCR rather than submitting
        // the old fields.
        if (!updateMode) {
            hideInfoArea();
        }
        frontImagePath = path;
    }

    void setBackImagePath(String path) {
        if (!updateMode) {
            hideInfoArea();
        }
        backImagePath = path;
    }

    //提交按钮响应事件
    final void submit() {
        // Example: status "0" or "3" with psbMode false calls submitOpenAccount, while status "1"
        // in update mode calls submitUpdate. parseInt throws if the snapshot is not numeric.
        int status = Integer.parseInt(accountStatus);
        if (0 == status ||
                3 == status) {
            if (psbMode) {
                //缓存保存数据
                saveToCache();
            } else {
                submitOpenAccount();//实名
            }
        } else {
            validTime = validTimeEdit.getText().toString();
            if (longTime) {
                validTime = "0";
            }
            // Outside both update mode and psbMode, the same promote request is sent but with
            // accountLevel included.
            if (updateMode) {	//更新模式
                submitUpdate();
            } else if (psbMode) {	//小保模式
                //缓存保存数据
                saveToCache();
            } else {
                submitUpdate();
            }
        }
    }

    //小保模式保存数据
    private void saveToCache() {
        // Copies the form into fields and CacheManager, stores the image URLs and valid time under
        // the VERIFICATION_PSB_* keys, and finishes with RESULT_OK without any network call.
        idCardNo = certNoEdit.getText().toString();
        address = addressEdit.getText().toString();
        validTime = validTimeEdit.getText().toString();
        if (longTime) {
            validTime = "0";
        }
        profession = professionEdit.getText().toString();
        realName = realNameEdit.getText().toString();
        CacheManager.getInstance().put("VERIFICATION_PSB_ADDRESS",address);//保存地址
        CacheManager.getInstance().put("VERIFICATION_PSB_IDCARD_NUM",idCardNo);//保存身份证号
        CacheManager.getInstance().put("VERIFICATION_PSB_PROFESSION",profession);//保存职业
        CacheManager.getInstance().put("VERIFICATION_PSB_REALNAME",realName);//保存姓名
        //读取已缓存的正反面url、有效时间
        String idcardFront = (String) CacheManager.getInstance().get("VERIFICATION_PSB_IDCARD");
        String idcardBack = (String) CacheManager.getInstance().get("VERIFICATION_PSB_IDCARD_BACK");
        String idcardValidTime = (String) CacheManager.getInstance().get("VERIFICATION_PSB_IDCARD_VALIDATE_TIME");
        // Each save uses up one counted attempt. For example, totalNum 3 becomes 2, and the new
        // value is also cached under TOTAL_NUM.
        UnpassChannelFragment.totalNum--;
        CacheManager.getInstance().put("TOTAL_NUM", UnpassChannelFragment.totalNum);//通道提升次数-1
        CacheManager.getInstance().put("VERIFICATION_PSB_IDCARD",frontImageUrl);//保存正面URL
        CacheManager.getInstance().put("VERIFICATION_PSB_IDCARD_BACK",backImageUrl);//保存反面URL
        validTime = validTimeEdit.getText().toString();
        if (longTime) {
            validTime = "0";
        }
        CacheManager.getInstance().put("VERIFICATION_PSB_IDCARD_VALIDATE_TIME",validTime);//保存有效时间
        finishWithResult(Activity.RESULT_OK);
        popBack();
        // Clearing the static flag sends later submits to the server unless newInstance sets it
        // again.
        psbMode = false;
    }

    //提升账户或更新证件有效期请求
    private void submitUpdate() {
        String accountLevel = userInfo.getAccountLevel();
        //更新模式下不传accountLevel
        if (updateMode) {
            accountLevel = null;
        }
        validTime = validTimeEdit.getText().toString();
        if (longTime) {
            validTime = "0";
        }
        // Only the two image URLs, validTime, userId and accountLevel are sent, with every other
        // argument null. The back URL comes before the front URL.
        PromoteAccountApi.promote(null,null,null,backImageUrl,frontImageUrl,null,null,null,validTime,null,userInfo.getUserId(),accountLevel, new PromoteAccountCallback(this, getContext()));
    }

   final void deleteLocalFiles(){
       // Called after a successful promote. The File constructor throws NullPointerException on a
       // null path, so both photos must still be selected at that point.
       File front = new File(frontImagePath);
       File back = new File(backImagePath);
       if (front != null) {
           front.delete();
       }
       if (back != null) {
           back.delete();
       }
   };

    //实名模式
    private void submitOpenAccount() {
        // Reads the OCR-filled form, which the user may have edited, into fields, then sends these
        // with both image URLs and a fixed "1" argument to open the account.
        idCardNo = certNoEdit.getText().toString();
        address = addressEdit.getText().toString();
        validTime = validTimeEdit.getText().toString();
        if (longTime) {
            validTime = "0";
        }
        profession = professionEdit.getText().toString();
        realName = realNameEdit.getText().toString();
        OpenAccountApi.open(address, null, null, null, frontImageUrl, idCardNo, backImageUrl, "1", null,
                null, validTime, null, profession, realName, userInfo.getUserId(), new
                        OpenAccountCallback(this, getContext()));
    }

    //隐藏提示、用户信息与协议区域
    private void hideInfoArea() {
        // With infoHidden set, SubmitClickListener re-uploads on the next tap;
        // PromoteAccountCallback sets the flag the same way on failure.
        tipTextView.setVisibility(View.GONE);
        userInfoLayout.setVisibility(View.GONE);
        agreementLayout.setVisibility(View.GONE);
        infoHidden = true;
    }

    //重置表单
    final void resetForm() {
        // Called on OCR failure. It re-shows the info area with blank name, ID, address and expiry
        // fields, then reloads user info, which also closes the progress dialog. infoHidden is not
        // cleared here.
        tipTextView.setVisibility(View.VISIBLE);
        userInfoLayout.setVisibility(View.VISIBLE);
        agreementLayout.setVisibility(View.VISIBLE);
        String passwd = AppConfig.getInstance().getEncryptKey();
        String key = passwd.substring(0,16);
        String realName = "";
        String certNo = "";
        String address = "";
        String certDueDate = "";
        realNameEdit.setText(realName);
        certNoEdit.setText(certNo);
        addressEdit.setText(address);
        validTimeEdit.setOnCancelListener("取消", null, false, null);
        validTimeEdit.setText(certDueDate);
        loadUserInfo();
    }

    //正反面图片都选择后，更新提交按钮样式
    @TargetApi(16)
    final void updateSubmitButton() {
        // Returns early until both local paths exist. It then restyles the button with the
        // secondary colour and a 9-pixel corner radius, and relabels it in update mode.
        // @TargetApi(16) covers View.setBackground.
        if (backImagePath == null || TextUtils.isEmpty(backImagePath) || frontImagePath == null
                || TextUtils.isEmpty(frontImagePath)) {
            return;
        }
        submitButton.setText(getStringRes(R.string.sp_realname_upload_btn));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getColor(R.color.sp_secondPrimary));
        drawable.setCornerRadius(9);
        submitButton.setBackground(drawable);
        if (updateMode) {
            submitButton.setText("更  新");
        }
    }

    //点击提交前，字段验证
    final boolean validateInput() {
        // Checks run in order and stop at the first failure with its toast: name present and
        // Chinese, ID present and valid, expiry (unless long-term) parseable as yyyy-MM-dd and not
        // in the past, agreement ticked, address present.
        String realName = realNameEdit.getText().toString();
        String certNo = certNoEdit.getText().toString();
        String dateTime = validTimeEdit.getText().toString();
        String address = addressEdit.getText().toString();
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.show(getContext(), getStringRes(R.string.sp_toast_usernanmenull));
            return false;
        } else if (!ValidationUtil.isChineseName(realName)) {
            ToastUtils.show(getContext(), getStringRes(R.string.sp_toast_usernamechineseno));
            return false;
        } else if (TextUtils.isEmpty(certNo)) {
            ToastUtils.show(getContext(), getStringRes(R.string.sp_toast_idcardnull));
            return false;
        } else if (!IdCardUtils.isValidIdCard(certNo)) {
            ToastUtils.show(getContext(), getStringRes(R.string.sp_toast_idcardno));
            return false;
        } else {
            if (!longTime) {
                DateFormat inputDF = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // The parsed date is midnight at the start of that day, so today's date counts
                    // as past. For example, entering today at 10:00 compares 00:00 against 10:00
                    // and is rejected.
                    if (inputDF.parse(dateTime).getTime() < new Date().getTime()) {
                        ToastUtils.show(getContext(), getStringRes(R.string.sp_toast_dateno));
                        return false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    ToastUtils.show(getContext(), getStringRes(R.string.sp_toast_dateno));
                    return false;
                }
            }
            if (!agreed) {
                ToastUtils.show(getContext(), getStringRes(R.string.sp_toast_agreement));
                return false;
            } else if (TextUtils.isEmpty(address)) {
                ToastUtils.show(getContext(), getStringRes(R.string.sp_toast_addressnull));
                return false;
            }
            return true;
        }
    }

    //判断正反面图片是否都已选择
    final boolean hasLocalImages() {
        if (frontImagePath == null) {
            return false;
        }
        if (TextUtils.isEmpty(frontImagePath)) {
            return false;
        }
        if(backImagePath == null || TextUtils.isEmpty(backImagePath)) {
            return false;
        }
        return true;
    }

    //显示进度并上传正反面图片
    final void uploadImages() {
        // Does nothing unless both photos are chosen. Otherwise it shows progress and starts the
        // front and back uploads, and the upload listeners continue the flow as each URL arrives.
        if (!hasLocalImages()) {
            return;
        }
        if (context != null && context != null) {
            ProgressDialogUtil.showProgress(context);
        }
        File front = new File(frontImagePath);
        File back = new File(backImagePath);
        frontFragment.upload(front);
        backFragment.upload(back);
    }
}

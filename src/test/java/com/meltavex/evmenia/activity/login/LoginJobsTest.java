/*
 * Runs the login, register, password-reset, settings and WeChat sign-in screens under Robolectric
 * against the ShopServer from ShopTestSupport. The server writes SMS and captcha codes to its log;
 * lastCode and logged read that log, so tests can type the code actually issued. Each test drives
 * the screens by typing into fields and clicking. It then waits for the screen to finish and
 * checks the stored session values in SPHelper, the toasts shown and the socket service started or
 * stopped. Tests that change server.state restore it in a finally block.
 */
package com.meltavex.evmenia.activity.login;

import static com.meltavex.evmenia.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.home.activity.NewPeopleGiftActivity;
import com.meltavex.evmenia.activity.login.activity.LoginActivity;
import com.meltavex.evmenia.activity.login.activity.RegisterActivity;
import com.meltavex.evmenia.activity.login.activity.ResetPasswordActivity;
import com.meltavex.evmenia.activity.grobal.MyApplication;
import com.meltavex.evmenia.activity.personal.activity.SettingActivity;
import com.meltavex.evmenia.utils.SPHelper;
import com.meltavex.evmenia.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Jobs B1–B5: log in, WeChat login, register, reset the password, settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private ShopServer server;
    private Context context;

    @Before
    public void setUp() {
        server = ShopTestSupport.server();
        context = RuntimeEnvironment.getApplication();
        // The device id the app sends as imei (a device has one; Robolectric's is unset).
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "b1device");
    }

    /**
     * Sets the field's text directly, with no key events.
     */
    private static void type(android.app.Activity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** The last code the stand-in "sent" whose log line starts with the prefix. */
    private String lastCode(String prefix) {
        // Keeps overwriting, so the last matching line wins. The code is the text after its last
        // space, and the result is null when no line matches.
        String code = null;
        for (String line : server.log()) {
            if (line.startsWith(prefix)) code = line.substring(line.lastIndexOf(' ') + 1);
        }
        return code;
    }

    private int logged(String prefix) {
        // Counts matching lines, so a test can tell how many codes were issued for a number.
        int n = 0;
        for (String line : server.log()) {
            if (line.startsWith(prefix)) n++;
        }
        return n;
    }

    /** Waits until the screen holds the captcha it fetched silently (sent with the login). */
    private static boolean captchaFetched(Object screen) {
        return waitFor(() -> {
            try {
                java.lang.reflect.Field field = screen.getClass().getDeclaredField("captchaNumber");
                field.setAccessible(true);
                // The private captchaNumber field is read by reflection and counts as fetched once
                // it is no longer the empty string. Reflective failures are wrapped, so the lambda
                // throws no checked exception.
                return !"".equals(field.get(screen));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void b1LoginWithPhoneAndPasswordStoresTheSessionAndRestartsTheSocket() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(captchaFetched(login));
        // Before any failed attempt, the captcha field stays hidden.
        assertFalse(login.findViewById(R.id.et_captcha).isShown());
        type(login, R.id.et_tellphone, ShopTestSupport.USER_MOBILE);
        type(login, R.id.et_password, ShopTestSupport.PASSWORD);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                ((EditText) login.findViewById(R.id.et_password)).getInputType());
        // The eye shows the password as typed.
        login.findViewById(R.id.iv_change_password).performClick();
        // After the eye is tapped, the input type is the visible-password variation alone, without
        // TYPE_CLASS_TEXT.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) login.findViewById(R.id.et_password)).getInputType());
        login.findViewById(R.id.btn_login).performClick();

        // The screen finishes on success; the stored mobile, login_status 1 and a positive user_id
        // make up the saved session.
        assertTrue(waitFor(login::isFinishing));
        assertEquals(ShopTestSupport.USER_MOBILE, SPHelper.readString(context, "mobile", ""));
        assertEquals(1, SPHelper.readInt(context, "login_status", 0));
        assertTrue(SPHelper.readInt(context, "user_id", 0) > 0);
        // The customer-service user data, logged as it is handed over, leaves the registration date empty.
        String serviceData = ShadowLog.getLogsForTag("evmenia").stream().map(log -> log.msg)
                .filter(msg -> msg.contains("\"reg_date\"")).reduce((first, last) -> last).get();
        for (Object entry : com.alibaba.fastjson.JSONArray.parseArray(serviceData)) {
            // Only the entry whose key is reg_date is checked, and its value must be empty.
            if ("reg_date".equals(((JSONObject) entry).getString("key"))) assertEquals("", ((JSONObject) entry).getString("value"));
        }
        // Login starts the socket service, which the action string identifies.
        Intent socket = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(context.getString(R.string.socket_action), socket.getAction());
    }

    @Test
    public void b1ThreeWrongPasswordsBringUpTheImageCaptchaWhichThenLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View captchaRow = login.findViewById(R.id.ll_captcha);
        type(login, R.id.et_tellphone, ShopTestSupport.USER_MOBILE);
        assertTrue(captchaFetched(login));
        for (int i = 0; i < 3; i++) {
            type(login, R.id.et_password, "wrong" + i);
            login.findViewById(R.id.btn_login).performClick();
            // Each wrong password gives the error toast and clears the password field; the toasts
            // are reset so each round sees its own toast.
            assertTrue(waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals("", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
            ShadowToast.reset();
        }
        // After three failures, the captcha row shows with an image loaded.
        assertTrue(waitFor(() -> captchaRow.getVisibility() == View.VISIBLE
                && ((ImageView) login.findViewById(R.id.iv_captcha)).getDrawable() != null));
        type(login, R.id.et_password, ShopTestSupport.PASSWORD);
        type(login, R.id.et_captcha, "");
        login.findViewById(R.id.btn_login).performClick();
        // An empty captcha is refused at once with a toast, before any request.
        assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());

        // The captcha the server logged for this session is typed, so the login succeeds.
        type(login, R.id.et_captcha, lastCode("captcha for session"));
        type(login, R.id.et_password, ShopTestSupport.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(login::isFinishing));
    }

    @Test
    public void b3RegisterWithSmsCodeLogsInAndOffersTheNewUserGift() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        // The register screen is built from the Intent the login screen started, with any extras
        // it carries.
        Intent next = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        assertTrue(captchaFetched(register));
        assertFalse(register.findViewById(R.id.iv_captcha).isShown());

        type(register, R.id.et_tellphone, ShopTestSupport.USER_MOBILE);
        register.findViewById(R.id.btn_get_code).performClick();
        // The existing user's number makes rl_login_forget appear instead of sending a code.
        assertTrue(waitFor(() -> register.findViewById(R.id.rl_login_forget).getVisibility() == View.VISIBLE));

        String mobile = "13900000031";
        type(register, R.id.et_tellphone, mobile);
        register.findViewById(R.id.btn_get_code).performClick();
        assertTrue(waitFor(() -> lastCode("SMS code for " + mobile) != null));
        // Types a code sure to be wrong: "111111" if the real code is "000000", otherwise
        // "000000".
        type(register, R.id.et_code, "000000".equals(lastCode("SMS code for " + mobile)) ? "111111" : "000000");
        type(register, R.id.et_password, "654321");
        type(register, R.id.et_confirm_password, "654321");
        register.findViewById(R.id.btn_register).performClick();
        assertTrue(waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast())));

        // With the real code the registration goes through, logs in and then offers the new-user
        // gift screen.
        type(register, R.id.et_code, lastCode("SMS code for " + mobile));
        register.findViewById(R.id.btn_register).performClick();
        assertTrue(waitFor(register::isFinishing));
        assertEquals(mobile, SPHelper.readString(context, "mobile", ""));
        assertEquals(NewPeopleGiftActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void b4ResetAForgottenPasswordWithTheSmsCode() {
        String mobile = "13900000041";
        // Registers the number through direct calls first. That setup already logs one SMS code,
        // so the reset below must bring the count to 2.
        ShopTestSupport.call("Register/get_phone_verify_code", "mobile_phone=" + mobile + "&imei=b4setup");
        ShopTestSupport.call("Register", "mobile_phone=" + mobile + "&password=111111&verify_code=" + lastCode("SMS code for " + mobile));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertTrue(captchaFetched(reset));
        assertFalse(reset.findViewById(R.id.iv_captcha).isShown());
        type(reset, R.id.et_tellphone, mobile);
        reset.findViewById(R.id.btn_get_code).performClick();
        assertTrue(waitFor(() -> logged("SMS code for " + mobile) == 2));
        // The last logged code is the one sent by the reset screen.
        type(reset, R.id.et_code, lastCode("SMS code for " + mobile));
        type(reset, R.id.et_password, "222222");
        type(reset, R.id.et_confirm_password, "222223");
        reset.findViewById(R.id.btn_finish).performClick();
        // Mismatched passwords are refused locally with a toast.
        assertEquals("密码不一致，请检查!", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.et_confirm_password, "222222");
        reset.findViewById(R.id.btn_finish).performClick();
        assertTrue(waitFor(reset::isFinishing));
        // After the reset no session hash is stored; the default "x" would show if the key were
        // missing.
        assertEquals("", SPHelper.readString(context, "hash", "x"));
        // The new password works for a direct login.
        assertEquals(mobile, ShopTestSupport.login(mobile, "222222").getMobile());
    }

    @Test
    public void b5SettingsChangePasswordClearCacheAndLogOut() throws Exception {
        SettingActivity loggedOut = Robolectric.buildActivity(SettingActivity.class).setup().get();
        loggedOut.findViewById(R.id.layout_rl_resetPassword).performClick();
        // Logged out, the change-password row sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        ShopTestSupport.login();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_rl_resetPassword).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // A 1 KB file in the xUtils cache directory must be gone once the cache has been cleared.
        java.io.File cached = new java.io.File(org.xutils.x.app().getCacheDir(), "page.tmp");
        java.nio.file.Files.write(cached.toPath(), new byte[1024]);
        settings.findViewById(R.id.layout_rl_clearCache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("清除缓存完成！", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        // The check-version row reads the shop's update file: a later version is offered and downloaded.
        com.alibaba.fastjson.JSONObject offer = server.state.table("app").get(0);
        // A version of "2.0" makes the update offer appear; the finally block sets it back to
        // "1.0".
        offer.put("version", "2.0");
        try {
            settings.findViewById(R.id.layout_rl_checkVersion).performClick();
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && "检测到有版本更新，是否立即下载？".contentEquals(
                    ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText())));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            // Confirming downloads app.apk into the app's external downloads directory; any length
            // above 0 counts.
            assertTrue(waitFor(() -> new java.io.File(context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "app.apk").length() > 0));
        } finally {
            offer.put("version", "1.0");
        }
        settings.findViewById(R.id.layout_rl_checkVersion).performClick();
        // With the version back at "1.0", only the up-to-date toast appears.
        assertTrue(waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast())));

        settings.findViewById(R.id.btn_exitLogin).performClick();
        // Logging out finishes the screen, clears the hash, sets login_status to 0 and starts the
        // socket service with its action again.
        assertTrue(settings.isFinishing());
        assertEquals("", SPHelper.readString(context, "hash", "x"));
        assertEquals(0, SPHelper.readInt(context, "login_status", 1));
        assertFalse(MyApplication.instance.checkLogin(context, false));
        assertEquals(context.getString(R.string.socket_action),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    }

    @Test
    public void b2LogInWithWeChatThroughItsOAuth() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_wechat_login).performClick();
        // The WeChat button finishes the login screen and starts WXEntryActivity with the answer
        // Intent.
        assertTrue(login.isFinishing());
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());

        WXEntryActivity wechat = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // Handling that answer logs in: login_status 1, a non-empty hash and the socket service
        // started.
        assertTrue(waitFor(wechat::isFinishing));
        assertEquals(1, SPHelper.readInt(context, "login_status", 0));
        assertTrue(SPHelper.readString(context, "hash", "").length() > 0);
        assertEquals(context.getString(R.string.socket_action),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    }

    @Test
    public void b2WeChatCodeTheServerRefusesClosesTheSignInScreen() {
        List<JSONObject> accounts = server.state.table("wechat_accounts");
        List<JSONObject> kept = new ArrayList<>(accounts);
        // With no WeChat accounts on the server the code is refused; the copy kept above restores
        // them.
        accounts.clear();
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.iv_wechat_login).performClick();
            Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            WXEntryActivity wechat = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
            assertTrue(waitFor(wechat::isFinishing));
            // A refused code still closes the screen but leaves login_status at 0.
            assertEquals(0, SPHelper.readInt(context, "login_status", 0));
        } finally {
            accounts.addAll(kept);
        }
    }
}

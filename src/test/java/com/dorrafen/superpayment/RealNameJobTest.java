/*
 * Drives the real-name job from SuperPaymentPlugin.startRealName: opening an account for a new
 * user by photographing both sides of an ID card, and raising a verified user's level through the
 * mobile channel. Setup seeds a user with no pay password and no opened account, and registers a
 * camera handler entry. photograph then answers each capture request with a small JPEG written
 * where the app asked. Tests check the account fields on the gateway record and, in the first job,
 * the result string the caller receives.
 */
package com.dorrafen.superpayment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrafen.superpayment.model.unPassChannelInfo;
import com.dorrafen.superpayment.ui.activities.realname.RealNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import gatewayserver.GatewayState;

/** J15 personal real name with ID-card photos and OCR, opening the account; J16 raising the level by another channel; from startRealName. */
@RunWith(RobolectricTestRunner.class)
public class RealNameJobTest extends GatewayJobTest {
    private GatewayState.User user;

    @Before
    public void seed() {
        // The identity on the user's ID card; the account itself is not opened yet.
        user = gateway.addUser("U2", "王五", "110101199003070011", "13800000005", null);
        user.address = "北京市东城区一号";
        // Status and level 0 with certify status UNAUTHERIZED, spelled as the gateway takes it,
        // are the starting point the first test moves to 1 and INAUTHORIZED.
        user.accountStatus = "0";
        user.accountLevel = "0";
        user.certifyStatus = "UNAUTHERIZED";
        // Without a resolver entry the shadow package manager finds no handler for
        // ACTION_IMAGE_CAPTURE.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(caller.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Taps the photo slot and answers the camera with a picture file. */
    private static void photograph(RealNameActivity activity, int slot) throws Exception {
        // The tappable view is the first child of the first child of the slot container.
        ViewGroup container = activity.findViewById(slot);
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        // The app starts the capture for a result; the shadow hands back the intent it sent.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes an 8 by 5 black JPEG to the path of the output URI the app put in the intent.
        ImageIO.write(new BufferedImage(8, 5, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        // RESULT_OK with null data: the app must read the picture from the file it named, not from
        // the result intent.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Runs pending main-looper work so the slot is updated before the next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void idCardPhotosAreReadAndTheAccountIsOpened() throws Exception {
        SuperPaymentPlugin.startRealName(caller, "U2", 0, 14);
        RealNameActivity realName = opened(caller, RealNameActivity.class);
        awaitPage(realName, "RealNameUploadFragment");
        photograph(realName, R.id.sp_realname_uploadinfo_idcard_img);
        photograph(realName, R.id.sp_realname_uploadinfo_idcardback_img);
        // The first tap leads to the ID card being read; the test waits until the read name
        // appears in the name field.
        click(realName, R.id.sp_realname_uploadinfo_factivity_btn);
        await("ID card read", () -> "王五".equals(((TextView) realName.findViewById(R.id.sp_realname_uploadinfo_factivity_username_et)).getText().toString()));
        // The agreement box starts unticked: nothing is sent until it is ticked.
        click(realName, R.id.sp_realname_uploadinfo_factivity_btn);
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) realName.findViewById(R.id.sp_realname_uploadinfo_factivity_agreement_cb)).setChecked(true);
        click(realName, R.id.sp_realname_uploadinfo_factivity_btn);

        awaitPage(realName, "AuditingFragment");
        // Account opened and review under way, while the seeded address is left as it was.
        assertEquals("1", user.accountStatus);
        assertEquals("INAUTHORIZED", user.certifyStatus);
        assertEquals("北京市东城区一号", user.address);
        // Closed under review, the caller hears processing.
        leave(realName);
        // Unlike resultCode() in the other tests, this job's answer is a resultCode string extra
        // on the returned data.
        assertEquals(SuperPaymentPlugin.REAL_NAME_PROCESSING, caller.data.getStringExtra("resultCode"));
    }

    @Test
    public void levelIsRaisedByAnotherVerificationChannel() throws Exception {
        GatewayState.User verified = gateway.addUser("U1", "张三", "110101199003070011", "13800000001", "123456");
        gateway.addCard("U1", "6222020200112233445", "13800000001");
        // Two channels passed already: the page lets the update be sent at once.
        verified.passedChannels.add("POLICE");
        SuperPaymentPlugin.startRealName(caller, "U1", 0, 14);
        RealNameActivity realName = opened(caller, RealNameActivity.class);
        awaitPage(realName, "RealNameUserInfoFragment");
        click(realName, R.id.sp_realname_userinfo_upgradelevel_btn);
        awaitPage(realName, "UpdateAccountWayFragment");
        // Waits for more than one channel row before committing.
        await("channels listed", () -> {
            ListView channels = realName.findViewById(R.id.sp_realname_unpasschannel_chooseway_lv);
            return channels != null && channels.getAdapter() != null && channels.getAdapter().getCount() > 1;
        });
        // Sent with no verification data: refused, the level stays.
        click(realName, R.id.sp_realname_updateaccountway_factivity_commit_btn);
        await("refused", () -> "请提交验证资料".equals(ShadowToast.getTextOfLatestToast()));
        // The refused commit leaves the level at 1.
        assertEquals("1", verified.accountLevel);
        ListView channels = realName.findViewById(R.id.sp_realname_unpasschannel_chooseway_lv);
        int mobile = -1;
        // Scans past the header rows for the row whose channel code is MOBILE; the list's adapter
        // takes the same positions as performItemClick.
        for (int i = channels.getHeaderViewsCount(); i < channels.getAdapter().getCount(); i++) {
            if ("MOBILE".equals(((unPassChannelInfo) channels.getAdapter().getItem(i)).getChannelCode())) mobile = i;
        }
        shadowOf(channels).performItemClick(mobile);
        awaitPage(realName, "RealNameByMobileFragment");
        type(realName, R.id.sp_realname_bymobile_certno_et, "110101199003070011");
        type(realName, R.id.sp_realname_bymobile_mobileno_et, "13800000001");
        // Completing the mobile check returns to the update page, where committing now succeeds.
        click(realName, R.id.sp_realname_bymobile_factivity_complete_btn);
        awaitPage(realName, "UpdateAccountWayFragment");
        click(realName, R.id.sp_realname_updateaccountway_factivity_commit_btn);

        // Level 1 becomes 2, and MOBILE joins the passed channels.
        await("level raised", () -> "2".equals(verified.accountLevel));
        assertEquals(true, verified.passedChannels.contains("MOBILE"));
    }
}

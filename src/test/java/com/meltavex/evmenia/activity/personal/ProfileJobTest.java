/*
 * Registers a fresh mobile number on the shop server, logs it in, and drives the profile screen in
 * Robolectric. The nickname row and the gender row each start a child screen for a result. The
 * test builds each child from the captured request intent, acts on it, and passes its result back
 * through answer. At the end it reads the user record from the server to confirm that both edits
 * were stored, with the women's row saved as sex 2.
 */
package com.meltavex.evmenia.activity.personal;

import static com.meltavex.evmenia.ShopTestSupport.call;
import static com.meltavex.evmenia.ShopTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavex.evmenia.R;
import com.meltavex.evmenia.ShopTestSupport;
import com.meltavex.evmenia.activity.personal.activity.EditInfoActivity;
import com.meltavex.evmenia.activity.personal.activity.PersonalInfoActivity;
import com.meltavex.evmenia.activity.personal.activity.SelectorGenderActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Job B20: a profile field and the gender edited and saved through the personal-info presenter. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    /**
     * Returns the current text of the view with this id; it throws ClassCastException if the id
     * names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Passes the result the edit screen finished with back to the profile screen. */
    private static void answer(PersonalInfoActivity profile, ShadowActivity.IntentForResult asked, Activity edit) {
        // The edit screen is built on its own and is not linked to the profile screen, so its
        // result code and data are delivered to the profile screen by hand through receiveResult.
        // The original request intent is passed so the reply matches that request.
        shadowOf(profile).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void b20EditTheNicknameAndTheGender() throws Exception {
        ShopServer server = ShopTestSupport.server();
        String mobile = "13900000051";
        call("Register/get_phone_verify_code", "mobile_phone=" + mobile + "&imei=b20setup");
        String code = null;
        // The verification code is taken from the server log. The last line that starts with this
        // number's prefix wins, and the code is the text after that line's final space. If no line
        // matches, code stays null and registration is sent the text "null".
        for (String line : server.log()) {
            if (line.startsWith("SMS code for " + mobile)) code = line.substring(line.lastIndexOf(' ') + 1);
        }
        call("Register", "mobile_phone=" + mobile + "&password=123456&verify_code=" + code);
        String hash = ShopTestSupport.login(mobile, "123456").getHash();

        // setup() takes the screen through create, start and resume, so its loading starts as soon
        // as it opens.
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class)).setup().get();
        // A newly registered account is expected to show its mobile number both as the mobile and
        // as the nickname until it is edited.
        assertTrue(waitFor(() -> mobile.equals(text(profile, R.id.tv_mobile)) && mobile.equals(text(profile, R.id.tv_nickname))));

        profile.findViewById(R.id.layout_rl_nickname).performClick();
        // The request started by the click is taken from the queue; its intent builds the edit
        // screen and later keys the reply in answer.
        ShadowActivity.IntentForResult askName = shadowOf(profile).getNextStartedActivityForResult();
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, askName.intent).setup().get();
        assertEquals("编辑用户名", text(edit, R.id.tv_title));
        // Saving before typing anything checks the empty-input guard toast; only then is real text
        // entered and saved.
        edit.findViewById(R.id.tv_title_right).performClick();
        assertEquals("请编辑信息后再保存", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_edit)).setText("灯友");
        edit.findViewById(R.id.tv_title_right).performClick();
        answer(profile, askName, edit);
        assertTrue(waitFor(() -> "灯友".equals(text(profile, R.id.tv_nickname))));

        // Same request, build and answer sequence as for the nickname, this time with the gender
        // selector.
        profile.findViewById(R.id.layout_rl_gender).performClick();
        ShadowActivity.IntentForResult askGender = shadowOf(profile).getNextStartedActivityForResult();
        SelectorGenderActivity gender = Robolectric.buildActivity(SelectorGenderActivity.class, askGender.intent).setup().get();
        gender.findViewById(R.id.layout_rl_women).performClick();
        answer(profile, askGender, gender);
        assertTrue(waitFor(() -> "女".equals(text(profile, R.id.tv_gender))));

        // The stored record is checked through the API, so the test proves what the server saved
        // and not only what the screen shows.
        JSONObject saved = call("User/get_user_info", "hash=" + hash).getJSONObject("data");
        assertEquals("灯友", saved.getString("nickname"));
        assertEquals(2, saved.getInt("sex"));
    }
}

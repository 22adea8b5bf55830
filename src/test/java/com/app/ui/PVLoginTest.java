/*
 * Logs in through both paths of the login page and checks the privacy dialog, the policy page and
 * refusing the policy. login and loginByPhone are the entry points the other page tests build on.
 * Each starts the app, waits 2500 ms, accepts the privacy dialog and ends on whatever page the
 * login leads to.
 */
package com.app.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.AppNetUtils;
import com.app.Host;
import com.app.ServerBase;
import com.app.beans.LoginUser;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Log in with account and password, or with phone and SMS code; the privacy dialog and page. */
@RunWith(RobolectricTestRunner.class)
public class PVLoginTest extends ServerBase {
    static Host login(String user, String pass) {
        // The wait lets the privacy dialog appear so its 同意 button can be found by text.
        Host host = new Host("A").settle(2500);
        host.click(host.text("同意"));
        return host.type("et_user", user).type("et_pass", pass).click("btn_login");
    }

    static Host loginByPhone(String phone) {
        Host host = new Host("A").settle(2500);
        host.click(host.text("同意")).click("btn_login_phone").type("et_user", phone).click("tv_send_code");
        // The code is read from the server only after tv_send_code has asked for one for this
        // phone.
        return host.type("et_checkcode", Host.server().lastSmsCode(phone)).click("btn_login");
    }

    @Test
    public void accountAndPasswordOpenTheWelcomeGuide() {
        Host host = login("test", "123456");
        assertTrue(host.page() instanceof PVWelcome);
        assertTrue(LoginUser.get().valid());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Host host = login("test", "bad");
        assertTrue(host.page() instanceof PVLogin);
        assertEquals("用户名或密码错误", host.toast());
    }

    @Test
    public void emptyFieldsAreRefused() {
        Host host = login("", "");
        assertTrue(host.page() instanceof PVLogin);
        // Only that some toast appears is checked, not its wording.
        assertTrue(host.toast() != null);
    }

    @Test
    public void phoneAndSmsCodeOpenANewAccount() {
        Host host = loginByPhone("13900000031");
        assertTrue(host.page() instanceof PVWelcome);
        assertTrue(LoginUser.get().login_by_phone);
        assertEquals("13900000031", LoginUser.get().phone);
    }

    @Test
    public void smsCodeGoesToAPhoneOncePerMinuteAndAWrongCodeIsRefused() {
        Host host = new Host("A").settle(2500);
        host.click(host.text("同意")).click("btn_login_phone").type("et_user", "139").click("tv_send_code");
        // A three-digit number is refused with a prompt.
        assertEquals("请填入正确的手机号", host.toast());
        TextView send = host.type("et_user", "13900000032").click("tv_send_code").view("tv_send_code");
        assertFalse(send.isEnabled());
        // After 59 of the 60 seconds the button is still locked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(send.isEnabled());
        // Another thread may move the shared clock on between two ticks, so the end is awaited in steps.
        for (int s = 0; s < 60 && !send.isEnabled(); s++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(send.isEnabled());
        // Once re-enabled, the button shows its original label again.
        assertEquals("发送验证码", send.getText().toString());
        // A code that was never issued is refused with a message, and the login page stays.
        host.type("et_checkcode", "0000").click("btn_login");
        assertTrue(host.page() instanceof PVLogin);
        assertEquals("验证码错误或已过期", host.toast());
    }

    /** The first view of this class in the newest dialog. */
    static <T extends View> T inDialog(Class<T> cls) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cls);
    }

    /**
     * Depth-first search in child order: returns v itself if it matches, else the first match in
     * its subtree, or null if there is none. Views that are not groups are only tested themselves.
     */
    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T w = find(((ViewGroup) v).getChildAt(i), cls);
            if (w != null) return w;
        }
        return null;
    }

    /** The policy page shown in the newest dialog. */
    static String policy() throws Exception {
        // Asserts that the dialog's WebView loaded the privacy policy address under svr_host
        // before fetching that page over HTTP.
        String url = shadowOf(inDialog(WebView.class)).getLastLoadedUrl();
        assertEquals(AppNetUtils.svr_host + "/upload/resource/ysxy.htm", url);
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    @Test
    public void privacyDialogLeadsToThePolicyPageAndBack() throws Exception {
        Host host = new Host("A").settle(2500);
        // 去阅读 in the privacy dialog opens the policy in a second dialog, which is cancelled before
        // agreeing.
        host.click(host.text("去阅读"));
        assertTrue(policy().contains("隐私政策"));
        ShadowDialog.getLatestDialog().cancel();
        // After agreeing, cb_privacy on the login page opens the same policy again.
        host.settle().click(host.text("同意")).click("cb_privacy");
        assertTrue(policy().contains("隐私政策"));
    }

    @Test
    public void disagreeingClosesTheApp() {
        Host host = new Host("A").settle(2500);
        host.click(host.text("不同意"));
        // Disagreeing finishes the activity instead of moving on.
        assertTrue(host.top().isFinishing());
    }

}

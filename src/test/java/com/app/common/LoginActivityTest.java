/*
 * Tests login on version B and supplies helpers the other test classes build on. login and
 * loginNew leave a logged-in Host. urls and sentInTheBody check that account requests keep the
 * password out of every URL. urls records only from the moment it installs its hook, so call it
 * before the requests it should see.
 */
package com.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.api.ApiConfig;
import com.app.Host;
import com.app.ServerBase;
import com.app.guoxue.main.HomeActivity;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Log in with user and password on the server stand-in; the refusals, the privacy text, the contact phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerBase {
    /** Starts version B past the guide and logs in; the other B tests begin here. */
    public static Host login(String user, String pass) {
        // After 500 ms a first run shows the guide, and its 立即体验 text leads to the login screen.
        Host host = new Host("B").settle(500);
        host.click(host.text("立即体验"));
        return host.type("et_login_username", user).type("et_login_psw", pass).click("btn_login");
    }

    /** An account of its own (password 123456) on the stand-in, for tests that change what they log in with. */
    public static Host loginNew(String user) {
        // Registers the account directly over HTTP with UserReg, without the register screen or
        // its SMS code, and then logs in through the UI. Only the name is URL-encoded, so user
        // must be plain URL-safe text.
        try (InputStream in = new URL(Host.server().base() + "/ajax/pub/user/info/ajax.php?Act=UserReg&pass=123456&pro_id=110000"
                + "&city_id=110100&county_id=110101&school_id=1&class_id=101&user=" + user + "&name="
                + URLEncoder.encode("新同学", "UTF-8")).openStream()) {
            // Reading the whole response makes the registration finish before login is tried.
            in.readAllBytes();
        } catch (java.io.IOException e) {
            // An I/O failure becomes an AssertionError, so callers fail the test without declaring
            // IOException.
            throw new AssertionError(e);
        }
        return login(user, "123456");
    }

    /** From now on, the address of each request the app sends (the JDK's cookie hook sees every one). */
    public static List<String> urls() {
        // A copy-on-write list lets the app's request threads add entries while the test reads the
        // list.
        List<String> urls = new CopyOnWriteArrayList<>();
        // Replaces the JVM-wide default CookieHandler. HttpURLConnection asks it for cookies
        // before each request, so every request URI passes through get. Returning an empty map
        // adds no cookies, and put ignores response cookies. Nothing here removes the handler
        // again.
        CookieHandler.setDefault(new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
                urls.add(uri.toString());
                return Map.of();
            }

            @Override
            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
        return urls;
    }

    /** The account's request went to the address, its password not in any address. */
    public static void sentInTheBody(List<String> urls) {
        // The exact endpoint address must appear on its own, so at least one account request
        // carried no query string at all.
        assertTrue(urls.toString(), urls.contains(ApiConfig.buildUrl("user/info/ajax.php")));
        // No recorded URL may contain pass=, so the password never travelled in a query string.
        assertFalse(urls.toString(), urls.toString().contains("pass="));
    }

    @Test
    public void userAndPasswordOpenHomeAndAreKept() {
        List<String> urls = urls();
        Host host = login("test", "123456");
        assertTrue(host.describe(), host.top() instanceof HomeActivity);
        sentInTheBody(urls);

        // A new Host restarts version B. After 2500 ms the login screen must show the name and
        // password saved from the previous login.
        Host again = new Host("B").settle(2500);
        assertTrue(again.top() instanceof LoginActivity);
        assertEquals("test", ((TextView) again.view("et_login_username")).getText().toString());
        assertEquals("123456", ((TextView) again.view("et_login_psw")).getText().toString());
    }

    @Test
    public void emptyFieldsWrongPasswordAndNoNetworkAreRefused() {
        // Starts with an empty user name. Each following line fixes one field to reach the next
        // refusal: empty password, then a password the server rejects.
        Host host = login("", "123456");
        assertEquals("用户名不能为空!", host.toast());
        host.type("et_login_username", "test").type("et_login_psw", "").click("btn_login");
        assertEquals("密码不能为空!", host.toast());
        host.type("et_login_psw", "654321").click("btn_login");
        assertEquals("登录失败", host.toast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, login must be refused with a toast before the screen changes.
        shadowOf(cm).setActiveNetworkInfo(null);
        host.type("et_login_psw", "123456").click("btn_login");
        assertEquals("网络不可用，请检查网络！", host.toast());
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void showsTheContactPhoneAndThePrivacyStatement() {
        Host host = new Host("B").settle(500);
        host.click(host.text("立即体验"));
        host.text("400-000-0000");
        // Ticking cb_privacy brings up the privacy statement text.
        host.click("cb_privacy");
        assertTrue(host.texts().toString(), host.texts().toString().contains("不向第三方出售个人信息"));
    }
}

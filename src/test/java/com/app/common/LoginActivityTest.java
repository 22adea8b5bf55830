package com.app.common;

import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;
import com.app.guoxue.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B2: log in with user and password on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerBase {
    /** Starts version B past the guide and logs in; the other B tests begin here. */
    public static Host login(String user, String pass) {
        Host host = new Host("B").settle(500);
        host.click(host.text("立即体验"));
        return host.type("et_login_username", user).type("et_login_psw", pass).click("btn_login");
    }

    @Test
    public void userAndPasswordOpenHome() {
        Host host = login("test", "123456");
        assertTrue(host.describe(), host.top() instanceof HomeActivity);
    }
}

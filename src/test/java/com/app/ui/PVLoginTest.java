package com.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;
import com.app.beans.LoginUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A2: log in with account and password on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PVLoginTest extends ServerBase {
    static Host login(String user, String pass) {
        Host host = new Host("A").settle(2500);
        host.click(host.text("同意"));
        return host.type("et_user", user).type("et_pass", pass).click("btn_login");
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
        assertTrue(host.toast() != null);
    }
}

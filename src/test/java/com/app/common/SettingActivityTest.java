/*
 * Tests the settings screen. A password change is tried with a mismatched pair, a wrong old
 * password and then a correct one, which returns to login with the new password filled in. The
 * update check, About and log out are also covered.
 */
package com.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.app.Host;
import com.app.ServerBase;
import com.app.beans.LoginUser;
import com.app.guoxue.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings change the password (UpdatePwdActivity), check for updates, open About and log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends ServerBase {
    /**
     * Fills the old password and both new fields, then submits. The Host is returned so the caller
     * can read the toast.
     */
    static Host passwords(Host host, String old, String new1, String new2) {
        return host.type("update_old_pwd_et", old).type("update_new_pwd_et", new1).type("update_new_pwd2_et", new2).click("ll_my_edit_btn");
    }

    @Test
    public void changedPasswordLogsBackIn() {
        // Uses an account of its own, so changing its password leaves test / 123456 intact for the
        // other tests.
        Host host = LoginActivityTest.loginNew("b19pwd").click("btn_four").click("lin_setting").click("ll_my_edit_pwd");
        assertTrue(host.top() instanceof UpdatePwdActivity);
        // Recording starts after login, so the password-change request is what must reach
        // user/info/ajax.php without pass= in its URL.
        java.util.List<String> urls = LoginActivityTest.urls();
        assertEquals("两次输入新密码不一致!", passwords(host, "123456", "654321", "654320").toast());
        assertEquals("密码修改失败!", passwords(host, "111111", "654321", "654321").toast());
        assertEquals("密码修改成功!", passwords(host, "123456", "654321", "654321").toast());
        assertTrue(host.top() instanceof LoginActivity);
        LoginActivityTest.sentInTheBody(urls);
        // The login screen comes back with the new password already filled in, so btn_login alone
        // must reach home.
        assertEquals("654321", ((TextView) host.view("et_login_psw")).getText().toString());
        assertTrue(host.click("btn_login").top() instanceof HomeActivity);
    }

    @Test
    public void updateCheckAboutAndLogOut() {
        Host host = LoginActivityTest.login("test", "123456").click("btn_four").click("lin_setting");
        assertEquals("已经是最新版本", host.click("ll_my_edit_version").toast());
        assertTrue(host.click("ll_my_edit_aboutus").top() instanceof AboutUsActivity);
        host.click("btn_four").click("lin_setting").click("btn_logout");
        assertTrue(host.top() instanceof LoginActivity);
        // Logging out must leave the key of LoginUser.get() null.
        assertNull(LoginUser.get().key);
    }
}

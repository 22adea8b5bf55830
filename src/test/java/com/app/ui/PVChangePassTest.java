/*
 * Changes a phone account's password twice, logging in again after each change: first with the SMS
 * code in the old-password field, then with the password that first change set. A second test
 * shows which refusal the page gives first.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change the password with an SMS code after a phone login, else with the old password; then log in again. */
@RunWith(RobolectricTestRunner.class)
public class PVChangePassTest extends ServerBase {
    /**
     * Fills the old, new and repeated fields and expects the success toast and a return to login.
     * It then taps 同意 on the dialog the login page shows, so the caller can type credentials at
     * once.
     */
    static Host change(Host host, String old, String pass) {
        host.type("et_old", old).type("et_new", pass).type("et_new2", pass).click("btn_ok");
        assertEquals("修改密码成功, 请重新登录", host.toast());
        assertTrue(host.page() instanceof PVLogin);
        return host.click(host.text("同意"));
    }

    @Test
    public void byCodeAfterAPhoneLoginThenByTheOldPassword() {
        String phone = "13900000211";
        Host host = PVMineTest.mine(PVLoginTest.loginByPhone(phone)).click("container_sz");
        host.click(host.text("修改密码"));
        // A code exists only after tv_send_code, so that click comes before the server's last code
        // for this phone is read.
        change(host.click("tv_send_code"), Host.server().lastSmsCode(phone), "1111");
        host.type("et_user", phone).type("et_pass", "1111").click("btn_login");
        host.click("btn_right4").click("container_sz").click(host.text("修改密码"));
        change(host, "1111", "2222").type("et_user", phone).type("et_pass", "2222").click("btn_login");
        assertTrue(host.page() instanceof PVMain);
    }

    @Test
    public void aMismatchOrAWrongOldPasswordIsRefused() {
        Host host = PVMineTest.mine(PVLoginTest.login("test", "123456")).click("container_sz");
        host.click(host.text("修改密码"));
        // The new passwords differ and the old one is wrong, yet only the mismatch is reported, so
        // that check runs before the old password is judged.
        host.type("et_old", "badpass").type("et_new", "2222").type("et_new2", "2223").click("btn_ok");
        assertEquals("二次密码不一致", host.toast());
        host.type("et_new2", "2222").click("btn_ok");
        assertEquals("原密码错误", host.toast());
        assertTrue(host.page() instanceof PVChangePass);
    }
}

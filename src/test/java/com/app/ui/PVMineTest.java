/*
 * Checks the 我的 page: the profile of a new phone account, redeeming a card code, logout, and the
 * settings menu. mine and ok are helpers other tests use to reach this page and to tap a dialog's
 * OK button.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;
import com.app.beans.LoginUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GxServer;

/** 我的 shows the profile, redeems a card code, logs out, and opens the settings menu's pages. */
@RunWith(RobolectricTestRunner.class)
public class PVMineTest extends ServerBase {
    static Host mine(Host loggedIn) {
        // Passes the welcome guide first; then btn_right4 opens 我的.
        return PVWelcomeTest.throughGuide(loggedIn).click("btn_right4");
    }

    static String ok(Host host) {
        // The platform's OK label, read from the app's resources so a dialog button can be found
        // by its text in any locale.
        return host.top().getString(android.R.string.ok);
    }

    @Test
    public void showsTheProfileAndRedeemsAPaidCard() {
        Host host = mine(PVLoginTest.loginByPhone("13900000191"));
        assertEquals("13900000191", PVMainTest.text(host, "tv_user_name"));
        assertEquals("0.00", PVMainTest.text(host, "tv_money"));
        assertEquals("有效期: 0", PVMainTest.text(host, "tv_user_limit"));
        assertEquals("普通用户", PVMainTest.text(host, "tv_vip_info"));
        // Registers the code on the server first. Redeeming it lifts validity from 0 to 30 days
        // and the level to monthly member.
        GxServer.seedCard("PAID-CARD", 1);
        host.type("et_invite_code", "PAID-CARD").click("tv_invite_code");
        assertEquals("兑换成功！", host.toast());
        assertEquals("有效期: 30", PVMainTest.text(host, "tv_user_limit"));
        assertEquals("月度会员", PVMainTest.text(host, "tv_vip_info"));
    }

    @Test
    public void anEmptyCodeIsNotSentAndAnUnpaidOneIsRefused() {
        // With an empty code field the click only prompts, while an unknown code goes to the
        // server and is refused.
        Host host = mine(PVLoginTest.login("test", "123456")).click("tv_invite_code");
        assertEquals("输入邀请码", host.toast());
        host.type("et_invite_code", "NO-SUCH-CARD").click("tv_invite_code");
        assertEquals("卡号无效或已被使用", host.toast());
    }

    @Test
    public void logoutAfterConfirmingGoesBackToLogin() {
        Host host = mine(PVLoginTest.login("test", "123456")).click("container_quit");
        // Logout waits for the confirm dialog's OK and leaves LoginUser invalid.
        host.click(host.text(ok(host)));
        assertTrue(host.page() instanceof PVLogin);
        assertFalse(LoginUser.get().valid());
    }

    @Test
    public void settingsMenuOpensPasswordChangeAndAccountDeletion() {
        Host host = mine(PVLoginTest.login("test", "123456")).click("container_sz");
        host.click(host.text("修改密码"));
        assertTrue(host.page() instanceof PVChangePass);
        host.back().click("container_sz").click(host.text("注销账号"));
        assertTrue(host.page() instanceof PVDestory);
    }
}

/*
 * Registers a new number through PVRegisteTest.form and confirms it with the code from Host.sms.
 * It then logs in and passes the guide, and pushes PVResetPass through getPVC() on the top
 * MainActivity. PVChangePassTest.change submits abcd and 3333, and the check is a second login
 * with 3333 that must land on PVMain.
 */
package com.app.ui;

import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PVResetPass, which nothing opens, changes the password with the old one when pushed, then logs out. */
@RunWith(RobolectricTestRunner.class)
public class PVResetPassTest extends ServerBase {
    @Test
    public void changesThePasswordWhenPushed() {
        Host host = PVRegisteTest.form("13900000213");
        // The code that Host.sms returns for this number fills et_rg_yzm, so registration
        // completes before the first login.
        host.type("et_rg_yzm", Host.sms("sms:13900000213")).click("btn_ok");
        PVWelcomeTest.throughGuide(host.type("et_user", "13900000213").type("et_pass", "abcd").click("btn_login"));
        ((MainActivity) host.top()).getPVC().push(new PVResetPass((MainActivity) host.top()));
        PVChangePassTest.change(host.settle(), "abcd", "3333").type("et_user", "13900000213").type("et_pass", "3333").click("btn_login");
        assertTrue(host.page() instanceof PVMain);
    }
}

package com.app.ui;

import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A21: PVResetPass, which nothing opens, changes the password with the old one when pushed, then logs out. */
@RunWith(RobolectricTestRunner.class)
public class PVResetPassTest extends ServerBase {
    @Test
    public void changesThePasswordWhenPushed() {
        long t0 = System.currentTimeMillis();
        Host host = PVRegisteTest.form("13900000213");
        System.out.println("TIME form " + (System.currentTimeMillis() - t0));
        host.type("et_rg_yzm", Host.sms("sms:13900000213")).click("btn_ok");
        System.out.println("TIME reg " + (System.currentTimeMillis() - t0));
        PVWelcomeTest.throughGuide(host.type("et_user", "13900000213").type("et_pass", "abcd").click("btn_login"));
        System.out.println("TIME login " + (System.currentTimeMillis() - t0));
        ((MainActivity) host.top()).getPVC().push(new PVResetPass((MainActivity) host.top()));
        PVChangePassTest.change(host.settle(), "abcd", "3333").type("et_user", "13900000213").type("et_pass", "3333").click("btn_login");
        System.out.println("TIME end " + (System.currentTimeMillis() - t0));
        assertTrue(host.page() instanceof PVMain);
    }
}

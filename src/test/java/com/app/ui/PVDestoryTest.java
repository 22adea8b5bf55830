/*
 * Opens account deletion from settings, checks the notice page and the delayed confirm button, and
 * deletes the account. It then proves with the saved credentials that the server no longer accepts
 * the account.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.app.AppNetUtils;
import com.app.Host;
import com.app.ServerBase;
import com.app.beans.LoginUser;
import com.torredor.gxjy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 注销账号 shows the notice, offers the button 3 s after it loaded, and deletes the account on confirm. */
@RunWith(RobolectricTestRunner.class)
public class PVDestoryTest extends ServerBase {
    @Test
    public void deletesTheAccountAndItsKeyAfterTheNotice() throws Exception {
        Host host = PVMineTest.mine(PVLoginTest.loginByPhone("13900000221")).click("container_sz");
        host.click(host.text("注销账号"));
        // Saved before deleting so they can be put back below to call the server as the deleted
        // account.
        String user = LoginUser.get().user, key = LoginUser.get().key;
        assertEquals(AppNetUtils.svr_host + "/upload/resource/zxzh.htm", shadowOf((WebView) host.view("web_view")).getLastLoadedUrl());
        assertFalse(host.top().findViewById(R.id.btn_ok).isShown());
        host.loaded();
        // The button stays hidden right after the page reports loaded and appears only after the
        // further wait.
        assertFalse(host.top().findViewById(R.id.btn_ok).isShown());
        host.settle(2000).click("btn_ok").click(host.text(PVMineTest.ok(host)));
        assertTrue(host.page() instanceof PVLogin);
        LoginUser.get().user = user;
        LoginUser.get().key = key;
        try {
            AppNetUtils.doGet("user/info/ajax.php?Act=GetUserInfo");
            fail();
        } catch (AppNetUtils.NetErr e) {
            assertEquals(-10, e.code);
        }
        // The refused call leaves LoginUser invalid even though user and key were put back.
        assertFalse(LoginUser.get().valid());
    }
}

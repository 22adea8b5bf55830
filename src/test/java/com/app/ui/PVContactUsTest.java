/*
 * Opens 联系我们 from 我的 and checks that its three fields match the system-info reply.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;

import com.app.AppNetUtils;
import com.app.Host;
import com.app.ServerBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 联系我们 shows the company, phone and contact person the server names. */
@RunWith(RobolectricTestRunner.class)
public class PVContactUsTest extends ServerBase {
    @Test
    public void showsTheServersContact() throws Exception {
        Host host = PVMineTest.mine(PVLoginTest.login("test", "123456")).click("container_lxwm");
        // The expected values come straight from the server's GetSystemInfo reply under data, so
        // the test holds for whatever the server holds.
        JSONObject c = AppNetUtils.doGet("system/info/ajax.php?Act=GetSystemInfo").getJSONObject("data");
        assertEquals(c.getString("name"), PVMainTest.text(host, "tv_name"));
        assertEquals(c.getString("phone"), PVMainTest.text(host, "tv_phone"));
        assertEquals(c.getString("linker"), PVMainTest.text(host, "tv_linker"));
    }
}

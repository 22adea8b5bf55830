/*
 * Opens the recharge page for a fresh phone account and checks the package grid and the
 * description of the picked package. It also checks how a WeChat or Alipay payment changes the
 * membership line. Payment outcomes arrive as a pay_result broadcast, and the level rises only for
 * an order the server already holds as paid.
 */
package com.app.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.Host;
import com.app.ServerBase;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GxServer;

/**
 * 充值中心 lists the packages two per row with the picked one's description, pays through WeChat or
 * Alipay (unpaid here until the payment side confirms), shares a picture, and refreshes on "pay_result".
 */
@RunWith(RobolectricTestRunner.class)
public class PVChongZhiTest extends ServerBase {
    static Host open(String phone) {
        return PVWelcomeTest.throughGuide(PVLoginTest.loginByPhone(phone)).click("btn_vip");
    }

    /**
     * Fetches over HTTP the page last loaded into the iv_desp WebView, so it returns the
     * description of whichever package is picked now.
     */
    static String description(Host host) throws Exception {
        try (InputStream in = new URL(shadowOf((WebView) host.view("iv_desp")).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    @Test
    public void packagesTwoPerRowShowTheirDescription() throws Exception {
        Host host = open("13900000251");
        ViewGroup rows = host.view("paytype_container");
        assertEquals(2, rows.getChildCount());
        // Two rows, with two packages in the second, which means packages are laid out two per
        // row.
        assertEquals(2, ((ViewGroup) rows.getChildAt(1)).getChildCount());
        assertEquals(1, java.util.Collections.frequency(host.texts(), "【推荐】")); // the recommended package only
        assertTrue(description(host).contains("三年会员"));
        host.click(host.text("￥30.00"));
        assertTrue(description(host).contains("月度会员"));
    }

    static String level(Host host) {
        return PVMainTest.text(host, "tv_level");
    }

    /**
     * Sends pay_result through the top activity with the given error code and text, then waits
     * 3000 ms for the toast and the level refresh.
     */
    static Host payResult(Host host, int errCode, String errString) {
        host.top().sendBroadcast(new Intent("pay_result").putExtra("err_code", errCode).putExtra("pay_type", 1)
                .putExtra("err_string", errString));
        return host.settle(3000);
    }

    @Test
    public void weChatPaysWhenThePaymentSideConfirmsElseShowsItsError() {
        Host host = open("13900000252");
        host.click(host.text("￥30.00")).click("btn_ok");
        // The order code that btn_ok just created is marked paid on the server before the success
        // broadcast arrives.
        GxServer.seedPaidOrder(Host.server().lastOrderCode());
        assertEquals("支付成功！", payResult(host, 0, null).toast());
        assertEquals("月度会员 ，剩余天数: 30", level(host));
        host.click("btn_ok");
        // This second order is never marked paid. The broadcast's own error text becomes the
        // toast, and the level stays at 30 days.
        assertEquals("支付已取消", payResult(host, -2, "支付已取消").toast());
        assertEquals("月度会员 ，剩余天数: 30", level(host));
    }

    @Test
    public void alipayAnswersUnpaid() {
        Host host = open("13900000253");
        String before = Host.server().lastOrderCode();
        host.click("iv_pay_zfb").click("btn_ok");
        // Alipay still creates a new order, but nothing is paid, so the level read after reopening
        // the page stays at zero days.
        assertNotEquals(before, Host.server().lastOrderCode());
        assertEquals("普通用户 ，剩余天数: 0", level(host.click("btn_right4").click("btn_vip")));
    }

    @Test
    public void sharesThePictureThroughTheChooser() {
        Host host = open("13900000254").click("btn_share");
        // The last intent started is the chooser, and the SEND intent it wraps carries the picture
        // as a content URI with the app's FileProvider authority.
        Intent send = host.others.get(host.others.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.torredor.gxjy.fileprovider", picture.getAuthority());
    }
}

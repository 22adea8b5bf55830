/*
 * Drives TestPayActivity from the fourth tab for a user made by LoginActivityTest.loginNew. An
 * order is detected by the server's lastOrderCode changing. weChatAnswers then plays WeChat's
 * callback: it sends a PayResp bundle to WXPayEntryActivity through the SDK's MMessageActV2, and
 * the screen either raises the level or leaves it at 0.
 */
package com.test.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.Host;
import com.app.ServerBase;
import com.app.common.LoginActivityTest;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torredor.gxjy.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GxServer;

/** Recharge shows the prices; WeChat and Alipay orders (unpaid stand-ins); WeChat's answer comes back as "pay_result". */
@RunWith(RobolectricTestRunner.class)
public class TestPayActivityTest extends ServerBase {
    static String text(Host host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /** What WeChat does once the user has paid or cancelled: it starts the app's WXPayEntryActivity with its answer. */
    static Host weChatAnswers(Host host, int errCode, String errStr) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        // prepayId is the order the server created last, so the answer refers to the order just
        // placed.
        resp.prepayId = Host.server().lastOrderCode();
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // The bundle carries the token key that WeChat's SDK expects in intents it handles.
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = host.top().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = answer;
        MMessageActV2.send(host.top(), args);
        return host.settle();
    }

    @Test
    public void pricesAndAPaidWeChatOrder() {
        Host host = LoginActivityTest.loginNew("b20paid").click("btn_four").click("iv_chongzhi");
        assertTrue(host.top() instanceof TestPayActivity);
        assertEquals("0.00", text(host, "tv_money"));
        assertEquals("用户等级: 0", text(host, "tv_user_name"));
        assertEquals("月度会员 30.00", text(host, "tv_desp"));
        assertTrue(!host.texts().contains("【推荐】"));
        // Picking the second child of paytype_container switches the plan from the monthly 30.00
        // to the quarterly 80.00.
        host.click(((ViewGroup) host.view("paytype_container")).getChildAt(1));
        assertEquals("季度会员 80.00", text(host, "tv_desp"));

        String before = Host.server().lastOrderCode();
        host.click("iv_pay_wx"); // no WeChat app here: the request goes nowhere
        String order = Host.server().lastOrderCode();
        // A new code, different from the one before the tap, proves an order was created even
        // though nothing was sent on.
        assertTrue(order != null && !order.equals(before));
        GxServer.seedPaidOrder(order); // the payment side confirms it
        weChatAnswers(host, 0, null);
        assertTrue(host.top() instanceof TestPayActivity);
        assertEquals("支付成功！", host.toast());
        assertEquals("用户等级: 90", text(host, "tv_user_name"));
    }

    @Test
    public void unpaidAlipayUnconfirmedAndCancelledWeChat() {
        Host host = LoginActivityTest.loginNew("b20unpaid").click("btn_four").click("iv_chongzhi");
        String before = Host.server().lastOrderCode();
        host.click("iv_pay_zfb");
        // Alipay also creates an order, but with no payment the level stays 0.
        assertTrue(!Host.server().lastOrderCode().equals(before));
        assertEquals("用户等级: 0", text(host, "tv_user_name"));

        host.click("iv_pay_wx");
        weChatAnswers(host, 0, null); // WeChat says paid, the server has no payment for the order
        // its three refused checks pause 0.5 s each before the page reloads the balance
        for (long end = System.currentTimeMillis() + 10000; !"支付成功！".equals(host.toast()) && System.currentTimeMillis() < end; ) host.settle(100);
        assertEquals("用户等级: 0", text(host, "tv_user_name"));
        host.click("iv_pay_wx");
        // errCode -2 is WeChat's cancel code; its errStr comes back as the toast.
        weChatAnswers(host, -2, "用户取消");
        assertEquals("用户取消", host.toast());
        assertEquals("用户等级: 0", text(host, "tv_user_name"));
    }
}

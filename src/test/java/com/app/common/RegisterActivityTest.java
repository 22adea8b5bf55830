/*
 * Covers registration on version B. form fills the account, phone, SMS code, password and name.
 * Each test then picks a region and either a listed school and class or a typed school. It checks
 * the toasts, the return to login and the profile 我的 shows after logging in with the new account.
 */
package com.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.my.MyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register with an SMS code (SMSSDK stand-in), the region / school / class pickers or a typed school, UserReg. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends ServerBase {
    static Host form(String user, String phone) {
        Host host = new Host("B").settle(500);
        host.click(host.text("立即体验")).click("tv_register");
        host.type("et_rg_useraccount", user).type("et_rg_phone", phone).click("tv_rg_yzm");
        // Host.sms reads the code stored under sms: plus the phone, which exists only after
        // tv_rg_yzm has asked for it.
        return host.type("et_rg_yzm", Host.sms("sms:" + phone)).type("et_rg_psw", "abc123").type("et_rg_name", "李四");
    }

    @Test
    public void pickedClassRegistersAndLogsIn() {
        Host host = form("b3picked", "13900000301");
        // Recording starts after form, so the list holds the requests made by the pickers and by
        // registration.
        java.util.List<String> urls = LoginActivityTest.urls();
        host.click("spinner_sheng").click(host.text("江苏省")).click("spinner_shi").click(host.text("南京市"));
        host.click("spinner_xianqu").click(host.text("玄武区")); // its one school is taken and its classes fetched
        host.click("spinner_banji").click(host.text("一年级二班")).click("btn_register");
        assertEquals("注册成功!", host.toast());
        assertTrue(host.top() instanceof LoginActivity);
        // The UserReg request must have gone to the bare endpoint, with no pass= in any URL.
        LoginActivityTest.sentInTheBody(urls);

        host.type("et_login_username", "b3picked").type("et_login_psw", "abc123").click("btn_login");
        assertTrue(host.describe(), host.top() instanceof HomeActivity);
        host.click("btn_four");
        assertTrue(host.top() instanceof MyMainActivity);
        assertTrue(host.texts().toString(), host.texts().containsAll(java.util.List.of("李四", "江苏省南京市玄武区", "玄武育才小学", "一年级二班")));
    }

    @Test
    public void typedSchoolWrongCodeAndTakenAccount() {
        // test is already registered, so once the code is right the server still refuses the
        // account.
        Host host = form("test", "13900000302");
        host.click("spinner_sheng").click(host.text("北京市")).click("spinner_shi").click(host.text("市辖区"));
        host.click("spinner_xianqu").click(host.text("海淀区"));
        host.click("cb_school").type("et_school_input", "海淀实验小学");
        String code = ((android.widget.TextView) host.view("et_rg_yzm")).getText().toString();
        // Typing 1111 when the real code is 0000, and 0000 otherwise, makes the typed code always
        // differ from the one sent.
        host.type("et_rg_yzm", code.equals("0000") ? "1111" : "0000").click("btn_register");
        assertEquals("验证码错误", host.toast());

        host.type("et_rg_yzm", code).click("btn_register");
        // The screen stays on RegisterActivity after the refusal, so the same form can be
        // corrected below.
        assertEquals("注册失败:该账号已注册", host.toast());
        assertTrue(host.top() instanceof RegisterActivity);

        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60)); // the code button's countdown
        // Switches to a free account name and requests a fresh code for the same phone. The typed
        // school chosen earlier stays in the form.
        host.type("et_rg_useraccount", "b3typed").click("tv_rg_yzm").type("et_rg_yzm", Host.sms("sms:13900000302")).click("btn_register");
        assertEquals("注册成功!", host.toast());
        host.type("et_login_username", "b3typed").type("et_login_psw", "abc123").click("btn_login").click("btn_four");
        assertTrue(host.texts().toString(), host.texts().containsAll(java.util.List.of("北京市市辖区海淀区", "海淀实验小学")));
    }
}

/*
 * Registers accounts through the login page's registration form and checks the school chosen from
 * the spinners or typed by hand. It also covers SMS code refusal, passwords with URL-reserved
 * characters, the province spinner reloading schools, and a registration that finishes after the
 * form was left. form fills everything except the code and requests it, so each test only adds the
 * code and submits.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.Spinner;

import com.app.Host;
import com.app.ServerBase;
import com.app.beans.LoginUser;
import com.zenlenix.AbsBaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Register with an SMS code (Mob SMSSDK stand-in) and a school from the spinners, or a typed school. */
@RunWith(RobolectricTestRunner.class)
public class PVRegisteTest extends ServerBase {
    /** The filled form of PVRegiste, its SMS code requested. */
    static Host form(String phone) {
        Host host = new Host("A").settle(2500);
        host.click(host.text("同意")).click("tv_register");
        host.type("et_rg_name", "王小二").type("et_rg_psw", "abcd").type("et_rg_psw2", "abcd").type("et_rg_phone", phone);
        // tv_rg_yzm asks for the code, and the dialog that follows is confirmed by the platform's
        // OK label.
        return host.click("tv_rg_yzm").click(host.text(host.top().getString(android.R.string.ok)));
    }

    static String selected(Host host, String spinner) {
        return ((Spinner) host.view(spinner)).getSelectedItem().toString();
    }

    @Test
    public void registersWithTheSchoolAndClassOfTheSpinners() {
        Host host = form("13900000041");
        // The spinners' default picks are read before registering. Logging in afterwards shows the
        // same school and class came back from the server.
        String school = selected(host, "spinner_xuexiao"), cls = selected(host, "spinner_banji");
        host.type("et_rg_yzm", Host.sms("sms:13900000041")).click("btn_ok");
        assertTrue(host.page() instanceof PVLogin);
        assertEquals("注册成功！", host.toast());
        host.type("et_user", "13900000041").type("et_pass", "abcd").click("btn_login");
        assertEquals(school, LoginUser.get().school_name);
        assertEquals(cls, LoginUser.get().class_name);
    }

    @Test
    public void aWrongCodeIsRefusedThenATypedSchoolRegisters() {
        Host host = form("13900000042");
        host.type("et_rg_yzm", "12345").click("btn_ok");
        assertTrue(host.page() instanceof PVRegiste);
        assertEquals("验证码错误", host.toast());
        // cb_shcool switches to a typed school, which is sent in place of the spinner's.
        host.click("cb_shcool").type("et_school", "实验中学").type("et_rg_yzm", Host.sms("sms:13900000042")).click("btn_ok");
        host.type("et_user", "13900000042").type("et_pass", "abcd").click("btn_login");
        assertEquals("实验中学", LoginUser.get().school_name);
    }

    @Test
    public void aPasswordWithCharactersThatAUrlReservesRegistersAsTyped() {
        // & and # split or cut a URL's query, so logging in with the same password proves it
        // reached the server unaltered.
        Host host = form("13900000043").type("et_rg_psw", "a&b#c").type("et_rg_psw2", "a&b#c");
        host.type("et_rg_yzm", Host.sms("sms:13900000043")).click("btn_ok");
        assertEquals("注册成功！", host.toast());
        host.type("et_user", "13900000043").type("et_pass", "a&b#c").click("btn_login");
        assertTrue(LoginUser.get().valid());
    }

    @Test
    public void anotherProvinceClearsTheSchoolsThenFillsItsOwn() {
        Host host = new Host("A").settle(2500);
        host.click(host.text("同意")).click("tv_register");
        Spinner province = host.view("spinner_sheng"), school = host.view("spinner_xuexiao");
        String before = school.getSelectedItem().toString();
        // Calling the listener for the second province empties the school spinner at once, before
        // its schools arrive after the settle.
        province.getOnItemSelectedListener().onItemSelected(province, null, 1, 1);
        assertEquals(0, school.getCount());
        host.settle();
        assertTrue(school.getCount() > 0 && !before.equals(school.getSelectedItem().toString()));
        province.getOnItemSelectedListener().onItemSelected(province, null, 0, 0); // its cities are loaded already
        host.settle();
        // Returning to the first province restores its first school as the selection.
        assertEquals(before, school.getSelectedItem().toString());
    }

    /** Back out of the form while it registers: the late success pops the login page too, and a key then reaches an empty page stack. */
    @Test
    public void keysStillWorkWhenTheFormIsLeftWhileItRegisters() {
        Host host = form("13900000043");
        // Pausing the looper behind AbsBaseApp.back_handler holds back replies, so the
        // registration is still running when the form is left.
        ShadowLooper network = shadowOf(AbsBaseApp.back_handler.getLooper());
        network.pause(); // a slow network
        host.type("et_rg_yzm", Host.sms("sms:13900000043")).click("btn_ok");
        ShadowDialog.getLatestDialog().onBackPressed(); // back closes the progress
        host.back(); // and the form
        network.unPause();
        host.settle();
        // A back key down and up on the activity still on top must show the press-again-to-exit
        // prompt even after the late success.
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", host.toast());
    }
}

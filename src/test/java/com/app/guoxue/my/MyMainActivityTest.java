/*
 * Logs in as test and checks that 我的 shows the account's profile. It also checks that the privacy
 * statement opens and closes with the OK button, and that each entry opens its screen with
 * btn_four leading back.
 */
package com.app.guoxue.my;

import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;
import com.app.common.AboutUsActivity;
import com.app.common.FeedBackActivity;
import com.app.common.LoginActivityTest;
import com.app.common.SettingActivity;
import com.app.guoxue.xuean.XueAnMainActivity;
import com.test.app.TestPayActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的 shows the profile from GetUserInfo and the privacy statement, and opens edit, feedback, about, settings, recharge, 学案. */
@RunWith(RobolectricTestRunner.class)
public class MyMainActivityTest extends ServerBase {
    @Test
    public void profilePrivacyAndDoors() {
        Host host = LoginActivityTest.login("test", "123456").click("btn_four");
        assertTrue(host.top() instanceof MyMainActivity);
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("张小明", "2015-09-01", "北京市市辖区东城区", "东城实验小学", "一年级一班")));
        host.click("cb_privacy");
        assertTrue(host.texts().toString(), host.texts().toString().contains("不向第三方出售个人信息"));
        // The dialog button is found by the platform OK string, so the lookup follows the device
        // language.
        host.click(host.text(host.top().getString(android.R.string.ok)));

        // Each pair is a view id name and the exact activity class that view must open.
        Object[][] doors = {{"lin_mine", MyEditActivity.class}, {"lin_advice", FeedBackActivity.class},
                {"lin_about_us", AboutUsActivity.class}, {"lin_setting", SettingActivity.class},
                {"iv_chongzhi", TestPayActivity.class}, {"btn_three", XueAnMainActivity.class}};
        for (Object[] door : doors) {
            // Class equality instead of instanceof, so a subclass of the expected screen would not
            // pass.
            assertTrue(host.describe(), host.click((String) door[0]).top().getClass() == door[1]);
            assertTrue(host.click("btn_four").top() instanceof MyMainActivity); // each one's 我的 / 返回 button
        }
    }
}

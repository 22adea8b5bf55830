/*
 * Logs in as the shared test account and checks that the About screen, reached from 我的, shows the
 * organisation, contact name and phone.
 */
package com.app.common;

import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 关于我们 shows the organisation, the contact person and the phone of GetSystemInfo. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest extends ServerBase {
    @Test
    public void showsTheSystemContact() {
        // btn_four opens 我的, and its lin_about_us row opens About.
        Host host = LoginActivityTest.login("test", "123456").click("btn_four").click("lin_about_us");
        assertTrue(host.top() instanceof AboutUsActivity);
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("国学教育", "王老师", "400-000-0000")));
    }
}

/*
 * Counts taps on iv_content through the guide after login and checks that a later start skips it.
 * throughGuide is shared with the other tests that need the home page.
 */
package com.app.ui;

import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After the first login the welcome guide shows six images, then the home page; only once. */
@RunWith(RobolectricTestRunner.class)
public class PVWelcomeTest extends ServerBase {
    /**
     * Six taps on iv_content pass the whole guide; callers hand in the host that a login has just
     * returned.
     */
    static Host throughGuide(Host host) {
        for (int i = 0; i < 6; i++) host.click("iv_content");
        return host;
    }

    @Test
    public void sixImagesThenTheHomePage() {
        Host host = PVLoginTest.login("test", "123456");
        for (int i = 0; i < 5; i++) host.click("iv_content");
        assertTrue(host.page() instanceof PVWelcome);
        host.click("iv_content");
        assertTrue(host.page() instanceof PVMain);
    }

    @Test
    public void theNextStartGoesStraightHome() {
        throughGuide(PVLoginTest.login("test", "123456"));
        // settle(2500) waits long enough for the splash to hand over to MainActivity before the
        // page is read.
        assertTrue(new Host("A").settle(2500).page() instanceof PVMain);
    }
}

/*
 * Starts the app through new Host("A") and follows SplashActivity. With no stored login it hands
 * over to MainActivity's PVLogin with the privacy dialog; with a stored login the server refuses,
 * the splash's dialog OK finishes it.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.GxJyApplication;
import com.app.Host;
import com.app.ServerBase;
import com.app.beans.LoginUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher under the manifest's Application opens MainActivity after its delay. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends ServerBase {
    @Test
    public void notLoggedInSeesLoginWithPrivacyDialog() {
        // Confirms that Robolectric built the manifest's GxJyApplication rather than a default
        // Application.
        assertEquals(GxJyApplication.class, RuntimeEnvironment.getApplication().getClass());
        Host host = new Host("A");
        assertTrue(host.top() instanceof SplashActivity);
        host.settle(2500);
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(host.page() instanceof PVLogin);
        assertTrue(host.texts().contains("同意"));
    }

    @Test
    public void okOnTheNoServerDialogClosesTheSplash() {
        LoginUser stale = new LoginUser(); // a stored login the server no longer knows: no base URL comes back
        stale.user = "test";
        stale.key = "stale";
        // The login is saved before the Host starts, so the splash reads it at launch.
        stale.save(false);
        Host host = new Host("A").settle();
        // The OK label comes from android.R.string.ok, so the match follows whatever the platform
        // resource holds.
        host.click(host.text(host.top().getString(android.R.string.ok)));
        assertTrue(host.top() instanceof SplashActivity && host.top().isFinishing());
    }
}

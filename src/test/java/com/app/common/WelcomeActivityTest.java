/*
 * Checks how version B launches. A first run shows the guide, and tv_go on its second page opens
 * login. A second launch, with the guide already seen, stays on the welcome screen for at least a
 * second before login.
 */
package com.app.common;

import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.app.Host;
import com.app.ServerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first run shows the guide, whose last page opens login; a later run opens login after the delay. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends ServerBase {
    @Test
    public void firstRunGuidesThenLaterRunsLogIn() {
        Host host = new Host("B").settle(500);
        assertTrue(host.top() instanceof GuideActivity);
        ViewPager pager = (ViewPager) host.top().findViewById(com.torredor.gxjy.R.id.viewPager);
        // tv_go is on page 1 of the pager, so the pager is moved there before the click.
        pager.setCurrentItem(1);
        host.click("tv_go");
        assertTrue(host.top() instanceof LoginActivity);

        // At 1000 ms the welcome screen is still up; 1500 ms more carries it past its delay to
        // login.
        Host again = new Host("B").settle(1000);
        assertTrue(again.top() instanceof WelcomeActivity);
        again.settle(1500);
        assertTrue(again.top() instanceof LoginActivity);
    }
}

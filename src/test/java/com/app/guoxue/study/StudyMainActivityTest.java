/*
 * Taps each of the eight tiles of the study screen, checks the exact class of the section opened,
 * and restarts the study screen between tiles.
 */
package com.app.guoxue.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.Host;
import com.app.ServerBase;
import com.app.common.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each of the eight tiles of 学习系统 opens its section's first screen. */
@RunWith(RobolectricTestRunner.class)
public class StudyMainActivityTest extends ServerBase {
    @Test
    public void eachTileOpensItsSection() {
        Host host = LoginActivityTest.login("test", "123456").click("btn_two");
        String[][] tiles = {{"lin_gxjd", "gxjd.GxJdMainActivity"}, {"lin_jdmz", "jdmz.JdMzMainActivity"},
                {"lin_tssc", "tssc.TsScMainActivity"}, {"lin_hzzy", "hzzy.HzZyMainActivity"},
                {"lin_xxxt", "xuexiao.XueXiaoMainListActivity"}, {"lin_wymp", "wymp.WyMpMainActivity"},
                {"lin_ksxt", "kaoshi.KaoShiMainListActivity2"}, {"lin_zhwh", "zhwh.main.ZhWhMainActivity"}};
        for (String[] tile : tiles) {
            assertTrue(host.top() instanceof StudyMainActivity);
            host.click(tile[0]);
            assertEquals("com.app.guoxue.study." + tile[1], host.top().getClass().getName());
            // Starting StudyMainActivity again puts it back on top for the next tile, and settle
            // lets it come up.
            host.top().startActivity(new Intent(host.top(), StudyMainActivity.class)); // as each section's 学习系统 button does
            host.settle();
        }
    }
}

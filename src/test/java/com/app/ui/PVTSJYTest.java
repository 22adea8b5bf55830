/*
 * Reaches 投诉建议 from PVMine through container_tsjy and presses btn_feedback twice, first empty and
 * then with content and a name, checking the toast and the page after each press.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 投诉建议 needs content, then sends the feedback and closes. */
@RunWith(RobolectricTestRunner.class)
public class PVTSJYTest extends ServerBase {
    @Test
    public void feedbackNeedsContent() {
        Host host = PVMineTest.mine(PVLoginTest.login("test", "123456")).click("container_tsjy").click("btn_feedback");
        assertEquals("请输入内容", host.toast());
        // The refused send leaves PVTSJY showing, so the fields are filled in place.
        assertTrue(host.page() instanceof PVTSJY);
        host.type("et_content", "希望增加更多古诗").type("et_name", "张小明").click("btn_feedback");
        assertEquals("反馈成功！", host.toast());
        assertTrue(host.page() instanceof PVMine);
    }
}

/*
 * Walks the feedback form through its refusals in the order the screen checks them: content, name,
 * missing phone, phone format. Each refusal is a toast, and a valid submission closes the form and
 * returns to 我的.
 */
package com.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;
import com.app.guoxue.my.MyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feedback needs content, name and a mobile number; the server takes it and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends ServerBase {
    @Test
    public void allFieldsRequiredAndThePhoneChecked() {
        Host host = LoginActivityTest.login("test", "123456").click("btn_four").click("lin_advice");
        assertTrue(host.top() instanceof FeedBackActivity);
        assertEquals("反馈内容不能为空!", host.click("feed_back_submit_btn").toast());
        host.type("feed_back_content_et", "希望多些唐诗");
        assertEquals("姓名不能为空!", host.click("feed_back_submit_btn").toast());
        host.type("feed_back_name", "张三");
        assertEquals("手机号码不能为空!", host.click("feed_back_submit_btn").toast());
        // A ten-digit number starting with 2 must fail the phone format check, while the
        // eleven-digit 13800000000 below passes.
        host.type("feed_back_phone", "2380000000");
        assertEquals("手机号码错误,请重新输入!", host.click("feed_back_submit_btn").toast());
        host.type("feed_back_phone", "13800000000").click("feed_back_submit_btn");
        assertEquals("反馈成功！", host.toast());
        // After a successful submit the feedback screen is gone and 我的 is on top again.
        assertTrue(host.top() instanceof MyMainActivity);
    }
}

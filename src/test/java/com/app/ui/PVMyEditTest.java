/*
 * Edits the profile's contact details and name and checks the minimum name length. It then reads
 * the stored LoginUser back to show the edits are saved on the device.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.app.Host;
import com.app.ServerBase;
import com.app.beans.LoginUser;
import com.zenlenix.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 编辑资料 changes the contact details and the name (two characters at least), kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class PVMyEditTest extends ServerBase {
    @Test
    public void editsContactAndNameKeptLocally() {
        Host host = PVMineTest.mine(PVLoginTest.login("test", "123456")).click("container_bjzl").click("container_contact");
        host.type("et_phone", "13911112222").type("et_mail", "a@b.cn").type("et_addr", "北京东城").click(host.text("确定"));
        assertEquals("13911112222", PVMainTest.text(host, "tv_contact"));
        host.click("container_name");
        // The name goes into the EditText of the dialog that container_name opens, and one
        // character is refused.
        PVLoginTest.inDialog(EditText.class).setText("李");
        host.click(host.text("确定"));
        assertEquals("姓名长度太短！", host.toast());
        host.click("container_name");
        PVLoginTest.inDialog(EditText.class).setText("李四");
        host.click(host.text("确定"));
        assertEquals("李四", PVMainTest.text(host, "tv_name"));
        // Reads the LoginUser saved under LoginUser.TAG rather than the one in memory, so the
        // assertion covers what is kept.
        LoginUser kept = (LoginUser) Utils.getObject(LoginUser.TAG, LoginUser.class);
        assertEquals("李四 13911112222 a@b.cn 北京东城", kept.name + " " + kept.phone + " " + kept.email + " " + kept.addr);
    }
}

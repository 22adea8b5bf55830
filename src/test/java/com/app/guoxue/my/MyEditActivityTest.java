package com.app.guoxue.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.Host;
import com.app.ServerBase;
import com.app.common.LoginActivityTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** B16: edit the profile (name, contact, birthday, avatar, school) and SetUserInfo stores it; GetUserInfo shows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyEditActivityTest extends ServerBase {
    static String text(Host host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void nameContactBirthdayAndAvatarAreSaved() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Bitmap blue = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        blue.compress(Bitmap.CompressFormat.PNG, 100, png);
        Host host = LoginActivityTest.loginNew("b16edit").click("btn_four").click("lin_mine");
        assertTrue(host.top() instanceof MyEditActivity);
        host.click("ll_my_edit_username").type("et_name", "王小五").click("iv_edit_name_sure");
        assertEquals("王小五", text(host, "tv_my_edit_username"));
        host.click("ll_my_edit_lxfs").type("et_phone", "13900000161").type("et_email", "w@x.cn").type("et_address", "北京路1号")
                .click("iv_edit_name_sure");
        host.click("ll_my_edit_birthdate").click(host.text("确定"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(host, "tv_my_edit_brithdate"));

        host.click("ll_update_userimage");
        Intent pick = host.others.get(host.others.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(host.top().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(host.top()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        host.click("ll_my_edit_btn");
        assertEquals("修改资料成功!", host.toast());
        assertTrue(host.top() instanceof MyMainActivity);
        host.settle();
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("王小五", today)));
        Bitmap avatar = ((BitmapDrawable) ((ImageView) host.view("iv_user_image")).getDrawable()).getBitmap();
        int c = avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2);
        assertTrue(Integer.toHexString(c), Color.blue(c) > 200 && Color.red(c) < 60 && Color.green(c) < 60);

        host.click("lin_mine");
        assertEquals("13900000161\nw@x.cn\n北京路1号", text(host, "tv_my_edit_lxfs"));
    }

    @Test
    public void aPickedSchoolIsSavedAtOnce() {
        Host host = LoginActivityTest.loginNew("b16school").click("btn_four").click("lin_mine").click("ll_my_edit_school");
        assertTrue(host.top() instanceof SchoolEditActivity);
        host.click("spinner_sheng").click(host.text("江苏省")).click("spinner_shi").click(host.text("苏州市"));
        // 苏州市 has one county and it one school: both are taken and the classes fetched
        host.click("spinner_banji").click(host.text("一年级二班")).click("iv_edit_school_sure");
        assertEquals("修改资料成功!", host.toast());
        assertTrue(host.top() instanceof MyMainActivity);
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("江苏省苏州市姑苏区", "姑苏文正小学", "一年级二班")));
    }
}

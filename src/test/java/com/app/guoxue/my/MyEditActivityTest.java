/*
 * Tests profile editing. The main test logs in a fresh account and edits name, contact, birthday,
 * avatar and sex through their editor screens, then saves. It checks both the 我的 screen and the
 * GetUserInfo JSON, including the uploaded picture's bytes. The other tests open the editors with
 * no profile loaded, and save a school chosen through the pickers.
 */
package com.app.guoxue.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.app.Host;
import com.app.ServerBase;
import com.app.beans.LoginUser;
import com.app.common.LoginActivityTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Edit the profile (name, contact, birthday, avatar, school) and SetUserInfo stores it; GetUserInfo shows it. */
@RunWith(RobolectricTestRunner.class)
public class MyEditActivityTest extends ServerBase {
    static String text(Host host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /**
     * Decodes the body as ISO-8859-1, which maps each byte to one char, so binary bodies such as
     * pictures turn back into the same bytes.
     */
    static String get(String path) throws Exception {
        try (InputStream in = new URL(Host.server().base() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    public void nameContactBirthdayAndAvatarAreSaved() throws Exception {
        // A 40×40 solid blue PNG serves as the picture the gallery returns.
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
        // The birthday picker's 确定 is tapped without changing the date, so today's date is
        // expected, formatted yyyy-MM-dd.
        host.click("ll_my_edit_birthdate").click(host.text("确定"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(host, "tv_my_edit_brithdate"));

        host.click("ll_update_userimage");
        // The newest intent in host.others must be the image pick request.
        Intent pick = host.others.get(host.others.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves the PNG for the picked URI, and the result is delivered to
        // the activity as if the gallery had returned it.
        shadowOf(host.top().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(host.top()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        host.click(host.text("女")).click("ll_my_edit_btn");
        assertEquals("修改资料成功!", host.toast());
        assertTrue(host.top() instanceof MyMainActivity);
        // settle lets 我的 load the saved profile before its texts are read.
        host.settle();
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("王小五", today)));
        JSONObject saved = new JSONObject(get("/ajax/pub/user/info/ajax.php?Act=GetUserInfo&key=" + LoginUser.get().key))
                .getJSONObject("data");
        // Picking 女 must store sex as 1.
        assertEquals("1", saved.getString("sex"));
        String head = saved.getString("head_pic");
        // The server must hold exactly the bytes the app wrote to upload.jpg in its cache, not the
        // PNG that was picked.
        assertArrayEquals(Files.readAllBytes(new File(host.top().getCacheDir(), "upload.jpg").toPath()), // the picture as ImageUtils sends it
                get("/upload" + head).getBytes(StandardCharsets.ISO_8859_1));
        host.click("lin_mine");
        // The contact line joins phone, email and address with newlines.
        assertEquals("13900000161\nw@x.cn\n北京路1号", text(host, "tv_my_edit_lxfs"));
    }

    @Test
    public void withoutAProfileTheEditorsStillOpen() {
        // Built directly, without login, so no profile is loaded; every editor row must still open
        // its screen.
        MyEditActivity edit = Robolectric.buildActivity(MyEditActivity.class).setup().get(); // no "VIP" extra
        for (String id : List.of("ll_my_edit_username", "ll_my_edit_birthdate", "ll_my_edit_school", "ll_my_edit_lxfs")) {
            edit.findViewById(edit.getResources().getIdentifier(id, "id", edit.getPackageName())).performClick();
        }
        // The order checked is the reverse of the clicks, and the birthday row starts no activity,
        // so four clicks give three started screens.
        for (Class<?> opened : List.of(LxfsEditActivity.class, SchoolEditActivity.class, NameEditActivity.class)) { // latest first
            assertEquals(opened.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aPickedSchoolIsSavedAtOnce() {
        Host host = LoginActivityTest.loginNew("b16school").click("btn_four").click("lin_mine").click("ll_my_edit_school");
        assertTrue(host.top() instanceof SchoolEditActivity);
        host.click("spinner_sheng").click(host.text("江苏省")).click("spinner_shi").click(host.text("苏州市"));
        // 苏州市 has one county and it one school: both are taken and the classes fetched
        host.click("spinner_banji").click(host.text("一年级二班")).click("iv_edit_school_sure");
        // Confirming the picked class saves the school at once and returns to 我的.
        assertEquals("修改资料成功!", host.toast());
        assertTrue(host.top() instanceof MyMainActivity);
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("江苏省苏州市姑苏区", "姑苏文正小学", "一年级二班")));
    }
}

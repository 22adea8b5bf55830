/*
 * Opens 字源字典 through PVXXXT_ZHWHTest.tile and its tv_menu3. It checks the pinyin and stroke modes
 * by typing into the sp_main and sp_2 selectors and reading which characters appear.
 */
package com.app.ui;

import static com.app.ui.PVXXXT_ZHWHTest.page;
import static com.app.ui.PVXXXT_ZHWHTest.tile;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 字源字典 — by 拼音 / 笔画 / 部首 → characters → the character's page. */
@RunWith(RobolectricTestRunner.class)
public class PVZYZDTest extends ServerBase {
    @Test
    public void pinyinLetterSyllableAndCharacterOpenTheCharactersPage() throws Exception {
        Host host = tile("iv_hzzy").click("tv_menu3").type("sp_main", "R").settle();
        host.click(host.text("人")); // grid 1 shows each syllable by its first character: ren
        host.click(host.text("仁"));
        String page = page(host);
        // The character page URL carries the logged-in user, test, and a key as query parameters.
        assertTrue(page.contains("/resource/hzzy/baopo/hanzi.html?id=") && page.contains("&user=test&key="));
        assertTrue(page.contains("仁爱"));
    }

    @Test
    public void strokeModesListByRadicalAndRemainingStrokesOrByFirstStrokeAndCount() {
        Host host = tile("iv_hzzy").click("tv_menu3").click("btn_bhx").type("sp_main", "4").settle();
        host.click(host.text("木"));
        host.text("森"); // 全部: every count under the radical
        // Choosing 4 in sp_2 narrows 木's list to four remaining strokes: 林 (木 plus 4) stays, and 森
        // (木 plus 8) goes.
        host.type("sp_2", "4").settle();
        host.text("林");
        assertFalse(host.texts().contains("森"));
        // btn_bsx switches to first-stroke mode. With 8 strokes and 横 first, 林 shows, while 明,
        // also 8 strokes but starting with 丨, does not.
        host.click("btn_bsx").type("sp_2", "8").settle();
        host.click(host.text("横起笔（一）"));
        host.text("林");
        assertFalse(host.texts().contains("明"));
    }
}

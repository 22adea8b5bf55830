/*
 * Opens 启明学堂 through PVXXXT_ZHWHTest.tile, picks the second school, checks its first entry and
 * opens the second entry's page.
 */
package com.app.ui;

import static com.app.ui.PVXXXT_ZHWHTest.page;
import static com.app.ui.PVXXXT_ZHWHTest.tile;
import static org.junit.Assert.assertTrue;

import com.app.Host;
import com.app.ServerBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 启明学堂 — schools → entries → detail. */
@RunWith(RobolectricTestRunner.class)
public class PVXXXT_XXXTTest extends ServerBase {
    @Test
    public void schoolOpensItsEntriesAndAnEntryItsPage() throws Exception {
        Host host = tile("iv_xxxt");
        host.click(host.text(" 2. 玄武育才小学"));
        host.text(" 1. 启明第一课：礼仪");
        host.click(host.text(" 2. 启明第二课：节气"));
        // The \n after file.html pins the end of the URL, since page() puts the URL alone on the
        // first line.
        assertTrue(page(host).contains("/resource/xx/4/file.html\n") && page(host).contains("认识二十四节气"));
    }
}

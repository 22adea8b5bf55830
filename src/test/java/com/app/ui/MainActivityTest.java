/*
 * Tests the app's version check and its update download. The check that runs on resume shows no
 * toast when the server's version is not newer, while 版本更新 in the settings toasts that the app is
 * current. VersionBean.isHigerVersion is checked on pairs of number and name. doDownload is called
 * by reflection with a local unsigned APK, to show that a download without the app's signature is
 * deleted and never installed.
 */
package com.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.app.Host;
import com.app.ServerBase;
import com.app.beans.VersionBean;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The version check, silent on resume and explicit from the settings, and the update's package/signature check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerBase {
    @Test
    public void theSilentCheckSaysNothingTheExplicitOneSaysUpToDate() {
        Host host = PVMineTest.mine(PVLoginTest.login("test", "123456"));
        // The check that runs on resume must not toast.
        assertNull(host.toast());
        host.click("container_sz").click(host.text("版本更新"));
        assertEquals("已经是最新版本", host.toast());
    }

    static VersionBean version(int version, String ver) {
        VersionBean v = new VersionBean();
        v.version = version;
        v.ver = ver;
        return v;
    }

    @Test
    public void newerIsAHigherVersionNumberOrName() {
        // Equal or lower values are not newer; a higher number such as 141, or a higher name such
        // as v4.1.1 with its leading v, is enough.
        assertFalse(version(140, "4.1.0").isHigerVersion());
        assertFalse(version(140, "4.0.9").isHigerVersion());
        assertTrue(version(141, "4.1.0").isHigerVersion());
        assertTrue(version(140, "v4.1.1").isHigerVersion());
    }

    /** The update path behind the dialog, which the stand-in's version (not newer) never opens. */
    @Test
    public void anUpdateWithoutOurSignatureIsDeletedAndNotInstalled() throws Exception {
        // Starts the host on A and lets it settle before MainActivity is read from the top.
        Host host = new Host("A").settle(2500);
        MainActivity main = (MainActivity) host.top();
        // Granting the storage permission lets doDownload go on to write the file.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Properties build = new Properties();
        // The test config properties file on the classpath gives the path of this module's
        // resource APK.
        build.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        VersionBean update = version(141, "4.2.0"); // this package's resource APK, which nobody signed
        // A file: URI lets the download read the APK straight from disk.
        update.url = new File(build.getProperty("android_resource_apk")).toURI().toString();
        // doDownload is reached by reflection, since the dialog that would call it never opens
        // here.
        Method download = MainActivity.class.getDeclaredMethod("doDownload", VersionBean.class);
        download.setAccessible(true);
        download.invoke(main, update);
        host.settle(10000);
        assertTrue(host.texts().contains("下载新版失败，请重试或从APP市场下载"));
        // The failed file must be gone from the external cache, and host.others must stay empty.
        assertFalse(new File(main.getExternalCacheDir(), "update.apk").exists());
        assertTrue(host.others.isEmpty());
    }
}

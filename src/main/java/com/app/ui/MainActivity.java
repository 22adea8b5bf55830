/*
 * Hosts the app's view container and decides its first page: login when the stored user is
 * invalid, a welcome page while the stored flag is still set, and otherwise the main page. A local
 * broadcast returns it to login whenever the user has become invalid. On resume, at most every
 * five minutes, it asks the server for the app version. If the version is newer and the user
 * agrees, it downloads the package, keeps it only if its package name and signatures match the
 * installed app, and opens the installer. The is_downloading and tmp_vb fields carry state between
 * these steps.
 */
package com.app.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.torredor.gxjy.R;

import com.app.AppBackTask;
import com.app.AppConfig;
import com.app.Constant;
import com.app.beans.LoginUser;
import com.app.beans.VersionBean;
import com.zenlenix.AbsBaseActivity;
import com.zenlenix.BackFrontTask;
import com.zenlenix.BackTask;
import com.zenlenix.MyLog;
import com.zenlenix.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;

public class MainActivity extends AbsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vc = new MainPVC(this);
        setContentView(vc);

        // The login check comes before the welcome flag, so the flag is read and cleared only for
        // a valid user.
        if (!LoginUser.get().valid()) {
            vc.clearAndPush(new PVLogin(this));
        } else {
            if (AppConfig.get().getBool("key_do_welcome", true)) {
                // The flag is cleared before the page is pushed. The welcome page therefore
                // appears once, on the first launch with a valid user, and the main page on later
                // launches.
                AppConfig.get().setBool("key_do_welcome", false);
                vc.clearAndPush(new PVWelcome(this));
            } else {
                vc.clearAndPush(new PVMain(this));
            }
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("app_login_user");
        // The receiver uses vc, so it is registered after vc is created. It is unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(recv, filter);

    }

    private BroadcastReceiver recv = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent == null ? null : intent.getAction();
            if ("app_login_user".equals(action)) {
                // A broadcast arriving while the user is still valid is ignored. Only an invalid
                // user clears the stack back to the login page.
                if (!LoginUser.get().valid()) {
                    vc.clearAndPush(new PVLogin(MainActivity.this));
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vc.clear();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(recv);
    }

    /**
     * Time of the last automatic version check in milliseconds. Starting at zero makes the first
     * onResume always run a check.
     */
    long last_version_time = 0;

    @Override
    protected void onResume() {
        super.onResume();

        long now = System.currentTimeMillis();
        // Five minutes is 300000 ms. For example, resuming 2 minutes after a check skips it, while
        // resuming 6 minutes after runs a check and resets the timestamp.
        if (now - last_version_time > 5 * 60 * 1000) {
            last_version_time = now;
            checkVersion(false);
        }
    }

    /**
     * Set from the start of a download until runFront handles its result. checkVersion and
     * doDownload both return early while it is set, so only one download runs at a time.
     */
    boolean is_downloading = false;

    public void checkVersion(final boolean show) {
        if (is_downloading) {
            return;
        }

        // Only a user-requested check (show true) shows progress, passes the activity to the task
        // and toasts when already current. Checks from onResume pass false and run silently.
        if (show) showProgress();

        BackTask.post(new AppBackTask(show ? this : null) {

            VersionBean vb;

            @Override
            public void parseJson(JSONObject json) throws Exception {
                vb = Constant.gson.fromJson(json.toString(), VersionBean.class);
            }

            @Override
            protected void onOk() {
                if (vb == null) {
                    return;
                }

                if (vb.isHigerVersion()) {
                    // Checked again because a download may have started between posting the
                    // request and receiving this result.
                    if (is_downloading) {
                        return;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(R.string.app_name).setMessage(vb.note_info)
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            doDownload(vb);
                                        }
                                    }).show();
                } else {
                    if (show) {
                        Utils.toast("已经是最新版本");
                    }
                }
            }

            @Override
            public String getURL() {
                return "system/info/ajax.php?Act=GetAppVersion";
            }
        });
    }

    /**
     * Holds the version that is waiting for the permission answer. onRequestPermissionsResult
     * clears it in both of its branches.
     */
    VersionBean tmp_vb;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any permission result resumes the pending download once the write permission is granted.
        // Otherwise the pending version is dropped and the base handling runs.
        if (tmp_vb != null && checkCallingOrSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            doDownload(tmp_vb);
            tmp_vb = null;
        } else {
            tmp_vb = null;
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    private void doDownload(final VersionBean vb) {
        if (is_downloading) {
            return;
        }

        // Without the write permission, the version is parked in tmp_vb and permissions are
        // requested. The download then restarts from onRequestPermissionsResult.
        if (checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            tmp_vb = vb;
            requestPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE},
                    1234);
            return;
        }

        // Set before posting, so a second tap or version check cannot start another download while
        // this one runs.
        is_downloading = true;

        Utils.toast("开始下载...");
        BackTask.post(new BackFrontTask() {

            // The downloaded file, written in runBack and read in runFront. Null there means the
            // download or the signature check failed.
            File tmp = null;

            @Override
            public void runFront() {
                // Cleared first, so a later download can start whether the install attempt
                // succeeds or fails.
                is_downloading = false;
                try {
                    if (tmp == null) {
                        new AlertDialog.Builder(MainActivity.this)
                                .setMessage("下载新版失败，请重试或从APP市场下载")
                                .setNegativeButton(android.R.string.cancel, null).show();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // From Android N, a file URI cannot be handed to another app. The file is
                        // therefore shared through a FileProvider content URI with read permission
                        // granted, and older versions use the file URI directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.addFlags(
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Uri contentUri = FileProvider.getUriForFile(MainActivity.this,
                                    "com.torredor.gxjy" + ".fileprovider", tmp);
                            intent.setDataAndType(contentUri, "application/vnd.android" +
                                    ".package-archive");
                        } else {
                            intent.setDataAndType(Uri.fromFile(tmp), "application/vnd.android" +
                                    ".package-archive");
                        }
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    new AlertDialog.Builder(MainActivity.this)
                            .setMessage("下载新版失败，请重试或从APP市场下载")
                            .setNegativeButton(android.R.string.cancel, null).show();
                }
            }

            @Override
            public void runBack() {
                FileOutputStream out = null;
                InputStream in = null;
                URLConnection conn = null;
                try {
                    // The file always has the same name in the external cache dir, so each
                    // download replaces the previous one.
                    tmp = new File(getExternalCacheDir() + "/update.apk");
                    if (tmp.exists()) {
                        tmp.delete();
                        tmp.createNewFile();
                    }
                    out = new FileOutputStream(tmp);

                    URL url = new URL(vb.url);
                    conn = url.openConnection();
                    in = conn.getInputStream();
                    byte[] buf = new byte[8192];
                    int len = 0;
                    // Copies in 8192-byte chunks until read stops returning a positive count at
                    // the end of the stream.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }

                    Utils.close(in);
                    if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).disconnect();
                    }
                } catch (Throwable e) {
                    // On any failure the partial file is deleted and tmp is set to null, which
                    // runFront reports as a failed download.
                    MyLog.LOGE(e);
                    Utils.close(in);
                    if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).disconnect();
                    }
                    if (tmp != null) {
                        tmp.delete();
                        tmp = null;
                    }
                }
                // The output stream is closed on both paths before the package is inspected.
                Utils.close(out);
                // A completed file that is not this app's package with the same signatures is
                // deleted. runFront then shows the failure dialog instead of launching the
                // installer.
                if (tmp != null && !matchesInstalledSignature(tmp)) {
                    tmp.delete();
                    tmp = null;
                }
            }
        });

    }

    /**
     * Returns true only when the archive parses, has at least one signature, declares this app's
     * package name and has a signature set equal to the installed app's. Comparing sets ignores
     * order and duplicates. Any exception gives false.
     */
    private boolean matchesInstalledSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (Throwable e) {
            MyLog.LOGE(e);
            return false;
        }
    }
}

/*
 * Posts one background request per check: the reply JSON is parsed into a VersionBean, and onOk
 * then either offers the newer version in a dialog or, only for a user-requested check, shows a
 * toast. The stored activity is used for the dialog and the browser intent, so it has to still be
 * showing when the reply arrives.
 */
package com.app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.api.ApiConfig;
import com.app.AppBackTask;
import com.app.Constant;
import com.app.beans.VersionBean;
import com.torredor.gxjy.R;
import com.zenlenix.BackTask;
import com.zenlenix.Utils;

import org.json.JSONObject;

/**
 * Version B's update check (system GetAppVersion, as version A's MainActivity.checkVersion): a newer
 * version is offered in a dialog whose OK opens its download address. "Up to date" is told only
 * when the user asked (ApiConfig.manualCheckUpdate).
 */
public class UpdateChecker {
    private final Activity activity;
    private final boolean show;

    /** show: the check belongs to the activity, as version A's checkVersion(show). */
    public UpdateChecker(Activity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    public void check() {
        // With show false the task gets a null activity, while the dialog below still uses the
        // stored activity.
        BackTask.post(new AppBackTask(show ? activity : null) {
            VersionBean vb;

            @Override
            public void parseJson(JSONObject json) throws Exception {
                // Goes through the JSON text so Gson maps the reply's fields onto VersionBean.
                vb = Constant.gson.fromJson(json.toString(), VersionBean.class);
            }

            @Override
            protected void onOk() {
                if (vb.isHigerVersion()) {
                    new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage(vb.note_info)
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(vb.url)));
                                }
                            }).show();
                } else if (ApiConfig.manualCheckUpdate) {
                    Utils.toast("已经是最新版本");
                }
                // Cleared after every handled reply, so only the check right after a manual
                // request can report up to date.
                ApiConfig.manualCheckUpdate = false;
            }

            @Override
            public String getURL() {
                return "system/info/ajax.php?Act=GetAppVersion";
            }
        });
    }
}

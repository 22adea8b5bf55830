/*
 * Shows a full-screen welcome image and then opens MainActivity. When no base URL is stored and
 * the stored user is valid, it first asks the server for the base URL and saves it; both success
 * and failure end in check. In every other case it moves on after a 2000 ms delay. run() is the
 * one step that leaves the splash, and it is used both by the delayed post and after a successful
 * lookup.
 */
package com.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.AppBackTask;
import com.app.AppConfig;
import com.app.TheApp;
import com.app.beans.LoginUser;
import com.zenlenix.BackTask;
import com.bumptech.glide.Glide;
import com.torredor.gxjy.R;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements Runnable {
    public static final String getbaseurl_url = "system/info/ajax.php?Act=GetBaseUrl";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_img_grid);
        ImageView iv = (ImageView) findViewById(R.id.iv_content);

        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setPadding(0, 0, 0, 0);

        Glide.with(this).load(R.drawable.ic_welcome).into(iv);

        // Only a valid user with no stored base URL waits for the lookup; a user who is not valid
        // goes on without one, and MainActivity opens after the delay.
        if(TextUtils.isEmpty(AppConfig.get().getBaseURL()) && LoginUser.get().valid()) {
            BackTask.post(new AppBackTask(null) {
                @Override
                public void parseJson(JSONObject root) throws Exception {
                    // optString returns an empty string when url is missing, so a reply without it
                    // is saved as empty and check then shows the dialog.
                    String url = root.optString("url");
                    AppConfig.get().setBaseURL(url);
                }

                @Override
                protected void onOk() {
                    check();
                }

                // Runs after both success and error. An empty base URL shows a dialog, and
                // closing it, by its button or by cancelling, closes the splash screen.
                void check(){
                    if(TextUtils.isEmpty(AppConfig.get().getBaseURL())){
                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                        builder.setTitle(R.string.app_name).setMessage("无法获取服务器信息，" + "请检测您的网络");
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                SplashActivity.this.finish();
                            }
                        }).show();
                    }else {
                        SplashActivity.this.run();
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                    check();
                }

                @Override
                public String getURL() {
                    return  getbaseurl_url;
                }
            });
        }else {
            // Posting this activity as the Runnable calls run() after two seconds through the main
            // handler.
            TheApp.main_handler.postDelayed(this, 2000);
        }

    }

    @Override
    public void run(){
        // The splash finishes as the main screen starts, so going back from MainActivity does not
        // return here.
        finish();
        startActivity(new Intent(this, MainActivity.class));

    }
}

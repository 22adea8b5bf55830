/*
 * Base for one HTTP call that returns JSON. On a worker thread, runBack sends the subclass's
 * getURL, getParam and getHttpMethod through AppNetUtils.doHttp, passes the reply to parseJson and
 * stores any failure in err. runFront reads that err, so it must run after runBack. It hides the
 * activity's progress view if the activity still exists, then calls onError or onOk. The activity
 * is held weakly, so a pending task does not keep it alive.
 */
package com.app;

import android.app.Activity;

import com.zenlenix.AbsBaseActivity;
import com.zenlenix.BackFrontTask;
import com.zenlenix.MyLog;
import com.zenlenix.Utils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class AppBackTask implements BackFrontTask {
    protected JSONObject ret_json;
    public Throwable err;
    final WeakReference<Activity> act;

    public AppBackTask(Activity act) {
        this.act = act == null ? null : new WeakReference<>(act);
    }

    @Override
    public void runFront() {
        try {
            Activity act = this.act == null ? null : this.act.get();
            if (act != null && act instanceof AbsBaseActivity) {
                ((AbsBaseActivity)act).hideProgress();
            }

            if (err != null) {
                onError();
            } else {
                onOk();
            }
        } catch (Throwable err) {
            MyLog.LOGE(err);
        }
    }

    @Override
    public void runBack() {
        try {
            MyLog.LOGD("Run back: " + getClass().getName());
            ret_json = AppNetUtils.doHttp(getURL(), getParam(), getHttpMethod());
            parseJson(ret_json);
        } catch (Throwable err) {
            MyLog.LOGE(err);
            this.err = err;
        }
    }

    public void onError() {
        // For a NetErr, toString is the server's message text, so that text is what the toast
        // shows.
        Utils.toast(err.toString());
    }

    public abstract String getURL();

    public String getHttpMethod() { return "post";}

    public String getParam() throws Exception {
        return "";
    }

    public abstract  void parseJson(JSONObject json) throws Exception;

    protected abstract void onOk();
}

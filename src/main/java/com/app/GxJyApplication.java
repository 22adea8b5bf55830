/*
 * Application entry point that, in onCreate, stores the app context, then sets up app config,
 * MobSDK, xUtils, Bugly crash reporting, the network-state receiver and finally the X5 web core.
 * The static appContext has to be set first because initWebView reads it. Activities are tracked
 * through addActivity and removeActivity, and on low memory the whole process is ended.
 */
package com.app;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.app.net.NetStateReceiver;
import com.base.BaseApplication;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.util.LinkedList;
import java.util.List;

import org.xutils.x;

public class GxJyApplication extends BaseApplication
{
    // 保存activity
    private List<Activity> activities = new LinkedList<>();
    private static Context appContext;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // This has to be set before initWebView runs, because the X5 init reads this static field
        // rather than using this.
        appContext = getAppContext();
        AppConfig.init(this.getAppContext());
        MobSDK.init(this);

        // xUtils3初始化
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志, 开启debug会影响性能.

        // 腾讯bugly的初始化(崩溃信息收集的sdk)
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

        // 监听网络变化
        NetStateReceiver.register(this);

        // 腾讯浏览服务（TBS）-加载内核
        initWebView();
    }

    private void initWebView()
    {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback()
        {
            @Override
            public void onViewInitFinished(boolean isX5Core)
            {
                Log.d("app", " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished()
            {
            }
        };
        QbSdk.initX5Environment(GxJyApplication.appContext, cb);
    }

    /**
     * Casts the base class's instance, so callers get a ClassCastException if that instance is not
     * this class.
     */
    public static GxJyApplication getInstance()
    {
        return (GxJyApplication)instance;
    }

    public void addActivity(Activity activity)
    {
        activities.add(activity);
    }

    public void removeActivity(Activity activity)
    {
        activities.remove(activity);
    }

    @Override
    public void onLowMemory()
    {
        // Caches are not trimmed here: the network receiver is unregistered and the app's own
        // process is killed outright.
        super.onLowMemory();

        // 取消网络监听
        NetStateReceiver.unregister(this);

        // 直接杀死APP
        android.os.Process.killProcess(android.os.Process.myPid());
        System.gc();
    }
}

/*
 * Application subclass that stores itself in the static instance field once created and returns
 * its application context on request.
 */
package com.base;

import android.content.Context;

import com.app.TheApp;

public class BaseApplication extends TheApp
{
    protected static BaseApplication instance;

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
    }

    public Context getAppContext()
    {
        return getApplicationContext();
    }
}

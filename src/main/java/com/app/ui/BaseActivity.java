/*
 * Base activity that, after the parent's creation steps, switches to the device-default
 * full-screen theme with no action bar.
 */
package com.app.ui;

import android.os.Bundle;

import com.zenlenix.AbsBaseActivity;

public class BaseActivity extends AbsBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
    }
}

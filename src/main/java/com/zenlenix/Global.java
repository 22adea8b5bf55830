/*
 * Device density and display width in pixels, read from system resources when the class first
 * loads.
 */
package com.zenlenix;

import android.content.res.Resources;

/**
 * Screen metrics of the device, read once from the system resources.
 */
public class Global {
	public static float sDensity = Resources.getSystem().getDisplayMetrics().density;
	public static int sWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}

/*
 * Base dialog that opens without a title on a transparent background, spans the screen width with
 * height fitted to content, centered, animates with the alphaAnim style and resizes for the soft
 * keyboard.
 */
package com.zenlenix;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public abstract class AbsBaseDialog extends Dialog{
	
	public AbsBaseDialog(Context context) {
		this(context, android.R.style.Theme_DeviceDefault_NoActionBar);
	}
	
	public AbsBaseDialog(Context context, int style){
		super(context, style);
		init();
		setCanceledOnTouchOutside(true);
	}
	

	/**
	 * This is called from the constructor, so an override runs before the subclass's own field
	 * initializers. The no-title request has to come before any content is set.
	 */
	protected void init(){
		Window window = getWindow();
		
		// 去除windows 标题
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    window.setWindowAnimations(R.style.alphaAnim);
		
		// 窗口占满屏幕宽度，高度自适应，居中显示
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
		
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
}

/*
 * Base wrapper bound to an AbsBaseActivity. After the main view is built, it wires an iv_back
 * view, if present, to pop the activity's container, and passes every other click to the abstract
 * onClick(id, v).
 */
package com.zenlenix;

import android.content.Context;
import android.view.View;

public abstract class AbsBaseViewWrapper extends ViewWrapper implements View.OnClickListener {
	protected final AbsBaseActivity act;
	

	public AbsBaseViewWrapper(AbsBaseActivity act){
		this.act = act;
	}
	
	@Override
	protected void createMainView(Context ctx) {
		super.createMainView(ctx);
		final View back_btn = main_view.findViewById(R.id.iv_back);
		if(back_btn != null) {
			back_btn.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
    	final int id = v.getId();
		if(id == R.id.iv_back){
			act.getPVC().pop();
		}
		else
			onClick(id, v);
	}
	
	protected abstract void onClick(int id, View v);
	
	/**
	 * Searches within main_view, so it only works once createMainView has run.
	 */
	protected <T extends View> T findViewById(int id){
		return main_view.findViewById(id);
	}
	
	protected String getString(int id){
		return AbsBaseApp.sInst.getResources().getString(id);
	}

}

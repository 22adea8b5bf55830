/*
 * Base for one screen in a ViewContainer. Subclasses give a layout in getViewRes, which
 * createMainView inflates into main_view, and override no-op hooks such as onAttach, onDetach and
 * onBackPressed as needed. The default animations load push_in_right and push_out_right when
 * forward is true, and the _left variants otherwise.
 */
package com.zenlenix;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public abstract class ViewWrapper
{
	public View getView()
	{
		return main_view;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{}

	public boolean onKeyDown(int keyCode)
	{
		return false;
	}

	public boolean onKeyUp(int keyCode)
	{
		return false;
	}
	
	public void onAttach(boolean direction)
    {

    }

	public Animation getInAnimation(boolean forward)
	{
		return AnimationUtils.loadAnimation(AbsBaseApp.sInst, forward ? R.anim.push_in_right : R.anim.push_in_left);
	}

	public Animation getOutAnimation(boolean forward)
	{
		return AnimationUtils.loadAnimation(AbsBaseApp.sInst, forward ? R.anim.push_out_right : R.anim.push_out_left);
	}

	public void onDetach(boolean direction)
    {
    }

	public boolean onBackPressed()
    {
        return false;
    }

	/**
	 * Inflates only while main_view is null, with no parent, so the container can add the view as
	 * its child.
	 */
	protected void createMainView(Context c)
	{
		if (null != main_view)
			return ;

		main_view = LayoutInflater.from(c).inflate(getViewRes(), null);
	}

	public void onStart()
	{;}

	public void onStop()
	{;}

	protected abstract int getViewRes();
	protected View main_view;
}

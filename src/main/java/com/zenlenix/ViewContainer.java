/*
 * A FrameLayout that holds a stack of ViewWrapper screens; the top screen, at index 0, is its only
 * child view. push, replace, pop, popTo1 and clear swap that child, calling onDetach on leaving
 * wrappers and onAttach on arriving ones. They pass true for a wrapper that enters or leaves the
 * stack, and false for one that stays but is covered or uncovered.
 */
package com.zenlenix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.List;

public class ViewContainer extends FrameLayout
{
	/**
	 * Index 0 is the visible top.
	 */
	@SuppressWarnings("WeakerAccess")
	protected final List<ViewWrapper>	views = new LinkedList<>();
	public ViewContainer(Context context) {
		super(context);
	}

	public ViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * With two or more wrappers, detaches all but the bottom one and shows it again with
	 * onAttach(false). Only the old top animates out.
	 */
	public void popTo1()
	{
		if (views.size() <= 1)
			return ;

		ViewWrapper top = views.get(0);
		View v = top.getView();
		Animation anim = top.getOutAnimation(true);
		if (null != anim) {
			v.startAnimation(anim);
		}

		while (views.size() != 1)
		{
			top = views.remove(0);
			top.onDetach(true);
		}

		removeAllViews();

		ViewWrapper now = views.get(0);
		View in_view = now.getView();
		addView(in_view);

		now.onAttach(false);
	}

	/**
	 * Returns the removed wrapper, or null if the stack is empty. Popping the last wrapper leaves
	 * no child view.
	 */
	public ViewWrapper pop()
	{
		if (views.size() == 0)
			return null;

        ViewWrapper pop_wrapper = views.remove(0);
		View pop_view = pop_wrapper.getView();
		Animation anim = pop_wrapper.getOutAnimation(true);
        if (null != anim) {
			pop_view.startAnimation(anim);
		}
		pop_wrapper.onDetach(true);
		
		removeAllViews();
		if (views.size() > 0) {
			ViewWrapper now_wrapper = views.get(0);
			View now_view = now_wrapper.getView();
			addView(now_view);

			Animation in_anim = now_wrapper.getInAnimation(false);
			if (null != in_anim) {
				now_view.startAnimation(in_anim);
			}

			now_wrapper.onAttach(false);
		}

		MyLog.LOGD("pop " + pop_wrapper.getClass().getName());
		
		return pop_wrapper;
	}

    public void clearAndPush(ViewWrapper new_wrpper)
    {
       clear();
       push(new_wrpper);
    }

    public void clear()
    {
        if (views.isEmpty())
            return ;

        for (ViewWrapper wrapper : views)
            wrapper.onDetach(true);

        removeAllViews();
        views.clear();
    }

	/**
	 * The new view animates in only if the stack held two or more wrappers beforehand, so
	 * replacing the sole screen shows no animation.
	 */
	public void replace(ViewWrapper wrapper)
	{
		if (wrapper == null)
			return ;

		int old = views.size();
		boolean old_more_1 = (old > 1);

		if (old > 0) {
			ViewWrapper pop_wrapper = views.remove(0);

			pop_wrapper.onDetach(true);
			removeAllViews();
		}

		View new_view = wrapper.getView();
		if (new_view == null) {
			wrapper.createMainView(getContext());
			new_view = wrapper.getView();
		}

		addView(new_view);
		views.add(0, wrapper);

		if (old_more_1) {
			Animation in_anim = wrapper.getInAnimation(true);
			if (null != in_anim) {
				new_view.startAnimation(in_anim);
			}
		}

		wrapper.onAttach(true);

		MyLog.LOGD("replace " + wrapper.getClass().getName());
	}

	/**
	 * Only a push onto an empty stack skips the in animation. The covered wrapper keeps its view,
	 * so a later pop can add it back.
	 */
	public void push(ViewWrapper wrapper)
	{
		if (wrapper == null)
			return ;

		int old = views.size();
		if (old > 0) {
			ViewWrapper top_wrapper = views.get(0);
			Animation anim = top_wrapper.getOutAnimation(false);
			View v = top_wrapper.getView();
			if (null != anim) {
				v.startAnimation(anim);
			}

			top_wrapper.onDetach(false);
			removeAllViews();
		}

		View new_view = wrapper.getView();
		if (new_view == null) {
			wrapper.createMainView(getContext());
			new_view = wrapper.getView();
		}

		addView(new_view);
		views.add(0, wrapper);

		if (old > 0) {
			Animation in_anim = wrapper.getInAnimation(true);
			if (null != in_anim) {
				new_view.startAnimation(in_anim);
			}
		}

		wrapper.onAttach(true);

		MyLog.LOGD("push " + wrapper.getClass().getName());
	}

	public ViewWrapper getTopWrapper()
	{
		if (views.isEmpty())
			return null;
		return views.get(0);
	}

	/**
	 * Returns false with one screen or none, so the caller handles back itself. Otherwise it
	 * returns true, either because the top wrapper consumed the press or after a pop.
	 */
	public boolean onBackPressed()
	{
		if (views.size() <= 1)
			return false;
		
		boolean ret = views.get(0).onBackPressed();
		if (!ret)
		{
			pop();
			return true;
		}

		return ret;
	}

	public int getViewWrapperSize()
	{
	    return views.size();
    }
}

/*
 * Base for main-screen pages with four right-side navigation buttons, a VIP button and focus moved
 * by keys. createMainView wires each button to this page's click handler and gathers the focusable
 * views. The direction keys then cycle focus through them, and Enter clicks the focused view. The
 * right buttons switch top-level pages by clearing the page stack, while the fourth acts as back
 * when more than one page is stacked.
 */
package com.app.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.torredor.gxjy.R;

import java.util.ArrayList;

public abstract class BasePVMain extends BaseViewWrapper {

    /**
     * Focusable views collected from main_view when the page is created; focus cycles through them
     * in list order.
     */
    protected ArrayList<View> focus_view;
    protected Button[] right_btns;
    protected ImageView iv_bg_main;
    protected View btn_vip;
    protected final MainActivity main_act;

    public BasePVMain(MainActivity act) {
        super(act);
        this.main_act = act;
    }
    protected int focus_idx = -1;
    /**
     * Index of the selected right button, whose label getPageName returns; it starts at the third
     * button.
     */
    private int cur_right_btn = 2;

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);
        right_btns = new Button[]{(Button) findViewById(R.id.btn_right1), (Button) findViewById(R.id.btn_right2),
                (Button) findViewById(R.id.btn_right3), (Button) findViewById(R.id.btn_right4)};

        for (int i = 0; i < right_btns.length; i++) {
            right_btns[i].setOnClickListener(this);
        }

        iv_bg_main = (ImageView)findViewById(R.id.iv_bg_main);

        btn_vip = main_view.findViewById(R.id.btn_vip);
        btn_vip.setOnClickListener(this);

        focus_view = main_view.getFocusables(0);
        // focus_idx starts at -1, so this first step focuses the first focusable view.
        nextFocus(true);
    }

    protected void updateRightBtn(int idx) {
        for (int i = 0; i < right_btns.length; i++) {
            right_btns[i].setSelected(i == idx);
        }
    }

    /**
     * txt must hold one label per button, four in all; idx also becomes the source of the page
     * name.
     */
    protected void updateRightBtn(int idx, String... txt) {
        for (int i = 0; i < right_btns.length; i++) {
            right_btns[i].setSelected(i == idx);
            right_btns[i].setText(txt[i]);
        }
        cur_right_btn = idx;
    }

    @Override
    protected String getPageName() {
        // Strips line breaks and spaces, so "国 学\n经 典" gives "国学经典".
        return right_btns[cur_right_btn].getText().toString().replace("\n", "").replace(" ", "");
    }

    @Override
    protected void onClick(int id, View v) {
        // The first two buttons reset the stack to their page unless that page is already on top.
        if (id == R.id.btn_right1 && !(getPVC().getTopWrapper() instanceof PVMain)) {
            getPVC().clearAndPush(new PVMain(act));
        }
        else if (id == R.id.btn_right2 && !(getPVC().getTopWrapper() instanceof PVXXXT)) {
            getPVC().clearAndPush(new PVXXXT(act));
        }
        else if (id == R.id.btn_right3) {
            // The third button only acts from a single-page stack, and only when its page is not
            // already shown.
            if (getPVC().getViewWrapperSize() == 1 && !(getPVC().getTopWrapper() instanceof PVXAXX)) {
                getPVC().clearAndPush(new PVXAXX(act));
            }
        }
        else if (id == R.id.btn_right4) {
            // With at most one page on the stack, the fourth button opens PVMine; otherwise it
            // goes back one page.
            if (1 >= getPVC().getViewWrapperSize()) {
                getPVC().clearAndPush(new PVMine(act));
            }
            else {
                getPVC().onBackPressed();
            }
        }
        else if (R.id.btn_vip == id) {
            this.act.getPVC().push(new PVChongZhi(act));
        }
        else {
            super.onClick(id, v);
        }
    }

    protected void nextFocus(boolean down) {
        if (focus_view.isEmpty() || focus_view == null) return;
        // Moves one step and wraps at both ends: with 3 views, going down from index 2 lands on 0,
        // and going up from 0 lands on 2.
        focus_idx += down ? 1 : -1;
        if (focus_idx < 0) {//如果当前焦点在最上则把焦点移动到最下
            focus_idx = focus_view.size() - 1;
        } else if (focus_idx >= focus_view.size()) {//如果当前焦点在最下则把焦点移动到最上
            focus_idx = 0;
        }
        //强制聚焦
        focus_view.get(focus_idx).requestFocus();
    }

    @Override
    public boolean onKeyDown(int code) {
        switch (code) {
            // Right and Up move forward through the list, and Left and Down move backward; the key
            // is consumed here.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
                nextFocus(true);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                nextFocus(false);
                return true;
            // Enter clicks the focused view; with no focused view, the key falls through to the
            // superclass.
            case KeyEvent.KEYCODE_ENTER:
                View vv = act.getCurrentFocus();
                if (vv != null) {
                    vv.performClick();
                    return true;
                }
        }
        return super.onKeyDown(code);
    }
}

/*
 * A menu page with four category buttons for basic character origins. Each button pushes a
 * PVHZZY_JBZY0 grid page that carries this page's src_id and takes its page name from the button's
 * text. The last three buttons also override the grid's title and its type code ("3", "1", "4").
 * The first keeps the grid's defaults: title "和器物相关" and type "2". Other clicks fall through to
 * the base class.
 */
package com.app.ui;

import android.content.Context;
import android.view.View;

public class PVHZZY_JBZY extends AbsPV4Submenu {

	/**
	 * This value is passed unchanged to every grid page pushed from here, where it selects the
	 * server action and which page an item opens.
	 */
	public final int src_id;
	public PVHZZY_JBZY(MainActivity act, int src_id) {
		super(act);
		this.src_id = src_id;
	}
	protected int sel_idx = -1;
	@Override
	protected void createMainView(Context ctx) {
		super.createMainView(ctx);
		updateRightBtn(2, new String[]{"主 页", "学 习\n系 统", "基 本\n字 源", "返 回"});
		submenus[0].setText("和器物相关");
		submenus[1].setText("和动植物相关");
		submenus[2].setText("和身体相关");
		submenus[3].setText("和自然界相关");
	}
	@Override
	protected void onClick(int id, View v) {
		if (submenus[0] == v) {
			// Only the page name is overridden here, so the title and type "2" come from
			// PVHZZY_JBZY0 itself.
			getPVC().push(new PVHZZY_JBZY0(act,src_id){
				@Override
				protected String getPageName() {
					// The button text is read when the grid asks for its name, so it always
					// matches what was shown on this menu.
					return PVHZZY_JBZY.this.submenus[0].getText().toString();
				}
			});
		} else if (submenus[1] == v) {
			getPVC().push(new PVHZZY_JBZY0(act,src_id){
				@Override
				protected String getPageName() {
					return PVHZZY_JBZY.this.submenus[1].getText().toString();
				}

				@Override
				protected String getTitle() {
					return "和动植物相关";
				}

				@Override
				protected String getType() {
					return "3";
				}
			});
		} else if (submenus[2] == v) {
			getPVC().push(new PVHZZY_JBZY0(act,src_id){
				@Override
				protected String getPageName() {
					return PVHZZY_JBZY.this.submenus[2].getText().toString();
				}
				@Override
				protected String getTitle() {
					return "和身体相关";
				}
				@Override
				protected String getType() {
					return "1";
				}
			});
		} else if (submenus[3] == v) {
			getPVC().push(new PVHZZY_JBZY0(act,src_id){
				@Override
				protected String getPageName() {
					return PVHZZY_JBZY.this.submenus[3].getText().toString();
				}
				@Override
				protected String getTitle() {
					return "和自然界相关";
				}
				@Override
				protected String getType() {
					return "4";
				}
			});
		} else {
			super.onClick(id, v);
		}
	}

	@Override
	protected String getPageName() {
		return "基本字源";
	}
}

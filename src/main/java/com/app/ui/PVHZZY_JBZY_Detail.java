/*
 * A detail page that shows one item's image at a time from a list shared with the grid. The first
 * two right-hand buttons step cur_idx within the list's bounds. The first two bottom tabs switch
 * between the item's zy_url and lz_url images, each loaded with Glide. When the page is finally
 * detached, cur_idx goes back through the callback so the caller can restore its selection.
 */
package com.app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.AppNetUtils;
import com.app.beans.HZZYBean;
import com.zenlenix.ResultCallback;
import com.zenlenix.Utils;
import com.bumptech.glide.Glide;
import com.torredor.gxjy.R;

import java.util.List;

public class PVHZZY_JBZY_Detail extends BasePVMain {
	public PVHZZY_JBZY_Detail(MainActivity act, List<HZZYBean> list, int cur_idx, ResultCallback callback) {
		super(act);
		this.list = list;
		this.cur_idx = cur_idx;
		this.callback = callback;
	}
	private View[] btn_btm_menus;
	private ImageView iv_content;
	private final List<HZZYBean> list;
	/**
	 * This stays between 0 and list.size() - 1 as long as the starting index was valid, because
	 * each step checks the bound first.
	 */
	private int cur_idx;
	private final ResultCallback callback;

	@Override
	public void onDetach(boolean finish) {
		super.onDetach(finish);
		// The callback gets cur_idx, boxed as an Integer, only on the final detach.
		if (finish) {
			if (callback != null) {
				callback.ret_obj = cur_idx;
				callback.onOk();
			}
		}
	}

	@Override
	protected void createMainView(Context ctx) {
		super.createMainView(ctx);
		updateRightBtn(2, new String[]{"上一个", "下一个", "基 本\n字 源", "返 回"});
		iv_content = (ImageView) findViewById(R.id.iv_content);
		btn_btm_menus = new View[]{findViewById(R.id.tv_menu1), findViewById(R.id.tv_menu2)
				, findViewById(R.id.tv_menu3), findViewById(R.id.tv_menu4)};
		// Missing views are skipped, so a layout without some of the tabs still works.
		for (View o : btn_btm_menus) {
			if (o != null) o.setOnClickListener(this);
		}

		// The page always opens on the first tab, which shows the zy_url image.
		loadData(0);
	}

	private void loadData(int type) {
		for (int i = 0; i < btn_btm_menus.length; ++i) {
			if (btn_btm_menus[i] != null) btn_btm_menus[i].setSelected(type == i);
		}
		// The old image is cleared first, so the previous item does not stay on screen while Glide
		// fetches the new one.
		iv_content.setImageBitmap(null);
		HZZYBean b = list.get(cur_idx);
		// Type 0 picks zy_url and any other type picks lz_url, but only 0 and 1 are ever passed
		// in.
		String s = AppNetUtils.makeURL(type == 0 ? b.zy_url : b.lz_url);
		Glide.with(act).load(s).into(iv_content);

	}

	@Override
	protected void onClick(int id, View v) {
		if (right_btns[0] == v) {
			// With 5 items, pressing "previous" at index 0 shows a toast, while pressing "next" at
			// index 2 moves to 3 and switches back to the first tab.
			if (cur_idx == 0) {
				Utils.toast("已经是第一个");
			} else {
				--cur_idx;
				loadData(0);
			}
		} else if (right_btns[1] == v) {
			if (cur_idx == list.size() - 1) {
				Utils.toast("已经是最后一个");
			} else {
				++cur_idx;
				loadData(0);
			}
		} else if (btn_btm_menus[0] == v) {
			loadData(0);
		} else if (btn_btm_menus[1] == v) {
			loadData(1);
		} else {
			super.onClick(id, v);
		}
	}

	@Override
	protected int getViewRes() {
		return R.layout.pv_hzzy_jbzy_detail;
	}
}

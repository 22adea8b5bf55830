/*
 * A grid page of character-origin items whose server action depends on src_id: tv_menu1 maps to
 * the JBZY list and tv_menu2 to the ZYZJ list. Tapping an item marks it selected, then pushes a
 * detail page (tv_menu1) or a video page (tv_menu2). Either page gets the whole adapter list, the
 * position and a callback that re-selects whatever index that page reports back.
 */
package com.app.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zenlenix.ResultCallback;
import com.torredor.gxjy.R;

public class PVHZZY_JBZY0 extends AbsPVHZZYGrid {

	protected PVHZZY_JBZY0(MainActivity act, int src_id) {
		super(act);
		this.src_id = src_id;
	}

	@Override
	protected String getAct() {
		if (R.id.tv_menu1 == src_id) {
			return "GetStudyInfoJBZYLB1";
		}
		else if (R.id.tv_menu2 == src_id) {
			return "GetStudyInfoZYZJLB1";
		}
		
		return "";
	}
	@Override
	protected void createMainView(Context ctx) {
		super.createMainView(ctx);
		updateRightBtn(2, new String[]{"主 页", "学 习\n系 统", "基 本\n字 源", "返 回"});
	}
	final public int src_id;
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Taps on an empty list are ignored, so the pushed page never gets an empty list and a
		// position into it.
		if(adapter.isEmpty())return;
		setSelectIdx(position);
		if (R.id.tv_menu1 == src_id) {
			act.getPVC().push(new PVHZZY_JBZY_Detail(act, adapter.getData(), position,new ResultCallback(){
				@Override
				public void onOk() {
					// ret_obj is the index the pushed page ended on. For example, open item 3,
					// press "next" twice and close: the grid then selects item 5.
					setSelectIdx((Integer)ret_obj);
				}
			}){
				@Override
				protected String getPageName() {
					return "和器物相关";
				}
			});
		}
		else if (R.id.tv_menu2 == src_id) {
			act.getPVC().push(new PVVideoView(act, adapter.getData(), position,new ResultCallback(){
				@Override
				public void onOk() {
					setSelectIdx((Integer)ret_obj);
				}
			}){
				@Override
				protected void createMainView(Context ctx) {
					super.createMainView(ctx);
					updateRightBtn(2, new String[]{"上一个", "下一个", "字 源\n专 讲", "返 回"});
				}
				@Override
				protected String getPageName() {
					return "字源专讲";
				}
			});
		}
	}


	@Override
	protected String getTitle() {
		return "和器物相关";
	}

	@Override
	protected String getPageName() {
		return "基本字源";
	}

	/**
	 * This is the default type code, which PVHZZY_JBZY overrides for three of its four categories.
	 */
	@Override
	protected String getType() {
		return "2";
	}
}

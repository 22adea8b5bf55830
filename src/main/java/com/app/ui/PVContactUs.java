/*
 * A contact page: once its layout is built, it highlights the third right-hand button and finds
 * three text views. On its first attach it posts a background request for system info and copies
 * the name, phone and contact-person strings from the reply's "data" object into those views.
 */
package com.app.ui;

import android.content.Context;
import android.widget.TextView;

import com.torredor.gxjy.R;

import com.app.AppBackTask;
import com.zenlenix.BackTask;

import org.json.JSONObject;

public class PVContactUs extends BasePVMain {
	public PVContactUs(MainActivity act) {
		super(act);
	}

	private TextView tv_phone, tv_linker, tv_name;
	@Override
	protected void createMainView(Context ctx) {
		super.createMainView(ctx);
		updateRightBtn(2, new String[]{"主 页", "学 习\n系 统", "联 系\n我 们", "返 回"});
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_linker = (TextView) findViewById(R.id.tv_linker);
		tv_name = (TextView) findViewById(R.id.tv_name);
	}

	@Override
	public void onAttach(boolean first)
	{
		super.onAttach(first);
		// Only the first attach fetches the contact info; a later one does nothing beyond the base
		// class.
		if (!first) return;
		// The task is built with a null argument, unlike the exam submit, which passes the
		// activity and shows progress.
		BackTask.post(new AppBackTask(null){
			@Override
			public void parseJson(JSONObject j) throws Exception {
				j = j.getJSONObject("data");
				name = j.getString("name");
				phone = j.getString("phone");
				linker = j.getString("linker");
			}
			// parseJson fills these fields and onOk reads them, so they are the only path from the
			// reply to the views.
			String name, phone, linker;
			@Override
			protected void onOk() {
				tv_name.setText(name);
				tv_phone.setText(phone);
				tv_linker.setText(linker);
			}
			@Override
			public String getURL() {
				return "system/info/ajax.php?Act=GetSystemInfo";
			}

		});
	}

	@Override
	protected int getViewRes() {
		return R.layout.pv_contact_us;
	}

}

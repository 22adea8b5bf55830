/*
 * An exam page that lists the questions of a KaoShiData, each with an editable answer field.
 * Answers are kept in a map keyed by row position, not in the views, because the ListView recycles
 * its rows. The submit button sends every question id with its answer, URL-encoded as a query
 * parameter. If the returned mark is non-negative, the page pops itself and then shows the score
 * in a dialog.
 */
package com.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AppBackTask;
import com.app.beans.KaoShiData;
import com.zenlenix.AbstractAdapter;
import com.zenlenix.BackTask;
import com.zenlenix.MyLog;
import com.torredor.gxjy.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PVKaoShi extends BasePVMain {

	public PVKaoShi(MainActivity act , KaoShiData kaoshi) {
		super(act);
		this.kaoshi = kaoshi;
	}
	final KaoShiData kaoshi;
	ListView nj_list;
	/**
	 * A recycled row keeps its ViewHolder, and update rebinds it to the new position and that
	 * position's stored answer.
	 */
	private AbstractAdapter<KaoShiData.ShiJuanContent> adapter = new AbstractAdapter<KaoShiData.ShiJuanContent>() {
		@Override
		public View getView(int pos, View v, ViewGroup vg) {
			if (v == null) {
				v = LayoutInflater.from(vg.getContext()).inflate(R.layout.item_kaoshi_shiti, null);
				v.setTag(new ViewHolder(v));
			}
			ViewHolder vh = (ViewHolder) v.getTag();
			vh.update(pos);
			KaoShiData.ShiJuanContent msg = getItem(pos);
			vh.tv_title.setText(msg.topic);

			return v;
		}
	};
	class ViewHolder implements TextWatcher {
		ViewHolder(View rootView) {
			tv_title = (TextView) rootView.findViewById(R.id.tv_title);
			et_content = (EditText) rootView.findViewById(R.id.et_content);
			et_content.addTextChangedListener(this);
			rootView.setTag(this);
		}
		void update(int idx) {
			// The index must change before setText: setText fires onTextChanged, which then writes
			// the new row's own text under the new index. If the order were reversed, the text
			// would overwrite the previous row's answer.
			this.idx = idx;
			// An unanswered row gives null, which a TextView shows as empty text, so no text
			// carries over from the row's earlier use.
			CharSequence s = answers.get(idx);
			et_content.setText(s);
		}
		/**
		 * This stays -1 until the row's first bind, so text events before then are not recorded.
		 */
		int idx = -1;
		final TextView tv_title;
		final EditText et_content;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (idx < 0) return;
			answers.put(idx, s);
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
	/**
	 * The map is keyed by list position, which doSubmit later walks from 0 to content.size() - 1.
	 */
	final Map<Integer, CharSequence> answers = new HashMap<>();
	@Override
	protected void createMainView(Context ctx)
	{
		super.createMainView(ctx);
		updateRightBtn(2, new String[]{"主 页", "学 习\n系 统", "状 元\n及 第", "返 回"});
		nj_list = (ListView) findViewById(R.id.nj_list);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		nj_list.setAdapter(adapter);
		adapter.setData(kaoshi==null?null:kaoshi.content);
	}

	void doSubmit() {
		// An empty list sends no request and shows no progress.
		if (adapter.isEmpty()) return;
		act.showProgress();
		BackTask.post(new AppBackTask(act) {
			@Override
			public String getURL() {
				String s = "study/info/ajax.php?Act=SetStudyInfoTJSJXX1";
				s += "&id=" + (kaoshi == null ? "" : kaoshi.id);
				try {
					JSONObject j = new JSONObject();
					j.put("code", 0);
					// The payload looks like {"code":0,"data":[{"id":…,"info":…}, …]}, with an
					// empty string for each unanswered question.
					JSONArray arr = new JSONArray();
					j.put("data", arr);
					for (int i = 0; i < kaoshi.content.size(); ++i) {
						CharSequence cs = answers.get(i);
						JSONObject j1 = new JSONObject();
						j1.put("id", kaoshi.content.get(i).id);
						j1.put("info", cs == null ? "" : cs.toString());
						arr.put(j1);
					}
					// If building or encoding fails, the exception is logged and the URL is sent
					// without the content parameter.
					s += "&content=" + URLEncoder.encode(j.toString());
				} catch (Exception e) {
					MyLog.LOGE(e);
				}
				return s;
			}

			int mark = -1;

			@Override
			public void parseJson(JSONObject json) throws Exception {
				// The mark arrives as a string and is parsed to an int, so a non-numeric value
				// makes parseJson throw.
				mark = Integer.valueOf(json.getString("mark"));
			}

			@Override
			protected void onOk() {
				// A mark that stays -1 (or any negative value) leaves the page open with no
				// dialog.
				if (mark < 0) return;
				PVKaoShi.this.act.getPVC().pop();
				// The dialog is posted to run after the pop, and it uses the activity as its
				// context because this page has already been removed.
				PVKaoShi.this.act.getPVC().post(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(PVKaoShi.this.act).setTitle(R.string.app_name).setMessage(String.format("你的考试分数为 %d", mark))
								.setPositiveButton(android.R.string.ok, null).show();
					}
				});
			}
		});
	}

	@Override
	protected void onClick(int id, View v) {
		if(R.id.btn_ok == id){
			doSubmit();
		}else{
			super.onClick(id, v);
		}
	}

	@Override
	protected int getViewRes() {
		return R.layout.pv_kaoshi;
	}
}

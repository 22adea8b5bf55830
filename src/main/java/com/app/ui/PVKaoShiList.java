/*
 * Shows a two-pane picker: a left list of eighteen grade and term labels and a right list of items
 * fetched for the chosen label. It then requests a KaoShiData from the server and pushes a
 * PVKaoShi page with it. Tapping a label calls loadListData, which clears the multi-selection,
 * highlights that label, and shows cached items from map or fetches them in the background. The
 * right list's first row is a synthetic entry that starts with the whole label, and the other rows
 * toggle membership in selected. btn_all_shiquan instead pushes a separate AbsPVList whose rows
 * each fetch a KaoShiData by id.
 */
package com.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.AppBackTask;
import com.app.Constant;
import com.app.beans.IDNameTypeBean;
import com.app.beans.KaoShiData;
import com.app.beans.SearchBean;
import com.zenlenix.AbstractAdapter;
import com.zenlenix.BackTask;
import com.zenlenix.Utils;
import com.torredor.gxjy.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PVKaoShiList extends BasePVMain {

	View btn_start_kaoshi;
	View btn_all_shiquan;
	ListView nj_list;
	ListView shiquan_list;

	/**
	 * Left list adapter, which highlights only the row whose index equals cur_nj_idx, so any
	 * change to cur_nj_idx must be followed by notifyDataSetChanged, as loadListData does.
	 */
	AbstractAdapter<String> adapter = new AbstractAdapter<String>() {
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_txt, null);
			}
			TextView tv = convertView.findViewById(android.R.id.text1);
			tv.setText(getItem(position));
			if (cur_nj_idx == position) {
				convertView.setBackgroundColor(0x8837C9E9);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		};
	};


	/**
	 * Right list adapter, which highlights a row when its position is in selected. Positions, not
	 * beans, are the selection keys, and they stay meaningful only while the same list is shown.
	 */
	AbstractAdapter<IDNameTypeBean> adapter2 = new AbstractAdapter<IDNameTypeBean>() {
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_txt, null);
			}
			TextView tv = convertView.findViewById(android.R.id.text1);
			tv.setText(getItem(position).toString());
			if (selected.contains(position)) {
				convertView.setBackgroundColor(0x8837C9E9);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		};
	};

	/**
	 * Cache of fetched item lists keyed by left-list position; an entry is written even when the
	 * reply was empty, so a later tap on that label does not fetch again.
	 */
	Map<Integer, List<IDNameTypeBean>> map = new HashMap<>();
	
	public PVKaoShiList(MainActivity act) {
		super(act);
	}


	/**
	 * Index of the shown left row; late network replies also read it to decide whether their list
	 * is still the current one.
	 */
	private int cur_nj_idx = 0;
	
	@Override
	protected void createMainView(Context context) {
		super.createMainView(context);
		updateRightBtn(2, new String[] { "主 页", "学 习\n系 统", "状 元\n及 第", "返 回" });
		nj_list = findViewById(R.id.nj_list);
		shiquan_list = findViewById(R.id.refresh_layout);
		
		List<String> data = new LinkedList<String>();
		String[] numbers = {"一","二","三","四","五","六","七","八","九"};
		// Two labels per number, so 9 numbers give 18 rows and position p uses numbers[p/2], with
		// the 上 label at even p; for example, position 3 is 二年级-下.
		for (int i = 0; i < numbers.length; i++) {
			data.add(numbers[i]+"年级-上");
			data.add(numbers[i]+"年级-下");
		}
		adapter.setData(data);
		nj_list.setAdapter(adapter);
		nj_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				loadListData(position);
			}
		});
		
		shiquan_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the first row starts the exam with every item of the grade
				if (position == 0) {
					startKaoshi(true);
				} else {
					// position is boxed to Integer here, so Set.remove(Object) deletes that value
					// rather than acting on an index.
					if (selected.contains(position) ) {
						selected.remove(position);
					} else {
						selected.add(position);
					}
					btn_start_kaoshi.setSelected(selected.size() > 0);
					adapter2.notifyDataSetChanged();
				}
			}
		});
		shiquan_list.setAdapter(adapter2);
		
		btn_start_kaoshi = findViewById(R.id.btn_start_kaoshi);
		btn_start_kaoshi.setOnClickListener(this);
		btn_all_shiquan = findViewById(R.id.btn_all_shiquan);
		btn_all_shiquan.setOnClickListener(this);

		// Must run after btn_start_kaoshi is assigned, because loadListData updates its selected
		// state.
		loadListData(0);
	}

	@Override
	protected void onClick(int id, View v) {
		if (btn_start_kaoshi == v ) {
			startKaoshi(false);
		} else if (btn_all_shiquan == v) {
			// The pushed page lists SearchBean rows from GetStudyInfoSJXXLB1; tapping a row
			// fetches by that row's id, parses only the first element of the reply's data array,
			// and opens it or shows a toast when nothing came back.
			act.getPVC().push(new AbsPVList<SearchBean>(act) {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					final SearchBean bean = adapter.getItem(position);
					act.showProgress();
					BackTask.post(new AppBackTask(act) {
						KaoShiData item;
						@Override
						public void parseJson(JSONObject json) throws Exception {
							JSONArray json_array = json.optJSONArray("data");
							if (json_array != null && json_array.length() != 0) {
								JSONObject jj = json_array.getJSONObject(0);
								item = Constant.gson.fromJson(jj.toString(), KaoShiData.class);
							}
						};
						public String getURL() {
							return "study/info/ajax.php?Act=GetStudyInfoSJXXZJ1&id=" + bean.id;
						};
						@Override
						protected void onOk() {
							if (item != null) {
								act.getPVC().push(
										new PVKaoShi(act, item));
							} else {
								Utils.toast("未找到试卷内容！");
							}
						}
					});
				}
				
				protected void createMainView(Context context) {
					super.createMainView(context);
					updateRightBtn(2, new String[] { "主 页", "学 习\n系 统", "状 元\n及 第", "返 回" });
					findViewById(R.id.container_top).setVisibility(View.GONE);
				};
				
				@Override
				protected String getURL() {
					return "study/info/ajax.php?Act=GetStudyInfoSJXXLB1";
				}
			});
		} else {
			super.onClick(id, v);
		}
	};
	
	/**
	 * With all set, the selection is ignored and a null list stands for the whole current label;
	 * otherwise at least one selected row is required. Those positions are mapped back to beans in
	 * adapter2 in HashSet iteration order, which need not follow row order.
	 */
	private void startKaoshi(boolean all) {
		if (!all && selected.isEmpty()) {
			Utils.toast("请选择考试内容");
			return;
		}

		if (all) {
			startKaoshi(null);
		} else {
			List<IDNameTypeBean> data = new LinkedList<>();
			for (Integer idx : selected) {
				data.add(adapter2.getData().get(idx));
			}
			startKaoshi(data);
		}
	}
	
	/**
	 * A null list sends the current label as class; otherwise the beans are sent as a URL-encoded
	 * JSON string in info. Either way only the first element of the reply's data array is parsed,
	 * and a missing or empty array leaves item null, so onOk shows a toast instead of pushing
	 * PVKaoShi.
	 */
	private void startKaoshi(List<IDNameTypeBean> data) {
		act.showProgress();
		BackTask.post(new AppBackTask(act) {
			KaoShiData item;
			@Override
			public void parseJson(JSONObject json) throws Exception {
				JSONArray json_array = json.optJSONArray("data");
				if (json_array != null && json_array.length() != 0) {
					JSONObject jj = json_array.getJSONObject(0);
					item = Constant.gson.fromJson(jj.toString(), KaoShiData.class);
				}
			};
			public String getURL() {
				StringBuffer sb = new StringBuffer();
				// no selection: request the whole grade
				if (data == null) {
					sb.append("study/info/ajax.php?Act=GetStudyInfoNJWZSTLB1&class=");
					sb.append(URLEncoder.encode(adapter.getData().get(cur_nj_idx)));
					return sb.toString();
				}
				sb.append("{\"data\":[");
				for (Iterator<IDNameTypeBean> iterator = data.iterator(); iterator.hasNext();) {
					IDNameTypeBean idNameTypeBean = iterator.next();
					// For two beans this builds {"data":[{"id":5,"name":"a","type":"b"},{...}]}:
					// id is written without quotes, name and type are quoted, and commas go only
					// between elements.
					sb.append(String.format("{\"id\":%s,\"name\":\"%s\",\"type\":\"%s\"}",
							idNameTypeBean.id,idNameTypeBean.name,idNameTypeBean.type));
					if (iterator.hasNext()) {
						sb.append(",");
					}
				}
				sb.append("]}");
				return "study/info/ajax.php?Act=GetStudyInfoNJWZSTLB1&info=" + URLEncoder.encode(sb.toString());
			};
			@Override
			protected void onOk() {
				if (item != null) {
					act.getPVC().push(
							new PVKaoShi(act, item));
				} else {
					Utils.toast("未找到试卷内容！");
				}
			}
		});
	}

	/**
	 * Positions in adapter2 that the user picked; position 0 never enters it, because that row
	 * starts immediately.
	 */
	Set<Integer> selected = new HashSet<>();
	
	private void loadListData(int position) {
		// Reset first because these positions refer to the previous label's list.
		selected.clear();
		btn_start_kaoshi.setSelected(selected.size()>0);
		cur_nj_idx = position;
		adapter.notifyDataSetChanged();
		if (map.containsKey(position)) {
			adapter2.setData(map.get(position));
		} else {
			// Redraws with the old data so the cleared selection disappears; the right list keeps
			// showing the previous items until onOk replaces them.
			adapter2.notifyDataSetChanged();
			BackTask.post(new AppBackTask(null) {
				List<IDNameTypeBean> list = new LinkedList<IDNameTypeBean>();
				@Override
				public void parseJson(JSONObject json) throws Exception {
					JSONArray json_array = json.getJSONArray("data");
					// The synthetic row with a null id is added only when the reply has items, so
					// an empty reply leaves list empty and triggers the toast in onOk.
					if (json_array.length() > 0) {
						IDNameTypeBean tmp = new IDNameTypeBean();
						tmp.id = null;
						tmp.name = "选择全部并开始考试";
						list.add(tmp);
						for (int i = 0; i < json_array.length(); i++) {
							JSONObject inner = json_array.getJSONObject(i);
							IDNameTypeBean bean = new IDNameTypeBean();
							bean.id = inner.getString("id");
							bean.name = inner.getString("name");
							bean.type = inner.getString("type");
							list.add(bean);
						}
					}
				}
				@Override
				public String getURL() {
					return "study/info/ajax.php?Act=GetStudyInfoNJZYLB1&class="+URLEncoder.encode(adapter.getItem(position));
				}
				
				protected void onOk() {
					if (list.isEmpty()) {
						Utils.toast("没有数据");
					}
					map.put(position, list);
					// A reply for a label the user has already left is cached but not shown, so
					// fast taps cannot overwrite the current list.
					if (position == cur_nj_idx) {
						adapter2.setData(list);
					}
				};
				
				@Override
				public String getHttpMethod() {
					return "get";
				}
			});
		}
	}

	@Override
	protected String getPageName() {
		return "状元及第";
	}

	@Override
	protected int getViewRes() {
		return R.layout.pv_kaoshi_list;
	}

}

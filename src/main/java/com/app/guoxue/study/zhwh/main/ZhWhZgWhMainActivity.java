/*
 * Shows a fixed grid of eight chapter titles under the base activity's four-button bar, built
 * locally with no network request. onCreate calls setupViews, and setupViews calls
 * initRecyclerView, which creates the adapter and layout and then fills the list through
 * loadChapters. The button handler is the same as on the sibling screens: the back button returns
 * to ZhWhMainActivity.
 */
package com.app.guoxue.study.zhwh.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyInfo;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.zhwh.adapter.ZhWhZgWhMainAdapter;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.torredor.gxjy.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_zhwh_main2)
public class ZhWhZgWhMainActivity extends BaseStatusActivity {
	private Activity activity=this;
	@ViewInject(R.id.recyclerView)
	private RecyclerView recyclerView;
	private ZhWhZgWhMainAdapter adapter;
	private List<StudyInfo> items;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
	}

	private void setupViews() {
		initViews();
		firstButton.setText(R.string.home_main);
		secondButton.setText(R.string.home_xuexixitong);
		thirdButton.setText(R.string.study_zhwh_zgwh);
		fourthButton.setText(R.string.back);
		studyBgImage.setVisibility(View.VISIBLE);
		selectThirdButton();
		initRecyclerView();
	}
	@SuppressLint("WrongConstant")
	private void initRecyclerView() {
		items=new ArrayList<StudyInfo>();
		adapter = new ZhWhZgWhMainAdapter(activity);
		// The grid is vertical with eight columns, so the eight chapters fit in a single row.
		recyclerView.setLayoutManager(new GridLayoutManager(activity,8,OrientationHelper.VERTICAL,false));
		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// loadChapters calls adapter.setNewData, so it has to run after the adapter is created two
		// lines above.
		loadChapters();
	}

	private void loadChapters() {
		// StudyInfo takes an id string and a title, and the ids 1 to 8 follow the chapter order.
		items.add(new StudyInfo("1","第一章：先秦文学"));
		items.add(new StudyInfo("2","第二章：秦汉文学"));
		items.add(new StudyInfo("3","第三章：魏晋南北朝文学"));
		items.add(new StudyInfo("4","第四章：唐 五代文学"));
		items.add(new StudyInfo("5","第五章：宋代文学"));
		items.add(new StudyInfo("6","第六章：元代文学"));
		items.add(new StudyInfo("7","第七章：明代文学"));
		items.add(new StudyInfo("8","第八章：清代文学"));
		adapter.setNewData(items);

	}

	@Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four})
	private void onClickListener(View view){
		switch (view.getId()) {
			case R.id.btn_first:
				selectFirstButton();
				ActivityNavigator.startActivity(activity, HomeActivity.class, true);
				break;
			case R.id.btn_two:
				selectSecondButton();
				ActivityNavigator.startActivity(activity,StudyMainActivity.class,true);
				break;
			case R.id.btn_three:
				selectThirdButton();
				break;
			case R.id.btn_four:
				selectFourthButton();
				// The back button starts ZhWhMainActivity instead of finishing this screen.
				ActivityNavigator.startActivity(activity,ZhWhMainActivity.class,true);
				break;
		}
	}

}

/*
 * Lets the user build an exam from a grade and its topics and then opens the paper screen. The
 * left list holds 18 grade terms; choosing one clears the topic selection and loads that grade's
 * topics, fetching them once and caching them in itemsByGrade. Row 0 of the topic list is a
 * synthetic header that starts a whole-grade exam, and tapping any other row toggles its index in
 * selectedPositions. startExam sends either the grade or a JSON list of the selected topics and
 * keeps the first exam in the reply. It passes that exam through the static
 * KaoShiShiJuanListActivity.currentExam, not the Bundle.
 */
package com.app.guoxue.study.kaoshi;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.kaoshi.model.ExamInfo;
import com.app.guoxue.study.kaoshi.model.ExamQuestionsResponse;
import com.app.guoxue.study.kaoshi.list.KaoShiShiJuanListActivity;
import com.api.ApiConfig;
import com.base.BaseStatusActivity;
import com.zenlenix.MyLog;
import com.zenlenix.BackTask;
import com.zenlenix.AbstractAdapter;
import com.common.util.ActivityNavigator;
import com.app.AppBackTask;
import com.zenlenix.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;
import com.gallenix.widget.loading.LoadingDialogManager;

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
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_kaoshi_list2)
public class KaoShiMainListActivity2 extends BaseStatusActivity {

    private Activity activity = this;


    /**
     * Found by id in setupViews rather than injected.
     */
    ListView gradeListView;
    /**
     * Its selected state shows whether any topic is chosen; selectGrade and the topic click
     * handler keep it in step with selectedPositions.
     */
    @ViewInject(R.id.btn_start_kaoshi)
    private Button startButton;
    /**
     * Topic list, looked up under the refresh_layout id used in activity_kaoshi_list2.
     */
    ListView itemListView;

    /**
     * Grade rows reuse the recycled view and highlight only the row at selectedGrade, so
     * notifyDataSetChanged must follow any change to it.
     */
    AbstractAdapter<String> gradeAdapter = new AbstractAdapter<String>() {
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.activity_nj_item, null);
            }
            TextView tx = view.findViewById(R.id.adapter_tv_order);

            tx.setText(getItem(i));
            if (selectedGrade == i) {
                view.setBackgroundColor(0x8837C9E9);
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
            return view;
        }
    };
    /**
     * Topic rows show ExamItem.toString, which is the topic name, and are highlighted when their
     * position is in selectedPositions.
     */
    AbstractAdapter<ExamItem> itemAdapter = new AbstractAdapter<ExamItem>() {
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.activity_nj_item, null);
            }
            TextView tx = view.findViewById(R.id.adapter_tv_order);

            tx.setText(getItem(i).toString());
            if (selectedPositions.contains(i)) {
                view.setBackgroundColor(0x8837C9E9);
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
            return view;
        }
    };
    /**
     * Topic lists keyed by grade index, filled in onOk even when empty, so a grade is fetched
     * again only if it is reselected before its reply arrives.
     */
    Map<Integer, List<ExamItem>> itemsByGrade = new HashMap<>();

    /**
     * Index into the 18 grade labels, from 0 to 17.
     */
    private int selectedGrade = 0;
    /**
     * Row indices into itemAdapter's data, never including the header at 0, and valid only for the
     * grade currently shown.
     */
    Set<Integer> selectedPositions = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_kaoshi_system);
        fourthButton.setText(R.string.back);

        studyBgImage.setVisibility(View.VISIBLE);
        studyLeftBottomBgImage.setVisibility(View.GONE);
        selectThirdButton();

        gradeListView = findViewById(R.id.nj_list);
        itemListView = findViewById(R.id.refresh_layout);

        // Each numeral yields an upper and a lower term in that order, so index 3 is "二年级-下" and
        // the list has 18 entries.
        String[] gradeNumerals = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九"};
        List<String> grades = new LinkedList<>();
        for (String g : gradeNumerals) {
            grades.add(g + "年级-上");
            grades.add(g + "年级-下");
        }
        gradeAdapter.setData(grades);
        gradeListView.setAdapter(gradeAdapter);
        gradeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectGrade(i);
            }
        });
        // Loads the first grade's topics as soon as the screen opens.
        selectGrade(0);

        itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row 0 is the header added in selectGrade, so tapping it starts an exam on the
                // whole grade instead of toggling.
                if (i == 0) { //全部并开始考试
                    startExam(true);
                    return;
                }
                // The int row index is boxed to Integer, so remove and add act on the element
                // value and not on a position.
                if (selectedPositions.contains(i)) {
                    selectedPositions.remove(i);
                } else {
                    selectedPositions.add(i);
                }
                startButton.setSelected(selectedPositions.size() > 0);
                itemAdapter.notifyDataSetChanged();
            }
        });
        itemListView.setAdapter(itemAdapter);

        findViewById(R.id.btn_start_kaoshi).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The button asks for a partial exam, which needs at least one topic selected.
                startExam(false);
            }
        });

        findViewById(R.id.btn_all_shiquan).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ActivityNavigator.startActivity(activity, KaoShiMainListActivity.class, true);
            }
        });
    }

    /**
     * all selects a whole-grade exam; otherwise the exam covers the topics in selectedPositions.
     */
    private void startExam(boolean all) {
        final String grade = gradeAdapter.getItem(selectedGrade);
        if (!all && selectedPositions.isEmpty()) {
            //没有选择内容
            Utils.toast("请选择考试内容");
            return;
        }

        LoadingDialogManager.showLoadingDialog(this);
        // The task builds the request URL, reads the reply into exam, and onOk then opens the
        // paper screen with it.
        BackTask.post(new AppBackTask(this) {

            // First ExamInfo of the reply, or null when the reply has no data.
            ExamInfo exam;

            @Override
            public void parseJson(JSONObject json) throws Exception {
                GsonBuilder builder = new GsonBuilder();
                builder.serializeNulls();
                Gson gson = builder.create();
                ExamQuestionsResponse response = gson.fromJson(json.toString(), ExamQuestionsResponse.class);
                // The size log sits inside its own try because response or its data may be null;
                // those cases are checked below.
                try {
                    MyLog.LOGD("size: " + response.data.size());
                } catch (Exception e) {

                }
                exam = null;
                if (response != null && response.data != null && !response.data.isEmpty()){
                    exam = response.data.get(0);
                }

            }


            @Override
            public String getURL() {
                StringBuffer sb = new StringBuffer();
                String url = ApiConfig.buildUrl("study/info/ajax.php");
                url += "?Act=GetStudyInfoNJWZSTLB1";
                // A whole-grade request sends only the grade label as class.
                if (all) {
                    url += "&class=" + gradeAdapter.getData().get(selectedGrade);
                    return url;
                }
                // Builds a body such as {"data":[{"id":15,"name":"A","type":"B"}]} for one
                // selected row with id 15, name A and type B, and separates entries with commas.
                sb.append("{\"data\":[");
                Iterator<Integer> iterator = selectedPositions.iterator();
                while (iterator.hasNext()) {
                    // HashSet order decides the order of the topics sent, not their order on
                    // screen.
                    int position = iterator.next();
                    ExamItem examItem = itemAdapter.getData().get(position);
                    sb.append(String.format("{\"id\":%d,\"name\":\"%s\",\"type\":\"%s\"}", examItem.id, examItem.name, examItem.type));
                    if (iterator.hasNext()) {
                        sb.append(",");
                    }
                }
                sb.append("]}");
                // The JSON is URL-encoded and sent in the info query parameter.
                url += "&info=" + URLEncoder.encode(sb.toString());
                return url;
            }

            @Override
            public void runFront() {
                // Hides the loading dialog shown in startExam before the base class handles the
                // result.
                LoadingDialogManager.hideLoadingDialog(KaoShiMainListActivity2.this);
                super.runFront();
            }

            @Override
            protected void onOk() {
                // The exam is handed over through a static field and the Bundle stays empty, so
                // the paper screen receives null when the reply had no data.
                KaoShiShiJuanListActivity.currentExam = exam;
                ActivityNavigator.startActivity(KaoShiMainListActivity2.this, KaoShiShiJuanListActivity.class, new Bundle(), true);
            }
        });
    }

    @Event(value = {R.id.btn_first, R.id.btn_two, R.id.btn_four,
            R.id.btn_three, R.id.back_toolbar_image_right})
    private void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_first: {
                selectFirstButton();
                ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            }
            case R.id.btn_two: {
                selectSecondButton();
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            }
            case R.id.btn_four: {
                selectFourthButton();
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            }
            case R.id.btn_three: {
                selectThirdButton();
                break;
            }
            case R.id.back_toolbar_image_right: {
                ActivityNavigator.startActivity(activity, KaoShiMainSearchListActivity.class, true);
                break;
            }
        }
    }

    //选择年级目录时刷新目录
    private void selectGrade(int id) {
        // Positions refer to the previous grade's rows, so the selection and start button state
        // are reset before the grade changes.
        selectedPositions.clear();
        startButton.setSelected(false);
        selectedGrade = id;
        gradeAdapter.notifyDataSetChanged();
        // A cached grade is shown straight away without a request.
        if (itemsByGrade.containsKey(id)) {
            itemAdapter.setData(itemsByGrade.get(id));
            return;
        }

        // Until the reply arrives no topics are listed, so none of the previous grade's can be
        // picked.
        itemAdapter.setData(new LinkedList<ExamItem>());
        BackTask.post(new AppBackTask(null) {

            // Starts empty in the initializer, so onOk sees an empty list if the reply has no
            // topics.
            List<ExamItem> items;

            {
                items = new LinkedList<>();
            }

            @Override
            public void parseJson(JSONObject json) throws Exception {
                // getJSONArray throws when "data" is missing, and parseJson passes that exception
                // on.
                JSONArray array = json.getJSONArray("data");
                // An empty array adds no header either, which leaves items empty and triggers the
                // toast in onOk.
                if (array.length() <= 0) {
                    return;
                }


                // The header has id -1 and no type and sits at position 0, so real topics start at
                // index 1, which the click handler relies on.
                ExamItem header = new ExamItem();
                header.id = -1;
                header.name = "选择全部并开始考试";
                items.add(header);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemJson = array.getJSONObject(i);
                    ExamItem examItem = new ExamItem();
                    // getLong and getString throw if a topic lacks id, name or type.
                    examItem.id = itemJson.getLong("id");
                    examItem.name = itemJson.getString("name");
                    examItem.type = itemJson.getString("type");
                    items.add(examItem);
                }
            }

            @Override
            public String getHttpMethod() {
                return "get";
            }

            @Override
            public String getURL() {
                String url = ApiConfig.buildUrl("study/info/ajax.php");

                url += "?Act=GetStudyInfoNJZYLB1";
                // id is the grade index passed to selectGrade, and its label is URL-encoded as the
                // class parameter.
                url += "&class=" + URLEncoder.encode(gradeAdapter.getItem(id));
                return url;
            }

            @Override
            protected void onOk() {
                // An empty result is still cached below, so this grade is not requested again.
                if (items.isEmpty()) {
                    Utils.toast("没有数据");
                }
                itemsByGrade.put(id, items);
                // A reply for a grade no longer selected is only cached.
                if (id == selectedGrade) {
                    itemAdapter.setData(items);
                }
            }
        });
    }

    /**
     * Topic row data; toString returns the name so the adapter can display it directly.
     */
    private static class ExamItem {
        public long id;
        public String name;
        public String type;

        @Override
        public String toString() {
            return name;
        }
    }
}

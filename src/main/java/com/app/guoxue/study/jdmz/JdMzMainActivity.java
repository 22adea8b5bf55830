/*
 * Lists chapters for one category at a time: onCreate sets up the recycler view and loads the
 * category named by the "typeCode" extra, or "1" without one, and each category button reloads
 * with its own code. loadData highlights the matching button, requests the chapter list for the
 * logged-in user and hands the parsed list to the adapter on success, showing a toast on failure.
 * The first bottom button leads home and the second to the study menu; the back button also goes
 * to the study menu.
 */
package com.app.guoxue.study.jdmz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.api.ApiConfig;
import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.jdmz.adapter.JdMzCommonListDetailAdapter;
import com.app.guoxue.study.jdmz.model.JdMzItem;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.google.gson.Gson;
import com.torredor.gxjy.R;
import com.zenlenix.Utils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 经典名著: three categories (1 儿童经典, 2 现当代名著, 3 古典名著); the chosen one lists the chapters
 * of its novels, and a chapter opens its page.
 */
@ContentView(R.layout.activity_jdmz_main)
public class JdMzMainActivity extends BaseStatusActivity {
    private Activity activity = this;
    @ViewInject(R.id.btn_etjd)
    private Button etjdButton;
    @ViewInject(R.id.btn_xddmz)
    private Button xddmzButton;
    @ViewInject(R.id.btn_gdmz)
    private Button gdmzButton;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Created once in onCreate and reused; each load replaces its data rather than building a new
     * adapter.
     */
    private JdMzCommonListDetailAdapter adapter;

    /**
     * Gson fills the package-private field by reflection, matching the reply's data key; nothing
     * else is read from the reply.
     */
    static class ListResponse {
        List<JdMzItem> data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText("经典名著");
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        selectThirdButton();

        adapter = new JdMzCommonListDetailAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // The chapter screens come back with the category of their chapter.
        String typeCode = getIntent().getStringExtra("typeCode");
        loadData(typeCode == null ? "1" : typeCode);
    }

    private void loadData(String typeCode) {
        // Exactly one button gets true for a known code, while an unknown code leaves all three
        // false and is still sent; for "2" only xddmzButton gets true.
        setButtonTextColor(activity, "1".equals(typeCode), etjdButton);
        setButtonTextColor(activity, "2".equals(typeCode), xddmzButton);
        setButtonTextColor(activity, "3".equals(typeCode), gdmzButton);
        // The full address becomes svr_path/study/info/ajax.php with Act, user, key and type as
        // query parameters, for example type=2 for the second category.
        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoJDMZLB1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("type", typeCode);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only the data list is taken; its items carry type_id, which the chapter screen
                // later sends back as the category.
                adapter.setNewData(new Gson().fromJson(result, ListResponse.class).data);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // HTTP failures show their status code, for example 404; any other error shows its
                // message.
                if (ex instanceof HttpException) {
                    Utils.toast("网络错误:" + ((HttpException) ex).getCode());
                } else {
                    Utils.toast("其他错误:" + ex.getMessage());
                }
            }

            // Cancellation and completion need no handling, since nothing is shown while loading.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_etjd, R.id.btn_xddmz, R.id.btn_gdmz})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.btn_first:
                selectFirstButton();
                ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            case R.id.btn_two:
                selectSecondButton();
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            case R.id.btn_three:
                selectThirdButton();
                break;
            case R.id.btn_four:
                selectFourthButton();
                // Back leads to the study menu, the same target as the second button.
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            case R.id.btn_etjd:
                // Each category button only reloads the list; the screen itself stays open.
                loadData("1");
                break;
            case R.id.btn_xddmz:
                loadData("2");
                break;
            case R.id.btn_gdmz:
                loadData("3");
                break;
        }
    }
}

/*
 * Shows a pinyin study screen with two grids of PinyinItem letters, one fed by smItems and one by
 * ymItems, and a pair of buttons that switch which grid is visible and rebuild its adapter. A row
 * of three tab buttons (fyyl, pyp, dyd) is recolored so that one of them is highlighted, and the
 * inherited four-button header opens other screens. Each time the activity resumes, it fetches
 * study info from the server through xUtils and writes the returned pinyin and character pairs
 * into contentTextView. onCreate must create both lists before loading them, because the load
 * methods clear and refill them.
 */
package com.app.guoxue.study.hzzy.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.hzzy.HzZyMainActivity;
import com.app.guoxue.study.hzzy.model.PinyinItem;
import com.app.guoxue.study.hzzy.model.StudyInfoResponse;
import com.app.guoxue.study.hzzy.model.ZyZdItem;
import com.app.guoxue.study.hzzy.adapter.PinyinAdapter;
import com.base.BaseStatusActivity;
import com.api.ApiConfig;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;
import com.gallenix.widget.loading.LoadingDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 拼音学习
 */
@ContentView(R.layout.activity_study_hzzy_pyxx_main)
public class HzZyPyXxMainActivity extends BaseStatusActivity {
    /**
     * Keeps a reference to the activity to use as the Context for color lookups and inside the
     * anonymous xUtils callback, where this would refer to the callback object.
     */
    private Activity activity = HzZyPyXxMainActivity.this;

    @ViewInject(R.id.btn_sm)
    private Button smButton;//声母

    @ViewInject(R.id.btn_ym)
    private Button ymButton;//韵母

    @ViewInject(R.id.btn_fyyl)
    private Button fyylButton;

    @ViewInject(R.id.btn_pyp)
    private Button pypButton;

    @ViewInject(R.id.btn_dyd)
    private Button dydButton;

    @ViewInject(R.id.gridViewSm)
    private GridView smGridView;//声母数据展示

    @ViewInject(R.id.gridViewYm)
    private GridView ymGridView;//韵母数据展示

    @ViewInject(R.id.tv_zimu)
    private TextView zimuTextView;//字母

    @ViewInject(R.id.tv_content)
    private TextView contentTextView;//内容

    /**
     * Holds whichever adapter was built last, because loadSmItems and loadYmItems each replace it
     * while each GridView keeps the adapter it was given; after onCreate this field refers to the
     * ym adapter.
     */
    private PinyinAdapter adapter;
    /**
     * Filled by loadSmItems, which clears it first on every call, so repeated clicks on btn_sm
     * never duplicate entries.
     */
    private List<PinyinItem> smItems;
    private List<PinyinItem> ymItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        // The lists must exist before the load calls below, which call clear() on them.
        smItems = new ArrayList<PinyinItem>();
        ymItems = new ArrayList<PinyinItem>();
        // Both grids are populated up front, so btn_sm and btn_ym only rebuild a grid that is
        // already filled.
        loadSmItems();
        loadYmItems();
    }

    /**
     * Configures the inherited header buttons; initViews runs first because it binds firstButton
     * to fourthButton and studyBgImage, which are used below.
     */
    private void setupViews() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_hzzy_pyxx);
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        // This screen sits under the third header entry, so that entry is marked selected.
        selectThirdButton();
    }

    private void loadSmItems() {
        // Builds a fresh adapter on each call and binds it to the shared zimuTextView and
        // contentTextView, so both grids report into the same two views.
        this.adapter = new PinyinAdapter(this.activity ,this.zimuTextView,this.contentTextView);
        smItems.clear();
        smItems.add(new PinyinItem("b","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("p","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("m","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("f","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("d","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("t","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("n","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("l","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("g","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("k","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("h","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("j", "双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("q", "双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("x","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("zh","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("ch","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("sh","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("r","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("z","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("c","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("s","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("y","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        smItems.add(new PinyinItem("w","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        // The items are set before the adapter is attached to the grid.
        adapter.setItems(smItems);

        smGridView.setAdapter(this.adapter);
        // Resets the tab row to its default, with fyylButton highlighted, every time the list is
        // loaded again.
        initTabButtons();
    }

    private void loadYmItems() {
        // Replaces the adapter field built by loadSmItems; smGridView keeps its own reference to
        // the earlier adapter.
        this.adapter = new PinyinAdapter(this.activity ,this.zimuTextView,this.contentTextView);
        ymItems.clear();
        ymItems.add(new PinyinItem("a","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("o","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("e","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("i","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("u","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("ü", "双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("ai", "双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("ei", "双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("ui", "双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("ao", "双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("ou", "双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("iu","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("ie","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("üe","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("an","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("er","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("en","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("in","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("un","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("ün","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("ang", "双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("eng", "双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("ing", "双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        ymItems.add(new PinyinItem("ong","双唇紧闭，阻碍气流，然后双唇突然放开，气流崩出成音"));
        adapter.setItems(ymItems);
        ymGridView.setAdapter(this.adapter);
        initTabButtons();
    }


    /**
     * Gives the same coloring as selectFyylButton: fyyl is on, and pyp and dyd are off.
     */
    private void initTabButtons() {
        setButtonSelected(true, fyylButton);
        setButtonSelected(false, pypButton);
        setButtonSelected(false, dydButton);
    }

    /**
     * xUtils binds this method as the click listener for all nine listed ids; the header ids
     * belong to the inherited button row.
     */
    @Event(value = {R.id.btn_sm, R.id.btn_ym, R.id.btn_fyyl, R.id.btn_four, R.id.btn_pyp, R.id.btn_three, R.id.btn_dyd, R.id.btn_two, R.id.btn_first}, type = View.OnClickListener.class)
    private void onClickListener(View view) {
        switch (view.getId()) {
            // Highlights btn_sm, dims btn_ym, shows the sm grid and hides the ym grid, then
            // rebuilds its adapter, which also resets the tab row.
            case R.id.btn_sm:
                smButton.setBackgroundResource(R.mipmap.ic_study_btn_onselect_bg);
                smButton.setTextColor(ContextCompat.getColor(activity, R.color.study_hzzy_pyxx_select_text_color));
                ymButton.setBackgroundResource(R.mipmap.ic_study_btn_unselect_bg);
                ymButton.setTextColor(ContextCompat.getColor(activity, R.color.study_hzzy_pyxx_unselect_text_color));
                smGridView.setVisibility(View.VISIBLE);
                ymGridView.setVisibility(View.GONE);
                loadSmItems();
                break;

            // Mirrors the btn_sm case with the roles of the two buttons and grids swapped.
            case R.id.btn_ym:
                smButton.setBackgroundResource(R.mipmap.ic_study_btn_unselect_bg);
                smButton.setTextColor(ContextCompat.getColor(activity, R.color.study_hzzy_pyxx_unselect_text_color));
                ymButton.setBackgroundResource(R.mipmap.ic_study_btn_onselect_bg);
                ymButton.setTextColor(ContextCompat.getColor(activity, R.color.study_hzzy_pyxx_select_text_color));
                smGridView.setVisibility(View.GONE);
                ymGridView.setVisibility(View.VISIBLE);
                loadYmItems();
                break;


            case R.id.btn_fyyl:
                selectFyylButton();
                break;

            case R.id.btn_pyp:
                selectPypButton();
                break;

            case R.id.btn_dyd:
                selectDydButton();
                break;

            // Each header button first updates its highlight and then opens its target screen;
            // btn_three maps to this screen, so it only re-highlights.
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
                ActivityNavigator.startActivity(activity, HzZyMainActivity.class, true);
                break;

            default:
                break;
        }
    }

    /**
     * Runs on first show and on every return to the screen, so the server request repeats each
     * time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Sends an empty string as the name parameter.
        loadStudyInfo("");
    }

    /**
     * The color resource is read as a string and then parsed, which Lint flags as a resource type
     * mismatch; the annotation silences that warning.
     */
    @SuppressLint("ResourceType")
    private void setButtonSelected(boolean isSelected, Button button) {
        if (isSelected) {
            // Color.parseColor throws IllegalArgumentException if the resource string is not a
            // form such as #RRGGBB or #AARRGGBB.
            button.setBackgroundColor(Color.parseColor(getResources().getString(R.color.study_pyxx_btn_onselect_color)));
        } else {
            button.setBackgroundColor(Color.parseColor(getResources().getString(R.color.study_pyxx_btn_unselect_color)));
        }
        // The text stays white in both states, so only the background shows selection.
        button.setTextColor(ContextCompat.getColor(activity, R.color.white));
    }

    /**
     * Shows a loading dialog and issues a GET with the Act, user, key and name query parameters;
     * on success it replaces contentTextView's text with one line per returned item.
     */
    private void loadStudyInfo(String searchText) {
        LoadingDialogManager.showLoadingDialog(activity);

        final RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoPY1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("name", searchText);
        // x.http().get is asynchronous, so this method returns while the dialog is still showing
        // and the callbacks run later.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                // An empty body produces a toast and leaves contentTextView unchanged.
                if (StringUtils.isNotEmpty(result)) {
                    // serializeNulls only affects serialization; here Gson just parses the body
                    // into StudyInfoResponse.
                    StudyInfoResponse response = new GsonBuilder().serializeNulls().create().fromJson(result, StudyInfoResponse.class);
                    StringBuilder text = new StringBuilder();
                    // Each item becomes its py_info, a space, its ch_char and a newline; for
                    // example, items (bā, 八) and (pà, 怕) produce "bā 八\npà 怕\n".
                    for (ZyZdItem item : response.data) {
                        text.append(item.py_info).append(' ').append(item.ch_char).append('\n');
                    }
                    contentTextView.setText(text);
                } else {
                    Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                }
                if (Logger.enabled) {
                    Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                // HTTP failures show their status code, and any other throwable shows its message.
                if (ex instanceof HttpException) {
                    HttpException httpException = (HttpException) ex;
                    Utils.toast("网络错误:" + httpException.getCode());
                } else {
                    Utils.toast("其他错误:" + ex.getMessage());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            // Hides the dialog again and logs the request parameters; every callback repeats the
            // hide so the dialog closes whatever the outcome.
            @Override
            public void onFinished() {
                LoadingDialogManager.hideLoadingDialog(activity);
                if (Logger.enabled) {
                    Logger.log(ApiConfig.formatRequestLog(params.toString()));
                }
            }
        });
    }

    /**
     * Highlights only fyylButton; selectPypButton and selectDydButton follow the same pattern for
     * their own button.
     */
    private void selectFyylButton() {
        setButtonSelected(true, fyylButton);
        setButtonSelected(false, pypButton);
        setButtonSelected(false, dydButton);
    }

    private void selectPypButton() {
        setButtonSelected(false, fyylButton);
        setButtonSelected(true, pypButton);
        setButtonSelected(false, dydButton);
    }

    private void selectDydButton() {
        setButtonSelected(false, fyylButton);
        setButtonSelected(false, pypButton);
        setButtonSelected(true, dydButton);
    }
}

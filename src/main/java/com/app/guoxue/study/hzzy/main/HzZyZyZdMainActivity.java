/*
 * Lets the user look up characters in three modes and shows matches in a three-column result grid
 * filled by GET requests to study/info/ajax.php. In pinyin mode a spinner choice loads a grid of
 * entries, and tapping one loads its results. In stroke mode a spinner choice loads a one-column
 * character list; tapping a character loads its results, and a second spinner narrows them by
 * remaining strokes. In the third mode five buttons set a query type that combines with a
 * text-type spinner. Every request goes through requestData, whose act name and isResult flag
 * decide the parameters and which list is replaced. loadResults routes by the sort type of
 * whichever select adapter loadPinyin or loadStroke created last, so modes share that adapter
 * field.
 */
package com.app.guoxue.study.hzzy.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.hzzy.HzZyMainActivity;
import com.app.guoxue.study.hzzy.model.StudyInfoResponse;
import com.app.guoxue.study.hzzy.model.ZyZdItem;
import com.app.guoxue.study.hzzy.adapter.ZyZdResultAdapter;
import com.app.guoxue.study.hzzy.adapter.ZyZdSelectAdapter;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.api.ApiConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;
import com.gallenix.widget.loading.LoadingDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_study_hzzy_zyzd_main)
public class HzZyZyZdMainActivity extends BaseStatusActivity {
    private Activity activity = this;
    /**
     * Stays 0 until one of the five type buttons is pressed; the text-type spinner re-queries only
     * once it is above 0, and it is sent as the type parameter of GetStudyInfoHZLB21.
     */
    private int queryType = 0;//查询方式，取值1-5
    /**
     * Set by the stroke spinner; while it is empty the remaining-stroke spinner ignores every
     * selection.
     */
    private String strokeChar = "";//笔画序第一层中文
    /**
     * Sent as count with GetStudyInfoHZLB12; the 全部 entry resets it to empty instead of sending
     * that label.
     */
    private String remainingStroke = "";//剩余笔画数
    /**
     * Sent as count with GetStudyInfoHZLB21, starting at "1" until the text-type spinner changes
     * it.
     */
    private String wordType = "1";//文本类型
    /**
     * Empty until a stroke-list item is tapped; kept so a remaining-stroke change can re-run the
     * same character's query.
     */
    private String selectedChar = "";//笔画序列表中选中的字
    //查询部分内容
    @ViewInject(R.id.recyclerViewPyx)
    private RecyclerView pinyinRecyclerView;
    @ViewInject(R.id.recyclerViewBhx)
    private RecyclerView strokeRecyclerView;
    @ViewInject(R.id.recyclerViewResult)
    private RecyclerView resultRecyclerView;
    /**
     * Recreated by each loadPinyin or loadStroke call; its sort type label decides which act
     * loadResults sends.
     */
    private ZyZdSelectAdapter selectAdapter;
    /**
     * Replaced by the response data of list queries; the item click handlers index it by the
     * tapped position.
     */
    private List<ZyZdItem> selectList;
    private ZyZdResultAdapter resultAdapter;
    /**
     * Replaced by the response data of result queries and emptied by clearResults on a mode
     * switch.
     */
    private List<ZyZdItem> resultList;
    @ViewInject(R.id.btn_pyx)
    private Button pinyinButton;
    @ViewInject(R.id.btn_bhx)
    private Button strokeButton;
    @ViewInject(R.id.btn_bsx)
    private Button remainingButton;
    @ViewInject(R.id.btn_hqb)
    private Button hqbButton;
    @ViewInject(R.id.btn_sqb)
    private Button sqbButton;
    @ViewInject(R.id.btn_dqb)
    private Button dqbButton;
    @ViewInject(R.id.btn_pqb)
    private Button pqbButton;
    @ViewInject(R.id.btn_zqb)
    private Button zqbButton;
    //共5个linearlayout，3+2
    @ViewInject(R.id.lin_pyx)
    private LinearLayout pinyinLayout;
    @ViewInject(R.id.lin_bhx)
    private LinearLayout strokeLayout;
    @ViewInject(R.id.lin_bsx)
    private LinearLayout remainingLayout;

    @ViewInject(R.id.lin_sybh)
    private LinearLayout sybhLayout;
    @ViewInject(R.id.lin_wbbh)
    private LinearLayout wbbhLayout;
    @ViewInject(R.id.spinner_pyx)
    private Spinner pinyinSpinner;
    @ViewInject(R.id.spinner_bhx)
    private Spinner strokeSpinner;
    @ViewInject(R.id.spinner_sybh)
    private Spinner sybhSpinner;
    @ViewInject(R.id.spinner_wbbh)
    private Spinner wbbhSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lists are created before setupViews attaches the spinner listeners, because the
        // loads those listeners start clear and index them.
        selectList = new ArrayList<>();
        resultList = new ArrayList<>();
        setupViews();
    }

    private void setupViews() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_hzzy_zyzd);
        fourthButton.setText(R.string.back);

        studyBgImage.setVisibility(View.VISIBLE);
        // The third header button stays highlighted for this page, and pinyin mode is highlighted
        // at start.
        selectThirdButton();
        setButtonState(true, pinyinButton);
        //建立spinner的监听
        pinyinSpinner.setOnItemSelectedListener(spinnerListener);
        strokeSpinner.setOnItemSelectedListener(spinnerListener);
        sybhSpinner.setOnItemSelectedListener(spinnerListener);
        wbbhSpinner.setOnItemSelectedListener(spinnerListener);
    }

    /**
     * 下拉框选择监听：拼音序、笔画序、剩余笔画和文本笔画
     */
    private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // One listener serves all four spinners and dispatches on the spinner id; position
            // indexes the string array read for that spinner, so each spinner's entries must line
            // up with its array.
            switch (parent.getId()) {
                case R.id.spinner_bhx:

                    String[] strokeStrArray = getResources().getStringArray(R.array.bihuaxu);
                    // An empty entry loads nothing and keeps the previous strokeChar and character
                    // list.
                    if (!TextUtils.isEmpty(strokeStrArray[position])) {
                        strokeChar = strokeStrArray[position];
                        loadStroke(strokeStrArray[position]);
                    }
                    break;
                case R.id.spinner_pyx:

                    String[] pinyinStrArray = getResources().getStringArray(R.array.pinyinxu);
                    if (!TextUtils.isEmpty(pinyinStrArray[position])) {
                        // The pinyin key is sent as szm by loadPinyin's list query.
                        loadPinyin(pinyinStrArray[position]);
                    }
                    break;
                case R.id.spinner_sybh:
                    String[] sybhStrArray = getResources().getStringArray(R.array.shengyubihua);
                    // With no tapped character, selectedChar is empty and the query goes out with
                    // an empty character key.
                    if (!TextUtils.isEmpty(strokeChar)) {
                        remainingStroke = sybhStrArray[position];
                        // Both branches re-query the same character; 全部 differs only in sending
                        // count empty instead of the label.
                        if (!TextUtils.isEmpty(sybhStrArray[position]) && sybhStrArray[position].equals("全部")) {
                            remainingStroke = "";
                            loadResults(selectedChar);
                        } else {
                            //根据选中项重新查询
                            loadResults(selectedChar);
                        }
                    }
                    break;
                case R.id.spinner_wbbh:
                    String[] wbbhStrArray = getResources().getStringArray(R.array.wenbenbihua);
                    wordType = wbbhStrArray[position];
                    // The text type only changes the count parameter. The mode buttons never reset
                    // queryType, so the last chosen type is reused here.
                    if (queryType > 0) {
                        requestData(String.valueOf(queryType), "GetStudyInfoHZLB21", "", true);
                    }
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @SuppressLint("WrongConstant")
    private void loadPinyin(String key) {
        // A fresh adapter replaces the previous one, which also switches loadResults to pinyin
        // routing.
        selectAdapter = new ZyZdSelectAdapter(activity, "拼音序");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, OrientationHelper.VERTICAL, false);
        pinyinRecyclerView.setLayoutManager(gridLayoutManager);
        pinyinRecyclerView.setAdapter(selectAdapter);
        pinyinRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Tapping an entry's lin_all view loads results by the py_info of the entry at that
        // position in selectList.
        pinyinRecyclerView.addOnItemTouchListener(
                new OnItemChildClickListener() {
                    @Override
                    public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        super.onItemChildClick(adapter, view, position);
                        if (view.getId() == R.id.lin_all) {
                            //根据当前选择项加载结果
                            loadResults(selectList.get(position).py_info);
                        }
                    }
                });

        // isResult is false, so the response fills selectList and this adapter; the key goes out
        // as szm.
        requestData(key, "GetStudyInfoHZLB01", "", false);
    }

    @SuppressLint("WrongConstant")
    private void loadStroke(String key) {
        selectList.clear();
        selectAdapter = new ZyZdSelectAdapter(activity, "笔画序");
        // One column, unlike the three-column pinyin and result grids.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1, OrientationHelper.VERTICAL, false);
        strokeRecyclerView.setLayoutManager(gridLayoutManager);
        strokeRecyclerView.setAdapter(selectAdapter);
        strokeRecyclerView.setItemAnimator(new DefaultItemAnimator());

        strokeRecyclerView.addOnItemTouchListener(
                new OnItemChildClickListener() {
                    @Override
                    public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    }

                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        super.onItemChildClick(adapter, view, position);
                        if (view.getId() == R.id.lin_all) {
                            //根据当前选择项加载结果
                            selectedChar = selectList.get(position).ch_char;
                            loadResults(selectList.get(position).ch_char);
                        }
                    }
                });

        // Requests the character list for this stroke group, with the key sent as count.
        requestData(key, "GetStudyInfoHZLB11", "", false);
    }

    /**
     * A null key (the five stroke buttons) queries by stroke type; otherwise the query is routed by
     * the sort type of the current selection adapter. With no selection adapter yet, nothing is
     * requested.
     */
    @SuppressLint("WrongConstant")
    private void loadResults(String key) {
        // The result grid gets a new empty adapter on every call, so old results disappear before
        // any response, even when no request is sent.
        resultAdapter = new ZyZdResultAdapter(activity);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, OrientationHelper.VERTICAL, false);
        resultRecyclerView.setLayoutManager(gridLayoutManager);
        resultRecyclerView.setAdapter(resultAdapter);
        resultRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //按当前的排序方式查询结果
        if (key == null) {
            // Example: after the third type button queryType is 3, so type=3 and count=wordType
            // are sent.
            requestData(String.valueOf(queryType), "GetStudyInfoHZLB21", "", true);
        } else if (selectAdapter != null && selectAdapter.getSortType() != null) {
            // Compared against the labels loadPinyin and loadStroke pass to their adapters.
            if ("笔画序".equals(selectAdapter.getSortType())) {
                //加载笔画序结果
                requestData(key, "GetStudyInfoHZLB12", "笔画序", true);
            } else {
                if ("拼音序".equals(selectAdapter.getSortType())) {
                    //加载拼音序结果
                    requestData(key, "GetStudyInfoHZLB02", "拼音序", true);
                } else {
                    //按查询方式加载
                    requestData(String.valueOf(queryType), "GetStudyInfoHZLB21", "", true);
                }
            }
        }
    }

    /**
     * Builds one GET with Act plus the session user and key, adds parameters for the mode, and
     * hands the parsed data to the select or result adapter as isResult says. An empty sortType
     * marks list and type queries; a sort label marks per-entry result queries. Example:
     * loadResults(c) after loadStroke sends Act=GetStudyInfoHZLB12, yjbs=c and
     * count=remainingStroke.
     */
    private void requestData(String key, final String act, final String sortType, final boolean isResult) {

        // The dialog is hidden again in each callback below.
        LoadingDialogManager.showLoadingDialog(activity);
        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", act);
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        // An act not matched under its branch gets only Act, user and key.
        if (StringUtils.isEmpty(sortType)) {
            //汉字查询
            if ("GetStudyInfoHZLB01".equals(act)) {
                //拼音类型
                params.addQueryStringParameter("szm", key);
            } else if ("GetStudyInfoHZLB11".equals(act)) {
                //笔画序第一层
                params.addQueryStringParameter("count", key);
            } else if ("GetStudyInfoHZLB21".equals(act)) {
                //查询方式和文本类型
                params.addQueryStringParameter("type", key);
                // wordType is read when the request is built, so the latest text-type choice
                // applies.
                params.addQueryStringParameter("count", wordType);
            }
        } else {
            if ("笔画序".equals(sortType)) {
                if ("GetStudyInfoHZLB12".equals(act)) {
                    params.addQueryStringParameter("yjbs", key);
                    params.addQueryStringParameter("count", remainingStroke);
                }
            } else {
                if ("拼音序".equals(sortType)) {
                    if ("GetStudyInfoHZLB02".equals(act)) {
                        params.addQueryStringParameter("py", key);
                    }
                }
            }
        }
        // The adapters are read from the fields when the response arrives, so a newer load started
        // in the meantime receives this response.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt(ApiConfig.CODE_KEY);
                        // Any other code is dropped without a message, leaving both lists and
                        // adapters as they were.
                        if (ApiConfig.SUCCESS_CODE == code) {
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            final StudyInfoResponse response = gson.fromJson(result, StudyInfoResponse.class);
                            if (isResult) {
                                // The old list is emptied first; with data present the field then
                                // points at the response list instead.
                                resultList.clear();

                                if (response.data != null && response.data.size() > 0) {
                                    resultList = response.data;
                                    // The response url is handed to the result adapter together
                                    // with the data.
                                    resultAdapter.setUrl(response.url);
                                } else {
                                    Utils.toast("没有对应数据!");
                                }
                                // Also reached on empty data, which leaves the grid empty under
                                // the toast.
                                resultAdapter.setNewData(resultList);
                            } else {
                                selectList.clear();
                                if (response.data != null && response.data.size() > 0) {
                                    selectList = response.data;
                                } else {
                                    Utils.toast("没有对应数据!");
                                }
                                // On empty data the cleared list empties the select grid too.
                                selectAdapter.setNewData(selectList);
                            }
                        }
                    } else {
                        // An empty body shows the standard empty-response message and changes no
                        // list.
                        Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                    }
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                    }
                } catch (Exception e) {
                    // Parse failures, including malformed JSON, are only logged when logging is
                    // on; the user sees no message.
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatErrorLog(e.toString()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                // HTTP failures show their status code; any other error shows its message.
                if (ex instanceof HttpException) { // 网络错误
                    final HttpException httpEx = (HttpException) ex;
                    final String errorCode = String.valueOf(httpEx.getCode());
                    Utils.toast("网络错误:" + errorCode);
                } else { // 其他错误
                    Utils.toast("其他错误:" + ex.getMessage());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                // Besides hiding the dialog, logs the request parameters when logging is on.
                LoadingDialogManager.hideLoadingDialog(activity);
                if (Logger.enabled) {
                    Logger.log(ApiConfig.formatRequestLog(params.toString()));
                }
            }
        });

    }

    /**
     * xUtils binds clicks on every listed id to this method.
     */
    @Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_pyx, R.id.btn_bhx
            , R.id.btn_bsx, R.id.btn_hqb, R.id.btn_sqb, R.id.btn_dqb, R.id.btn_pqb, R.id.btn_zqb})
    private void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_first:
                selectFirstButton();
                //跳转到首页
                ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            case R.id.btn_two:
                selectSecondButton();
                //跳转到学习系统栏目
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            case R.id.btn_three:
                selectThirdButton();
                break;
            case R.id.btn_four:
                selectFourthButton();
                //返回上级界面
                ActivityNavigator.startActivity(activity, HzZyMainActivity.class, true);
                break;
            case R.id.btn_pyx:
                // Each mode button highlights itself, un-highlights the other two, shows only its
                // own panel and empties the results; the sybh panel shows only in stroke mode, the
                // wbbh panel only in the third mode.
                setButtonState(true, pinyinButton);
                setButtonState(false, strokeButton);
                setButtonState(false, remainingButton);
                pinyinLayout.setVisibility(View.VISIBLE);
                strokeLayout.setVisibility(View.GONE);
                remainingLayout.setVisibility(View.GONE);
                //清空结果表
                clearResults();
                sybhLayout.setVisibility(View.GONE);
                wbbhLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_bhx:
                setButtonState(true, strokeButton);
                setButtonState(false, pinyinButton);
                setButtonState(false, remainingButton);
                strokeLayout.setVisibility(View.VISIBLE);
                pinyinLayout.setVisibility(View.GONE);
                remainingLayout.setVisibility(View.GONE);
                //清空结果表
                clearResults();
                sybhLayout.setVisibility(View.VISIBLE);
                wbbhLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_bsx:
                setButtonState(true, remainingButton);
                setButtonState(false, strokeButton);
                setButtonState(false, pinyinButton);
                remainingLayout.setVisibility(View.VISIBLE);
                // The five type buttons lose their highlight, but queryType keeps its value.
                setButtonState(false, hqbButton);
                setButtonState(false, sqbButton);
                setButtonState(false, dqbButton);
                setButtonState(false, pqbButton);
                setButtonState(false, zqbButton);
                strokeLayout.setVisibility(View.GONE);
                pinyinLayout.setVisibility(View.GONE);
                //清空结果表
                clearResults();
                sybhLayout.setVisibility(View.GONE);
                wbbhLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_hqb:
                // The five type buttons are exclusive: each highlights itself, sets queryType 1 to
                // 5 in button order and re-runs the type query through loadResults(null).
                setButtonState(true, hqbButton);
                setButtonState(false, sqbButton);
                setButtonState(false, dqbButton);
                setButtonState(false, pqbButton);
                setButtonState(false, zqbButton);
                queryType = 1;
                //根据查询方式和文本类型结合查询
                loadResults(null);
                break;
            case R.id.btn_sqb:
                setButtonState(true, sqbButton);
                setButtonState(false, hqbButton);
                setButtonState(false, dqbButton);
                setButtonState(false, pqbButton);
                setButtonState(false, zqbButton);
                queryType = 2;
                //根据当前选择项加载结果
                loadResults(null);
                break;
            case R.id.btn_dqb:
                setButtonState(true, dqbButton);
                setButtonState(false, sqbButton);
                setButtonState(false, hqbButton);
                setButtonState(false, pqbButton);
                setButtonState(false, zqbButton);
                queryType = 3;
                //根据当前选择项加载结果
                loadResults(null);
                break;
            case R.id.btn_pqb:
                setButtonState(true, pqbButton);
                setButtonState(false, sqbButton);
                setButtonState(false, dqbButton);
                setButtonState(false, hqbButton);
                setButtonState(false, zqbButton);
                queryType = 4;
                //根据当前选择项加载结果
                loadResults(null);
                break;
            case R.id.btn_zqb:
                setButtonState(true, zqbButton);
                setButtonState(false, sqbButton);
                setButtonState(false, dqbButton);
                setButtonState(false, pqbButton);
                setButtonState(false, hqbButton);
                queryType = 5;
                //根据当前选择项加载结果
                loadResults(null);
                break;
        }

    }

    private void setButtonState(boolean selected, Button bt) {
        // Selected and unselected states differ in both background image and text colour.
        if (selected) {
            bt.setBackgroundResource(R.mipmap.ic_study_btn_onselect_bg);
            bt.setTextColor(ContextCompat.getColor(activity, R.color.study_hzzy_pyxx_select_text_color));
        } else {
            bt.setBackgroundResource(R.mipmap.ic_study_btn_unselect_bg);
            bt.setTextColor(ContextCompat.getColor(activity, R.color.study_hzzy_zyzd_unselect_text_color));
        }
    }

    private void clearResults() {
        // A null or empty resultList skips both the clear and the adapter notification.
        if (null != resultList && resultList.size() > 0) {
            resultList.clear();
            resultAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Lists the questions of one exam paper, collects the answers entered through the list adapter,
 * and submits them to the server. onCreate fixes which exam this instance uses, and
 * setupRecyclerView prepares the adapter and placeholder views. Every onResume calls loadPaper,
 * which fetches the paper with the GetStudyInfoSJXXZJ1 action and then fills the adapter or shows
 * an empty or error placeholder. The submit button calls submitAnswers, which turns
 * adapter.answers into a JSON payload and sends it with the SetStudyInfoTJSJXX1 action. On a
 * success code it opens the score screen with the returned mark. Both requests send the exam
 * field's id with the session user and key.
 */
package com.app.guoxue.study.kaoshi.list;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.kaoshi.KaoShiMainListActivity2;
import com.app.guoxue.study.kaoshi.model.AnswerEntity;
import com.app.guoxue.study.kaoshi.model.ExamInfo;
import com.app.guoxue.study.kaoshi.model.ExamQuestionsResponse;
import com.app.guoxue.study.kaoshi.bean.ExamSubmitResponse;
import com.app.guoxue.study.kaoshi.adapter.KaoShiShiJuanListAdapter;
import com.app.guoxue.study.kaoshi.detail.KaoShiShiJuanShowActivity;
import com.api.ApiConfig;
import com.base.BaseStatusActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;
import com.gallenix.widget.loading.LoadingDialogManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_kaoshi_shijuan_list)
public class KaoShiShiJuanListActivity extends BaseStatusActivity {

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Placeholder for a paper that loads but has no questions; it is inflated against the
     * RecyclerView's parent for layout params but not attached to it.
     */
    private View emptyView;
    /**
     * Placeholder shown when the request fails, the body is empty, or the returned code is not the
     * success code.
     */
    private View errorView;
    private KaoShiShiJuanListAdapter adapter;
    private Activity activity = this;
    // Data
    private List<ExamInfo.QuestionItem> questions = null;
    // Exam passed in via the "KAOSHI" extra; cleared in onDestroy
    public static ExamInfo currentExam;
    // This instance's exam, taken in onCreate, so a later instance or onDestroy can't change it
    private ExamInfo exam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A KAOSHI extra (a tapped paper) replaces an exam left by an instance not yet destroyed;
        // without it the exam set by KaoShiMainListActivity2 is used. onDestroy resets it to null
        // unless a newer instance has set another.
        if (getIntent().hasExtra("KAOSHI")) {
            currentExam = (ExamInfo)getIntent().getSerializableExtra("KAOSHI");
        }
        exam = currentExam;
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentExam == exam) {
            currentExam = null;
        }
    }

    private void initView() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_kaoshi_system);
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        studyLeftBottomBgImage.setVisibility(View.GONE);
        selectThirdButton();

        setupRecyclerView();

    }

    private void setupRecyclerView() {
        emptyView = getLayoutInflater().inflate(R.layout.list_empty_view, (ViewGroup)recyclerView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        errorView = getLayoutInflater().inflate(R.layout.list_error_view, (ViewGroup)recyclerView.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The adapter also holds the answers map that submitAnswers reads, so it must exist before
        // any submit click.
        adapter = new KaoShiShiJuanListAdapter(activity);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, both the first one after onCreate and each return to this screen,
        // so the paper is fetched again and the list data replaced each time.
        loadPaper();
    }

    private void loadPaper() {
        // 显示加载框
        LoadingDialogManager.showLoadingDialog(activity);
        // If exam is null, an empty id is sent; school is always sent empty.
        RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
        params.addQueryStringParameter("Act", "GetStudyInfoSJXXZJ1");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("id", exam != null ? exam.id : "");
        params.addQueryStringParameter("school", "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // 隐藏加载框
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject json = new JSONObject(result);
                        // 获取服务器返回状态码
                        int code = json.optInt(ApiConfig.CODE_KEY);
                        // A missing code key reads as 0 through optInt, so it counts as success
                        // only if SUCCESS_CODE is 0; otherwise the error placeholder is shown.
                        if (ApiConfig.SUCCESS_CODE == code) {
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            final ExamQuestionsResponse examQuestionsResponse = gson.fromJson(result, ExamQuestionsResponse.class);
                            // Cleared first so that a response without usable data leaves no
                            // questions from an earlier load in the field.
                            questions = null;
                            // Only the first element of data is used, and its content list holds
                            // the questions; a response whose data holds two papers shows just the
                            // first paper's questions.
                            if (examQuestionsResponse != null && examQuestionsResponse.data != null && !examQuestionsResponse.data.isEmpty() && examQuestionsResponse.data.get(0) != null) {
                                questions = examQuestionsResponse.data.get(0).content;
                                if (questions != null && questions.size() > 0) {
                                    adapter.setNewData(questions);
                                    // All questions arrive in one response, so loading more is
                                    // ended at once, and true hides the load-more footer.
                                    adapter.loadMoreEnd(true);
                                } else {
                                    adapter.setEmptyView(emptyView);
                                }
                            } else {
                                adapter.setEmptyView(emptyView);
                            }
                        } else {
                            adapter.setEmptyView(errorView);
                        }
                    } else {
                        adapter.setEmptyView(errorView);
                    }
                    // The response is logged only after the list is updated; a JSONException
                    // thrown earlier skips this log.
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                    }
                } catch (JSONException e) {
                    if (Logger.enabled) {
                        Logger.error(ApiConfig.formatErrorLog(e.toString()));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 隐藏加载框
                LoadingDialogManager.hideLoadingDialog(activity);
                // HttpException carries the HTTP status, so a 500 response shows 网络错误:500; other
                // failures, such as timeouts, show their message instead.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException)ex;
                    int responseCode = httpEx.getCode();
                    Utils.toast("网络错误:" + responseCode);
                } else { // 其他错误
                    Utils.toast("其他错误:" + ex.getMessage());
                }
                adapter.setEmptyView(errorView);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // 隐藏加载框
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                // 隐藏加载框
                LoadingDialogManager.hideLoadingDialog(activity);
                if (Logger.enabled) {
                    Logger.log(ApiConfig.formatRequestLog(params.toString()));
                }
            }

        });
    }

    /**
     * xUtils binds these view ids to this method; the first four are the shared navigation bar and
     * the last one submits the paper.
     */
    @Event(value = {R.id.btn_first, R.id.btn_three, R.id.btn_two, R.id.btn_four, R.id.btn_submit_shijuan})
    private void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_first :
                selectFirstButton();
                ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            case R.id.btn_two :
                selectSecondButton();
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            case R.id.btn_three :
                selectThirdButton();
                break;
            case R.id.btn_four :
                selectFourthButton();
                ActivityNavigator.startActivity(activity, KaoShiMainListActivity2.class, true);
                break;
            case R.id.btn_submit_shijuan :
                submitAnswers();
                break;
        }
    }

    /**
     * Sends the answers the adapter holds when the button is pressed; only entries present in
     * adapter.answers go into the payload.
     */
    private void submitAnswers() {
        // 显示加载框
        LoadingDialogManager.showLoadingDialog(activity);
        try {
            // The adapter fills this map as answers are entered, keyed by an int; this method only
            // reads it.
            SparseArray<AnswerEntity> answers = adapter.answers;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 0);
            JSONArray jsonArray = new JSONArray();
            // With no answers the request still goes out, carrying an empty data array:
            // {"code":0,"data":[]}.
            if (answers != null && answers.size() > 0) {
                JSONObject answerJson;
                AnswerEntity entity;
                for (int i = 0; i < answers.size(); i++) {
                    // SparseArray keeps its keys in ascending order, so keys 5 and 2, added in
                    // that order, are still sent as the entry for 2 and then the entry for 5; null
                    // values are skipped.
                    entity = answers.get(answers.keyAt(i));
                    if (entity != null) {
                        answerJson = new JSONObject();
                        answerJson.put("id", entity.getId());
                        answerJson.put("info", entity.getAnswerContent());
                        jsonArray.put(answerJson);
                    }
                }
            }
            // The server receives code 0 plus a data array of {id, info} objects, one for each
            // answer.
            jsonObject.put("data", jsonArray);
            RequestParams params = new RequestParams(ApiConfig.buildUrl("study/info/ajax.php"));
            params.addQueryStringParameter("Act", "SetStudyInfoTJSJXX1");
            params.addQueryStringParameter("user", UserSession.getUser(activity));
            params.addQueryStringParameter("key", UserSession.getKey(activity));
            params.addQueryStringParameter("id", exam != null ? exam.id : "");
            // The whole answer JSON travels as a query string parameter of a GET request, so the
            // URL grows with the number and length of the answers.
            params.addQueryStringParameter("content", jsonObject.toString());
            params.addQueryStringParameter("school", "");
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // 隐藏加载框
                    LoadingDialogManager.hideLoadingDialog(activity);
                    try {
                        if (StringUtils.isNotEmpty(result)) {
                            JSONObject json = new JSONObject(result);
                            // 获取服务器返回状态码
                            int code = json.optInt(ApiConfig.CODE_KEY);
                            // Only a success code opens the score screen; any other code or an
                            // empty body leaves the user here with the dialog hidden and no
                            // message.
                            if (ApiConfig.SUCCESS_CODE == code) {
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                final ExamSubmitResponse submitResponse = gson.fromJson(result, ExamSubmitResponse.class);

                                Bundle bundle = new Bundle();
                                // The mark is passed under the same SHIJUAN key that
                                // KaoShiShiJuanShowActivity reads and shows after its fixed
                                // prefix.
                                bundle.putString("SHIJUAN", submitResponse.mark);

                                // The score screen's back button goes to the exam list, not back
                                // to this paper.
                                ActivityNavigator.startActivity(activity, KaoShiShiJuanShowActivity.class, bundle, false);
                            }
                        }
                        if (Logger.enabled) {
                            Logger.log(ApiConfig.formatResponseLog("study/info/ajax.php", result));
                        }
                    } catch (JSONException e) {
                        if (Logger.enabled) {
                            Logger.error(ApiConfig.formatErrorLog(e.toString()));
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // 隐藏加载框
                    LoadingDialogManager.hideLoadingDialog(activity);
                    // Unlike the error path in loadPaper, no placeholder is set here, so the
                    // answered list stays on screen and the user can press submit again.
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException)ex;
                        int responseCode = httpEx.getCode();
                        Utils.toast("网络错误:" + responseCode);
                    } else { // 其他错误
                        Utils.toast("其他错误:" + ex.getMessage());
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    // 隐藏加载框
                    LoadingDialogManager.hideLoadingDialog(activity);
                }

                @Override
                public void onFinished() {
                    // 隐藏加载框
                    LoadingDialogManager.hideLoadingDialog(activity);
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatRequestLog(params.toString()));
                    }
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

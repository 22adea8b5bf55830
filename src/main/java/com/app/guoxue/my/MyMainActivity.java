/*
 * Shows the signed-in user's profile page with bottom navigation and menu rows. Each onResume
 * fetches the profile with Act=GetUserInfo, parses the reply into a SchoolInfoHolder and binds it
 * to the views. It keeps the UserInfo so the edit row can hand it to MyEditActivity, and coming
 * back from that editor reloads the data. Menu rows are routed through rootClickListener, and the
 * privacy checkbox fetches a statement in a BackFrontTask before showing it in a dialog.
 */
package com.app.guoxue.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.ApiConfig;
import com.app.common.AboutUsActivity;
import com.app.common.FeedBackActivity;
import com.app.common.SettingActivity;
import com.app.guoxue.main.HomeActivity;
import com.app.common.model.UserInfo;
import com.app.guoxue.my.model.SchoolInfoHolder;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.xuean.XueAnMainActivity;
import com.app.common.ImageOptions;
import com.app.common.UserSession;
import com.base.BaseStatusActivity;
import com.zenlenix.BackTask;
import com.zenlenix.BackFrontTask;
import com.bumptech.glide.Glide;
import com.common.util.ActivityNavigator;
import com.common.utils.AppUtils;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;
import com.gallenix.widget.OneLineItemView;
import com.gallenix.widget.loading.LoadingDialogManager;
import com.test.app.TestPayActivity;
import com.app.AppNetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_main)
public class MyMainActivity extends BaseStatusActivity {

    private Activity activity = this;

    @ViewInject(R.id.tv_version)
    private TextView versionText;
    @ViewInject(R.id.iv_user_image)
    private ImageView avatarImage;
    @ViewInject(R.id.tv_user_name)
    private TextView nameText;
    @ViewInject(R.id.tv_user_brith)
    private TextView birthText;
    @ViewInject(R.id.tv_user_pc)
    private TextView regionText;
    @ViewInject(R.id.tv_user_school)
    private TextView schoolText;
    @ViewInject(R.id.tv_user_class)
    private TextView classText;
    @ViewInject(R.id.tv_money)
    private TextView moneyText;
    @ViewInject(R.id.tv_user_limit)
    private TextView limitText;

    private List<String> menuItems = new ArrayList<>();

    /**
     * This stays null until a load returns data. The edit row passes it as is, so an editor opened
     * before that starts with empty fields.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.home_xueanxinxi);
        fourthButton.setText(R.string.home_my);
        // The fourth bottom button stands for this page, so it is marked selected on start.
        selectFourthButton();

        studyBgImage.setVisibility(View.VISIBLE);
        studyBgImage.setImageResource(R.mipmap.newic_main_bg);
        studyBottomBgImage.setVisibility(View.VISIBLE);

        menuItems.add("编辑资料");
        menuItems.add("投诉建议");
        menuItems.add("联系我们");
        menuItems.add("设置");
        if (menuItems != null) {
            int size = menuItems.size();
        }
        versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the profile each time the page comes back
        // to the front, for example after MyEditActivity closes.
        loadUserInfo();
        versionText.setText("版本：" + AppUtils.getVersionName(activity));
    }

    private void bindUserInfo(SchoolInfoHolder holder) {
        // A reply without data changes nothing, and any earlier values and userInfo stay in place.
        if (holder.data != null) {
            userInfo = holder.data;
            // The avatar URL is the stored base URL followed directly by the head_pic path.
            String baseUrl = UserSession.getString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, "");
            Glide.with(activity).load(baseUrl + holder.data.head_pic).apply(ImageOptions.defaultOptions()).into(avatarImage);
            nameText.setText(StringUtils.nullToEmpty(holder.data.name));
            limitText.setText(StringUtils.nullToEmpty(holder.data.limit));
            birthText.setText(StringUtils.nullToEmpty(holder.data.brith));
            // The province, city and county names are joined with no separator into one region
            // line.
            regionText.setText(StringUtils.nullToEmpty(holder.data.pro_name) + StringUtils.nullToEmpty(holder.data.city_name) + StringUtils.nullToEmpty(holder.data.county_name));
            schoolText.setText(StringUtils.nullToEmpty(holder.data.school_name));
            classText.setText(StringUtils.nullToEmpty(holder.data.class_name));
            moneyText.setText(StringUtils.nullToEmpty(holder.data.money));
        }
    }

    @Event(value = {R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four,
            R.id.lin_mine, R.id.lin_advice, R.id.lin_about_us, R.id.lin_setting, R.id.iv_chongzhi, R.id.cb_privacy
    })
    private void onClickListener(View v) {
        // Bottom buttons one to three open other top-level screens; the fourth is this page, so it
        // only reselects itself.
        switch (v.getId()) {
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
                ActivityNavigator.startActivity(activity, XueAnMainActivity.class, true);
                break;
            case R.id.btn_four:
                selectFourthButton();
                break;
            case R.id.lin_advice:
            // The four menu rows share one handler, rootClickListener, which picks the target
            // screen by view id.
            case R.id.lin_about_us:
            case R.id.lin_mine:
            case R.id.lin_setting:
                rootClickListener.onRootClick(v);
                break;
            case R.id.iv_chongzhi:
                openPayPage();
                break;
            case R.id.cb_privacy:
                // The statement is fetched in runBack and shown in runFront, with
                // privacyContent carrying it between the two.
                BackTask.post(new BackFrontTask() {
                    // This field is shared between the two callbacks, and null or empty means the
                    // fetch failed.
                    String privacyContent = null;

                    @Override
                    public void runFront() {
                        // An empty result is reported as a network problem, even when the actual
                        // failure was a malformed reply.
                        if (TextUtils.isEmpty(privacyContent)) {
                            Utils.toast("请检查网络！");
                            return;
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyMainActivity.this);
                        builder.setTitle(R.string.app_main_name);
                        builder.setMessage(privacyContent)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }

                    @Override
                    public void runBack() {
                        try {
                            JSONObject json = AppNetUtils.doGet("system/info/ajax.php?Act=GetPrivacyStatementInfo");
                            // The statement text is the i_content field of the first element of
                            // the data array.
                            privacyContent = json.getJSONArray("data")
                                    .getJSONObject(0).getString("i_content");
                        } catch (Exception e) {
                            // Any exception ends here and leaves the text null, whether it comes
                            // from a network failure, an empty data array or a missing field.
                            privacyContent = null;
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Handles only the four menu row ids; any other id does nothing.
     */
    private OneLineItemView.OnRootClickListener rootClickListener = new OneLineItemView.OnRootClickListener() {
        @Override
        public void onRootClick(View v) {
            switch (v.getId()) {
                case R.id.lin_about_us:
                    ActivityNavigator.startActivity(activity, AboutUsActivity.class, false);
                    break;
                case R.id.lin_advice:
                    ActivityNavigator.startActivity(activity, FeedBackActivity.class, false);
                    break;
                case R.id.lin_mine:
                    Bundle bundle = new Bundle();
                    // userInfo is handed over under "VIP", the key that MyEditActivity reads in
                    // onCreate.
                    bundle.putSerializable("VIP", userInfo);
                    ActivityNavigator.startActivity(activity, MyEditActivity.class, bundle, false);
                    break;
                case R.id.lin_setting:
                    ActivityNavigator.startActivity(activity, SettingActivity.class, false);
                    break;
                default:
                    break;
            }
        }
    };


    private void loadUserInfo() {
        LoadingDialogManager.showLoadingDialog(activity);

        // The request sends only the action and the stored session user and key, and the reply
        // carries the whole profile.
        RequestParams params = new RequestParams(ApiConfig.buildUrl("user/info/ajax.php"));

        params.addQueryStringParameter("Act", "GetUserInfo");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == status) {
                            Gson gson = new GsonBuilder().serializeNulls().create();
                            // The full reply is mapped onto SchoolInfoHolder, whose data field
                            // holds the UserInfo that bindUserInfo shows.
                            SchoolInfoHolder holder = gson.fromJson(result, SchoolInfoHolder.class);
                            if (holder != null) bindUserInfo(holder);

                        } else Utils.toast("获取会员数据失败");

                    } else Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                } catch (JSONException e) {
                    // Malformed JSON is only logged, so the page keeps its previous values and
                    // shows no message.
                    if (Logger.enabled) Logger.error(e.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                // HTTP failures show the status code after the prefix; other failures show the
                // exception message.
                if (ex instanceof org.xutils.ex.HttpException) {
                    String err = "网络错误:";
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                    err += httpEx.getCode();
                    Utils.toast(err);
                } else Utils.toast("其他错误:" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                LoadingDialogManager.hideLoadingDialog(activity);
            }
        });
    }

    private void openPayPage() {
        // Reached from the iv_chongzhi icon, it passes the same navigator flag as the bottom
        // buttons.
        ActivityNavigator.startActivity(activity, TestPayActivity.class , true);
    }
}

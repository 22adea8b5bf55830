/*
 * Shows either a character page or a file in a BridgeWebView, chosen by the intent extras.
 * onCreate reads the stored base URL and the "submitCharInfo" and "file_info" extras, sets up the
 * header, then loads at most one page. A character takes precedence over a file, and with neither
 * extra the web view stays blank. The back button closes this screen instead of starting another.
 */
package com.app.guoxue.study.gxjd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.torredor.gxjy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gxjd_detail_zd)
public class GxjdZdActivity extends BaseStatusActivity {

    private Activity activity = this;
    private String baseUrl = "";
    private String submitCharInfo = "";
    private String fileInfo = "";
    @ViewInject(R.id.web_content)
    private BridgeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read from stored session settings under KEY_BASE_URL; every URL loaded below starts with
        // it.
        baseUrl = UserSession.getString(activity,
                "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, "");
        submitCharInfo = getIntent().getStringExtra("submitCharInfo");
        fileInfo = getIntent().getStringExtra("file_info");
        initView();
        // A character opens its dictionary page, a file link (its path under the base) that file.
        if (StringUtils.isNotEmpty(submitCharInfo)) {
            String url = baseUrl + "/resource/hzzy/baopo/hanzi.html";
            // The query is built by plain concatenation: Act names the lookup, user and key come
            // from the session, and name is the character text as received. For example, character
            // X with user u and key k gives hanzi.html?Act=GetStudyInfoHZXX1&user=u&key=k&name=X.
            String params = "?Act=GetStudyInfoHZXX1"
                    + "&user=" + UserSession.getUser(activity) + "&key=" + UserSession.getKey(activity) + "&name=" + submitCharInfo;
            Logger.log("======================返回汉字baseUrls:" + url);
            webView.loadUrl(url + params);
        } else if (StringUtils.isNotEmpty(fileInfo)) {
            // No separator is added between baseUrl and fileInfo, so fileInfo has to carry its own
            // leading slash.
            webView.loadUrl(baseUrl + fileInfo);
        }
    }

    private void initView() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.common_zidian);
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        // Unlike the other screens here, this one also hides the lower-left background image.
        studyLeftBottomBgImage.setVisibility(View.GONE);
        selectThirdButton();
    }

    @Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four})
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
                // Back only closes this screen, returning to whatever started it, while the header
                // buttons start a new screen.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows one item of this section as a web page. The item is a ZhWhDetailItem taken from the
 * intent's extras Bundle. After the toolbar is labelled, the session base URL joined with the
 * item's file_url is loaded into the X5 web view, or the no-data layout is shown when no item
 * came. Unlike a list-backed flow, the fourth button goes to ZhWhZgLsMainActivity and carries no
 * item back.
 */
package com.app.guoxue.study.zhwh.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.zhwh.model.ZhWhDetailItem;
import com.app.guoxue.study.zhwh.main.ZhWhZgLsMainActivity;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.torredor.gxjy.R;
import com.obrora.webview.x5webview.X5WebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 中国历史 详情
 */
@ContentView(R.layout.activity_zhwh_zgls_detail)
public class ZhWhZgLsDetailActivity extends BaseStatusActivity {

    /**
     * xUtils injects this field and the web view from the ContentView layout. onCreate reaches
     * them only after super.onCreate.
     */
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;

    @ViewInject(R.id.web_content)
    private X5WebView webContent;

    /**
     * The item to display. This screen takes ZhWhDetailItem and its file_url field rather than
     * StudyInfo.
     */
    private ZhWhDetailItem data;

    private Activity activity = ZhWhZgLsDetailActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read through the extras Bundle. A missing "data" key leaves data null and leads to the
        // no-data layout.
        data = (ZhWhDetailItem) getIntent().getExtras().getSerializable("data");

        initToolbar();

        // Base URL from the session, joined to file_url by plain concatenation. A base ending in
        // "/" with "doc/a.html" yields base + "doc/a.html", and no separator is added.
        String localJwUrl = UserSession.getString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, "");
        // The two views switch together, so only one is shown.
        if (data != null) {
            webContent.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            webContent.loadUrl(localJwUrl + data.file_url);
        } else {
            webContent.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * initViews is called before the inherited buttons and background image are used.
     */
    private void initToolbar() {
        // 初始化控件
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_zhwh_zgls);
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        // Opens with the third button selected, the same call its click handler makes, since that
        // button carries this section's label.
        selectThirdButton();
    }

    /**
     * Bound by xUtils to the four toolbar buttons. The first two jump to the home and study main
     * screens, and the third does not navigate.
     */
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
                // Back goes to the section's main screen with no bundle, so nothing about this
                // item is carried along.
                ActivityNavigator.startActivity(activity, ZhWhZgLsMainActivity.class, true);
                break;
            default:
                break;
        }
    }

}

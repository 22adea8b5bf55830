/*
 * Shows one study item as a web page. It reads a StudyInfo from the "data" extra, labels the
 * inherited toolbar, then loads the stored base URL plus the item's fileUrl into the X5 web view.
 * A missing item swaps in the no-data layout instead. The fourth button leads to
 * ZhWhWhZdListActivity and carries the same StudyInfo along, so the list can reuse its typeCode.
 */
package com.app.guoxue.study.zhwh.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyInfo;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.zhwh.list.ZhWhWhZdListActivity;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.torredor.gxjy.R;
import com.obrora.webview.x5webview.X5WebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 文化制度 详情
 */
@ContentView(R.layout.activity_zhwh_common_detail)
public class ZhWhWhZdDetailActivity extends BaseStatusActivity {

    /**
     * Injected by xUtils from the ContentView layout, as is the web view. Both are used in
     * onCreate only after super.onCreate.
     */
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;

    @ViewInject(R.id.web_content)
    private X5WebView webContent;

    /**
     * Payload from the caller, or null when none was sent. Null shows the no-data layout and is
     * forwarded unchanged by the fourth button.
     */
    private StudyInfo data;

    private Activity activity = ZhWhWhZdDetailActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is null if the intent has no "data" extra. A non-StudyInfo value under that key
        // would make the cast throw.
        data = (StudyInfo) getIntent().getSerializableExtra("data");

        initToolbar();

        // The page address is the base URL and fileUrl concatenated as plain strings. For example,
        // a base ending in "/" plus "doc/a.html" loads base + "doc/a.html", with no slash inserted
        // between them.
        String localJwUrl = UserSession.getString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, "");
        // Exactly one of the two views is made visible in each branch.
        if (data != null) {
            webContent.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            webContent.loadUrl(localJwUrl + data.fileUrl);
        } else {
            webContent.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * initViews is called ahead of every use of the inherited buttons and background image.
     */
    private void initToolbar() {
        // 初始化控件
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_zhwh_whzd);
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        // Starts with the third button selected, matching its click handler. That button names
        // this section and clicking it only reselects it.
        selectThirdButton();
    }

    /**
     * xUtils routes clicks from the four toolbar buttons here. The first two buttons open the home
     * and study main screens.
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
                // Forwards the current item so the list can take its typeCode again. If data is
                // null, null is what gets forwarded.
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                ActivityNavigator.startActivity(activity, ZhWhWhZdListActivity.class, bundle ,true);
                break;
            default:
                break;
        }
    }

}

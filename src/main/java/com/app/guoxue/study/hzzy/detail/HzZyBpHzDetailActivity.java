/*
 * Shows one chapter section of a web page inside a BridgeWebView. onCreate reads the selected
 * BpHzItem and the chapter string from the launching intent, sets up the four title-bar buttons,
 * then builds a query URL from the session user and key plus chapter and section and loads it. The
 * click handler closes the screen, jumps to home or to the study main screen, or goes back to the
 * section list with the chapter. The extras must be read before loadPage, because the URL is built
 * from chapter and section.
 */
package com.app.guoxue.study.hzzy.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.api.ApiConfig;
import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.hzzy.model.BpHzItem;
import com.app.guoxue.study.hzzy.main.HzZyBpHzMainJieActivity;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.torredor.gxjy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 汉字作业详情，以网页方式展示所选章节内容
 */
@ContentView(R.layout.activity_study_hzzy_bphz_detail)
public class HzZyBpHzDetailActivity extends BaseStatusActivity {
    private Activity activity = this;
    @ViewInject(R.id.web_content)
    private BridgeWebView webContent;
    /**
     * Holds the last URL built by loadPage; it stays empty until onCreate has run loadPage.
     */
    private String url = "";
    private BpHzItem item;
    private String chapter;
    private String section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (BpHzItem) getIntent().getSerializableExtra("data");
        chapter = getIntent().getStringExtra("zhang");
        // Without an item, section stays null and StringBuffer appends the text null as the jie
        // value.
        if (item != null) {
            section = item.id;
        }
        initTitleBar();
        loadPage();
    }

    private void initTitleBar() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_hzzy_bphz);
        fourthButton.setText(R.string.back);

        studyBgImage.setVisibility(View.VISIBLE);
        studyLeftBottomBgImage.setVisibility(View.GONE);
        selectThirdButton();
    }

    private void loadPage() {
        StringBuffer sb = new StringBuffer();
        sb.append(ApiConfig.getResourceUrl("upload/resource/hzzy/baopo/baopo.html"));
        sb.append("?Act=").append("GetStudyInfoBPHZLB1");
        sb.append("&user=").append(UserSession.getUser(activity));
        sb.append("&key=").append(UserSession.getKey(activity));
        // Values are appended as they are, without URL encoding, so for chapter 2 and section 5
        // the tail of the URL reads &zhang=2&jie=5.
        sb.append("&zhang=").append(chapter);
        sb.append("&jie=").append(section);
        url = sb.toString();

        webContent.setVisibility(View.VISIBLE);
        webContent.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Event({R.id.backBtn, R.id.btn_first, R.id.btn_two, R.id.btn_three,R.id.btn_four})
    private void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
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
                Bundle bundle=new Bundle();
                BpHzItem data=new BpHzItem();
                // Only the chapter is carried back, stored in the id field of a fresh BpHzItem
                // under the same data key that onCreate reads.
                data.id=chapter;
                bundle.putSerializable("data",data);
                ActivityNavigator.startActivity(activity, HzZyBpHzMainJieActivity.class,bundle, true);
                break;
        }
    }
}

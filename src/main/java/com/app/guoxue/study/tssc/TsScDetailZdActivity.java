/*
 * Loads a single page in a JS-bridge web view for an entry opened from TsScDetailActivity's bridge
 * handlers. The page is either a character page queried with the session user, key and the given
 * character value, or a file in the same folder as the first detail record's exercise page. The
 * list, position and flag are kept only so the back button can reopen TsScDetailActivity at the
 * same entry. The other two navigation buttons go to the home screen and the study main screen.
 */
package com.app.guoxue.study.tssc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.tssc.model.TsScItem;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.torredor.gxjy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tssc_detail2)
public class TsScDetailZdActivity extends BaseStatusActivity {

    @ViewInject(R.id.web_content)
    private BridgeWebView webView;

    private Activity activity = this;
    private List<TsScItem> itemList;
    private List<TsScItem> detailList;
    private String type;
    private String typeCode;
    private int position;
    private String baseUrl = "";
    private String flag;
    private String charInfo = "";
    private String fileInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        baseUrl = UserSession.getString(activity, "APP_AIR_LOCAL_JW",
                UserSession.KEY_BASE_URL, "");

        // Each sender puts only one of these two extras, so the other is null and its block below
        // is skipped.
        charInfo = getIntent().getStringExtra("submitCharInfo");
        fileInfo = getIntent().getStringExtra("file_info");
        itemList = (List<TsScItem>) getIntent().getSerializableExtra("data");
        detailList = (List<TsScItem>) getIntent().getSerializableExtra("detailData");
        position = getIntent().getIntExtra("position", 0);
        flag = getIntent().getStringExtra("flag");

        // Same label-to-code mapping as TsScDetailActivity. Here it only chooses the third
        // button's label.
        if (null != itemList && itemList.size() > 0) {
            type = itemList.get(position).type;
            if ("唐诗".equals(type)) {
                typeCode = "1";
            } else if ("宋词".equals(type)) {
                typeCode = "2";
            } else if ("其他".equals(type)) {
                typeCode = "4";
            }
        }

        setupViews();
        if (StringUtils.isNotEmpty(charInfo)) {
            String pageUrl = baseUrl + "/resource/hzzy/baopo/hanzi.html";
            // The session user and key, plus the character value, are appended as query values by
            // plain concatenation.
            String query = "?Act=GetStudyInfoHZXX1&user=" + UserSession.getUser(activity) + "&key=" + UserSession.getKey(activity) + "&name=" + charInfo;
            Logger.log("======================返回汉字baseUrls:" + pageUrl);
            webView.loadUrl(pageUrl + query);
        }

        // This branch needs detailList non-null, with a first record whose kz_url contains a
        // slash. For example, kz_url "/x/y/kz.html" with fileInfo "f.html" gives baseUrl + "/x/y"
        // + "/" + "f.html", since File.separator is "/" on Android.
        if (StringUtils.isNotEmpty(fileInfo)) {
            // the file sits in the same folder as the exercise page
            String url = baseUrl + detailList.get(0).kz_url.substring(0, detailList.get(0).kz_url.lastIndexOf("/")) + File.separator + fileInfo;
            Logger.log("======================返回链接url:" + url);
            webView.loadUrl(url);
        }
    }

    private void setupViews() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        if ("唐诗".equals(type)) {
            thirdButton.setText(R.string.study_tssc_ts);
        } else if ("宋词".equals(type)) {
            thirdButton.setText(R.string.study_tssc_sc);
        } else if ("其他".equals(type)) {
            thirdButton.setText(R.string.study_tssc_qt);
        }
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        studyLeftBottomBgImage.setVisibility(View.GONE);
        selectThirdButton();
    }

    @Event(value = {R.id.btn_first,
            R.id.btn_two,
            R.id.btn_three,
            R.id.btn_four})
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

            // The detail list is not passed back, so TsScDetailActivity requests the entry again
            // from its name at this position.
            case R.id.btn_four:
                selectFourthButton();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putSerializable("data", (ArrayList<TsScItem>) itemList);
                bundle.putString("flag", TsScDetailZdActivity.this.flag);
                ActivityNavigator.startActivity(activity, TsScDetailActivity.class, bundle, true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the detail records when the activity is destroyed.
        detailList = null;
    }
}

/*
 * Shows a study page in a BridgeWebView. onCreate reads the stored base URL and the intent extras:
 * StudyInfo, two WyMpItem lists, position, flag, and an optional character and file name. It then
 * builds the button bar through setupPage and loads the page URLs whose extras are present. The
 * fourth button rebuilds the received extras into a bundle and opens WyMpDetailActivity. The first
 * two buttons open the home and study main screens, and onDestroy drops the held references.
 */
package com.app.guoxue.study.wymp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyInfo;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.wymp.model.WyMpItem;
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

@ContentView(R.layout.activity_wymp_detail2)
public class WyMpDetail2Activity extends BaseStatusActivity {

    private Activity activity = this;
    @ViewInject(R.id.web_content)
    private BridgeWebView webContent;
    private StudyInfo studyCommonData;
    private int position;
    private String baseUrl = "";
    private String submitCharInfo = "";
    private String fileInfo = "";
    private List<WyMpItem> dataList;
    private String flag;
    private List<WyMpItem> studyList;
    private String typeName;
    private String typeCode;
    private String itemName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session-stored base URL is the prefix for both page URLs built below.
        baseUrl = UserSession.getString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, "");
        submitCharInfo = getIntent().getStringExtra("submitCharInfo");
        fileInfo = getIntent().getStringExtra("file_info");
        studyCommonData = (StudyInfo) getIntent().getSerializableExtra("studyCommonData");
        dataList = (List<WyMpItem>) getIntent().getSerializableExtra("data");
        studyList = (List<WyMpItem>) getIntent().getSerializableExtra("detailData");
        position = getIntent().getIntExtra("position", 0);
        // The "studyCommonData" extra is required, because typeName is read from it without a null
        // check.
        typeName = studyCommonData.typeName;
        typeCode = studyCommonData.typeCode;
        flag = getIntent().getStringExtra("flag");
        // position must be a valid index here, so position 3 needs at least four items; with no
        // data list, itemName stays null.
        if (dataList != null && dataList.size() > 0) {
            itemName = dataList.get(position).name;
        }
        setupPage();
        // Builds the character page request with the GetStudyInfoHZXX1 action, the session user
        // and key, and the submitted character as name.
        if (StringUtils.isNotEmpty(submitCharInfo)) {
            String pageUrl = baseUrl + "/resource/hzzy/baopo/hanzi.html";
            String query = "?Act=GetStudyInfoHZXX1&user=" + UserSession.getUser(activity) + "&key=" + UserSession.getKey(activity) +
                    "&name=" + submitCharInfo;
            Logger.log("======================返回汉字baseUrls:" + pageUrl);
            webContent.loadUrl(pageUrl + query);
        }
        // This block runs independently of the one above, so when both extras are set the file URL
        // is the one loaded last.
        if (StringUtils.isNotEmpty(fileInfo)) {
            // The file is resolved beside the first detail item's kz_url. For example, kz_url
            // "/a/b/p.html" and fileInfo "x.html" give baseUrl + "/a/b/x.html". This needs a
            // non-empty studyList and a "/" in kz_url, or substring throws.
            String url = baseUrl + studyList.get(0).kz_url.substring(0, studyList.get(0).kz_url.lastIndexOf("/")) +
                    File.separator + fileInfo;
            Logger.log("======================url:" + url);
            webContent.loadUrl(url);
        }
    }

    /**
     * 根据类型名称设置按钮文字，初始化页面
     */
    private void setupPage() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        //根据类型名称设置第三个按钮文字
        String typeName = studyCommonData.typeName;
        if ("古文入门".equals(typeName)) {//古文入门
            thirdButton.setText(R.string.study_wymp_gwrm);
        } else if ("百篇必背".equals(typeName)) {//百篇必背
            thirdButton.setText(R.string.study_wymp_bpbb);
        } else if ("扩展提升".equals(typeName)) {//扩展提升
            thirdButton.setText(R.string.study_wymp_kzts);
        } else if ("能力训练".equals(typeName)) {//能力训练
            thirdButton.setText(R.string.study_wymp_nlxl);
        }
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        // Marks the third button, the current section, as selected when the page opens.
        selectThirdButton();
    }

    @Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.btn_first://首页
                selectFirstButton();
                ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            case R.id.btn_two://学习系统
                selectSecondButton();
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            case R.id.btn_three:
                // The third button only reselects itself and navigates nowhere.
                selectThirdButton();
                break;
            case R.id.btn_four://返回
                selectFourthButton();
                // Passes position, list, flag and StudyInfo back so WyMpDetailActivity can reopen
                // the same item.
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                // The cast requires the "data" extra to have been an ArrayList or null.
                bundle.putSerializable("data", (ArrayList<WyMpItem>) dataList);
                bundle.putString("flag", flag);
                bundle.putSerializable("studyCommonData", studyCommonData);
                ActivityNavigator.startActivity(activity, WyMpDetailActivity.class, bundle, true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The study data and both lists are cleared once super.onDestroy has run.
        studyCommonData = null;
        dataList = null;
        studyList = null;
    }
}

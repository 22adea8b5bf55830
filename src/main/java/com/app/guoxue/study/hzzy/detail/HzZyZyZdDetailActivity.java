/*
 * Shows one dictionary entry, passed as a ZyZdItem under "data", as a web page in an X5WebView.
 * onCreate reads the item, a relative "url" extra and the stored base URL; onResume joins the base
 * URL, the relative path and a query carrying Act, the session user and key, and the item id. If
 * either URL part is empty the no-data layout is shown instead of the page. The bottom buttons
 * navigate as on the sibling screens, with the fourth opening HzZyZyZdMainActivity.
 */
package com.app.guoxue.study.hzzy.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.hzzy.model.ZyZdItem;
import com.app.guoxue.study.hzzy.main.HzZyZyZdMainActivity;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.common.util.Logger;
import com.common.util.StringUtils;
import com.torredor.gxjy.R;
import com.obrora.webview.x5webview.X5WebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 根据辞典ID,获取辞典信息
 */
@ContentView(R.layout.activity_study_hzzy_zyzd_detail)
public class HzZyZyZdDetailActivity extends BaseStatusActivity {

    @ViewInject(R.id.web_content)
    private X5WebView webView;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout emptyView;

    /**
     * Captured once so the session lookups and navigation calls have the activity as their
     * Context.
     */
    private Activity activity = HzZyZyZdDetailActivity.this;

    private ZyZdItem item;
//用这两个URL加上参数好进行拼接
    private String baseUrl = "";
    /**
     * Relative page path from the caller's "url" extra; it is null when the caller did not put it.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty string when the session holds no stored base URL, which sends
        // onResume to the no-data layout.
        baseUrl = UserSession.getString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, "");
        item = (ZyZdItem) getIntent().getSerializableExtra("data");
        url = getIntent().getStringExtra("url");
        setupView();
    }



    private void setupView() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_hzzy_zyzd);
        fourthButton.setText(R.string.back);

        studyBgImage.setVisibility(View.VISIBLE);
        // The lower-left background image is hidden on this screen while the main background stays
        // visible.
        studyLeftBottomBgImage.setVisibility(View.GONE);
        selectThirdButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no item, neither view is changed and nothing is loaded.
        if (item!=null){

            String  pageUrl=baseUrl+url;

            // The item id ends the query, so an id of 12 yields "...&id=12" after the user and key
            // values.
            String query = "?Act=GetStudyInfoHZXX1&user="+ UserSession.getUser(activity)+"&key="+UserSession.getKey(activity)+"&id="+item.id;

            Logger.log("======================baseUrls:"+pageUrl);

            if (StringUtils.isNotEmpty(baseUrl)&&StringUtils.isNotEmpty(url)&&StringUtils.isNotEmpty(pageUrl)){
                webView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // This runs in onResume, so the page loads again each time the screen returns to
                // the foreground.
                webView.loadUrl( pageUrl+query );
            }else {
                webView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * The fourth button opens HzZyZyZdMainActivity; the third only highlights because this screen
     * is already in that section.
     */
    @Event(value = {R.id.btn_first,R.id.btn_two,R.id.btn_three,R.id.btn_four},
            type = View.OnClickListener.class)
    private void onClickListener(View v){
        switch ( v.getId() ){
            case R.id.btn_first:
                selectFirstButton();
                ActivityNavigator.startActivity( activity, HomeActivity.class,true );
                break;
            case R.id.btn_two:
                selectSecondButton();
                ActivityNavigator.startActivity( activity, StudyMainActivity.class,true );
                break;
            case R.id.btn_three:
                selectThirdButton();
                break;
            case R.id.btn_four:
                selectFourthButton();
                ActivityNavigator.startActivity( activity, HzZyZyZdMainActivity.class,true );
                break;
            default:
                break;
        }
    }

}

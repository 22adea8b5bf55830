/*
 * Opens one chapter passed in the Intent extra "data": loads its page into the web view and, when
 * the layout has a player and the audio address qualifies, sets up the player with the chapter
 * title. Both addresses are the stored base address followed by the item's relative path. Audio is
 * released whenever the screen pauses, and the bottom buttons lead home, to the study menu or back
 * to the chapter list of the same category.
 */
package com.app.guoxue.study.jdmz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.jzvd.Jzvd;

import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.jdmz.model.JdMzItem;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.common.util.Mp3Helper;
import com.obrora.video.JzvdStdMp3X;
import com.obrora.webview.x5webview.X5WebView;
import com.torredor.gxjy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * A chapter of a children's or modern classic: its page, and the player of its reading (JdMzCommonDetailReadActivity
 * shows a 古典名著 chapter without the player).
 */
@ContentView(R.layout.activity_jdmz_detail)
public class JdMzCommonDetailActivity extends BaseStatusActivity {
    private Activity activity = this;
    @ViewInject(R.id.web_content)
    private X5WebView webView;
    @ViewInject(R.id.jz_mp3)
    private JzvdStdMp3X mp3Player;
    private JdMzItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present and be a JdMzItem; item is used below and again by the back
        // button.
        item = (JdMzItem) getIntent().getSerializableExtra("data");
        // The value comes from AppConfig under the base address key, the single store all
        // UserSession reads use.
        String baseUrl = UserSession.getString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, "");
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(item.type_name);
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        selectThirdButton();

        webView.loadUrl(baseUrl + item.file_url);
        if (mp3Player != null && Mp3Helper.isMp3(item.mp3_url)) { // the reading layout has no player
            mp3Player.setVisibility(View.VISIBLE);
            mp3Player.setUp(baseUrl + item.mp3_url, item.name2);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every player here stops the reading when the user leaves the screen, including
        // through the navigation buttons below.
        Jzvd.releaseAllVideos();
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
                Bundle bundle = new Bundle();
                // Passing the chapter's category makes the list reopen on it; for example type_id
                // "3" highlights the third category.
                bundle.putString("typeCode", item.type_id);
                ActivityNavigator.startActivity(activity, JdMzMainActivity.class, bundle, true);
                break;
        }
    }
}

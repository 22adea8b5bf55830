/*
 * Plays one video whose relative path comes from the list screen, resolved against the stored base
 * URL. onCreate reads the category extras, the path and the title, then setupView either starts
 * playback, when Mp3Helper treats the path as a video, or shows the no-data layout when the path
 * is empty. Playback runs through the injected MyJzvdStd player; the web view is only hidden.
 * Every Jzvd video is released on pause and on destroy, and back presses go to Jzvd first. The
 * fourth bottom button returns to HzZyZyZjCommonListDetailActivity with the same category extras.
 */
package com.app.guoxue.study.hzzy.detail;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.jzvd.Jzvd;

import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.base.BaseStatusActivity;
import com.bumptech.glide.Glide;
import com.common.util.ActivityNavigator;
import com.common.util.Mp3Helper;
import com.zenlenix.Utils;
import com.torredor.gxjy.R;
import com.obrora.video.MyJzvdStd;
import com.obrora.webview.x5webview.X5WebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 播放列表页传入地址的视频
 */

@ContentView(R.layout.activity_study_hzzy_zyzj_common_detail)
public class HzZyZyZjCommonDetailActivity extends BaseStatusActivity {

    @ViewInject(R.id.web_content)
    private X5WebView webView;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout emptyView;

    /**
     * Relative media path; the full path passed to the player is baseUrl followed by this value.
     */
    private String url;
    private String title = "";
    private String typeName;
    private String typeCode;
    private String baseUrl;

    private Activity activity = HzZyZyZjCommonDetailActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Kept only to send back to the list screen when the fourth button is pressed.
        typeCode = getIntent().getStringExtra("typeCode");
        typeName = getIntent().getStringExtra("typeName");

        // The list screen stores this with putString, and a String is Serializable, so the cast
        // holds; a missing extra gives null.
        url = (String) getIntent().getSerializableExtra("url");
        title = getIntent().getStringExtra("title");

        // Falls back to an empty string when nothing is stored, in which case the player receives
        // the relative path unchanged.
        baseUrl = UserSession.getString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, "");
        setupView();
    }



    private void setupView() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_hzzy_zyzj);
        fourthButton.setText(R.string.back);

        studyBgImage.setVisibility(View.VISIBLE);
        selectThirdButton();

        initExtras();
        // A non-empty path that Mp3Helper does not treat as a video takes neither action, so the
        // views keep their layout visibility.
        if (!TextUtils.isEmpty( url )){
            if (Mp3Helper.isVideo( url )){
                playVideo(title, baseUrl+url);
            }

        }else {
            showEmptyView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void playVideo(String name,String path){
        // Only the player is left visible.
        emptyView.setVisibility( View.GONE );
        videoPlayer.setVisibility( View.VISIBLE );
        webView.setVisibility( View.GONE );

        if (!TextUtils.isEmpty( path )){
            videoPlayer.setUp( path,name, 1 );
            // Glide is given the same media path to fill the player's thumbnail image.
            Glide.with(this)
                    .load( path )
                    .into(videoPlayer.thumbImageView);
            videoPlayer.startVideo();
        }else {
            Utils.toast("文件URL路径为空!" );
        }
    }

    private void showEmptyView(){
        emptyView.setVisibility( View.VISIBLE );
        videoPlayer.setVisibility( View.GONE );
        webView.setVisibility( View.GONE );
    }


    /**
     * Injected by xUtils like the fields above even though it is declared further down.
     */
    @ViewInject(R.id.jz_video)
    private MyJzvdStd videoPlayer;

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground; onResume does not restart it.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the back press is consumed and the activity stays open.
        if (Jzvd.backPress()) return;
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The web view is released before the base class tears down the activity.
        if (webView != null) {
            webView.release();
        }
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }

    private void initExtras(){
    }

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
                // Sends back the category this video came from so the list screen can show the
                // same title and query the same type.
                Bundle bundle = new Bundle(  );
                bundle.putString( "typeName", typeName );
                bundle.putString( "typeCode", typeCode );
                ActivityNavigator.startActivity( activity, HzZyZyZjCommonListDetailActivity.class,bundle,true );
                break;
            default:
                break;
        }
    }

}

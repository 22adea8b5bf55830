/*
 * Shows one image for a JbZyItem and switches between its zy_url and lz_url pictures with two
 * buttons. onCreate reads typeCode, typeName and the item from the intent and the base URL from
 * UserSession, sets up the title bar, then shows the zy image by default. Each picture is loaded
 * with Glide from the base URL plus the item's path, and a missing item or empty path shows the
 * no-data layout instead. The fourth button returns to the list screen, carrying typeName and
 * typeCode back.
 */
package com.app.guoxue.study.hzzy.detail;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.common.ImageOptions;
import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.hzzy.model.JbZyItem;
import com.base.BaseStatusActivity;
import com.bumptech.glide.Glide;
import com.common.util.ActivityNavigator;
import com.torredor.gxjy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_study_hzzy_jbzy_common_detail)
public class HzZyJbZyCommonDetailActivity extends BaseStatusActivity {
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;
    @ViewInject(R.id.btn_zy)
    private Button zyButton;
    @ViewInject(R.id.btn_lz)
    private Button lzButton;
    @ViewInject(R.id.img_xs)
    private ImageView previewImage;
    /**
     * typeCode and typeName are kept only so the back button can hand them to the list screen.
     */
    private String typeCode;
    private String typeName;
    private String baseUrl;
    private Activity activity = this;
    private String extra = "";
    private JbZyItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeCode = getIntent().getStringExtra("typeCode");
        typeName = getIntent().getStringExtra("typeName");
        item = (JbZyItem) getIntent().getSerializableExtra("data");
        // Read once here, so both image paths are prefixed with the same base URL for the life of
        // the screen.
        baseUrl = UserSession.getString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, "");
        initTitleBar();
        loadZyImage();
    }

    private void initTitleBar() {
        initViews();

        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_hzzy_jbzy);
        fourthButton.setText(R.string.back);

        studyBgImage.setVisibility(View.VISIBLE);
        selectThirdButton();
    }

    /**
     * 显示无数据提示
     */
    private void showNoData() {
        // Hides the preview as well, so a picture loaded by the other button does not stay on
        // screen.
        noDataLayout.setVisibility(View.VISIBLE);
        previewImage.setVisibility(View.GONE);
    }

    /**
     * 选中 zy 按钮并加载对应图片，无图片时显示无数据提示
     */
    private void loadZyImage() {
        // The chosen button gets the active text colour and the other gets the inactive one before
        // any loading, so the buttons switch even when there is no image.
        setButtonTextColor(activity, true, zyButton);
        setButtonTextColor(activity, false, lzButton);

        // TextUtils.isEmpty covers both null and empty paths. For example, an item with zy_url set
        // and lz_url empty shows the image here but the no-data layout after tapping lz.
        if (item == null || TextUtils.isEmpty(item.zy_url)) {
            showNoData();
        } else {
            noDataLayout.setVisibility(View.GONE);
            previewImage.setVisibility(View.VISIBLE);
            Glide.with(activity).load(baseUrl + item.zy_url).apply(ImageOptions.defaultOptions()).into(previewImage);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_zy, R.id.btn_lz})
    private void onClickListener(View v) {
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
                break;
            case R.id.btn_four:
                selectFourthButton();
                Bundle bundle = new Bundle();
                bundle.putString("typeName", typeName);
                bundle.putString("typeCode", typeCode);
                ActivityNavigator.startActivity(activity, HzZyJbZyCommonListDetailActivity.class, bundle, true);
                break;
            case R.id.btn_zy:
                loadZyImage();
                break;
            case R.id.btn_lz:
                // Mirrors loadZyImage with the roles of the two buttons and the lz_url path
                // swapped.
                setButtonTextColor(activity, true, lzButton);
                setButtonTextColor(activity, false, zyButton);

                if (item == null || TextUtils.isEmpty(item.lz_url)) {
                    showNoData();
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    previewImage.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(baseUrl + item.lz_url).apply(ImageOptions.defaultOptions()).into(previewImage);
                }
                break;
        }
    }
}

/*
 * Shows one item of a list passed in the intent inside an X5WebView. The second and third buttons
 * step to the previous and next item. onCreate reads the "data" list and the "idx" position, and
 * loadPage builds the address from the stored base URL and the current item's relative URL. The
 * field index is shared between loadPage and the click handler, which changes it before each
 * reload.
 */
package com.app.guoxue.xuean;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.app.common.UserSession;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.xuean.model.XueAnItem;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.zenlenix.Utils;
import com.torredor.gxjy.R;
import com.obrora.webview.x5webview.X5WebView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/***
 * 学案详情
 */
@ContentView(R.layout.activity_xuean_detail)
public class XueAnDetailActivity extends BaseStatusActivity {
    private Activity activity = this;
    int index;
    @ViewInject(R.id.web_content)
    X5WebView webView;
    private String url = "";
    List<XueAnItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews runs before the data check, so the buttons are set up even when the activity
        // finishes right away.
        setupViews();
        // The list arrives as a Serializable extra under "data", as XueAnMainActivity puts it.
        items = (List<XueAnItem>) getIntent().getSerializableExtra("data");
        if (items == null) {
            // Without data the screen closes and returns before loadPage, so items is never read
            // while it is null.
            finish();
            return;
        }
        // idx defaults to 0 when the extra is absent, and XueAnMainActivity sends 0, 1 or 2.
        index = getIntent().getIntExtra("idx", 0);
        loadPage();
    }

    private void setupViews() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.shangyipian);
        thirdButton.setText(R.string.xiayipian);
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        selectFirstButton();
    }

    private void loadPage() {
        webView.resetContent();
        XueAnItem item = items.get(index);
        // the stored base address is prefixed to the item's relative URL
        webView.loadUrl(UserSession.getString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, "") + item.URL);
    }


    @Event({R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four})
    private void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.btn_first:
                selectFirstButton();
                ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            case R.id.btn_two:
                // Index 0 is the first item, so the previous button is refused with a toast and
                // the selection stays as it was.
                if (index == 0) {
                    Utils.toast("没有上一篇了");
                    return;
                }
                --index;
                loadPage();
                // The button is marked selected only after the move has succeeded.
                selectSecondButton();
                break;
            case R.id.btn_three:
                // The next button stops at the last index. With 3 items at index 2, size() - 1 is
                // 2, so the toast is shown and the page stays.
                if (index == items.size() - 1) {
                    Utils.toast("没有下一篇了");
                    return;
                }
                ++index;
                loadPage();
                selectThirdButton();
                break;
            case R.id.btn_four:
                selectFourthButton();
                // XueAnMainActivity reloads its tips in onResume, so returning there refreshes
                // them.
                ActivityNavigator.startActivity(activity, XueAnMainActivity.class, true);
                break;

        }
    }
}

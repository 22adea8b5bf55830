/*
 * Shows the score returned by an exam submission, under the four-button navigation bar shared by
 * the study screens. The score arrives as the SHIJUAN string extra, is read in onCreate and
 * written once into tvMark during initView. The buttons then leave for the home, study or
 * exam-list screens.
 */
package com.app.guoxue.study.kaoshi.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.app.guoxue.study.kaoshi.KaoShiMainListActivity;
import com.base.BaseStatusActivity;
import com.common.util.ActivityNavigator;
import com.torredor.gxjy.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_kaoshi_shijuan_show)
public class KaoShiShiJuanShowActivity extends BaseStatusActivity {

    @ViewInject(R.id.tv_mark)
    private TextView tvMark;

    private Activity activity = this;
    private String score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView so the label below has a value; if the extra is missing, score is
        // null and string concatenation shows the word null after the prefix.
        score = getIntent().getStringExtra("SHIJUAN");
        initView();
    }

    private void initView() {
        initViews();
        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.study_kaoshi_system);
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        studyLeftBottomBgImage.setVisibility(View.GONE);
        // The third button, labelled with the exam-system string, stays highlighted on this
        // screen.
        selectThirdButton();

        tvMark.setText("提交成功，分数为：" + score);
    }

    @Event(value = {R.id.btn_first, R.id.btn_three, R.id.btn_two, R.id.btn_four})
    private void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.btn_first :
                selectFirstButton();
                ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            case R.id.btn_two :
                selectSecondButton();
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            // Only re-highlights the current section; no navigation happens here.
            case R.id.btn_three :
                selectThirdButton();
                break;
            case R.id.btn_four :
                selectFourthButton();
                // The back button opens the exam list rather than returning to the paper that
                // produced this score.
                ActivityNavigator.startActivity(activity, KaoShiMainListActivity.class, true);
                break;
        }
    }
}

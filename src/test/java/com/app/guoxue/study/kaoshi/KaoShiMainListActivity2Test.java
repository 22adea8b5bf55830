/*
 * Exercises 状元及第: picking topics per grade, generating a paper, answering, submitting and reading
 * the score, then opening or searching existing papers. kaoShi() logs in and opens lin_ksxt under
 * 学习系统, so each test starts on the grade and topic lists. Screens are identified by the class of
 * the top activity. Answers are typed into adapter_et_daan before btn_submit_shijuan is tapped.
 */
package com.app.guoxue.study.kaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.app.Host;
import com.app.ServerBase;
import com.app.common.LoginActivityTest;
import com.app.guoxue.study.kaoshi.detail.KaoShiShiJuanShowActivity;
import com.app.guoxue.study.kaoshi.list.KaoShiShiJuanListActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 状元及第 — grade → topics → generated paper → answers → score; all papers; search papers. */
@RunWith(RobolectricTestRunner.class)
public class KaoShiMainListActivity2Test extends ServerBase {
    static Host kaoShi() {
        Host host = LoginActivityTest.login("test", "123456");
        // The 学习系统 tab is found by its label rather than an id, then lin_ksxt is tapped.
        return host.click(host.text("学习系统")).click("lin_ksxt");
    }

    @Test
    public void pickedTopicGivesAPaperThatIsScored() {
        Host host = kaoShi();
        // Picks 认识汉字 in the grade shown on entry and starts; the generated paper must hold the two
        // questions checked below.
        host.click(host.text("认识汉字")).click("btn_start_kaoshi");
        assertTrue(host.describe(), host.top() instanceof KaoShiShiJuanListActivity);
        host.text("“林”字由几个“木”组成？");
        host.text("“日”字的拼音是____。");
        // Typing B into adapter_et_daan and submitting scores 50 on KaoShiShiJuanShowActivity.
        host.type("adapter_et_daan", "B").click("btn_submit_shijuan");
        assertTrue(host.top() instanceof KaoShiShiJuanShowActivity);
        host.text("提交成功，分数为：50");
        host.back().type("adapter_et_daan", "").click("btn_submit_shijuan"); // a deleted answer is no answer
        host.text("提交成功，分数为：0");
    }

    @Test
    public void topicsAreKeptPerGradeAndAPickIsRequired() {
        Host host = kaoShi();
        // Starting with no topic picked only toasts and stays on the list.
        host.click("btn_start_kaoshi");
        assertEquals("请选择考试内容", host.toast());
        host.click(host.text("一年级-下")).text("偏旁部首");
        // Grades and topics are read straight from their ListViews, so item clicks and adapter
        // contents can be checked without waiting for a settle.
        ListView grades = host.view("nj_list"), topics = host.view("refresh_layout");
        grades.performItemClick(grades.getChildAt(0), 0, 0); // no time passes: the cached topics show at once
        assertEquals("认识汉字", topics.getAdapter().getItem(1).toString());
        grades.performItemClick(grades.getChildAt(2), 2, 2); // while 二年级-上 loads, no other grade's topic is offered
        assertEquals(0, topics.getAdapter().getCount());
        // Going back to row 0 before 二年级-上 has answered sets up the late reply that the next
        // settle delivers.
        grades.performItemClick(grades.getChildAt(0), 0, 0);
        host.settle(); // 二年级-上's late reply leaves the selected grade's topics
        assertEquals("认识汉字", topics.getAdapter().getItem(1).toString());
    }

    @Test
    public void aTappedPaperIsAnsweredEvenAfterAGeneratedOne() {
        Host host = kaoShi();
        // Generates a paper from all topics, submits it, and btn_four returns to
        // KaoShiMainListActivity, where an existing paper can be opened.
        host.click(host.text("选择全部并开始考试")).click("btn_submit_shijuan").click("btn_four");
        assertTrue(host.top() instanceof KaoShiMainListActivity);
        // Opening 二年级古诗测验 must show its own question, not the generated paper's.
        host.click(host.text("二年级古诗测验")).text("欲穷千里目，更上____。");
        host.back().click("btn_submit_shijuan"); // the generated paper under it keeps its own exam
        assertTrue(host.top() instanceof KaoShiShiJuanShowActivity);
    }

    @Test
    public void searchFindsPapersByName() {
        // back_toolbar_image_right leads to paper search, and search runs 古诗 there.
        Host host = kaoShi().click("back_toolbar_image_right").search("古诗");
        host.text("二年级古诗测验");
        // Results hold only matching papers, so 一年级国学测验 is absent.
        assertTrue(!host.texts().contains("一年级国学测验"));
        List<String> none = host.search("无此卷").texts(); // a keyword that matches nothing leaves no old row
        assertTrue(none.toString(), none.contains("暂无数据") && !none.contains("二年级古诗测验"));
        // Searching again after an empty result must refill the list so its row still opens the
        // paper.
        host.search("古诗").click(host.text("二年级古诗测验")).text("欲穷千里目，更上____。");
    }
}

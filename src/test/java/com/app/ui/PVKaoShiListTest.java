/*
 * Runs the exam section: picking topics of a grade builds an exam, typed answers are submitted,
 * and the score appears back on the list page. It also checks the refusal with nothing picked, the
 * whole-grade row, a late topic reply, and opening a stored paper.
 */
package com.app.ui;

import static com.app.ui.PVXXXT_ZHWHTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.app.Host;
import com.app.ServerBase;
import com.torredor.gxjy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 状元及第 — grade → topics → generated exam → answers → submit → score; all papers → one. */
@RunWith(RobolectricTestRunner.class)
public class PVKaoShiListTest extends ServerBase {
    /** Types the answers into the exam's rows, in order. */
    static void answer(Host host, String... answers) {
        // Writes straight into each row's et_content by child index, so it reaches only rows
        // currently laid out in nj_list.
        ListView rows = host.view("nj_list");
        for (int i = 0; i < answers.length; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.et_content)).setText(answers[i]);
        }
    }

    @Test
    public void pickedTopicsMakeAnExamWhoseAnswersAreScored() {
        Host host = tile("iv_ksxt");
        host.click(host.text("认识汉字")).click("btn_start_kaoshi");
        assertTrue(host.page() instanceof PVKaoShi);
        host.text("“林”字由几个“木”组成？");
        answer(host, "B", "ri");
        host.click("btn_ok");
        // Both answers are right, so the score is 100.
        host.text("你的考试分数为 100");
        assertTrue(host.page() instanceof PVKaoShiList);
    }

    @Test
    public void noPickIsRefusedAndTheFirstRowExamsTheWholeGrade() {
        Host host = tile("iv_ksxt");
        host.click(host.text("一年级-下")).click("btn_start_kaoshi");
        assertEquals("请选择考试内容", host.toast());
        host.click(host.text("选择全部并开始考试"));
        assertEquals(4, ((PVKaoShi) host.page()).kaoshi.content.size());
        // Four questions with only the first answered correctly give 25, one quarter of 100.
        answer(host, "A");
        host.click("btn_ok");
        host.text("你的考试分数为 25");
    }

    @Test
    public void aLateReplyForAnEarlierGradeLeavesTheShownGradesTopics() {
        Host host = tile("iv_ksxt");
        ListView grades = host.view("nj_list");
        // The two taps go out without settling, so the reply for 一年级-下 lands after 一年级-上 is
        // already shown, and it must not replace that list.
        grades.performItemClick(null, 1, 1); // 一年级-下, its topics still on the way
        grades.performItemClick(null, 0, 0); // back to 一年级-上, loaded already
        host.settle().text("认识汉字");
        assertFalse(host.texts().contains("偏旁部首"));
    }

    @Test
    public void allPapersOpenOne() {
        Host host = tile("iv_ksxt").click("btn_all_shiquan");
        host.click(host.text(" 2. 二年级古诗测验"));
        host.text("欲穷千里目，更上____。");
        assertEquals(5, ((PVKaoShi) host.page()).kaoshi.content.size());
    }
}

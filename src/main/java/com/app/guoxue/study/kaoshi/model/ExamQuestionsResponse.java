/*
 * Reply shape listing papers, with their questions, under data.
 */
package com.app.guoxue.study.kaoshi.model;

import java.util.List;

public class ExamQuestionsResponse {
    public List<ExamInfo> data;
}

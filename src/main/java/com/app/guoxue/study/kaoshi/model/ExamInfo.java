/*
 * Serializable, nested questions included, so a paper can travel in an Intent; each question keeps
 * its fields as raw strings.
 */
package com.app.guoxue.study.kaoshi.model;

import java.io.Serializable;
import java.util.List;

/**
 * An exam paper and, when fetched whole, its questions.
 */
public class ExamInfo implements Serializable {
    public String id;
    public String name;
    public List<QuestionItem> content;

    public static class QuestionItem implements Serializable {
        public String id;
        public String type;
        public String topic;
        public String sel;
    }
}

/*
 * A mutable pair of question id and typed answer behind plain getters and setters; no value is
 * checked, so both may stay null until set.
 */
package com.app.guoxue.study.kaoshi.model;

/**
 * The answer typed for one question.
 */
public class AnswerEntity {
    private String id;
    private String answerContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }
}

/*
 * Reply shape whose two fields are strings; the score needs parsing for arithmetic.
 */
package com.app.guoxue.study.kaoshi.bean;

/**
 * The reply to a submitted paper: the score and its wording.
 */
public class ExamSubmitResponse {
    public String data;
    public String mark;
}

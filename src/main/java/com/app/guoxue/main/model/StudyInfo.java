/*
 * Progress counts per kind, each learnt and total pair kept as strings as the reply gives them.
 */
package com.app.guoxue.main.model;

/**
 * Study progress (GetStudyInfoJD1): learnt and total per kind.
 */
public class StudyInfo {
    public String char_study;
    public String char_total;
    public String wyw_study;
    public String wyw_total;
    public String sc_study;
    public String sc_total;
    public String ts_study;
    public String ts_total;
}

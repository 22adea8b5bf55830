/*
 * Holds studied and total counts for four subject areas, one pair per area.
 */
package com.app.beans;

public class StudyInfoBean implements IAppBean {

    public int sc_study;
    public int sc_total;

    public int ts_study;
    public int ts_total;

    public int char_study;
    public int char_total;

    public int wyw_study;
    public int wyw_total;
}

/*
 * Serializable so it can be passed between screens in an Intent; fileUrl is never set by either
 * constructor, and the one-argument form also leaves typeCode null.
 */
package com.app.guoxue.study;

import java.io.Serializable;

/**
 * The section a study screen shows: its type code (sent to the server), its title, and for web
 * pages the page picked from a list.
 */
public class StudyInfo implements Serializable {
    public String typeCode;
    public String typeName;
    public String fileUrl;

    public StudyInfo(String typeCode, String typeName) {
        this.typeCode = typeCode;
        this.typeName = typeName;
    }

    public StudyInfo(String typeName) {
        this.typeName = typeName;
    }
}

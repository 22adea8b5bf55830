/*
 * Reply shape exposing its poem list only through a getter.
 */
package com.app.guoxue.study.tssc.model;

import java.util.List;

public class TsScResponse {
    private List<TsScItem> data;

    public List<TsScItem> getData() {
        return data;
    }
}

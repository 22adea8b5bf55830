/*
 * Reply shape exposing its text list only through a getter.
 */
package com.app.guoxue.study.wymp.model;

import java.util.List;

public class WympListResponse {
    private List<WyMpItem> data;

    public List<WyMpItem> getData() {
        return data;
    }
}

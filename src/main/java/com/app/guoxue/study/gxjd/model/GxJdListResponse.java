/*
 * Reply shape listing classic articles under data.
 */
package com.app.guoxue.study.gxjd.model;

import java.util.List;

public class GxJdListResponse {
    public List<GxJdItem> data;
}

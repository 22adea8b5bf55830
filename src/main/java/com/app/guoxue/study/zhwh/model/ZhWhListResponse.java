/*
 * Reply shape listing these entries under data.
 */
package com.app.guoxue.study.zhwh.model;

import java.util.List;

public class ZhWhListResponse {
    public List<ZhWhListItem> data;
}

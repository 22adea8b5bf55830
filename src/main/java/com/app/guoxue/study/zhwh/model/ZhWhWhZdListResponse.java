/*
 * Reply shape listing entries of this kind under data.
 */
package com.app.guoxue.study.zhwh.model;

import java.util.List;

public class ZhWhWhZdListResponse {
    public List<ZhWhWhZdItem> data;
}

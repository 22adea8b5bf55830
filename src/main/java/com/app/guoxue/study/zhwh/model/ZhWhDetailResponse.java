/*
 * Reply shape listing history periods under data.
 */
package com.app.guoxue.study.zhwh.model;

import java.util.List;

public class ZhWhDetailResponse {
    public List<ZhWhDetailItem> data;
}

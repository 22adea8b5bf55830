/*
 * Reply shape listing schools or their entries under data.
 */
package com.app.guoxue.study.xuexiao.model;

import java.util.List;

public class XueXiaoListResponse {
    public List<XueXiaoItem> data;
}

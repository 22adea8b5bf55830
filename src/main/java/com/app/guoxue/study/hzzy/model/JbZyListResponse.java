/*
 * Reply shape listing characters under data.
 */
package com.app.guoxue.study.hzzy.model;

import java.util.List;

public class JbZyListResponse {
    public List<JbZyItem> data;
}

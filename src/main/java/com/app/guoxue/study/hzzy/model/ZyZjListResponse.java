/*
 * Reply shape listing lessons under data.
 */
package com.app.guoxue.study.hzzy.model;

import java.util.List;

public class ZyZjListResponse {
    public List<ZyZjItem> data;
}

/*
 * Reply shape listing subtopics under data, beside BaseResponse's own fields.
 */
package com.app.guoxue.study.hzzy.bean;

import com.base.BaseResponse;

import java.util.List;

public class HzCsResponse extends BaseResponse {
    public List<HzCsItem> data;
}

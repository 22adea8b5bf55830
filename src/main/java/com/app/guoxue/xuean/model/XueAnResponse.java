/*
 * Reply shape listing plans under data, beside BaseResponse's own fields.
 */
package com.app.guoxue.xuean.model;

import com.base.BaseResponse;

import java.util.List;

public class XueAnResponse extends BaseResponse {
    public List<XueAnItem> data;
}

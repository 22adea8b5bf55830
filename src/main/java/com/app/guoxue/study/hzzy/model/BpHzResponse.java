/*
 * Reply shape listing chapters or sections under data.
 */
package com.app.guoxue.study.hzzy.model;

import java.util.List;

public class BpHzResponse {
    public List<BpHzItem> data;
}

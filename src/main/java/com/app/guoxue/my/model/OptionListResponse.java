/*
 * Reply shape listing regions, schools or classes under data.
 */
package com.app.guoxue.my.model;

import java.util.List;

public class OptionListResponse {
    public List<RegionItem> data;
}

/*
 * Reply shape holding matching dictionary rows plus one shared page address.
 */
package com.app.guoxue.study.hzzy.model;

import java.util.List;

/**
 * Dictionary lookup reply; url is the character page the results open.
 */
public class StudyInfoResponse {
    public List<ZyZdItem> data;
    public String url;
}

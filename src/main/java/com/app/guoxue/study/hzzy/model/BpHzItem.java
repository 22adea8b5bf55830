/*
 * Serializable so an entry can be passed in an Intent; the counts come as strings and need parsing
 * before use as numbers.
 */
package com.app.guoxue.study.hzzy.model;

import java.io.Serializable;

/**
 * A 爆破汉字 chapter or section and the user's marks: its first and last character, known and not
 * known counts.
 */
public class BpHzItem implements Serializable {
    public String id;
    public String char_ben;
    public String char_end;
    public String renshi;
    public String burenshi;
}

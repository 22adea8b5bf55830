/*
 * Serializable so a chosen row can be passed to the next screen in an Intent.
 */
package com.app.guoxue.study.hzzy.model;

import java.io.Serializable;

/**
 * A row of the character dictionary: a character, a pinyin syllable or a radical.
 */
public class ZyZdItem implements Serializable {
    public String id;
    public String ch_char;
    public String py_info;
}

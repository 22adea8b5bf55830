/*
 * A plain pair filled by the constructor; both fields stay public and writable.
 */
package com.app.guoxue.study.hzzy.model;

/**
 * A pinyin letter and how it is pronounced.
 */
public class PinyinItem {
    public String letter;
    public String text;

    public PinyinItem(String letter, String text) {
        this.letter = letter;
        this.text = text;
    }
}

/*
 * Plain public fields, filled from a lesson list reply.
 */
package com.app.guoxue.study.hzzy.model;

/**
 * A 字源字讲 lesson: its title, video and picture.
 */
public class ZyZjItem {
    public String name;
    public String url;
    public String pic;
}

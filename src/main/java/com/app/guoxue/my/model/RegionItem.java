/*
 * An id and display name; the same shape serves every level.
 */
package com.app.guoxue.my.model;

/**
 * A province, city, county, school or class.
 */
public class RegionItem {
    public String id;
    public String name;
}

/*
 * Serializable so it can be returned as an Intent extra; it carries an id and a name for each of
 * the five levels, from province down to class.
 */
package com.app.guoxue.my.model;

import java.io.Serializable;

/**
 * The school picked on SchoolEditActivity, handed back to MyEditActivity.
 */
public class SchoolData implements Serializable {
    public String pro_id;
    public String pro_name;
    public String city_id;
    public String city_name;
    public String county_id;
    public String county_name;
    public String school_id;
    public String school_name;
    public String class_id;
    public String class_name;
}

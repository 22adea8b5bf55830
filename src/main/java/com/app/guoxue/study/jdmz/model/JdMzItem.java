/*
 * Serializable so it can travel as the chapter screen's "data" extra; type_id doubles as the
 * list's category code.
 */
package com.app.guoxue.study.jdmz.model;

import java.io.Serializable;

/**
 * A chapter of a classic novel (name1 its number, name2 its title), its category, page and audio.
 */
public class JdMzItem implements Serializable {
    public String name1;
    public String name2;
    public String type_id;
    public String type_name;
    public String file_url;
    public String mp3_url;
}

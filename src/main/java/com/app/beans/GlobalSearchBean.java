/*
 * Search result with two integer type codes and a type name; getKZUrl yields null.
 */
package com.app.beans;

public class GlobalSearchBean extends SearchBean {

    public int type1;
    public int type2;
    public String type_name;

    @Override
    public String getKZUrl() {
        return null;
    }
}

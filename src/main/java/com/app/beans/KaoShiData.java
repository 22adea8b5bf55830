/*
 * Holds one exam record: an id, a name, a result code and a list of ShiJuanContent entries.
 */
package com.app.beans;

import java.io.Serializable;
import java.util.List;

public class KaoShiData implements IAppBean {

    public String id;
    public String name;
    public int code;
    public List<ShiJuanContent> content;

    /**
     * Inner, non-static class, so each instance holds a reference to its enclosing KaoShiData.
     */
    public class ShiJuanContent implements Serializable {

        public String id;
        public String type;
        public String topic;
        public String sel;
        public String mark;
        public String article;

    }

}

/*
 * Serializable so a plan can be passed between screens in an Intent.
 */
package com.app.guoxue.xuean.model;

import java.io.Serializable;

/**
 * A study plan: its title and its page, relative to the base address.
 */
public class XueAnItem implements Serializable {
    public String name;
    public String URL;
}

/*
 * Contract for beans shown with a picture address and a title.
 */
package com.app.beans;

public interface IPicTitleBean {

    String getPicURL();

    String getTitle();
}

/*
 * Contract for serializable app beans that can give a URL.
 */
package com.app.beans;

public interface IURLBean extends IAppBean {

	String getURL();
}

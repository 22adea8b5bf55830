/*
 * Marker interface that makes every app bean Serializable.
 */
package com.app.beans;

import java.io.Serializable;

public interface IAppBean extends Serializable {

}

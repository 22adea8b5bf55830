/*
 * Contract for beans that can report an MP3 address.
 */
package com.app.beans;

public interface IMediaBean {

    String getMp3URL();
}

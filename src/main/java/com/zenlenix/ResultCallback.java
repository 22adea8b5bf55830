/*
 * A result holder with no-op onOk and onError hooks for subclasses to override.
 */
package com.zenlenix;

public class ResultCallback {
	public void onOk(){}

	public void onError(){}

	public Object ret_obj;
}

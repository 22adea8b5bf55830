/*
 * A plain holder of id, name and type; the two-argument constructor fills type and name and leaves
 * id null.
 */
package com.app.beans;

public class IDNameTypeBean implements IAppBean {
	public String id;
	public String name;
	public String type;

	public IDNameTypeBean() {
	}

	public IDNameTypeBean(String type, String name) {
		this.type = type;
		this.name = name;
	}

	/**
	 * The label shown in lists.
	 */
	@Override
	public String toString() {
		return name;
	}
}

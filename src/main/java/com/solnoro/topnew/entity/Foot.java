/*
 * Holds a string id and a select flag; both have getters and setters, and select is false until
 * set.
 */
package com.solnoro.topnew.entity;

public class Foot extends BaseBean {

	private String id;
	private boolean select;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}

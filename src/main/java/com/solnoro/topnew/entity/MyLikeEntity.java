/*
 * Holds an id and a hobbyname that are read-only, plus a select flag that starts false and can be
 * set.
 */
package com.solnoro.topnew.entity;

public class MyLikeEntity extends BaseBean {

	private String id;
	private String hobbyname;
	private boolean select;

	public String getId() {
		return id;
	}

	public String getHobbyname() {
		return hobbyname;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}

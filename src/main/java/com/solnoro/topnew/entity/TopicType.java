/*
 * Holds an id and a typename, both read-only, and a select flag that starts false and can be set.
 */
package com.solnoro.topnew.entity;

public class TopicType extends BaseBean {

	private String id;
	private String typename;
	private boolean select;

	public String getId() {
		return id;
	}

	public String getTypename() {
		return typename;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}

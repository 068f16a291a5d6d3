/*
 * Pairs an id with a title, both as read-only strings.
 */
package com.solnoro.topnew.entity;

public class TpTopBean extends BaseBean {

	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}

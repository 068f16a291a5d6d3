/*
 * Holds an id, title and url as read-only strings, with no setters.
 */
package com.solnoro.topnew.entity;

public class TestBean extends BaseBean {
	private String id;
	private String title;
	private String url;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}

/*
 * Holds a name, content and time as read-only strings with no setters.
 */
package com.solnoro.topnew.entity;

public class PersonPageBean extends BaseBean {

	private String name;
	private String content;
	private String time;

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}

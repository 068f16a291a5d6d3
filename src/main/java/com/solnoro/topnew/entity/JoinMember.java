/*
 * Holds a member's headimage and username as read-only strings.
 */
package com.solnoro.topnew.entity;

public class JoinMember extends BaseBean {

	private String headimage;
	private String username;

	public String getHeadimage() {
		return headimage;
	}

	public String getUsername() {
		return username;
	}
}

/*
 * Followed user record with concern id, user name and head image path, all read-only.
 */
package com.solnoro.topnew.entity;

public class Attention extends BaseBean {

	private String concernid;
	private String username;
	private String headimage;

	public String getConcernid() {
		return concernid;
	}

	public String getUsername() {
		return username;
	}

	public String getHeadimage() {
		return headimage;
	}
}

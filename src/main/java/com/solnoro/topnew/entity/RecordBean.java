/*
 * Holds a username with an addtime, signrank and addpoint, all read-only strings; any numeric use
 * needs parsing first.
 */
package com.solnoro.topnew.entity;

public class RecordBean extends BaseBean {

	private String username;
	private String addtime;
	private String signrank;
	private String addpoint;

	public String getUsername() {
		return username;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getSignrank() {
		return signrank;
	}

	public String getAddpoint() {
		return addpoint;
	}
}

/*
 * Follower record with funsid and user name, both read-only, and sort letters that callers set
 * after creation.
 */
package com.solnoro.topnew.entity;

public class Fans extends BaseBean {

	private String funsid;
	private String username;
	private String sortLetters;

	public String getFunsid() {
		return funsid;
	}

	public String getUsername() {
		return username;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	/**
	 * The only field a caller can change.
	 */
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}

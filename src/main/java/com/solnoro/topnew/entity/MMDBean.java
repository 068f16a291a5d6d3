/*
 * Adds to Destination one sortLetters string that can be set and read.
 */
package com.solnoro.topnew.entity;

public class MMDBean extends Destination {
	private String sortLetters;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}

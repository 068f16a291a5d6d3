/*
 * Pairs a title with its count, both kept as read-only strings.
 */
package com.solnoro.topnew.entity;

public class TpRankingBean extends BaseBean {

	private String title;
	private String count;

	public String getTitle() {
		return title;
	}

	public String getCount() {
		return count;
	}
}

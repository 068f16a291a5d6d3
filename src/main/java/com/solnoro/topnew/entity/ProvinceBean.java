/*
 * Pairs a proid with its proname, both as read-only strings.
 */
package com.solnoro.topnew.entity;

public class ProvinceBean extends BaseBean {

	private String proid;
	private String proname;

	public String getProid() {
		return proid;
	}

	public String getProname() {
		return proname;
	}
}

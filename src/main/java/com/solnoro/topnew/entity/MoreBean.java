/*
 * Holds three generic strings, temp0 to temp2, and a url, all read-only through getters.
 */
package com.solnoro.topnew.entity;

public class MoreBean extends BaseBean {

	private String temp0;
	private String temp1;
	private String temp2;
	private String url;

	public String getTemp0() {
		return temp0;
	}

	public String getTemp1() {
		return temp1;
	}

	public String getTemp2() {
		return temp2;
	}

	public String getUrl() {
		return url;
	}
}

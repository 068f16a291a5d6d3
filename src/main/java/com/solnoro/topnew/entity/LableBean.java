/*
 * Carries one lablename string, readable but with no setter.
 */
package com.solnoro.topnew.entity;

public class LableBean extends BaseBean {
	private String lablename;

	public String getLablename() {
		return lablename;
	}
}

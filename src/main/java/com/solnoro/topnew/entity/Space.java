/*
 * Pairs a districtid with its districtname, both as read-only strings.
 */
package com.solnoro.topnew.entity;

public class Space extends BaseBean {

	private String districtid;
	private String districtname;

	public String getDistrictid() {
		return districtid;
	}

	public String getDistrictname() {
		return districtname;
	}
}

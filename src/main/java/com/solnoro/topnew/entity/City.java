/*
 * Read-only city record with id and name.
 */
package com.solnoro.topnew.entity;

public class City extends BaseBean {
	private String cityid;
	private String cityname;

	public String getCityid() {
		return cityid;
	}

	public String getCityname() {
		return cityname;
	}
}

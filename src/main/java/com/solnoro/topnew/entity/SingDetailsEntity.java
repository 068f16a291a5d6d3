/*
 * Holds an img and a txt_name as read-only strings.
 */
package com.solnoro.topnew.entity;

public class SingDetailsEntity extends BaseBean {

	private String img;
	private String txt_name;

	public String getImg() {
		return img;
	}

	public String getTxt_name() {
		return txt_name;
	}
}

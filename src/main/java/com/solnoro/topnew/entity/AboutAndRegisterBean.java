/*
 * Bean carrying one text content field that can only be read.
 */
package com.solnoro.topnew.entity;

public class AboutAndRegisterBean extends BaseBean {

	private String content;

	public String getContent() {
		return content;
	}
}

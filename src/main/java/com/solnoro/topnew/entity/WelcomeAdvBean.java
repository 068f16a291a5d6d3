/*
 * Pairs an image with a url, both as read-only strings.
 */
package com.solnoro.topnew.entity;

public class WelcomeAdvBean extends BaseBean {
	private String image;
	private String url;

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}

/*
 * Holds an id, title, txt_content, img and time as strings. Title and txt_content can be set and
 * read, id can only be set, and img and time can only be read.
 */
package com.solnoro.topnew.entity;

public class OrderBean extends BaseBean {
	private String id;
	private String title;
	private String txt_content;
	private String img;
	private String time;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTxt_content() {
		return txt_content;
	}

	public void setTxt_content(String txt_content) {
		this.txt_content = txt_content;
	}

	public String getImg() {
		return img;
	}

	public String getTime() {
		return time;
	}
}

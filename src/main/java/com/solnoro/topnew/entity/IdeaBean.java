/*
 * Holds one item's pic, title, introduce text, content, the proid it belongs to and its addtime,
 * all as strings with getters only.
 */
package com.solnoro.topnew.entity;

public class IdeaBean extends BaseBean {

	private String pic;
	private String title;
	private String introduce;
	private String content;
	private String proid;
	private String addtime;

	public String getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getContent() {
		return content;
	}

	public String getProid() {
		return proid;
	}

	public String getAddtime() {
		return addtime;
	}
}

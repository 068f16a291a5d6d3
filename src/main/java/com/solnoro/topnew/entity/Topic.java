/*
 * Holds one topic's id, topicname, topiccontent, onlookersnum, postnum and headimage as read-only
 * strings. It also holds isweiguan, the only field with a setter and so the one value callers can
 * change in place. The counts stay strings and need parsing before use as numbers.
 */
package com.solnoro.topnew.entity;

public class Topic extends BaseBean {
	private String id;
	private String topicname;
	private String topiccontent;
	private String onlookersnum;
	private String postnum;
	private String headimage;
	private String isweiguan;

	public String getId() {
		return id;
	}

	public String getTopicname() {
		return topicname;
	}

	public String getTopiccontent() {
		return topiccontent;
	}

	public String getOnlookersnum() {
		return onlookersnum;
	}

	public String getPostnum() {
		return postnum;
	}

	public String getHeadimage() {
		return headimage;
	}

	public String getIsweiguan() {
		return isweiguan;
	}

	public void setIsweiguan(String isweiguan) {
		this.isweiguan = isweiguan;
	}
}

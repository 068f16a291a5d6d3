/*
 * Comment record with author id, name and head image, content, level, reply target name and id,
 * time and a top count, all kept as strings.
 */
package com.solnoro.topnew.entity;

public class DynamicCommentBean extends BaseBean {

	private String id;
	private String userid;
	private String username;
	private String content;
	private String level;
	private String replyname;
	private String replyid;
	private String headimage;
	private String addtime;
	private String topnum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getReplyname() {
		return replyname;
	}

	public void setReplyname(String replyname) {
		this.replyname = replyname;
	}

	/**
	 * replyid has a setter but no getter.
	 */
	public void setReplyid(String replyid) {
		this.replyid = replyid;
	}

	/**
	 * Head image and time have getters only.
	 */
	public String getHeadimage() {
		return headimage;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getTopnum() {
		return topnum;
	}

	/**
	 * The top count is a string, so callers parse it before doing arithmetic.
	 */
	public void setTopnum(String topnum) {
		this.topnum = topnum;
	}
}

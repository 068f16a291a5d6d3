/*
 * Holds one record tied to a news item. It keeps the writer's userid, username, headimage and
 * topnum, the content and replyimage, the newstitle and newsid it points to, its addtime, and a
 * list of DynamicCommentBean entries. Every value except the list is a string, stored as given
 * with no parsing. Only id, userid, username and topnum have setters; the other fields can only be
 * read through this class.
 */
package com.solnoro.topnew.entity;

import java.util.List;

public class FriendBean extends BaseBean {

	private String id;
	private String userid;
	private String username;
	private String topnum;
	private String headimage;
	private String content;
	private String newstitle;
	private String newsid;
	private String addtime;
	private String replyimage;
	private List<DynamicCommentBean> newsReplyReply;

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

	public String getTopnum() {
		return topnum;
	}

	public void setTopnum(String topnum) {
		this.topnum = topnum;
	}

	public String getHeadimage() {
		return headimage;
	}

	public String getContent() {
		return content;
	}

	public String getNewstitle() {
		return newstitle;
	}

	public String getNewsid() {
		return newsid;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getReplyimage() {
		return replyimage;
	}

	public List<DynamicCommentBean> getNewsReplyReply() {
		return newsReplyReply;
	}
}

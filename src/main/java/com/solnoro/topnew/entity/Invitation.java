/*
 * Holds one post's id, the poster's username and userhead, addtime, content, conimage and topnum,
 * plus a list of Invitationreply entries. Only topnum has a setter, so it is the one value a
 * caller can change in place. The reply list has no initializer, so it stays null unless it is
 * filled in.
 */
package com.solnoro.topnew.entity;

import java.util.List;

public class Invitation extends BaseBean {

	private String id;
	private String username;
	private String userhead;
	private String addtime;
	private String content;
	private String conimage;
	private String topnum;
	private List<Invitationreply> invitationreply;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getUserhead() {
		return userhead;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getContent() {
		return content;
	}

	public String getConimage() {
		return conimage;
	}

	public String getTopnum() {
		return topnum;
	}

	public void setTopnum(String topnum) {
		this.topnum = topnum;
	}

	public List<Invitationreply> getInvitationreply() {
		return invitationreply;
	}
}

/*
 * Holds one entry of an Invitation's reply list: level, content, replyname, userhead, addtime,
 * username, userid, replyuserid and invitaid. All are strings with getters only, so none of them
 * can be changed through this class.
 */
package com.solnoro.topnew.entity;

public class Invitationreply extends BaseBean {

	private String level;
	private String content;
	private String replyname;
	private String userhead;
	private String addtime;
	private String username;
	private String userid;
	private String replyuserid;
	private String invitaid;

	public String getLevel() {
		return level;
	}

	public String getContent() {
		return content;
	}

	public String getReplyname() {
		return replyname;
	}

	public String getUserhead() {
		return userhead;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getUsername() {
		return username;
	}

	public String getUserid() {
		return userid;
	}

	public String getReplyuserid() {
		return replyuserid;
	}

	public String getInvitaid() {
		return invitaid;
	}
}

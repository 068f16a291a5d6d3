/*
 * Holds one comment record as String fields: author, time, text, like count, avatar, user and news
 * ids, a deletion flag, a kind, reply target details and a level. It extends BaseBean, so
 * BaseBean's Gson-based parsers can fill it by matching JSON keys to these field names. It offers
 * a no-argument constructor and a three-argument constructor.
 */
package com.solnoro.topnew.entity;

public class CommentTwo extends BaseBean {
	/**
	 * 评论实体{公用}
	 */
	private static final long serialVersionUID = 1L;
	private String username; // 评论者的用户名
	private String addtime; // 评论的时间
	private String content; // 评论的内容
	private String topnum; // 点赞的数量
	private String headimage; // 评论者用户的头像路径
	private String userid; // 用户的ID
	/**
	 * newsid and id carry no comment of their own; like the other fields, Gson fills them from
	 * keys spelled exactly the same.
	 */
	private String newsid;
	private String id;
	private String isdeleted; // 是否删除标志
	private String newsmodle; // 评论种类
	private String replyid; // 回复评论id
	private String replyuserid; // 回复评论用户id
	private String replyname; // 回复评论用名称
	private String level;// 是否为二级评论

	public String getNewsmodle() {
		return newsmodle;
	}

	public void setNewsmodle(String newsmodle) {
		this.newsmodle = newsmodle;
	}

	public String getIsdeleted() {
		return isdeleted;
	}

	public void setIsdeleted(String isdeleted) {
		this.isdeleted = isdeleted;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getReplyid() {
		return replyid;
	}

	public void setReplyid(String replyid) {
		this.replyid = replyid;
	}

	public String getReplyuserid() {
		return replyuserid;
	}

	public void setReplyuserid(String replyuserid) {
		this.replyuserid = replyuserid;
	}

	public String getReplyname() {
		return replyname;
	}

	public void setReplyname(String replyname) {
		this.replyname = replyname;
	}

	public CommentTwo() {
	}

	/**
	 * Sets only username, addtime and content. Every other field stays null until its setter runs.
	 */
	public CommentTwo(String username, String addtime, String content) {
		this.username = username;
		this.addtime = addtime;
		this.content = content;
	}

	/**
	 * The like count is kept as text, so any arithmetic on it must parse the String first and
	 * write a String back.
	 */
	public String getTopnum() {
		return topnum;
	}

	public void setTopnum(String topnum) {
		this.topnum = topnum;
	}

	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}

/*
 * Holds one video entry's id, title, source, time and four counters as strings with plain getters
 * and setters, keeping each value exactly as set.
 */
package com.solnoro.topnew.entity;

public class VideoBean extends BaseBean {
	private String id;// 上传视频的编号
	private String title;// "标题",
	private String txt_from;// "视频来源",
	/**
	 * Stored as text with no format enforced here.
	 */
	private String txt_time;// "点赞时间",
	/**
	 * The four counters are kept as text, so convert them, for example with Integer.parseInt,
	 * before arithmetic: "12" plus "3" concatenates to "123", not 15.
	 */
	private String txt_num01;// 播放量
	private String txt_num02;// 评论
	private String txt_num03;// 点赞量
	private String txt_num04;// 分享量

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTxt_from() {
		return txt_from;
	}

	public void setTxt_from(String txt_from) {
		this.txt_from = txt_from;
	}

	public String getTxt_time() {
		return txt_time;
	}

	public void setTxt_time(String txt_time) {
		this.txt_time = txt_time;
	}

	public String getTxt_num01() {
		return txt_num01;
	}

	public void setTxt_num01(String txt_num01) {
		this.txt_num01 = txt_num01;
	}

	public String getTxt_num02() {
		return txt_num02;
	}

	public void setTxt_num02(String txt_num02) {
		this.txt_num02 = txt_num02;
	}

	public String getTxt_num03() {
		return txt_num03;
	}

	public void setTxt_num03(String txt_num03) {
		this.txt_num03 = txt_num03;
	}

	public String getTxt_num04() {
		return txt_num04;
	}

	public void setTxt_num04(String txt_num04) {
		this.txt_num04 = txt_num04;
	}

}

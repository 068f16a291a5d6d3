/*
 * Holds one order record and the evaluation left on it, all as read-only strings. It has the
 * user's username, userheadimage and realname, the contact fields phone, qq and weixin, and the
 * trip fields startcity, destination, starttime, days, adults, childs, budget, stayprice and
 * other, plus addtime. It also has sendto, guideheadlist, receiving, guideid and finish, then
 * evaluate, evaltime, grade and three image strings. Numeric values such as days, adults and
 * budget stay strings, so arithmetic needs parsing first. For example, StringUtils.toInt turns "3"
 * into 3 and anything unparsable into 0.
 */
package com.solnoro.topnew.entity;

public class OrderAndCommentBean extends BaseBean {

	private String id;
	private String username;
	private String userheadimage;
	private String realname;
	private String phone;
	private String qq;
	private String weixin;
	private String startcity;
	private String destination;
	private String starttime;
	private String days;
	private String adults;
	private String childs;
	private String budget;
	private String stayprice;
	private String other;
	private String addtime;
	private String sendto;
	private String guideheadlist;
	private String receiving;
	private String guideid;
	private String finish;
	private String evaluate;
	private String evaltime;
	private String grade;
	private String image1;
	private String image2;
	private String image3;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getUserheadimage() {
		return userheadimage;
	}

	public String getRealname() {
		return realname;
	}

	public String getPhone() {
		return phone;
	}

	public String getQq() {
		return qq;
	}

	public String getWeixin() {
		return weixin;
	}

	public String getStartcity() {
		return startcity;
	}

	public String getDestination() {
		return destination;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getDays() {
		return days;
	}

	public String getAdults() {
		return adults;
	}

	public String getChilds() {
		return childs;
	}

	public String getBudget() {
		return budget;
	}

	public String getStayprice() {
		return stayprice;
	}

	public String getOther() {
		return other;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getSendto() {
		return sendto;
	}

	public String getGuideheadlist() {
		return guideheadlist;
	}

	public String getReceiving() {
		return receiving;
	}

	public String getGuideid() {
		return guideid;
	}

	public String getFinish() {
		return finish;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public String getEvaltime() {
		return evaltime;
	}

	public String getGrade() {
		return grade;
	}

	public String getImage1() {
		return image1;
	}

	public String getImage2() {
		return image2;
	}

	public String getImage3() {
		return image3;
	}
}

/*
 * Profile record for a person: names, avatar, introduction, gender, age, contact handles, three
 * count strings, city id and specialties, all read-only, plus a settable dz flag.
 */
package com.solnoro.topnew.entity;

public class DzsBean extends BaseBean {

	private String id;
	private String userid;
	private String realname;
	private String headimage;
	private String introduce;
	private String gender;
	/**
	 * Age and the counts are strings, so callers parse them when they need numbers.
	 */
	private String age;
	private String phone;
	private String qq;
	private String weixin;
	private String avgcount;
	private String severcount;
	private String sendtocount;
	private String cityid;
	private String begoodat;
	/**
	 * The only field with a setter; false by default.
	 */
	private boolean dz;

	public String getId() {
		return id;
	}

	public String getUserid() {
		return userid;
	}

	public String getRealname() {
		return realname;
	}

	public String getHeadimage() {
		return headimage;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getGender() {
		return gender;
	}

	public String getAge() {
		return age;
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

	public String getAvgcount() {
		return avgcount;
	}

	public String getSevercount() {
		return severcount;
	}

	public String getSendtocount() {
		return sendtocount;
	}

	public String getCityid() {
		return cityid;
	}

	public String getBegoodat() {
		return begoodat;
	}

	public boolean isDz() {
		return dz;
	}

	public void setDz(boolean dz) {
		this.dz = dz;
	}
}

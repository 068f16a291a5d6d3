/*
 * Holds one advertisement record as String fields for title, image, link, timing, deletion flag,
 * order, type and image size. It extends BaseBean, so BaseBean's Gson-based parsers can fill it;
 * Gson sets each field from the JSON key spelled exactly like the field.
 */
package com.solnoro.topnew.entity;

public class AdbBean extends BaseBean {
	private String id;
	private String addname;// 广告标题
	private String addimage;// 广告图片
	private String hrefaddress;// href 连接地址
	private String addtime;// 添加时间
	/**
	 * Times stay as raw text with no parsing, so any date comparison must parse them first. Gson
	 * reads this field from the key spelled startime.
	 */
	private String startime;// 开始时间
	private String endtime;// 截止时间
	private String isdeleted;// 是否删除标志
	/**
	 * Stored and returned as given; nothing here interprets its value.
	 */
	private String ordertype;
	private String addtype;// 广告类型
	private String bigorsmall;// 大小图类型

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddname() {
		return addname;
	}

	public void setAddname(String addname) {
		this.addname = addname;
	}

	public String getAddimage() {
		return addimage;
	}

	public void setAddimage(String addimage) {
		this.addimage = addimage;
	}

	public String getHrefaddress() {
		return hrefaddress;
	}

	public void setHrefaddress(String hrefaddress) {
		this.hrefaddress = hrefaddress;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getStartime() {
		return startime;
	}

	public void setStartime(String startime) {
		this.startime = startime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getIsdeleted() {
		return isdeleted;
	}

	public void setIsdeleted(String isdeleted) {
		this.isdeleted = isdeleted;
	}

	public String getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}

	public String getAddtype() {
		return addtype;
	}

	public void setAddtype(String addtype) {
		this.addtype = addtype;
	}

	public String getBigorsmall() {
		return bigorsmall;
	}

	public void setBigorsmall(String bigorsmall) {
		this.bigorsmall = bigorsmall;
	}

}

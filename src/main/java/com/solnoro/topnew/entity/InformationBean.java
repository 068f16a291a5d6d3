/*
 * Holds one article entry together with its poster's profile and a linked promotion, all as String
 * fields. parseRecommend in BaseBean maps each rows element straight into this class with Gson.
 * Gson binds every field to the JSON key spelled exactly like it, including unusual spellings such
 * as newsconcent and lableid. Counts and flags therefore arrive as text and need parsing before
 * use.
 */
package com.solnoro.topnew.entity;

public class InformationBean extends BaseBean {
	private String id; // 攻略id
	/**
	 * Starts as the empty string. Gson runs the implicit no-argument constructor, so a JSON body
	 * without this key leaves it empty rather than null.
	 */
	private String newsuserid="";
	private String userid; // 商家id
	private String username; // 商家名称
	private String newstitle; // 攻略标题
	private String addtime; // 发表时间
	private String lableid;// 标签类型ID
	private String image1; // 攻略image1
	private String image2; // 攻略image2
	private String image3; // 攻略image3
	private String newsconcent; // 攻略内容
	private String cityid; // 城市id
	private String destinationid; // 目的地id
	private String newsmodle; // 攻略分类
	/**
	 * topnum, stepnum and readnum are counts held as text; arithmetic on them needs parsing first.
	 */
	private String topnum; // 攻略点赞
	private String stepnum; // 攻略踩
	/**
	 * ishot, isdeleted and isadd are flags held as Strings, so compare their text.
	 */
	private String ishot; // 攻略是否热门
	private String readnum;// 攻略阅读量
	private String fromurl; // 攻略来源网址
	private String isdeleted; // 攻略是否删除标志
	private String headimage;// 商家LOGO图
	private String introduce; // 商家介绍
	/**
	 * addname, addimage, hrefaddress and bigorsmall share names with AdbBean's fields, so the same
	 * JSON keys fill either class through Gson.
	 */
	private String addname;
	private String isadd; // 商家是否添加
	private String addimage; // 商家相关活动图
	private String hrefaddress; // 商家相关活动图地址
	private String enteraddress; // 详情界面入住地址
	private String bigorsmall; // 大小图文标志位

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

	public String getNewstitle() {
		return newstitle;
	}

	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getLableid() {
		return lableid;
	}

	public void setLableid(String lableid) {
		this.lableid = lableid;
	}

	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public String getImage3() {
		return image3;
	}

	public void setImage3(String image3) {
		this.image3 = image3;
	}

	public String getNewsconcent() {
		return newsconcent;
	}

	public void setNewsconcent(String newsconcent) {
		this.newsconcent = newsconcent;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getDestinationid() {
		return destinationid;
	}

	public void setDestinationid(String destinationid) {
		this.destinationid = destinationid;
	}

	public String getNewsmodle() {
		return newsmodle;
	}

	public void setNewsmodle(String newsmodle) {
		this.newsmodle = newsmodle;
	}

	public String getTopnum() {
		return topnum;
	}

	public void setTopnum(String topnum) {
		this.topnum = topnum;
	}

	public String getStepnum() {
		return stepnum;
	}

	public void setStepnum(String stepnum) {
		this.stepnum = stepnum;
	}

	public String getIshot() {
		return ishot;
	}

	public void setIshot(String ishot) {
		this.ishot = ishot;
	}

	public String getReadnum() {
		return readnum;
	}

	public void setReadnum(String readnum) {
		this.readnum = readnum;
	}

	public String getFromurl() {
		return fromurl;
	}

	public void setFromurl(String fromurl) {
		this.fromurl = fromurl;
	}

	public String getIsdeleted() {
		return isdeleted;
	}

	public void setIsdeleted(String isdeleted) {
		this.isdeleted = isdeleted;
	}

	public String getHeadimage() {
		return headimage;
	}

	public void setHeadimage(String headimage) {
		this.headimage = headimage;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getAddname() {
		return addname;
	}

	public void setAddname(String addname) {
		this.addname = addname;
	}

	public String getIsadd() {
		return isadd;
	}

	public void setIsadd(String isadd) {
		this.isadd = isadd;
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

	public String getEnteraddress() {
		return enteraddress;
	}

	public void setEnteraddress(String enteraddress) {
		this.enteraddress = enteraddress;
	}

	public String getBigorsmall() {
		return bigorsmall;
	}

	public void setBigorsmall(String bigorsmall) {
		this.bigorsmall = bigorsmall;
	}

	/**
	 * Returns the empty-string default unless a value was set or parsed.
	 */
	public String getNewsuserid() {
		return newsuserid;
	}

	public void setNewsuserid(String newsuserid) {
		this.newsuserid = newsuserid;
	}

}

/*
 * Stores one user's profile, account and status data as string fields, each with a plain getter
 * and setter that store and return the value as given. The constructor seeds rewardid with an
 * empty string and ishexiao and isguide with "0", while every other field starts null until set.
 * Counts, points, age and flags are text here, so any arithmetic or numeric comparison has to
 * parse them first. Code reading any field other than those three must allow for null.
 */
package com.solnoro.topnew.entity;

public class User extends BaseBean{
	private String signcode;
	private String id;//用户id;
	private String username;//用户名
	/**
	 * Held as a plain string with no hashing or masking in this class, and getPassword returns
	 * whatever was set.
	 */
	private String password;//密码
	private String sex;//性别
	private String headimage;//头像
	private String showname;//昵称
	private String domain;
	private String introduce;//自我介绍
	/**
	 * Phone, email and ID card values are kept as raw text with no format check in the setters.
	 */
	private String telphone;//电话号码
	private String useraddress;//所在地
	private String email;//个人邮箱
	private String realname;//真实姓名
	private String card;//身份证
	private String cardimage;//身份证图片链接
	private String addtime;//注册日期
	/**
	 * Text like the other counters, so "100" and "20" must be parsed to sum to 120, because string
	 * concatenation gives "10020".
	 */
	private String point;//总积分
	private String newspoint;//学分
	private String myselfadd;//我的发表数
	private String concernid;//邀请码
	private String mainadd;//我的帖子数
	private String othercontact;//其它联系方式
	private String usertype;//用户类型
	/**
	 * Stored and returned as given; nothing here checks it against password.
	 */
	private String hash;//验证密码是否有效字符串
	private String hobbyid;//兴趣id
	/**
	 * A flag held as text, so checks must compare strings rather than booleans, and it starts
	 * null.
	 */
	private String isguanzhu;//是否关注
	/**
	 * Text, so ordering ages as strings would put "9" after "10".
	 */
	private String age;//年龄
	private String funsid;//粉丝个数
	
	/**
	 * These three get non-null defaults in the constructor, so a fresh User never returns null for
	 * them.
	 */
	private String rewardid;
	private String ishexiao;
	private String isguide;
	
	private String isdingyue;///判断是否订阅
	
	public String getSigncode() {
		return signcode;
	}

	public void setSigncode(String signcode) {
		this.signcode = signcode;
	}

	public String getConcernid() {
		return concernid;
	}

	public void setConcernid(String concernid) {
		this.concernid = concernid;
	}

	public String getIsdingyue() {
		return isdingyue;
	}

	public void setIsdingyue(String isdingyue) {
		this.isdingyue = isdingyue;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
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

	public String getShowname() {
		return showname;
	}

	public void setShowname(String showname) {
		this.showname = showname;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
	
	
	public String getUseraddress() {
		return useraddress;
	}

	public void setUseraddress(String useraddress) {
		this.useraddress = useraddress;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getCardimage() {
		return cardimage;
	}

	public void setCardimage(String cardimage) {
		this.cardimage = cardimage;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getNewspoint() {
		return newspoint;
	}

	public void setNewspoint(String newspoint) {
		this.newspoint = newspoint;
	}

	public String getMyselfadd() {
		return myselfadd;
	}

	public void setMyselfadd(String myselfadd) {
		this.myselfadd = myselfadd;
	}

	public String getMainadd() {
		return mainadd;
	}

	public void setMainadd(String mainadd) {
		this.mainadd = mainadd;
	}

	public String getOthercontact() {
		return othercontact;
	}

	public void setOthercontact(String othercontact) {
		this.othercontact = othercontact;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getHobbyid() {
		return hobbyid;
	}

	public void setHobbyid(String hobbyid) {
		this.hobbyid = hobbyid;
	}

	public String getIsguanzhu() {
		return isguanzhu;
	}

	public void setIsguanzhu(String isguanzhu) {
		this.isguanzhu = isguanzhu;
	}

	public String getFunsid() {
		return funsid;
	}

	public void setFunsid(String funsid) {
		this.funsid = funsid;
	}

	public String getRewardid() {
		return rewardid;
	}

	public void setRewardid(String rewardid) {
		this.rewardid = rewardid;
	}

	public String getIshexiao() {
		return ishexiao;
	}

	public void setIshexiao(String ishexiao) {
		this.ishexiao = ishexiao;
	}

	public String getIsguide() {
		return isguide;
	}

	public void setIsguide(String isguide) {
		this.isguide = isguide;
	}

	/**
	 * Defaults apply before any setter runs, so a later setter call replaces them, even with null.
	 */
	public User(){
		rewardid="";
		// ishexiao and isguide begin as "0" rather than null, so string comparisons against them
		// work without a null check.
		ishexiao="0";
		isguide="0";
	}
	
	
}

/*
 * Holds one trial-game entry as String fields, plus an isover boolean. parserExperienceDeatil in
 * BaseBean fills the ten String fields from a games object. isover is set only through its setter
 * and is false after parsing.
 */
package com.solnoro.topnew.entity;

public class ExperienceItemEntity extends BaseBean {
	/**
	 * 试玩栏目
	 */
	private String id;
	private String gamename; // 游戏名称
	private String gamedetails; // 游戏详情
	private String gameimage;// 游戏图片
	private String auditnumber;// 审核名额
	private String addtime;
	private String endtime;
	private String countnum;
	private String begintime;
	private String gameaddress;
	/**
	 * Package-private and false until setIsover is called; the parser does not touch it.
	 */
	boolean isover;

	/**
	 * The getter name does not matter to Gson, which binds the isover field directly by name.
	 */
	public boolean isIsover() {
		return isover;
	}

	public void setIsover(boolean isover) {
		this.isover = isover;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getCountnum() {
		return countnum;
	}

	public void setCountnum(String countnum) {
		this.countnum = countnum;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGamename() {
		return gamename;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

	public String getGamedetails() {
		return gamedetails;
	}

	public void setGamedetails(String gamedetails) {
		this.gamedetails = gamedetails;
	}

	public String getGameimage() {
		return gameimage;
	}

	public void setGameimage(String gameimage) {
		this.gameimage = gameimage;
	}

	public String getAuditnumber() {
		return auditnumber;
	}

	public void setAuditnumber(String auditnumber) {
		this.auditnumber = auditnumber;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getGameaddress() {
		return gameaddress;
	}

	public void setGameaddress(String gameaddress) {
		this.gameaddress = gameaddress;
	}

}

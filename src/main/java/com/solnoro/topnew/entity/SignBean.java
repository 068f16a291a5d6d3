/*
 * Carries a sign-in campaign's settings and a user's standing in it as string fields with plain
 * getters and setters, so every count, flag and time is stored exactly as given and left unparsed.
 */
package com.solnoro.topnew.entity;

/**
 * Sign Bean
 * 
 * 
 */
public class SignBean extends BaseBean {

	/**
	 * Counts and points in this class are text, so parse before arithmetic, since "5" + "3" joins
	 * to "53" rather than 8.
	 */
	private String signnum;// "用户累计签到数",
	private String onepoint;// "每天签到获得积分",
	private String continuousnum;// "连续签到可获得额外奖励的天数",
	private String givenum;// "额外奖励数",
	/**
	 * Only the string "0" marks the end per the note; a null value, which is the state before any
	 * set call, matches neither "0" nor any other flag value.
	 */
	private String isopen;// "活动是否结束，0已结束",
	private String rankingnum;// "排名",
	/**
	 * The times are stored as unparsed strings with no format enforced here.
	 */
	private String startime;// "活动开始时间",
	private String opentime;// "活动开启时间",
	private String opennum;// "自动开启条件",
	private String endtime;// "活动结束时间",
	private String opensignnum;

	public String getSignnum() {
		return signnum;
	}

	public void setSignnum(String signnum) {
		this.signnum = signnum;
	}

	public String getOnepoint() {
		return onepoint;
	}

	public void setOnepoint(String onepoint) {
		this.onepoint = onepoint;
	}

	public String getContinuousnum() {
		return continuousnum;
	}

	public void setContinuousnum(String continuousnum) {
		this.continuousnum = continuousnum;
	}

	public String getGivenum() {
		return givenum;
	}

	public void setGivenum(String givenum) {
		this.givenum = givenum;
	}

	public String getIsopen() {
		return isopen;
	}

	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}

	public String getRankingnum() {
		return rankingnum;
	}

	public void setRankingnum(String rankingnum) {
		this.rankingnum = rankingnum;
	}

	public String getStartime() {
		return startime;
	}

	public void setStartime(String startime) {
		this.startime = startime;
	}

	public String getOpentime() {
		return opentime;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public String getOpennum() {
		return opennum;
	}

	public void setOpennum(String opennum) {
		this.opennum = opennum;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getOpensignnum() {
		return opensignnum;
	}

	public void setOpensignnum(String opensignnum) {
		this.opensignnum = opensignnum;
	}

}

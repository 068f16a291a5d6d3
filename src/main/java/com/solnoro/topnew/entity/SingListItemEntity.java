/*
 * Describes one entry of the daily sign-in list as fields with plain getters and setters. Most
 * fields are strings kept as given, while countnum and signnum are ints, so a freshly created
 * entry reports 0 for both before any setter runs.
 */
package com.solnoro.topnew.entity;

/**
 * 每日签到
 * 
 * 
 */

public class SingListItemEntity extends BaseBean {

	private String id;// 列表id ,
	private String rewardname;// 标题 ,
	private String rewardcontent;// 内容 ,
	private String rewardimage;// 图片 ,
	private String addtime;// 发布时间 ,
	private String rewardnum;// 奖品 ,
	/**
	 * An int defaulting to 0, so an item whose claim state was never set reads as not claimed.
	 */
	private int countnum;// 是否领取 0未领取，1已领取
	private String startime;// 活动开始时间,
	private String endtime;// 活动结束时间
	/**
	 * Also an int starting at 0, and unlike the string counts elsewhere it needs no parsing.
	 */
	private int signnum;// 签到条数
	private String userules;// 积分规则，字符
	/**
	 * Holds month and day only, so a list spanning a year end cannot be ordered by this value
	 * alone.
	 */
	private String asoftime;// 签到列表时间(MM-dd)
	
	public String getAsoftime() {
		return asoftime;
	}

	public void setAsoftime(String asoftime) {
		this.asoftime = asoftime;
	}

	public String getUserules() {
		return userules;
	}

	public void setUserules(String userules) {
		this.userules = userules;
	}

	public int getSignnum() {
		return signnum;
	}

	public void setSignnum(int signnum) {
		this.signnum = signnum;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getStartime() {
		return startime;
	}

	public void setStartime(String startime) {
		this.startime = startime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRewardname() {
		return rewardname;
	}

	public void setRewardname(String rewardname) {
		this.rewardname = rewardname;
	}

	public String getRewardcontent() {
		return rewardcontent;
	}

	public void setRewardcontent(String rewardcontent) {
		this.rewardcontent = rewardcontent;
	}

	public String getRewardimage() {
		return rewardimage;
	}

	public void setRewardimage(String rewardimage) {
		this.rewardimage = rewardimage;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getRewardnum() {
		return rewardnum;
	}

	public void setRewardnum(String rewardnum) {
		this.rewardnum = rewardnum;
	}

	public int getCountnum() {
		return countnum;
	}

	public void setCountnum(int countnum) {
		this.countnum = countnum;
	}
	

}

/*
 * Holds one redeemable prize record as plain string fields, each with a getter and setter, so
 * values pass through exactly as set. No parsing, defaults or validation happen here. Type,
 * quantity, limits, times and flags all stay as text, and any numeric or date handling is left to
 * the code that reads them.
 */
package com.solnoro.topnew.entity;

/**
 * @ClassName: PrizeBean
 * @Description: 兑奖类
 * 
 */
public class PrizeBean extends BaseBean {

	private String id;//兑奖id
	private String rewardname;
	private String rewardcontent;
	private String rewardimage;
	/**
	 * Compared as text, so a check for the points type must match the string "9", not the number
	 * 9.
	 */
	private String rewardtype;//9是积分 8是经验 7是金钱 剩下的是物品的类型 比如手机 书籍 包包。。。。
	/**
	 * Multiply with price as the note on price says, after parsing both: rewardnum "20" and price
	 * "5" give 100.
	 */
	private String rewardnum;
	private String addtime;
	private String endtime;
	private String startime;
	private String conversioncode;
	/**
	 * Kept as text like hasnum, so compare the two only after parsing, since string order puts
	 * "10" before "9".
	 */
	private String maxusernum;//最大可领取人数
	private String needcode;//1 是需要兑换码   0 是不需要兑换码
	private String hasnum;//已兑换网友
	private String price;//每个物品的数量(比如积分就是1分，也就是积分=rewardnum*price)
	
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
	public String getRewardtype() {
		return rewardtype;
	}
	public void setRewardtype(String rewardtype) {
		this.rewardtype = rewardtype;
	}
	public String getRewardnum() {
		return rewardnum;
	}
	public void setRewardnum(String rewardnum) {
		this.rewardnum = rewardnum;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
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
	public String getConversioncode() {
		return conversioncode;
	}
	public void setConversioncode(String conversioncode) {
		this.conversioncode = conversioncode;
	}
	public String getMaxusernum() {
		return maxusernum;
	}
	public void setMaxusernum(String maxusernum) {
		this.maxusernum = maxusernum;
	}
	public String getNeedcode() {
		return needcode;
	}
	public void setNeedcode(String needcode) {
		this.needcode = needcode;
	}
	public String getHasnum() {
		return hasnum;
	}
	public void setHasnum(String hasnum) {
		this.hasnum = hasnum;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	
	
	
}

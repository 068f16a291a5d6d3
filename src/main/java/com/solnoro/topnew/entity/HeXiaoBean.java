/*
 * Holds one redemption record as String fields: record and user ids, a key, a user name, a reward
 * name, a time, and used and receive markers. It extends BaseBean, so Gson-based parsing there
 * fills each field from the JSON key spelled like it.
 */
package com.solnoro.topnew.entity;

public class HeXiaoBean extends BaseBean {
	/**
	 * 试玩栏目核销
	 */
	private String id; // id
	private String recodeid;
	private String userid;// 用户id
	private String cdkey;
	private String username;
	private String rewardname;
	private String addtime;
	/**
	 * isused and receive are Strings, so checks on them compare text rather than booleans.
	 */
	private String isused;
	private String receive; // 是否回复

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecodeid() {
		return recodeid;
	}

	public void setRecodeid(String recodeid) {
		this.recodeid = recodeid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCdkey() {
		return cdkey;
	}

	public void setCdkey(String cdkey) {
		this.cdkey = cdkey;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRewardname() {
		return rewardname;
	}

	public void setRewardname(String rewardname) {
		this.rewardname = rewardname;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getIsused() {
		return isused;
	}

	public void setIsused(String isused) {
		this.isused = isused;
	}

	public String getReceive() {
		return receive;
	}

	public void setReceive(String receive) {
		this.receive = receive;
	}

}

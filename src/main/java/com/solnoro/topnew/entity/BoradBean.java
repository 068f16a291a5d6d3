/*
 * Read-only record of a user's reward entry: user name, time, reward name, sign type, reward type,
 * a cdkeyorexpnum string and a nested PrizeBean.
 */
package com.solnoro.topnew.entity;

public class BoradBean extends BaseBean {

	private String username;
	private String addtime;
	private String rewardname;
	private String signtype;
	private String rewardtype;
	private String cdkeyorexpnum;
	private PrizeBean sign_reward;

	public String getUsername() {
		return username;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getRewardname() {
		return rewardname;
	}

	public String getSigntype() {
		return signtype;
	}

	public String getRewardtype() {
		return rewardtype;
	}

	public String getCdkeyorexpnum() {
		return cdkeyorexpnum;
	}

	/**
	 * Returns null when no PrizeBean was filled in.
	 */
	public PrizeBean getSign_reward() {
		return sign_reward;
	}
}

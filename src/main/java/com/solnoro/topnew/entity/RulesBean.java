/*
 * Holds a vote's settings as read-only strings: title, votestarttime and voteendtime, voterule,
 * ischeck, mincount and maxcount, and rulecontext. Counts and times stay unparsed, so any
 * comparison must convert them first. For example, StringUtils.toInt turns a mincount of "1" into
 * 1.
 */
package com.solnoro.topnew.entity;

public class RulesBean extends BaseBean {

	private String title;
	private String votestarttime;
	private String voteendtime;
	private String voterule;
	private String ischeck;
	private String mincount;
	private String maxcount;
	private String rulecontext;

	public String getTitle() {
		return title;
	}

	public String getVotestarttime() {
		return votestarttime;
	}

	public String getVoteendtime() {
		return voteendtime;
	}

	public String getVoterule() {
		return voterule;
	}

	public String getIscheck() {
		return ischeck;
	}

	public String getMincount() {
		return mincount;
	}

	public String getMaxcount() {
		return maxcount;
	}

	public String getRulecontext() {
		return rulecontext;
	}
}

/*
 * Carries a single choice string, readable but with no setter.
 */
package com.solnoro.topnew.entity;

public class HashChooseBean extends BaseBean {

	private String choice;

	public String getChoice() {
		return choice;
	}
}

/*
 * Read-only domain id and name plus a select flag, false by default, for marking a chosen entry.
 */
package com.solnoro.topnew.entity;

public class Domain extends BaseBean {
	private String domainid;
	private String name;
	private boolean select;

	public String getDomainid() {
		return domainid;
	}

	public String getName() {
		return name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}

/*
 * Destination name with a select flag that TuiJianMDDAdapter shows in red when set.
 */
package com.solnoro.topnew.entity;

public class Destination extends BaseBean {
	private String destinationname;
	/**
	 * False by default.
	 */
	private boolean select;

	public String getDestinationname() {
		return destinationname;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}

/*
 * Read-only record of a name, a link, an introduction and an image path.
 */
package com.solnoro.topnew.entity;

public class ElectricityBean extends BaseBean {
	private String electricityname;
	private String electricityhref;
	private String introduce;
	private String electricityimage;

	public String getElectricityname() {
		return electricityname;
	}

	public String getElectricityhref() {
		return electricityhref;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getElectricityimage() {
		return electricityimage;
	}
}

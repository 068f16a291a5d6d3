/*
 * Address record with contact name, phone, street address, province, city and district names,
 * district id and a moren value. Only name, phone and street address have setters; the other
 * fields can only be read once filled.
 */
package com.solnoro.topnew.entity;

public class AdressBean extends BaseBean {

	private String id;
	private String name;
	private String telphone;
	private String useraddress;
	private String proname;
	private String cityname;
	private String districtname;
	private String districtid;
	private String moren;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Name, telephone and user address are the fields a caller may change.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getUseraddress() {
		return useraddress;
	}

	public void setUseraddress(String useraddress) {
		this.useraddress = useraddress;
	}

	public String getProname() {
		return proname;
	}

	public String getCityname() {
		return cityname;
	}

	public String getDistrictname() {
		return districtname;
	}

	public String getDistrictid() {
		return districtid;
	}

	public String getMoren() {
		return moren;
	}
}

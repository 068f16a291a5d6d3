/*
 * Holds a column's id, name and added time; the two-argument constructor fills id and name and
 * leaves addtime null.
 */
package com.solnoro.topnew.entity;

public class TitleBarBean extends BaseBean {
	private String id;// 栏目id
	private String Informationname;// 栏目名称
	private String addtime;// 添加时间
	
	public TitleBarBean() {
		
	}

	public TitleBarBean(String id, String Informationname) {
		this.id = id;
		this.Informationname = Informationname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInformationname() {
		return Informationname;
	}

	/**
	 * The parameter differs from the field only in letter case, so the assignment reaches the
	 * field without this.
	 */
	public void setInformationname(String informationname) {
		Informationname = informationname;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

}

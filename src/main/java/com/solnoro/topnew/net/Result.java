/*
 * Wraps one server reply: a list of T items, an InformationBean recommendList, a single item t,
 * and the status strings type and msg. In the shown callers, a type of "1" means success and msg
 * is shown otherwise, while list goes straight into adapters. Records and rows are paging values
 * kept as strings. Hash, manager and validateCode can be set but not read through methods, and the
 * two public lists can be read or replaced directly.
 */
package com.solnoro.topnew.net;

import com.solnoro.topnew.entity.InformationBean;

import java.util.List;

public class Result<T> {
	public List<T> list;
	public List<InformationBean> recommendList;
	private String type;
	private String msg;
	private T t;
	private String records;
	private String rows;
	private String hash;
	private String manager;
	private String validateCode;

	public List<InformationBean> getRecommendList() {
		return recommendList;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getT() {
		return t;
	}

	public void setT(T t) {
		this.t = t;
	}

	public String getRecords() {
		return records;
	}

	public void setRecords(String records) {
		this.records = records;
	}

	public String getRows() {
		return rows;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}
}

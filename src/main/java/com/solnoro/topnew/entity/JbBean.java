/*
 * Holds a reportid and a reportname, both read-only, plus a checked flag that starts false and can
 * be set and read.
 */
package com.solnoro.topnew.entity;

public class JbBean extends BaseBean {
	private String reportid;
	private String reportname;
	private boolean checked;

	public String getReportid() {
		return reportid;
	}

	public String getReportname() {
		return reportname;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

/*
 * Carries one sendto string, readable but with no setter.
 */
package com.solnoro.topnew.entity;

public class SendtoBean extends BaseBean {

	private String sendto;

	public String getSendto() {
		return sendto;
	}
}

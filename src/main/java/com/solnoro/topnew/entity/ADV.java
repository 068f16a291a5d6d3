/*
 * Entry type that adds nothing to what it inherits from AdbBean.
 */
package com.solnoro.topnew.entity;

public class ADV extends AdbBean {
}

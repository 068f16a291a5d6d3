/*
 * Declares no state or methods of its own, so it adds nothing to BaseBean.
 */
package com.solnoro.topnew.entity;

public class SubscribeEntity extends BaseBean {
}

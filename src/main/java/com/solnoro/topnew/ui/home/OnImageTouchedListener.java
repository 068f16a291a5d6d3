/*
 * Single-method callback interface for reporting that an image was touched.
 */
package com.solnoro.topnew.ui.home;

public interface OnImageTouchedListener {
	public void onImageTouched();
	
}

/*
 * Wraps View.postOnAnimation, which needs API level 16, so the Runnable runs on the next animation
 * frame.
 */
package com.solnoro.app.MicroCity.Zoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
	public static void postOnAnimation(final View anim, final Runnable obj) {
		anim.postOnAnimation(obj);
	}
}

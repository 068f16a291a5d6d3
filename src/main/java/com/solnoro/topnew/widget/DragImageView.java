/*
 * An ImageView that one finger pans and two fingers zoom, through the view's own scale and
 * translation properties. ACTION_DOWN records the start offset, and ACTION_POINTER_DOWN records
 * the finger spacing and the scale. ACTION_MOVE then zooms between 1x and 3x or, when zoomed in
 * with one finger, pans within bounds taken from the screen sizes. Setting either screen size
 * resets zoom and pan.
 */
package com.solnoro.topnew.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DragImageView extends ImageView {
	private Context mActivity;
	private int screen_W, screen_H;
	private float startX, startY, startDis, startScale;

	public DragImageView(Context context) {
		super(context);
	}

	public void setmActivity(Context mActivity) {
		this.mActivity = mActivity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
		reset();
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
		reset();
	}

	private void reset() {
		setScaleX(1f);
		setScaleY(1f);
		setTranslationX(0);
		setTranslationY(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Storing the raw position minus the current translation means a later move adds only
			// the finger's travel to where the view already was.
			startX = event.getRawX() - getTranslationX();
			startY = event.getRawY() - getTranslationY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDis = spacing(event);
			startScale = getScaleX();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Zero marks that no pinch is active, so later moves pan instead of zoom.
			startDis = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1 && startDis > 0) {
				// The scale follows the ratio of spacings: a start scale of 1.5 with the spacing
				// grown from 100 to 200 px gives 3.0, which is then clamped to the range 1 to 3.
				float scale = Math.max(1f, Math.min(3f, startScale * spacing(event) / startDis));
				setScaleX(scale);
				setScaleY(scale);
			} else if (startDis == 0 && getScaleX() > 1f) {
				setTranslationX(limit(event.getRawX() - startX, screen_W));
				setTranslationY(limit(event.getRawY() - startY, screen_H));
			}
			break;
		}
		// While zoomed in, the parent is asked not to intercept touches, so a scrolling container
		// does not take over while the image is panned.
		getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1f);
		return true;
	}

	private float limit(float value, int screen) {
		// The limit is half the extra size on each side: a screen of 1080 at scale 2 allows
		// offsets from -540 to 540.
		float max = screen * (getScaleX() - 1f) / 2;
		return Math.max(-max, Math.min(max, value));
	}

	private float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}

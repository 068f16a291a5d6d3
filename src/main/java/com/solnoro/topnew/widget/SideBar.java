/*
 * A vertical index strip that draws the 27 entries of b, A to Z and then #, in slots of equal
 * height and reports the entry under the finger. A touch maps its y position to a slot, highlights
 * that slot in red, tells the listener and shows the letter in an optional TextView. Release or
 * cancel clears the highlight and hides that view.
 */
package com.solnoro.topnew.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SideBar extends View {
	public static String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted slot; -1 means none.
	 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The text height is 80% of a slot, and each baseline sits 0.8 of a slot into its slot. A
		// bar 540 px tall gives slots of 20 px and a first baseline at y 16.
		float singleHeight = (float) getHeight() / b.length;
		paint.setTextSize(singleHeight * 0.8f);
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
			canvas.drawText(b[i], (getWidth() - paint.measureText(b[i])) / 2, singleHeight * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, y 300 in a bar 540 px tall gives 300 / 540 * 27 = 15, the letter P. A touch
		// far enough above or below the bar gives an index outside 0 to 26, and that index is
		// ignored.
		int c = (int) (event.getY() / getHeight() * b.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (c != choose && c >= 0 && c < b.length) {
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(b[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			choose = c;
		}
		// The strip redraws after every event, including moves that changed nothing.
		invalidate();
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}

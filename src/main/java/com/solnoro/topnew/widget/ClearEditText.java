/*
 * An EditText that shows a delete icon in its right compound-drawable slot only while it has focus
 * and holds text, and empties itself when a touch is released over that icon. The constructor,
 * focus changes and text changes all call setClearIconVisible, which works out the icon from the
 * current focus and length.
 */
package com.solnoro.topnew.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.solnoro.topnew.R;

public class ClearEditText extends EditText {
	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Bounds are set here because setCompoundDrawables draws each drawable at the bounds it
		// already has and does not size it.
		mClearDrawable = getResources().getDrawable(R.drawable.ico_delete);
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit test counts the whole right padding, which includes the icon: for example, a
		// width of 300 and a total right padding of 40 make any x above 260 clear the text. The
		// super call still runs, so caret placement and focus work as usual.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		setClearIconVisible();
	}

	private void setClearIconVisible() {
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables are passed back unchanged, so only the right slot is
		// touched.
		setCompoundDrawables(d[0], d[1], isFocused() && length() > 0 ? mClearDrawable : null, d[3]);
	}
}

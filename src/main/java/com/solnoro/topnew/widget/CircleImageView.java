/*
 * Draws its drawable clipped to a circle centred in the view, with an optional ring border. The
 * constructor reads the border thickness and colour from the roundedimageview attributes,
 * defaulting both to 0. onDraw renders the drawable into a square bitmap and paints it through a
 * BitmapShader, then strokes the ring when the thickness is positive.
 */
package com.solnoro.topnew.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solnoro.topnew.R;

public class CircleImageView extends ImageView {
	private int mBorderThickness;
	private int mBorderColor;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		mBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		mBorderColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int size = Math.min(getWidth(), getHeight());
		if (drawable == null || size == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		// The drawable is stretched to fill the size-by-size square, so a non-square image loses
		// its proportions.
		drawable.setBounds(0, 0, size, size);
		drawable.draw(new Canvas(bitmap));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float r = size / 2f;
		// Centres the square in the view: in a 120×100 view, size is 100 and the square shifts
		// right by 10.
		canvas.translate((getWidth() - size) / 2f, (getHeight() - size) / 2f);
		// The image radius leaves room for the border: with size 100 and thickness 4, r is 50 and
		// the image has radius 46.
		canvas.drawCircle(r, r, r - mBorderThickness, paint);
		if (mBorderThickness > 0) {
			Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
			border.setStyle(Paint.Style.STROKE);
			border.setStrokeWidth(mBorderThickness);
			border.setColor(mBorderColor);
			// The stroke is centred at r minus half the thickness, so in that example it spans
			// radius 46 to 50 and fills the gap up to the edge.
			canvas.drawCircle(r, r, r - mBorderThickness / 2f, border);
		}
	}
}

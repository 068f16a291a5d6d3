/*
 * Pager adapter for a full-screen photo viewer that builds one DragImageView page for each image
 * address in photoList. Each page loads its image through the shared image loader. After its first
 * layout, a page is told the usable screen size: the window height minus the status bar height,
 * and the window width. The page view itself serves as the page key, which is why isViewFromObject
 * compares by identity.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.widget.DragImageView;

import java.util.List;

public class ImageBigAdapter extends PagerAdapter {
	private final List<String> photoList;
	private int window_width;
	private int window_height;
	
	private ViewTreeObserver viewTreeObserver;
	Context context;
	private int state_height;
	
	public ImageBigAdapter(List<String> photoList, Context context) {
		super();
		this.photoList = photoList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return photoList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		// Paints the pager black behind the fitted image.
		container.setBackgroundColor(0xff000000);
		final DragImageView dragImageView;
		dragImageView = new DragImageView(context);
		
		dragImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The window size is read again on each page creation and kept in fields, because the
		// layout listener reads it later.
		window_width = wm.getDefaultDisplay().getWidth();
		window_height = wm.getDefaultDisplay().getHeight();
		BaseApplication.mApplication.imageLoader.displayImage(photoList.get(position), dragImageView);
		dragImageView.setmActivity(context);
		// 测量状态栏高度
		viewTreeObserver = dragImageView.getViewTreeObserver();
		// The size is handed over inside a global layout callback, which fires once the view is
		// attached and laid out.
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The status bar height is copied from BaseActivity once and cached. While
						// that value is still 0, it is read again on later layouts.
						if (state_height == 0) {
							
							// 获取状况栏高度
							state_height = BaseActivity.state_height;
						}
						// For example, a 1920-pixel window with a 72-pixel status bar gives the
						// view a screen height of 1848.
						dragImageView.setScreen_H(window_height - state_height);
						dragImageView.setScreen_W(window_width);
						// Removing the listener makes the size setup run only once per page.
						dragImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
		

		container.addView(dragImageView);
		// Returning the view makes it the page key that isViewFromObject and destroyItem receive.
		return dragImageView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object here is the DragImageView returned by instantiateItem, and it is removed from
		// the pager.
		ImageView view = (ImageView) object;
		container.removeView(view);
	}
	
}

/*
 * Builds one stretched image page per ADV entry, loading the image from the main host followed by
 * the entry's image path. Tapping a page opens WebActivity with the entry's name and link.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.ADV;
import com.solnoro.topnew.net.URLs;
import com.solnoro.topnew.ui.home.WebActivity;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {
	private Context mContext;
	private List<ADV> list;

	public ViewPageAdapter(Context mContext, List<ADV> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ADV bean = list.get(position);
		// A fresh ImageView is made on each call and removed in destroyItem, so pages are never
		// reused.
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		BaseApplication.mApplication.imageLoader.displayImage(URLs.MAIN_HOST + bean.getAddimage(), image);
		image.setOnClickListener(new View.OnClickListener() {
			// The listener captures this page's entry, so each page opens its own link.
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext, WebActivity.class);
				in.putExtra("name", bean.getAddname());
				in.putExtra("link", bean.getHrefaddress());
				mContext.startActivity(in);
			}
		});
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

/*
 * Lists subscribed User accounts with an avatar, introduction, join date and username, reusing the
 * row view the list passes back. A row tap opens DingYueDetailActivity with the user's id.
 */
package com.solnoro.topnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.ui.person.DingYueDetailActivity;

import java.util.List;

/**
 * 我的订阅
 */
public class MySubscriptionAdapter extends BaseAdapter<User> {

	public MySubscriptionAdapter(Context activity, List<User> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHoleder holeder = null;
		// A recycled row still carries the previous item's data. Every field and the click
		// listener are set again below, so nothing stale remains.
		if (view == null) {
			holeder = new ViewHoleder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_mysubscription, null);
			holeder.desc = (TextView) view.findViewById(R.id.desc);
			holeder.image = (ImageView) view.findViewById(R.id.image);
			holeder.title = (TextView) view.findViewById(R.id.title);
			holeder.time = (TextView) view.findViewById(R.id.time);
			view.setTag(holeder);
		} else {
			holeder = (ViewHoleder) view.getTag();
		}
		final User bean = getItem(position);
		// headimage is always treated as a path relative to the server and gets the host prefix,
		// with no check for an absolute URL.
		String imageUrl = "http://www.tripserver.example"+bean.getHeadimage();
		BaseApplication.mApplication.imageLoader.displayImage(imageUrl, holeder.image);
		holeder.desc.setText(bean.getIntroduce());
		// Keeps the first 10 characters of addtime; a shorter string throws
		// StringIndexOutOfBoundsException.
		holeder.time.setText(bean.getAddtime().subSequence(0, 10));
		holeder.title.setText(bean.getUsername());
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.startActivity(new Intent(mActivity, DingYueDetailActivity.class).putExtra("id", bean.getId()));
			}
		});
		return view;
	}
	class ViewHoleder {
		TextView desc;
		ImageView image;
		TextView time;
		TextView title;
	}
}
